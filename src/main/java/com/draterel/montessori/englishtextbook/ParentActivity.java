/*
 * Runs the start screen, which manages ads, the remove-ads purchase, the navigation drawer and
 * several share and support actions. onCreate checks Play for an immediate update and restores the
 * "isPurchased" flag in SharedPreferences. When the flag is false, it starts Play Billing and
 * loads an interstitial ad that the start button shows before opening MainActivity. A completed
 * purchase flows from purchasesListener through onPurchaseUpdated and onPurchaseComplete, which
 * acknowledges it and sets the flag. Setting the flag calls recreate(), so onCreate runs again and
 * skips billing and ads. Static fields expose the instance and the home and policy views, which
 * stay null until onCreate has run.
 */
package com.draterel.montessori.englishtextbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mehdi.sakout.fancybuttons.FancyButton;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import textbook.dialogs.PrivacyPolicyDialog;

import textbook.dialogs.RemoveAdsDialog;

import textbook.media.MoreAppsFragment;

public class ParentActivity extends ActivityManagePermission implements View.OnClickListener, Handler.Callback {
    /**
     * Static so that showPolicyContainer and showHomeContent can be called without an instance;
     * both views are assigned in onCreate.
     */
    static LinearLayout topLayout;
    public static FrameLayout policyContainer;
    Activity activity;
    public static ParentActivity instance;
    /**
     * Static lists that onCreate replaces with empty ones each time the activity is created.
     */
    public static ArrayList<Object> pendingItems, downloadedItems;
    ThreadPoolExecutor executor;
    private ProgressDialog progressDialog;
    LottieAnimationView animationView;
    /**
     * Holds the "isPurchased" flag that decides whether billing, ads and the remove-ads animation
     * are active.
     */
    SharedPreferences removeAdsPrefs;
    SharedPreferences.Editor removeAdsEditor;
    DrawerLayout drawerLayout;
    Toolbar toolbar;

    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    private BillingClient billingClient;
    ImageView appLinkFollow;
    private LinearLayout buttonLayout;
    private RelativeLayout loadingLayout;
    public InterstitialAd interstitialAd;
    SharedPreferences firstTimePrefs;
    SharedPreferences.Editor firstTimeEditor;


    /**
     * Hides the home layout and shows the fragment container; onBackPressed reverses this through
     * showHomeContent after popping a fragment.
     */
    public static void showPolicyContainer(){
        topLayout.setVisibility(View.GONE);
        policyContainer.setVisibility(View.VISIBLE);

    }

    public static void showHomeContent(){
        topLayout.setVisibility(View.VISIBLE);
        policyContainer.setVisibility(View.GONE);
    }

    /**
     * recreate() re-runs onCreate so the new flag takes effect at once; with true, billing setup
     * and ad loading are skipped and showContent hides the animation.
     */
    private void setPurchased(Boolean value) {
        removeAdsEditor.putBoolean("isPurchased", value);
        removeAdsEditor.apply();
            recreate();

    }

