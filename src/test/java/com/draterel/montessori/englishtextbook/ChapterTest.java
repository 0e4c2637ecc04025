/*
 * Drives MainActivity's chapter cards and the new_viewpager_activity they start, under Robolectric
 * with a paused main looper. Pages are either written straight into the app's Downloads folder by
 * store() or served by a ContentServer for the download tests. What a viewer shows is judged by
 * the colour at the centre of its pager, so each page is written in its own colour.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.draterel.montessori.englishtextbook.New_Activities.PaintWorkActivity;
import com.draterel.montessori.englishtextbook.New_Activities.new_Activity;
import com.draterel.montessori.englishtextbook.New_Activities.new_viewpager_activity;
import contentserver.ContentServer;
import textbook.dialogs.RemoveAdsDialog;
import textbook.media.AppConstants;
import textbook.media.DownloadedFileLoader;
import textbook.media.ImageDownloadTask;
import textbook.media.PrefsHelper;
import textbook.pages.PageItem;

/** MainActivity's chapter list and the page viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTest {
    /**
     * Captured when the test object is built, before any test can change the static, so tearDown
     * can put it back.
     */
    private final String base = AppConstants.baseUrl;
    private ContentServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File downloads;
    private Intent started;

    @Before
    public void setUp() {
        start();
        downloads = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // baseUrl is static and outlives the test, so the next test starts from the captured
        // value.
        AppConstants.baseUrl = base;
    }

    private void start() {
        // setup runs the activity through resume and makes it visible; idle then runs what that
        // posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private void purchase() {
        // commit writes synchronously, so the new MainActivity built by start() already reads the
        // purchase.
        main.getSharedPreferences("removeAdsPref", 0).edit().putBoolean("isPurchased", true).commit();
        start();
    }

    private void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup cards() {
        return main.findViewById(R.id.chapter_list);
    }

    private Intent click(int position) {
        cards().getChildAt(position).performClick();
        // Null when the click started nothing; the result is also kept in started for later
        // checks.
        return started = shadowOf(main).getNextStartedActivity();
    }

    private void store() throws Exception {
        // Written in the order c, A, b with blue, red and green; sorted ignoring case the pages
        // are A red, b green, c blue.
        ContentFixture.writePages(new File(downloads, "Chap_2"), new String[] {"c.jpg", "A.jpg", "b.jpg"},
                Color.BLUE, Color.RED, Color.GREEN);
    }

    private Activity viewer(Intent intent) {
        return Robolectric.buildActivity(new_viewpager_activity.class, intent).setup().get();
    }

    private Activity open() throws Exception {
        store();
        // Card 1 maps to folder Chap_2, where store() put the pages.
        return viewer(click(1));
    }

    private void shows(int color, Activity viewer) {
        View window = viewer.getWindow().getDecorView();
        View pager = viewer.findViewById(R.id.viewPager);
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] at = new int[2];
        // The pager's window position plus half its size gives its centre in the screenshot's
        // coordinates.
        pager.getLocationInWindow(at);
        assertTrue(ContentFixture.near(color, shot.getPixel(at[0] + pager.getWidth() / 2, at[1] + pager.getHeight() / 2)));
    }

    private CharSequence dialogTitle() {
        // alertTitle is the title view inside an AlertDialog's layout.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText();
    }

    @Test
    public void listsChapters() {
        // One card per name in BookUtils.CHAPTER_NAMES, which holds 34.
        assertEquals(34, cards().getChildCount());
        assertEquals("Chapter 34", ((TextView) cards().getChildAt(33).findViewById(R.id.chapter_title)).getText());
    }

    @Test
    public void opensStoredChapterOnFirstPage() throws Exception {
        Activity viewer = open();
        assertEquals("Chap_2", started.getStringExtra("name"));
        // The card's position travels with the intent besides the folder name.
        assertEquals(1, started.getIntExtra("position", -1));
        // The clicked card is disabled right after the click and enabled again within three
        // seconds; other cards stay enabled.
        assertFalse(cards().getChildAt(1).isEnabled());
        assertTrue(cards().getChildAt(0).isEnabled());
        // Red is A.jpg, the first page after case-insensitive sorting.
        shows(Color.RED, viewer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(cards().getChildAt(1).isEnabled());
    }

    @Test
    public void downloadsChapter() throws Exception {
        File root = Files.createTempDirectory("content").toFile();
        ContentFixture.writePages(new File(root, "English_1/Chp_01"), new String[] {"b.jpg", "a.jpg"}, Color.RED, Color.BLUE);
        server = ContentFixture.serve(root);
        // Nothing starts at once; a ProgressDialog shows while the chapter downloads.
        assertNull(click(0));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits for a toast, then checks that the dialog has closed.
        ContentFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(dialog.isShowing());
        // With two pages the test expects the progress to stand at 50 when the dialog closes.
        assertEquals(50, dialog.getProgress());
        assertEquals("Textbook data downloaded successfully", ShadowToast.getTextOfLatestToast());
        // Card 0 downloads into Chap_1 and names its first page image_001.jpg.
        assertTrue(new File(downloads, "Chap_1/image_001.jpg").exists());
        // The first page is expected blue, the colour written to a.jpg.
        shows(Color.BLUE, viewer(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void failedOrEmptyListingClosesDialog() throws Exception {
        File root = Files.createTempDirectory("content").toFile();
        server = ContentFixture.serve(root);
        // The empty root has no English_1/Chp_01, so the listing fails and the dialog closes with
        // a weak-connection toast.
        click(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ContentFixture.await(() -> !dialog.isShowing());
        assertEquals("Internet Connection is weak. Please retry again later.", ShadowToast.getTextOfLatestToast());
        // An existing but empty Chp_03 folder for card 2 checks that an empty listing closes the
        // dialog too.
        new File(root, "English_1/Chp_03").mkdirs();
        click(2);
        Dialog empty = ShadowDialog.getLatestDialog();
        ContentFixture.await(() -> !empty.isShowing());
    }

    @Test
    public void offlineOpensOnlyPurchasedStoredChapters() throws Exception {
        offline();
        // Offline with nothing stored: no activity starts and an error dialog shows.
        assertNull(click(0));
        assertEquals("Internet Connection Error", dialogTitle());
        store();
        // Clears the recorded dialogs so dialogTitle reads the one from the next click.
        ShadowDialog.reset();
        // Stored pages alone do not open a chapter offline without the purchase.
        assertNull(click(1));
        assertEquals("Internet Connection Error", dialogTitle());
        purchase();
        // purchase() builds a new MainActivity, so the offline state is set again for it.
        offline();
        assertEquals("Chap_2", click(1).getStringExtra("name"));
    }

    @Test
    public void swipeShowsNextPageAndStoresIt() throws Exception {
        Activity viewer = open();
        View pager = viewer.findViewById(R.id.viewPager);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * .9f, y, 0));
        // Eight moves 10 ms apart take the finger from 90% to 10% of the width, the fourth at 50%,
        // before it lifts at 90 ms.
        for (int i = 1; i < 9; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (.9f - i * .1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * .1f, y, 0));
        // One second of simulated time lets the settling scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Green is b.jpg, page 1.
        shows(Color.GREEN, viewer);
        PrefsHelper prefs = new PrefsHelper(main);
        assertEquals(1, (int) prefs.getInteger("chapNumber"));
        // onPageSelected stored the chapter of card 1 and the new page 1.
        assertEquals(1, (int) prefs.getInteger("pageNumber"));
    }

    @Test
    public void resumeOpensStoredPage() throws Exception {
        PrefsHelper prefs = new PrefsHelper(main);
        prefs.putInteger("chapNumber", 1);
        prefs.putInteger("pageNumber", 2);
        shadowOf(main).clickMenuItem(R.id.menu_resume);
        // With no pages on disk for the stored chapter, resume only shows a toast.
        assertEquals("No Page read yet!!!", ShadowToast.getTextOfLatestToast());
        store();
        shadowOf(main).clickMenuItem(R.id.menu_resume);
        idle();
        // Page 2 of Chap_2 after sorting is c.jpg, written blue.
        shows(Color.BLUE, viewer(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void paintOpensShownPageAndSavedPageShows() throws Exception {
        Activity viewer = open();
        viewer.findViewById(R.id.btn_paint).performClick();
        Intent paint = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PaintWorkActivity.class.getName(), paint.getComponent().getClassName());
        // The first page of Chap_2 is A, so the painter gets index 0 and the name without .jpg.
        assertEquals(0, paint.getIntExtra("page", -1));
        assertEquals("A", paint.getStringExtra("filePath"));
        assertEquals("Chap_2", paint.getStringExtra("name"));
        File page = new File(downloads, "Chap_2/A.jpg");
        assertEquals(android.net.Uri.fromFile(page).toString(), paint.getStringExtra("uri"));
        // Overwrites A.jpg in yellow as a saved painting would, then reports it through the static
        // listener.
        ContentFixture.writePages(page.getParentFile(), new String[] {"A.jpg"}, Color.YELLOW);
        new_viewpager_activity.pageSaveListener.onPageSaved(0, "A");
        idle();
        // Yellow shows only because POSITION_NONE makes the adapter rebuild the page and decode
        // the file again.
        shows(Color.YELLOW, viewer);
    }

    @Test
    public void keyBookOpensShownChapter() throws Exception {
        Activity viewer = open();
        viewer.findViewById(R.id.btn_keybook).performClick();
        Intent key = shadowOf(viewer).getNextStartedActivity();
        assertEquals(new_Activity.class.getName(), key.getComponent().getClassName());
        assertEquals("Chap_2", key.getStringExtra("name"));
        // The chapter number is the card index 1, not the 2 in the folder's name.
        assertEquals(1, key.getIntExtra("chap_Number", -1));
    }

    @Test
    public void removeAdsOpensDialogUnlessPurchased() {
        // A click on the remove-ads view opens RemoveAdsDialog while the purchase flag is unset.
        main.actionView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        assertTrue(main.actionView.isShown());
        purchase();
        // After purchase() the rebuilt MainActivity hides the view.
        assertFalse(main.actionView.isShown());
    }

    @Test
    public void interstitialShowsBetweenChapters() throws Exception {
        // With this flag set, the test expects the click to start nothing at once and two Ads log
        // lines before the chapter starts.
        main.getSharedPreferences("NotFirstTime", 0).edit().putBoolean("isFirstTime", true).commit();
        store();
        assertNull(click(1));
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("Chap_2", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void chapterOpensWhenTheAdCannotShow() throws Exception {
        main.getSharedPreferences("NotFirstTime", 0).edit().putBoolean("isFirstTime", true).commit();
        store();
        click(1);
        // Pausing before the looper runs leaves the ad unable to show; the chapter is expected to
        // start anyway.
        controller.pause();
        idle();
        assertEquals("Chap_2", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
        controller.resume();
        // Only chapNumber is set here, so pageNumber reads as PrefsHelper's default 0.
        new PrefsHelper(main).putInteger("chapNumber", 1);
        shadowOf(main).clickMenuItem(R.id.menu_resume);
        controller.pause();
        idle();
        assertEquals("Chap_2", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void chapterUrlsAtTheirEnds() {
        String q = "/" + AppConstants.querySuffix;
        // getChapterUrl pads the number to two digits and getChapterUrlNoPad does not: index 0
        // gives Chp_01 and Chp_1, while 9 and 33 give Chp_10 and Chp_34 either way.
        assertEquals(base + "English_1/Chp_01" + q, AppConstants.getChapterUrl(0));
        assertEquals(base + "English_1/Chp_1" + q, AppConstants.getChapterUrlNoPad(0));
        assertEquals(base + "English_1/Chp_10" + q, AppConstants.getChapterUrl(9));
        assertEquals(base + "English_1/Chp_10" + q, AppConstants.getChapterUrlNoPad(9));
        assertEquals(base + "English_1/Chp_34" + q, AppConstants.getChapterUrl(33));
        assertEquals(base + "English_1/Chp_34" + q, AppConstants.getChapterUrlNoPad(33));
        // Indexes outside 0 to 33 give an empty string from both.
        for (int p : new int[] {34, -1}) {
            assertEquals("", AppConstants.getChapterUrl(p));
            assertEquals("", AppConstants.getChapterUrlNoPad(p));
        }
    }

    @Test
    public void loaderListsNamesIgnoringCase() throws Exception {
        DownloadedFileLoader loader = new DownloadedFileLoader(main);
        // A folder with nothing stored gives an empty list.
        assertTrue(loader.loadFromSubjectFolder("Chap_2").isEmpty());
        store();
        StringBuilder names = new StringBuilder();
        for (PageItem item : loader.loadFromSubjectFolder("Chap_2")) {
            names.append(item.getName());
        }
        // Names lose .jpg and are sorted ignoring case: c, A, b becomes A, b, c.
        assertEquals("Abc", names.toString());
    }

    @Test
    public void downloadTaskSavesIndexedImage() throws Exception {
        store();
        // A file URI to the green b.jpg serves as the download source.
        String url = new File(downloads, "Chap_2/b.jpg").toURI().toString();
        // run() is called directly, so the download finishes on this thread before the check.
        new ImageDownloadTask(1234, url, new Handler(Looper.getMainLooper()), "Chap_9", main).run();
        // Index 1234 names the file image_1234.jpg in Chap_9 under Downloads.
        Bitmap saved = BitmapFactory.decodeFile(downloads + "/Chap_9/image_1234.jpg");
        assertTrue(ContentFixture.near(Color.GREEN, ContentFixture.centre(saved)));
    }
}
