/*
 * Shows a fixed list of other textbook apps, each an icon and a name, in a vertical RecyclerView
 * through MoreAppsAdapter. The back button calls the static ParentActivity.showHomeContent. The
 * list is built afresh each time the view is created.
 */
package textbook.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.montessori.englishtextbook.ParentActivity;
import com.draterel.montessori.englishtextbook.R;

import java.util.ArrayList;
import java.util.List;

import textbook.adapters.MoreAppsAdapter;

public class MoreAppsFragment extends Fragment {

    RecyclerView recyclerView;
    public MoreAppsAdapter adapter;
    List<MoreAppItem> appItems;
    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more_apps, container, false);
        // A new list on each onCreateView, so a recreated view does not get duplicate entries.
        appItems = new ArrayList<>();

        backButton = view.findViewById(R.id.btnBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentActivity.showHomeContent();
            }
        });

        recyclerView = view.findViewById(R.id.rv_moreApps);
        // A LinearLayoutManager built this way lays items out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Seventeen entries in all: four KG apps, then five for class 01 and four each for classes
        // 02 and 03.
        appItems.add(new MoreAppItem( R.drawable.neela_qaida, "Urdu Qaida KG"));
        appItems.add(new MoreAppItem(R.drawable.math_icon_kg, "Mathematics KG"));
        appItems.add(new MoreAppItem(R.drawable.english_icon_kg, "English KG"));
        appItems.add(new MoreAppItem(R.drawable.urdu_icon_kg1, "Urdu KG"));

        appItems.add(new MoreAppItem( R.drawable.all_in_one, "AllinOne Class 01"));
        appItems.add(new MoreAppItem( R.drawable.gk_01, "Gk Class 01"));
        appItems.add(new MoreAppItem(R.drawable.islamiyat_icon_1, "Islamiat Class 01"));
        appItems.add(new MoreAppItem(R.drawable.english_icon_1, "English Class 01"));
        appItems.add(new MoreAppItem(R.drawable.urdu_icon_1, "Urdu Class 01"));

        appItems.add(new MoreAppItem( R.drawable.all_in_one, "AllinOne Class 02"));
        appItems.add(new MoreAppItem(R.drawable.eng_2, "English Class 02"));
        appItems.add(new MoreAppItem( R.drawable.maths_icon_2, "Mathematics Class 02"));
        appItems.add(new MoreAppItem(R.drawable.islamiyat_icon_2, "Islamiat Class 02"));

        appItems.add(new MoreAppItem( R.drawable.all_in_one, "AllinOne Class 03"));
        appItems.add(new MoreAppItem(R.drawable.eng_3, "English Class 03"));
        appItems.add(new MoreAppItem( R.drawable.islamiyat_icon_3, "Islamiat Class 03"));
        appItems.add(new MoreAppItem(R.drawable.math_icon_3, "Mathematics Class 03"));

        adapter = new MoreAppsAdapter(getActivity(), appItems);
        recyclerView.setAdapter(adapter);
        return view;
    }



}
