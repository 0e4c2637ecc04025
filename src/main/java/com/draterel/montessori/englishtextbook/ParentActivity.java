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

import androidx.appcompat.app.a_2;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.l_2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.navigation.NavigationView;

import e6.f_2;
import e6.j_2;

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
    static LinearLayout topLayout;
    public static FrameLayout policyContainer;
    Activity activity;
    public static ParentActivity instance;
    public static ArrayList<Object> pendingItems, downloadedItems;
    ThreadPoolExecutor executor;
    private ProgressDialog progressDialog;
    LottieAnimationView animationView;
    SharedPreferences removeAdsPrefs;
    SharedPreferences.Editor removeAdsEditor;
    DrawerLayout drawerLayout;
    Toolbar toolbar;

    a_2 drawerToggle;
    NavigationView navigationView;
    private com.android.billingclient.api.c_2 billingClient;
    ImageView appLinkFollow;
    private LinearLayout buttonLayout;
    private RelativeLayout loadingLayout;
    public p6.a_2 interstitialAd;
    SharedPreferences firstTimePrefs;
    SharedPreferences.Editor firstTimeEditor;


    public static void showPolicyContainer(){
        topLayout.setVisibility(View.GONE);
        policyContainer.setVisibility(View.VISIBLE);

    }

    public static void showHomeContent(){
        topLayout.setVisibility(View.VISIBLE);
        policyContainer.setVisibility(View.GONE);
    }

    private void setPurchased(Boolean value) {
        removeAdsEditor.putBoolean("isPurchased", value);
        removeAdsEditor.apply();
            recreate();

    }

    private void showVersionName(){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView textView = (TextView)navigationView.g(0).findViewById(R.id.txt_version_code);
            textView.setText("V(" + version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.home_layout);
        toolbar = findViewById(R.id.toolbar);
        b0(toolbar);
        drawerToggle = new a_2(this,drawerLayout,toolbar,R.string.app_name,R.string.app_name){};
        drawerLayout.a(drawerToggle);
        drawerToggle.i();}
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private ArrayList<String> purchaseIds = new ArrayList<>();

    public static ParentActivity getInstance() {
        return instance;
    }
    private i_2 productDetails;
    private Purchase purchase;

    private void acknowledgePurchase(Purchase purchase) {

        Log.e("TAG_INAPP", "handlePurchase : $purchase");
        if (purchase.b() == 1) {
            if (!purchase.e()) {
                com.android.billingclient.api.a_2 acknowledgePurchaseParams = com.android.billingclient.api.a_2.b()
                        .b(purchase.c())
                        .a();

                billingClient.a(acknowledgePurchaseParams,new com.android.billingclient.api.b_2() {
                    @Override
                    public void a(g_2 billingResult) {
                        int responseCode = billingResult.b();
                        String debugMessage = billingResult.a();
                        Log.e("TAG_INAPP", "response code: " + responseCode);
                        Log.e("TAG_INAPP", "debugMessage : " + debugMessage);
                    }
                });
            }
        }
    }

    private final com.android.billingclient.api.k_2 purchasesListener = new com.android.billingclient.api.k_2() {
        @Override
        public void a(g_2 billingResult, List<Purchase> purchases) {
            if (billingResult.b() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    onPurchaseUpdated(purchase);
                }
            } else if (billingResult.b() == 7) {
                setPurchased(true);
            } else {
                Log.i("parentActivity", "onPurchasesUpdated: " + (billingResult.b() == 1 ? "Purchase Canceled" : "Error"));
            }
        }
    };

    private void onPurchaseUpdated(Purchase purchase) {
        this.purchase = purchase;
        if (purchase.b() == 1) {
            runOnUiThread(() -> {
                onPurchaseComplete();
            });
        }
    }

    private void loadInterstitialAd() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        f_2 request = new f_2.a_2()
                .b(AdMobAdapter.class, extras)
                .c();

        p6.a_2.b(this, getResources().getString(R.string.admob_int_start), request, new p6.b_2() {
            @Override
            public void a(j_2 loadAdError) {
                Log.i("parent INT", loadAdError.c());
                interstitialAd = null;
            }

            @Override
            public void b(p6.a_2 ad) {
                interstitialAd = ad;
                Log.i("parentActivity", "onAdLoaded");

            }

        });
    }

    private void onPurchaseComplete() {
        Toast.makeText(getApplicationContext(), "Purchase Complete", Toast.LENGTH_SHORT).show();
        acknowledgePurchase(purchase);
        setPurchased(true);
    }


    int progressCount = 0;
    int totalCount = 0;
    public String productId = "remove_ads";

    private void hideAnimation() {
        animationView.setVisibility(View.GONE);
        interstitialAd = null;
    }

    private void handleUpdateInfo(com.google.android.play.core.appupdate.b_2 updateManager, com.google.android.play.core.appupdate.a_2 updateInfo) {
        if (updateInfo.c() == 2) {
            if (updateInfo.a(1)) {
                try {
                    updateManager.a(updateInfo, this, com.google.android.play.core.appupdate.d_2.d(1).b(true).a(), 100);
                } catch (IntentSender.SendIntentException throwables) {

                }
            }
        }
    }

    public void launchBillingFlow() {
        try {
            m9.c_2 productDetailsParamsList = m9.c_2.s(
                    com.android.billingclient.api.f_2.b_2.a().b(productDetails).a()
            );

            com.android.billingclient.api.f_2 billingFlowParams = com.android.billingclient.api.f_2.a().b(productDetailsParamsList).a();

            billingClient.b(this, billingFlowParams);
        } catch (NullPointerException ignored) {

        }
    }

    private void showFragment(Fragment fragment) {
        J()
                .l()
                .q(R.id.policy_container, fragment, fragment.getClass().getSimpleName())
                .f(null)
                .h();
    }

    public void showMoreApps() {
        try {
            showFragment(new MoreAppsFragment());
            showPolicyContainer();
        } catch (ActivityNotFoundException anfe) {

        }
    }

    public void sendFeedback() {

        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:" + "support@app.example"));
        Email.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(Email, "Send Feedback"));
    }


    public void queryProductDetails() {
        m9.c_2 productList = m9.c_2.s(
                l_2.b_2.a()
                        .b(getResources().getString(R.string.PRODUCT_ID_INAPP))
                        .c("inapp")  // Set product type (INAPP or SUBSCRIPTION)
                        .a()
        );


        l_2 params = l_2.a()
                .b(productList)
                .a();

        billingClient.d(params,
                new com.android.billingclient.api.j_2() {
                    @Override
                    public void a(g_2 billingResult, List<i_2> productDetailsList) {
                        if (!productDetailsList.isEmpty()) {
                            productDetails = productDetailsList.get(0);
                            runOnUiThread(() -> {
                                c();
                            });
                        } else {
                            Log.e("TAG", "onProductDetailsResponse: No products");
                        }
                    }

                    private void c() {
                        Log.e("s", "queryProduct: sdkfjghdsfjkgfd      PRODUCT AVAILABLE");
                    }
                }
        );
    }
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
    public void shareApp() {

        findViewById(R.id.btn_share).setEnabled(false);
        String link1 = "http://share.example/";
        final String appPackageName = link1 + getPackageName(); // getPackageName() from Context or Activity object

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = getResources().getString(R.string.shareSubject);
        String shareSub = getResources().getString(R.string.share) + appPackageName;
        share.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        share.putExtra(Intent.EXTRA_TEXT, shareSub);

        startActivity(Intent.createChooser(share, "Shearing Option"));


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_share).setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        progressCount++;
        float p_val = (progressCount / totalCount) * 100;
        if (p_val < 100) {
            progressDialog.setProgress((int) (progressCount * 100.0F) / totalCount);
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

    @Override
    public void onBackPressed() {
        if(J().l0() == 0) {
            // show the exit dialog only when the fragment back stack is empty
            showExitDialog();
        }else {
            J().T0();
            showHomeContent();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_start:
                Toast.makeText(activity, "This action lead to Advertisement", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(interstitialAd != null){

                            interstitialAd.e(ParentActivity.this);
                            interstitialAd.c(new e6.i_2() {
                                @Override
                                public void b() {
                                    openMainActivity();
                                }

                                @Override
                                public void c(e6.a_2 e) {

                                }

                                @Override
                                public void e() {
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        activity = this;
        instance= this;
        com.google.android.play.core.appupdate.b_2 appUpdateManager = com.google.android.play.core.appupdate.c_2.a(this);

        appUpdateManager.b().f(appUpdateInfo -> {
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
        removeAdsEditor.putBoolean("isPurchased", removeAdsPrefs.getBoolean("isPurchased", false));
        removeAdsEditor.apply();

        firstTimePrefs = getSharedPreferences("NotFirstTime", MODE_PRIVATE);
        firstTimeEditor = firstTimePrefs.edit();
        firstTimeEditor.putBoolean("isFirstTime",false);
        firstTimeEditor.apply();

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

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        },6000);



        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Textbook data is downloading for the first time only.");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        // Initialize the thread pool
        int numberOfCores = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                numberOfCores * 2,       // Initial pool size
                numberOfCores * 2,       // Max pool size
                60L,                     // Keep-alive time
                TimeUnit.SECONDS,        // Time unit
                new LinkedBlockingQueue<Runnable>());  // Queue for holding tasks


        FancyButton startButton = (FancyButton)findViewById(R.id.button_start);
        startButton.setOnClickListener(this);



        pendingItems = new ArrayList<>();
        downloadedItems = new ArrayList<>();

        // navigation bar
        navigationView = findViewById(R.id.navigation_menu);

        navigationView.setNavigationItemSelectedListener(new NavigationView.c_2() {
            @Override
            public boolean a(MenuItem item) {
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

                drawerLayout.h();
                return false;
            }
        });
setupDrawer();
showVersionName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (drawerLayout.C(GravityCompat.START)) {
                        drawerLayout.d(GravityCompat.START);
                    } else {
                        drawerLayout.K(GravityCompat.START);
                    }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public void setupBillingClient() {
        billingClient = com.android.billingclient.api.c_2.c(getApplicationContext())
                .c(purchasesListener)
                .b()
                .a();
        billingClient.e(new com.android.billingclient.api.e_2() {
            @Override
            public void a(g_2 billingResult) {
                if (billingResult.b() == 0) {
                    queryProductDetails();
                }
            }

            @Override
            public void b() {

            }
        });
    }

    public boolean isPurchased() {
        return removeAdsPrefs.getBoolean("isPurchased", false);
    }

    public void showContent(){
        runOnUiThread(()->{
            hideAnimation();
        });
    }




    public void showExitDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.exit_promotion_dialog, null);

        appLinkFollow = (ImageView) container.findViewById(R.id.app_link_follow);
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

        n5.b_2.b_3 builder = new n5.b_2.b_3(this)
                .j("Exit")
                .f(R.color.colorPrimary)
                .i(o5.b_2.HEADER_WITH_TITLE)
                .e("DO YOU WANT TO EXIT!")
                .d(container)
                .h("YES")                                       // Set the text shown on the positive button

                .c(new s1.f_2.h_2() {
                    @Override
                    public void a(s1.f_2 dialog, s1.b_2 which) {
                        dialog.dismiss();
                        finish();
                    }
                })                  // Set a callback invoked when the positive button is clicked
                .g("NO")                                        // Set the text shown on the negative button

                .b(new s1.f_2.h_2() {
                    @Override
                    public void a(s1.f_2 dialog, s1.b_2 which) {
                        dialog.dismiss();
                    }
                });
        builder.k();
    }

}
