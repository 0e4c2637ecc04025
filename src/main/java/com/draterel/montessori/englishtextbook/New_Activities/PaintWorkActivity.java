/*
 * Lets the user draw over one textbook page image and save the result as a JPEG. onCreate reads
 * the page index, file path, folder name and image uri from the launching intent into static
 * fields. It then loads the image as the DrawView background, wires the pen, highlighter, undo,
 * redo, back and save buttons, and loads an adaptive banner ad. Saving flattens the drawing into
 * the page's folder under the app's external Downloads directory. It then reports the page index
 * and file path to the listener held by new_viewpager_activity and closes the activity.
 */
package com.draterel.montessori.englishtextbook.New_Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.divyanshu.draw.widget.DrawView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.draterel.montessori.englishtextbook.R;

import textbook.media.PageSaveListener;
import textbook.media.PrefsHelper;
import util.HelpDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaintWorkActivity extends AppCompatActivity {
    FloatingActionButton penButton,highlighterButton;
    /**
     * Held in static fields, so these buttons are shared by every instance of this activity and
     * replaced by each onCreate.
     */
    static ImageButton undoButton,redoButton;
    ImageView backButton;
    TextView saveButton;
    /**
     * Set from the intent in onCreate and read by the save handler: pageName names the folder,
     * filePath is the JPEG's base name and is also passed to the listener, and pageIndex is passed
     * with it.
     */
    private static String pageName, filePath;
    private static int pageIndex;
    private FloatingActionMenu toolsMenu;
    private DrawView drawView;
    private View drawToolsView;
    Context context;
    Bitmap pageBitmap;
    boolean isDrawingSaved;
    public PageSaveListener pageSaveListener;
    public FrameLayout bannerContainer;

    /**
     * Converts the display width from pixels to dp for the anchored adaptive banner; for example
     * 1080 pixels at density 2.625 gives 411.4, which the cast truncates to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Ad size for the screen width, in DP.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Makes a red pen of width 3 the starting tool when the activity opens. The pen button
     * restores it after the highlighter, also resetting alpha to 200 and closing the tools menu.
     */
    public void setupPenTool() {
        drawView.setColor(Color.RED);
        drawView.setStrokeWidth(3);
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setColor(Color.RED);
                drawView.setAlpha(200);
                drawView.setStrokeWidth(3);
                toolsMenu.close(true);
            }
        });
    }
    private Bitmap getDrawnBitmap() {
        return drawView.getBitmap();
    }
    /**
     * The AdView is added to bannerContainer, so onCreate must look that container up before
     * calling this. The request passes a G content rating through the AdMob network extras. The
     * size is set before loadAd because an AdView needs a size to load. The listener only logs
     * load results.
     */
    private void loadBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_pages));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("admobAd", "onAdFailedToLoad: " + loadAdError.getMessage());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobAd", "onAdLoaded: ");
            }
        });
        bannerContainer.addView(adView);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras) // Use AdMobAdapter.class for AdMob ads
                .build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }
    private boolean isNeverShowAgain() {
        PrefsHelper prefsHelper = new PrefsHelper(this);
        return prefsHelper.getBoolean("NEVER_SHOW_AGAIN");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_work);
        bannerContainer = findViewById(R.id.paint_banner);
        loadBannerAd();

        penButton=findViewById(R.id.menu_item_pen);
        highlighterButton=findViewById(R.id.menu_item_highlighter);
        backButton=findViewById(R.id.btnback1);
        saveButton=findViewById(R.id.save);
        redoButton=findViewById(R.id.menu_item_reundo);
        undoButton=findViewById(R.id.menu_item_undo);
        toolsMenu=findViewById(R.id.menu);
        context=this;

        // The page index defaults to 0 when the extra is absent; the uri extra points at the page
        // image to draw on.
        pageIndex = getIntent().getIntExtra("page", 0);
        filePath = getIntent().getStringExtra("filePath");
        pageName = getIntent().getStringExtra("name");
        String uri = getIntent().getStringExtra("uri");
        Uri pageUri = Uri.parse(uri);
        // If the image cannot be read, the error is only printed and pageBitmap is still null when
        // it is handed to the DrawView.
        try {
            pageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        drawView=findViewById(R.id.drawing1);
        drawView.setBackground(pageBitmap);

        // The help dialog appears on every launch until the NEVER_SHOW_AGAIN preference is true.
        if(!isNeverShowAgain()){
            showHelpDialog();
        }

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.redo();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.undo();
            }
        });

        highlighterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlighter: translucent green at alpha 40 and width 25, so the page text stays
                // visible under the stroke.
                drawView.setColor(Color.GREEN);
                drawView.setAlpha(40);
                drawView.setStrokeWidth(25);
                toolsMenu.close(true);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.finishDrawing();
                // The target is the pageName folder under the app's external Downloads directory,
                // holding filePath plus ".jpg". The folder is created when missing, and an
                // existing file of that name is overwritten by the FileOutputStream.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + pageName);

                if (!file.exists()) {
                    file.mkdirs();
                }
                String filename= File.separator+filePath+".jpg";

                File f = new File(file + filename);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                    // Quality 100 gives the least JPEG compression loss.
                    getDrawnBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    Toast.makeText(PaintWorkActivity.this, "Page Saved", Toast.LENGTH_SHORT).show();
                    // The listener is read from new_viewpager_activity's static field at save
                    // time, so that activity must have set it beforehand; onPageSaved then
                    // receives this page's index and path.
                    pageSaveListener=new_viewpager_activity.pageSaveListener;
                    Log.i("path calling interface",filePath);
                    pageSaveListener.onPageSaved(pageIndex,filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // finish runs after both success and an IOException, so a failed save prints the
                // stack trace and still closes the screen.
                finish();
            }
        });

        drawToolsView = findViewById(R.id.draw_tools);


        isDrawingSaved = false;

        // Request write storage permission if not granted
        int storagePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write permission is requested with code 112 only when it is not yet granted; the save
        // path itself lies under getExternalFilesDir.
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }


        setupPenTool(); //setup the pen tool button when the activity is created
    }
    public void showHelpDialog() {
        HelpDialog dialog = new HelpDialog(this);
        dialog.show();
    }
}
