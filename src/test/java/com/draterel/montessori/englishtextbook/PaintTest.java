/*
 * Opens PaintWorkActivity over a yellow page written to the Chap_1 downloads folder, draws with
 * synthetic touch strokes and reads colours back from the DrawView bitmap. Saving writes the
 * drawing into that same page file and reports the page number and file path through the static
 * new_viewpager_activity.pageSaveListener, which setUp captures into saved. The last test runs the
 * older PaintActivity, which reads its page from external storage and saves a separate copy.
 */
package com.draterel.montessori.englishtextbook;

import static android.os.Environment.DIRECTORY_DOWNLOADS;
import static com.draterel.montessori.englishtextbook.ContentFixture.centre;
import static com.draterel.montessori.englishtextbook.ContentFixture.near;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.divyanshu.draw.widget.DrawView;
import com.draterel.montessori.englishtextbook.New_Activities.PaintWorkActivity;
import com.draterel.montessori.englishtextbook.New_Activities.new_viewpager_activity;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import textbook.media.AppConstants;

/** The paint screens. RealMedia drops Robolectric's blank MediaStore getBitmap so the page file is decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaintTest.RealMedia.class)
public class PaintTest {
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    /**
     * Holds the listener's two arguments joined, e.g. page 2 and path p1 give "2p1".
     */
    private String saved;
    private File page;
    private PaintWorkActivity a;
    private DrawView draw;

    @Before
    public void setUp() throws Exception {
        // The listener is static, so tearDown clears it to keep it out of other tests.
        new_viewpager_activity.pageSaveListener = (p, f) -> saved = p + f;
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(DIRECTORY_DOWNLOADS), "Chap_1");
        ContentFixture.writePages(dir, new String[] {"p1.jpg"}, Color.YELLOW);
        page = new File(dir, "p1.jpg");
        start();
    }

    @After
    public void tearDown() {
        new_viewpager_activity.pageSaveListener = null;
    }

    /**
     * Page 2 and file path p1 come back through the listener; uri points at the yellow page loaded
     * into the DrawView.
     */
    private void start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaintWorkActivity.class).putExtra("page", 2)
                .putExtra("filePath", "p1").putExtra("name", "Chap_1").putExtra("uri", Uri.fromFile(page).toString());
        a = Robolectric.buildActivity(PaintWorkActivity.class, i).setup().get();
        draw = a.findViewById(R.id.drawing1);
    }

    /**
     * Takes a File or a String path, since only toString is used.
     */
    private static Bitmap read(Object f) throws Exception {
        return BitmapFactory.decodeStream(new FileInputStream(f.toString()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Action codes run 0, 2, 1 for k = 0, 1, 2, that is down, move, up, drawing a horizontal line
     * at y from x 10 through the centre to 10 px short of the right edge.
     */
    private void stroke(int y) {
        int[] xs = {10, draw.getWidth() / 2, draw.getWidth() - 10};
        for (int k = 0; k < 3; k++) {
            draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? 0 : 3 - k, xs[k], y, 0));
        }
    }

    /**
     * Samples the centre column, which every stroke crosses, and puts the hex colour in the
     * failure message.
     */
    private void assertPixel(int color, int y) {
        int c = draw.getBitmap().getPixel(draw.getWidth() / 2, y);
        assertTrue(Integer.toHexString(c), near(color, c));
    }

    /**
     * Opens the floating menu without animation, picks a tool and expects that click to close the
     * menu.
     */
    private void tool(int id) {
        FloatingActionMenu menu = a.findViewById(R.id.menu);
        menu.open(false);
        idle();
        assertTrue(menu.isOpened());
        a.findViewById(id).performClick();
        idle();
        assertFalse(menu.isOpened());
    }

    @Test
    public void opensPageWithBannerAndHelpUntilNeverShowAgain() {
        assertTrue(near(Color.YELLOW, centre(draw.getBitmap())));
        assertTrue(((ViewGroup) a.findViewById(R.id.paint_banner)).getChildAt(0) instanceof AdView);
        // The help dialog returns on every start until its negative button is pressed; after that
        // a fresh start shows none, so the latest dialog stays the old one.
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        start();
        help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        start();
        assertSame(help, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawsWithPenAndHighlighterAndUndoesAndRedoes() {
        // The default tool is a red pen whose line does not reach 10 px away.
        stroke(20);
        assertPixel(Color.RED, 20);
        assertPixel(Color.YELLOW, 30);
        tool(R.id.menu_item_highlighter);
        stroke(60);
        // The highlighter colours 10 px below its line, and over the yellow page reads 215,255,0
        // there.
        assertPixel(Color.rgb(215, 255, 0), 70);
        tool(R.id.menu_item_pen);
        stroke(100);
        // After the highlighter, the pen line reads 255,55,0 and still leaves 10 px below
        // untouched.
        assertPixel(Color.rgb(255, 55, 0), 100);
        assertPixel(Color.YELLOW, 110);
        // Undo removes only the last stroke, and redo brings it back.
        a.findViewById(R.id.menu_item_undo).performClick();
        assertPixel(Color.YELLOW, 100);
        a.findViewById(R.id.menu_item_reundo).performClick();
        assertPixel(Color.rgb(255, 55, 0), 100);
    }

    @Test
    public void savesDrawingAndTellsViewer() throws Exception {
        // Nine strokes 2 px apart, from 16 to 32, cover y 24 fully.
        for (int y = 16; y < 33; y += 2) {
            stroke(y);
        }
        a.findViewById(R.id.save).performClick();
        idle();
        Bitmap b = read(page);
        // The saved file is read with view coordinates, so the drawing is saved at the DrawView's
        // size, replacing the 40 px page.
        assertTrue(near(Color.RED, b.getPixel(draw.getWidth() / 2, 24)));
        assertTrue(near(Color.YELLOW, centre(b)));
        assertEquals("Page Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("2p1", saved);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFinishesWithoutSaving() throws Exception {
        stroke(20);
        a.findViewById(R.id.btnback1).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Width 40 is what writePages produced, so back left the file unwritten.
        assertEquals(40, read(page).getWidth());
    }

    @Test
    public void paintActivityShowsPageAndSavesIt() throws Exception {
        // PaintActivity takes its page from AppConstants.folderName on external storage, not from
        // the chapter folder.
        ContentFixture.writePages(new File(Environment.getExternalStorageDirectory(), AppConstants.folderName),
                new String[] {"p3.jpg"}, Color.BLUE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtra("path", "p3").putExtra("no", "3");
        PaintActivity p = Robolectric.buildActivity(PaintActivity.class, i).setup().get();
        // The image loads off the main thread; this polls up to 400 times, advancing the looper a
        // second each time, until the view has a drawable.
        for (int t = 0; t < 400 && p.photoView.getDrawable() == null; t++) {
            idle();
            Thread.sleep(50);
        }
        shadowOf(p).clickMenuItem(R.id.menu_save);
        // Saving writes storagePath + languageLabel + _page_3.jpg, hands it to the media scanner
        // and reports 3 and p3 to the listener.
        String f = AppConstants.storagePath + AppConstants.languageLabel + "_page_3.jpg";
        assertTrue(near(Color.BLUE, centre(read(f))));
        assertEquals("Loading data...", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f));
        assertEquals("3p3", saved);
        assertTrue(p.isFinishing());
        // A fresh instance checks that the home item finishes as well.
        p = Robolectric.buildActivity(PaintActivity.class, i).setup().get();
        shadowOf(p).clickMenuItem(android.R.id.home);
        assertTrue(p.isFinishing());
    }
}
