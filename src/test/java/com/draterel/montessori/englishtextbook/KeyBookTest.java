/*
 * Starts the key book against a local HTTPS content server rooted at a fresh temp folder, where
 * chapter 0's pages live under English_1/Chp_1 and stored copies sit in the app's downloads folder
 * named by the name extra. Online, a progress dialog covers the download, the fetched pages
 * replace the stored ones and the first page is shown. Offline, stored pages are shown without a
 * download, and with none stored an error dialog appears instead.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draterel.montessori.englishtextbook.New_Activities.new_Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
/** The key book (new_Activity) as the page viewer starts it for chapter folder Chap_1. */
@RunWith(RobolectricTestRunner.class)
public class KeyBookTest {
    private static final String[] NAMES = {"image_000.jpg", "image_001.jpg"};
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private ContentServer server;

    /**
     * Each test gets its own empty root; serve also repoints AppConstants at this server.
     */
    @Before
    public void setUp() throws Exception {
        root = Files.createTempDirectory("content").toFile();
        server = ContentFixture.serve(root);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File downloads(String folder) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), folder);
    }

    /**
     * Offline means no active network; chap_Number is zero-based, so 4 is labelled Chapter 5.
     */
    private new_Activity start(int chapter, boolean online) {
        if (!online) {
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        Intent intent = new Intent(app, new_Activity.class).putExtra("name", "Chap_1").putExtra("chap_Number", chapter);
        return Robolectric.buildActivity(new_Activity.class, intent).setup().get();
    }

    /**
     * Runs pending main-thread work so the page is in place, then compares the centre loosely
     * because pages are JPEGs.
     */
    private static void assertShows(new_Activity activity, int color) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView page = activity.findViewById(R.id.page_image);
        assertTrue(ContentFixture.near(color, ContentFixture.centre(((BitmapDrawable) page.getDrawable()).getBitmap())));
    }

    @Test
    public void downloadsKeyBookAndShowsItAgainOffline() throws Exception {
        ContentFixture.writePages(new File(root, "English_1/Chp_1"), NAMES, Color.RED, Color.RED);
        // Blue copies already stored show whether the red server pages replaced them.
        ContentFixture.writePages(downloads("Chap_1"), NAMES, Color.BLUE, Color.BLUE);
        new_Activity activity = start(0, true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ContentFixture.await(() -> "Textbook data downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertShows(activity, Color.RED);
        // The offline restart must use the stored pages without a new progress dialog, so the
        // latest dialog is still the first one.
        new_Activity again = start(0, false);
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertShows(again, Color.RED);
    }

    @Test
    public void offlineWithNothingStoredShowsErrorDialog() {
        start(0, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Internet Connection Error", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsChapterNameAndGoesBack() {
        for (int id : new int[] {R.id.btnback, R.id.textBook}) {
            new_Activity activity = start(4, false);
            assertEquals("Chapter 5", ((TextView) activity.findViewById(R.id.subjectName)).getText().toString());
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedListingDismissesProgressWithToast() throws Exception {
        // The root is empty, so the listing fails; the progress dialog must close with the retry
        // toast.
        start(0, true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ContentFixture.await(() -> !progress.isShowing());
        assertEquals("Internet Connection is week. Please retry again.", ShadowToast.getTextOfLatestToast());
    }
}
