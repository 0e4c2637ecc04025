/*
 * Opens a chapter's pages in a pager. The intent's "name" picks a folder under the app's external
 * Downloads directory, and BookUtils supplies the PageItems whose .jpg files the PageAdapter reads
 * from it. Every page selection, plus the page shown at start, is written to PrefsHelper together
 * with the chapter number. The paint and key-book buttons start other screens with the current
 * chapter and page, and onPageSaved rebuilds the pages so a repainted file shows.
 */
package com.draterel.montessori.englishtextbook.New_Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.draterel.montessori.englishtextbook.R;
import com.draterel.montessori.englishtextbook.util.HackyViewPager;

import adapter.PageAdapter;
import textbook.media.PageSaveListener;
import textbook.media.PrefsHelper;
import textbook.pages.PageItem;
import util.BookUtils;

import java.io.File;
import java.util.List;

/**
 * Shows the pages of the chapter "name" that BookUtils holds, from its Downloads folder, and keeps
 * the chapter and page shown for MainActivity.resumeLastPage.
 */
public class new_viewpager_activity extends AppCompatActivity implements PageSaveListener {

    /**
     * Static so another screen can report a saved page here; it points at the most recently
     * created viewer.
     */
    public static PageSaveListener pageSaveListener;
    private HackyViewPager viewPager;
    private PageAdapter pageAdapter;
    private List<PageItem> pageItems;
    private File pageDirectory;
    private String name;
    private int chapterNumber;
    private PrefsHelper prefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        pageSaveListener = this;
        prefsHelper = new PrefsHelper(this);
        name = getIntent().getStringExtra("name");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The intent must carry a "bundle" extra; its "chapNum" is what storePage and the key-book
        // button pass on.
        chapterNumber = bundle.getInt("chapNum");

        // The list BookUtils holds must be filled before this activity starts, since it is read
        // once here.
        pageItems = BookUtils.getPageItems();
        pageDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        pageAdapter = new PageAdapter(this, R.layout.fragment_image_view, pageItems, pageDirectory, name);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                storePage(position);
            }
        });
        // Only a resume jumps to the bundle's "pageNum"; because the listener is already attached,
        // a jump to any page other than 0 also stores it.
        if (getIntent().getBooleanExtra("isresume", false)) {
            viewPager.setCurrentItem(bundle.getInt("pageNum"));
        }
        // ViewPager reports no selection for its first page, so the starting page is stored
        // explicitly; after a resume this writes the same values again.
        storePage(viewPager.getCurrentItem());

        findViewById(R.id.btn_paint).setOnClickListener(v -> openPaint());
        findViewById(R.id.btn_keybook).setOnClickListener(v -> {
            Intent intent = new Intent(this, new_Activity.class);
            intent.putExtra("name", name);
            intent.putExtra("chap_Number", chapterNumber);
            startActivity(intent);
        });
    }

    private void storePage(int page) {
        prefsHelper.putInteger("chapNumber", chapterNumber);
        prefsHelper.putInteger("pageNumber", page);
    }

    private void openPaint() {
        int page = viewPager.getCurrentItem();
        // The page name without ".jpg": for item "A" the painter gets filePath "A" and a file URI
        // for A.jpg in the chapter folder.
        String filePath = pageItems.get(page).getName();
        Intent intent = new Intent(this, PaintWorkActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("filePath", filePath);
        intent.putExtra("name", name);
        intent.putExtra("uri", Uri.fromFile(new File(pageDirectory, filePath + ".jpg")).toString());
        startActivity(intent);
    }

    @Override
    public void onPageSaved(int page, String filePath) {
        // Because getItemPosition answers POSITION_NONE, this drops and rebuilds every page, which
        // decodes its file anew.
        pageAdapter.notifyDataSetChanged();
    }
}
