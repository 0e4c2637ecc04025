/*
 * Shows a saved textbook page image in a zoomable PhotoView and lets the user save the page again
 * from the options menu. onCreate reads the "path" and "no" extras from the launching intent and
 * loads "<pageName>.jpg" from the app folder with Glide. The save menu item captures the current
 * drawing of the R.id.btm layout as a bitmap and writes it as a JPEG through savePageImage. It
 * then asks the media scanner to index the file, reports the page to the static listener on
 * new_viewpager_activity, and finishes the activity.
 */
package com.draterel.montessori.englishtextbook;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.draterel.montessori.englishtextbook.New_Activities.new_viewpager_activity;

import textbook.media.AppConstants;

import textbook.media.PageSaveListener;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.senab.photoview.PhotoView;

public class PaintActivity extends ActivityManagePermission {

    PhotoView photoView;
    FrameLayout paintLayout;
    public PageSaveListener pageCallback;
    String pageName;
    String pageNumber;
    private MaterialDialog loadingDialog;
    /**
     * Builds the non-cancelable, indeterminate dialog only once, then reuses it and shows it again
     * only if it is not already visible.
     */
    private void showLoadingDialog() {
        if (this.loadingDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this).content("Loading data...").progress(true, 0).cancelable(false);
            this.loadingDialog = builder.build();
            this.loadingDialog.show();
        } else if (!this.loadingDialog.isShowing())
            this.loadingDialog.show();
    }

    /**
     * Names the file from the language label and page number, so label "en" and page 3 give
     * "en_page_3.jpg"; saving the same page again overwrites that file. If the write fails it
     * returns null and skips the scan and the listener call.
     */
    protected Uri savePageImage(final Bitmap bitmap, int pageNumber, String pageName) {
        String fname = AppConstants.languageLabel+"_page_" + pageNumber + ".jpg";

        File dir = new File(AppConstants.storagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fname);

        Log.i("file path save",file.getAbsolutePath());

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, keeping the saved page as close as possible
            // to the captured bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        // The scan runs asynchronously and its callback only logs, so this method returns without
        // waiting for indexing.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // The listener is read from new_viewpager_activity's static field at save time, so it must
        // already be set there when the user saves.
        pageCallback = new_viewpager_activity.pageSaveListener;
        Log.i("path calling interface",pageName);
        pageCallback.onPageSaved(pageNumber,pageName);

        return Uri.parse(file.getAbsolutePath());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);
        photoView = findViewById(R.id.imageView2);

       // Both extras are required; getExtras() is dereferenced directly, so the activity must be
       // started with an intent carrying them.
       pageName = getIntent().getExtras().getString("path");
       pageNumber = getIntent().getExtras().getString("no");
        Log.i("paint path", pageName);

        File myExternalFile = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        // The load path is built from the external storage root and AppConstants.folderName,
        // separately from AppConstants.storagePath, which savePageImage writes to.
        Uri path = Uri.fromFile(new File( myExternalFile + File.separator + pageName + ".jpg"));

        Log.i("paint uri",path.toString());

        // Disk and memory caching are both off, so a page re-saved under the same file name is
        // read fresh from disk instead of from Glide's cache.
        Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoView);

        paintLayout = findViewById(R.id.paintlayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.svmenu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_save:

                showLoadingDialog();

                RelativeLayout bottomLayout = findViewById(R.id.btm);

                // The drawing cache must be enabled and built before getDrawingCache() returns a
                // bitmap of the layout as currently drawn.
                bottomLayout.setDrawingCacheEnabled(true);
                bottomLayout.buildDrawingCache();
                // Integer.valueOf throws NumberFormatException unless the "no" extra is a decimal
                // integer string.
                savePageImage(bottomLayout.getDrawingCache(), Integer.valueOf(pageNumber), pageName);
                loadingDialog.dismiss();
                finish();

                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


}
