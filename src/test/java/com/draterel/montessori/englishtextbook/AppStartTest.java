/*
 * Launches the app the way a launcher would, with a ContentServer serving two sample pages from a
 * temporary folder. The server is stopped in finally whatever the outcome, and the picture and
 * text list are produced before the single assertion.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/**
 * The README's start command: starts the content server stand-in over sample pages, launches the
 * manifest's MAIN/LAUNCHER activity, runs its main looper for 7 seconds, prints the visible texts
 * and saves the window as target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityShowsHomeScreen() throws Exception {
        File content = Files.createTempDirectory("content").toFile();
        // Pages go under English_1/Chp_01, the folder the first chapter's address points at,
        // written yellow and cyan.
        ContentFixture.writePages(new File(content, "English_1/Chp_01"), new String[] {"p1.jpg", "p2.jpg"},
                Color.YELLOW, Color.CYAN);
        ContentServer server = ContentFixture.serve(content);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException if the launcher entry is not an Activity.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Advances simulated time on the paused main looper, so anything posted for up to
            // seven seconds runs without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

            View window = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(window, texts);
            System.out.println("Home screen texts: " + texts);

            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File screen = new File("target/screens/home.png");
            // Creates target/screens relative to the working directory if it is missing.
            screen.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(screen)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + screen.getAbsolutePath());
            // Checked last, so the printed texts and the saved picture exist even when this fails.
            assertTrue(texts.contains("Start"));
        } finally {
            // Stopped in finally so a failing launch does not leave the server running.
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips an invisible or gone view and its whole subtree; empty texts are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so texts are listed as the view tree nests them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
