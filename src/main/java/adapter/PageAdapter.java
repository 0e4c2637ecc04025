/*
 * Feeds a ViewPager one page per PageItem. Each position inflates the given layout and fills its
 * page_image view with a bitmap decoded from that item's .jpg file in pageDirectory. The inflated
 * view is both what goes into the container and the key object ViewPager keeps, so
 * instantiateItem, isViewFromObject and destroyItem all work on that same view.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.draterel.montessori.englishtextbook.R;

import java.io.File;
import java.util.List;

import textbook.pages.PageItem;

/**
 * One page a PageItem, its image read from pageDirectory/<item name>.jpg.
 */
public class PageAdapter extends PagerAdapter {

    private final Context context;
    private final int layout;
    private final List<PageItem> pageItems;
    private final File pageDirectory;

    public PageAdapter(Context context, int layout, List<PageItem> pageItems, File pageDirectory, String name) {
        this.context = context;
        this.layout = layout;
        this.pageItems = pageItems;
        this.pageDirectory = pageDirectory;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the very view instantiateItem returned, since that view is its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(layout, container, false);
        // For item name "A" and directory Chap_2 this reads Chap_2/A.jpg; a missing or undecodable
        // file gives null and leaves the image empty.
        File pageFile = new File(pageDirectory, pageItems.get(position).getName() + ".jpg");
        ((ImageView) view.findViewById(R.id.page_image)).setImageBitmap(BitmapFactory.decodeFile(pageFile.getPath()));
        // The view was inflated without attaching, so it must be added here for the pager to show
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is built again on notifyDataSetChanged, so a page saved over its file shows anew.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
