/*
 * Fills the chapter_list layout with one chapter_card per entry of BookUtils.CHAPTER_NAMES, each
 * card titled with that name.
 */
package chapters;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.montessori.englishtextbook.R;

import util.BookUtils;

/**
 * A card for each chapter; the card's tag is the chapter's position and its click reaches
 * MainActivity.onClickCardView (android:onClick in chapter_card).
 */
public class ChapterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapters, container, false);
        LinearLayout chapterList = view.findViewById(R.id.chapter_list);
        for (int i = 0; i < BookUtils.CHAPTER_NAMES.length; i++) {
            // Inflating against chapterList gives the card its layout params, while attachToRoot
            // false leaves the adding to the explicit addView below.
            View card = inflater.inflate(R.layout.chapter_card, chapterList, false);
            ((TextView) card.findViewById(R.id.chapter_title)).setText(BookUtils.CHAPTER_NAMES[i]);
            // The tag is the zero-based index: the first card carries tag 0 and the last, "Chapter
            // 34", tag 33.
            card.setTag(i);
            chapterList.addView(card);
        }
        return view;
    }
}
