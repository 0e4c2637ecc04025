package com.draterel.montessori.englishtextbook;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import contentserver.ContentServer;
import textbook.media.AppConstants;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test data: page images, and the content server stand-in that the app is pointed at. */
public final class ContentFixture {

    /** Starts the content server over root, trusts its certificate and points AppConstants at it. */
    public static ContentServer serve(File root) throws Exception {
        ContentServer server = new ContentServer(root);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
        AppConstants.host = server.getHost();
        AppConstants.baseUrl = "https://" + AppConstants.host + "/";
        return server;
    }

    /** Writes one solid-coloured JPEG page per colour into folder, named as given. */
    public static void writePages(File folder, String[] names, int... colors) throws IOException {
        folder.mkdirs();
        for (int i = 0; i < names.length; i++) {
            Bitmap page = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            page.eraseColor(colors[i]);
            try (OutputStream out = new FileOutputStream(new File(folder, names[i]))) {
                page.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    /** The colour at the centre of a decoded page. */
    public static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** True when two colours differ by at most a JPEG's rounding in each channel. */
    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** Runs the main looper while background threads work, until done (at most 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