    /**
     * Reads the version name from the package manager and shows it in the drawer's first header
     * view, so version "1.2" appears as "V(1.2)".
     */
    private void showVersionName(){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView textView = navigationView.getHeaderView(0).findViewById(R.id.txt_version_code);
            textView.setText("V(" + version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * syncState() aligns the toolbar's drawer icon with the drawer's current open or closed state.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.home_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.app_name,R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();}
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private ArrayList<String> purchaseIds = new ArrayList<>();

    public static ParentActivity getInstance() {
        return instance;
    }
    private ProductDetails productDetails;
    private Purchase purchase;

    /**
     * Acknowledges only purchases whose state is 1 (Purchase.PurchaseState.PURCHASED) and which
     * are not yet acknowledged; the result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {

        Log.e("TAG_INAPP", "handlePurchase : $purchase");
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams,new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        Log.e("TAG_INAPP", "response code: " + responseCode);
                        Log.e("TAG_INAPP", "debugMessage : " + debugMessage);
                    }
                });
            }
        }
    }

    /**
     * Response code 0 is BillingClient's OK code, so each returned purchase is processed. Code 7
     * (ITEM_ALREADY_OWNED) marks the item as purchased directly. Any other code is only logged,
     * and code 1 is logged as a cancel.
     */
    private final PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    onPurchaseUpdated(purchase);
                }
            } else if (billingResult.getResponseCode() == 7) {
                setPurchased(true);
            } else {
                Log.i("parentActivity", "onPurchasesUpdated: " + (billingResult.getResponseCode() == 1 ? "Purchase Canceled" : "Error"));
            }
        }
    };

    /**
     * Stores the purchase in a field because onPurchaseComplete reads it from there. It switches
     * to the UI thread for the toast and recreate().
     */
    private void onPurchaseUpdated(Purchase purchase) {
        this.purchase = purchase;
        if (purchase.getPurchaseState() == 1) {
            runOnUiThread(() -> {
                onPurchaseComplete();
            });
        }
    }

    /**
     * Requests a G-rated ad. On failure the field is set to null, so the start button opens
     * MainActivity without an ad.
     */
    private void loadInterstitialAd() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        InterstitialAd.load(this, getResources().getString(R.string.admob_int_start), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("parent INT", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("parentActivity", "onAdLoaded");

            }

        });
    }

    /**
     * The order matters: acknowledgePurchase reads the purchase field before setPurchased
     * recreates the activity.
     */
    private void onPurchaseComplete() {
        Toast.makeText(getApplicationContext(), "Purchase Complete", Toast.LENGTH_SHORT).show();
        acknowledgePurchase(purchase);
        setPurchased(true);
    }


    int progressCount = 0;
    int totalCount = 0;
    public String productId = "remove_ads";

    /**
     * Clearing the ad here means the start button skips the interstitial once the user has
     * purchased.
     */
    private void hideAnimation() {
        animationView.setVisibility(View.GONE);
        interstitialAd = null;
    }

    /**
     * Starts the update flow only when an update is available and the immediate type is allowed,
     * using request code 100. A failure to send the intent is ignored.
     */
    private void handleUpdateInfo(AppUpdateManager updateManager, AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    updateManager.startUpdateFlowForResult(updateInfo, this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build(), 100);
                } catch (IntentSender.SendIntentException e) {

                }
            }
        }
    }

    /**
     * Needs productDetails from queryProductDetails and a billingClient from setupBillingClient.
     * If either is still null, the resulting NullPointerException is caught and no flow starts.
     */
    public void launchBillingFlow() {
        try {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Adding the transaction to the back stack lets onBackPressed pop the fragment instead of
     * showing the exit dialog.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.policy_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the more-apps fragment in the policy container and hides the home layout.
     */
    public void showMoreApps() {
        try {
            showFragment(new MoreAppsFragment());
            showPolicyContainer();
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
     */
    public void sendFeedback() {

        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:" + "support@app.example"));
        Email.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(Email, "Send Feedback"));
    }


    /**
     * Queries the single in-app product whose ID comes from a string resource. Only the first
     * returned item is kept, and the billing response code is not checked, only whether the list
     * is empty.
     */
    public void queryProductDetails() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(getResources().getString(R.string.PRODUCT_ID_INAPP))
                        .setProductType("inapp")  // Set product type (INAPP or SUBSCRIPTION)
                        .build()
        );


        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        if (!productDetailsList.isEmpty()) {
                            productDetails = productDetailsList.get(0);
                            runOnUiThread(() -> {
                                logProductAvailable();
                            });
                        } else {
                            Log.e("TAG", "onProductDetailsResponse: No products");
                        }
                    }

                    private void logProductAvailable() {
                        Log.e("s", "queryProduct: sdkfjghdsfjkgfd      PRODUCT AVAILABLE");
                    }
                }
        );
    }
    /**
     * Tries the Play Store app's market URI first. It falls back to the web listing when no app
     * can handle that scheme.
     */
    public void rateApp() {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }
    /**
     * Disables the share button for two seconds so repeated taps do not open several choosers.
     */
    public void shareApp() {

        findViewById(R.id.btn_share).setEnabled(false);
        String linkPrefix = "http://share.example/";
        final String appLink = linkPrefix + getPackageName(); // getPackageName() from Context or Activity object

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareSubject = getResources().getString(R.string.shareSubject);
        String shareText = getResources().getString(R.string.share) + appLink;
        share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        share.putExtra(Intent.EXTRA_TEXT, shareText);

        startActivity(Intent.createChooser(share, "Shearing Option"));


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_share).setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Each message counts one finished item. Because progressCount / totalCount is integer
     * division, p_val stays 0 until the count reaches the total. With totalCount 4, messages 1 to
     * 3 set the progress to 25, 50 and 75. Message 4 gives 100, which dismisses the dialog and
     * opens MainActivity.
     */
    @Override
    public boolean handleMessage(Message msg) {
        progressCount++;
        float p_val = (progressCount / totalCount) * 100;
        if (p_val < 100) {
            progressDialog.setProgress(progressCount * 100 / totalCount);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Textbook data downloaded successfully", Toast.LENGTH_LONG).show();
            openMainActivity();
        }
        return true;
    }

    public void showPrivacyPolicy() {

       new PrivacyPolicyDialog(this).show();
    }

    /**
     * An empty back stack means the home layout is showing, so the exit dialog appears. Otherwise
     * the top fragment is popped and the home layout is restored.
     */
    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // show the exit dialog only when the fragment back stack is empty
            showExitDialog();
        }else {
            getSupportFragmentManager().popBackStack();
            showHomeContent();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Waits one second after the toast before showing the interstitial, or opens
            // MainActivity directly when no ad is loaded.
            case R.id.button_start:
                Toast.makeText(activity, "This action lead to Advertisement", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(interstitialAd != null){

                            interstitialAd.show(ParentActivity.this);
                            // MainActivity opens whether the ad is dismissed or fails to show. The
                            // field is cleared once the ad is shown, so the same ad is not shown
                            // twice.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    openMainActivity();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError e) {
                                    openMainActivity();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    interstitialAd = null;
                                }
                            });
                        } else {
                                openMainActivity();
                            }
                    }
                }, 1000);
                break;
            case R.id.btn_rate:
                rateApp();

                break;
            case R.id.btn_policy:
                showPrivacyPolicy();
                Log.i("fshvsvsgdxjhs","dgddjhd");
                break;

            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_more:
                showMoreApps();
                break;

            case R.id.btn_feed:
                sendFeedback();
                break;
        }

    }
    /**
     * The order of steps matters. removeAdsPrefs must be set before isPurchased() is called, and
     * navigationView must be found before setupDrawer and showVersionName run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        activity = this;
        instance= this;
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            handleUpdateInfo(appUpdateManager, appUpdateInfo);
        });


        // topmost layout
        topLayout = findViewById(R.id.top_layout);
        // container store in app policy or more
        policyContainer = findViewById(R.id.policy_container);

        buttonLayout = findViewById(R.id.btnstart_layout);
        loadingLayout = findViewById(R.id.loadinglayot);

        animationView = findViewById(R.id.animation_view);

        removeAdsPrefs = getSharedPreferences("removeAdsPref", MODE_PRIVATE);
        removeAdsEditor = removeAdsPrefs.edit();
        // Writes back the stored value, or false when absent, so the "isPurchased" key always
        // exists after startup.
        removeAdsEditor.putBoolean("isPurchased", removeAdsPrefs.getBoolean("isPurchased", false));
        removeAdsEditor.apply();

        firstTimePrefs = getSharedPreferences("NotFirstTime", MODE_PRIVATE);
        firstTimeEditor = firstTimePrefs.edit();
        // Sets the flag to false on every launch, whatever its previous value.
        firstTimeEditor.putBoolean("isFirstTime",false);
        firstTimeEditor.apply();

        // When purchased, billingClient is never created, so launchBillingFlow falls into its
        // NullPointerException catch.
        if (!isPurchased()) {
            setupBillingClient();
        }

        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new RemoveAdsDialog(ParentActivity.this).show();
            }
        });

        if(!isPurchased()){
            loadInterstitialAd();
            new RemoveAdsDialog(this).show();
        }else {
            showContent();
        }

        // After six seconds the loading layout is replaced by the start button layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        },6000);



        // Configured but not shown here; handleMessage updates its progress and dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Textbook data is downloading for the first time only.");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        // Initialize the thread pool
        int numberOfCores = Runtime.getRuntime().availableProcessors();
        // Fixed pool of twice the core count with an unbounded queue, so 4 cores give 8 threads;
        // extra tasks queue rather than being rejected.
        executor = new ThreadPoolExecutor(
                numberOfCores * 2,       // Initial pool size
                numberOfCores * 2,       // Max pool size
                60L,                     // Keep-alive time
                TimeUnit.SECONDS,        // Time unit
                new LinkedBlockingQueue<Runnable>());  // Queue for holding tasks


        FancyButton startButton = findViewById(R.id.button_start);
        startButton.setOnClickListener(this);



        pendingItems = new ArrayList<>();
        downloadedItems = new ArrayList<>();

        // navigation bar
        navigationView = findViewById(R.id.navigation_menu);

        // Returning false leaves the item unselected in the drawer, and the drawer closes after
        // any item is chosen.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.btn_rate:
                        rateApp();

                        break;
                    case R.id.btn_policy:
                        showPrivacyPolicy();
                        break;


                    case R.id.btn_share:
                        shareApp();
                        break;
                    case R.id.btn_more:
                        showMoreApps();
                        break;
                    case R.id.btn_feed:
                        sendFeedback();
                        break;
                }

                drawerLayout.closeDrawers();
                return false;
            }
        });
setupDrawer();
showVersionName();
    }

    /**
     * Toggles the drawer when the home button is pressed. It always returns false, even after
     * handling the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * On a successful connection (response code 0) it queries the product details. A disconnect is
     * not handled, so no reconnect is attempted.
     */
    public void setupBillingClient() {
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public boolean isPurchased() {
        return removeAdsPrefs.getBoolean("isPurchased", false);
    }

    /**
     * Runs hideAnimation on the UI thread, which also clears any loaded interstitial.
     */
    public void showContent(){
        runOnUiThread(()->{
            hideAnimation();
        });
    }




    /**
     * Builds the exit dialog with a custom view whose image opens another app's store page. The
     * try and catch branches both open the same web URL. YES dismisses the dialog and finishes the
     * activity, and NO only dismisses it.
     */
    public void showExitDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.exit_promotion_dialog, null);

        appLinkFollow = container.findViewById(R.id.app_link_follow);
        appLinkFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")));
                }
            }
        });

        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this)
                .setTitle("Exit")
                .setHeaderColor(R.color.colorPrimary)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setDescription("DO YOU WANT TO EXIT!")
                .setCustomView(container)
                .setPositiveText("YES")                                       // Set the text shown on the positive button

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })                  // Set a callback invoked when the positive button is clicked
                .setNegativeText("NO")                                        // Set the text shown on the negative button

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
