/*
 * Checks MyAlbum against a ContentProvider registered under the "media" authority, which
 * MediaStore queries reach, answering from a static list of rows. Two page files are written into
 * a temporary textbookmath10 folder. One test reads the names on the shown cards, the other clicks
 * a card and follows the opened fragment's arguments, image colour and Back.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.montessori.englishtextbook.util.MyAlbum;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The album lists the MediaStore images of the textbook folder; a card opens its image. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Column order of each row; query maps projected names onto it, so a projection may only name
     * these four.
     */
    static List<String> COLS = Arrays.asList("_id", "title", "_data", "_display_name");
    /**
     * A 25-letter display name; the test expects a 27-character name to show as these 25 letters
     * plus "..", and this one unchanged.
     */
    static String NAME = "abcdefghijklmnopqrstuvwxy";
    /**
     * Static because Robolectric creates the provider itself; setUp clears and refills it for each
     * test.
     */
    static List<String[]> rows = new ArrayList<>();
    File dir;

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (String[] r : rows) {
                // Treats the first selection argument as an SQL LIKE pattern by turning each %
                // into .*, keeping rows whose whole _data path matches.
                if (r[2].matches(a[0].replace("%", ".*"))) {
                    Object[] v = new Object[p.length];
                    for (int i = 0; i < p.length; i++) v[i] = r[COLS.indexOf(p[i])];
                    c.addRow(v);
                }
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        dir = Files.createTempDirectory("album").toFile();
        // a.jpg is drawn red and b.jpg blue, which lets cardOpensItsImage tell which file was
        // shown.
        ContentFixture.writePages(new File(dir, "textbookmath10"), new String[] {"a.jpg", "b.jpg"}, Color.RED, Color.BLUE);
        rows.clear();
        rows.add(new String[] {"1", "a", dir + "/textbookmath10/a.jpg", NAME + "z1"});
        // Lies in textbookmath100, whose path starts with the folder's name; the album is expected
        // to leave it out.
        rows.add(new String[] {"2", "c", dir + "/textbookmath100/c.jpg", "c"});
        rows.add(new String[] {"3", "b", dir + "/textbookmath10/b.jpg", NAME});
    }

    private MyAlbum open() {
        MyAlbum album = Robolectric.buildActivity(MyAlbum.class).setup().get();
        // Runs work posted to the main looper so the cards are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    private List<String> names(MyAlbum album) {
        RecyclerView list = album.findViewById(R.id.album_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.media_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsImagesOfTheFolder() {
        // Rows with ids 1 and 3 match, giving the long name cut to 25 letters plus ".." and then
        // the plain name.
        assertEquals(Arrays.asList(NAME + "..", NAME), names(open()));
        // Removing index 2 before index 0 keeps the second index valid; only the textbookmath100
        // row remains, so no card shows.
        rows.remove(2);
        rows.remove(0);
        assertEquals(0, names(open()).size());
    }

    @Test
    public void cardOpensItsImage() {
        MyAlbum album = open();
        ((RecyclerView) album.findViewById(R.id.album_list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = album.getSupportFragmentManager().findFragmentById(R.id.album_container).getArguments();
        // The second card is rows.get(2), b.jpg, because the textbookmath100 row is filtered out.
        assertEquals(rows.get(2)[2], args.getString("ImagePath"));
        assertEquals(1, args.getInt("postion"));
        ImageView image = album.findViewById(R.id.page_image);
        assertTrue(ContentFixture.near(Color.BLUE, ContentFixture.centre(((BitmapDrawable) image.getDrawable()).getBitmap())));
        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the fragment from album_container, so its page_image is gone.
        assertNull(album.findViewById(R.id.page_image));
    }
}
