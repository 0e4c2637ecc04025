/*
 * Lists the images TextbookImageLoader finds as AlbumAdapter cards in a vertical RecyclerView, and
 * openFragment lays a fragment over that list.
 */
package com.draterel.montessori.englishtextbook.util;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.montessori.englishtextbook.R;

import textbook.media.AlbumAdapter;
import textbook.media.TextbookImageLoader;

/**
 * The album: the saved page images as cards; a card opens its image over the list.
 */
public class MyAlbum extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        RecyclerView albumList = findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setAdapter(new AlbumAdapter(new TextbookImageLoader(this).loadImages(), this, false, false));
    }

    /**
     * Replacing into album_container with a back-stack entry means Back pops the fragment and
     * shows the bare list again, as AlbumTest checks.
     */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.album_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
