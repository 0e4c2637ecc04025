/*
 * Hosts the chapter list screen and decides how a tapped chapter's pages reach the page viewer.
 * Tapping a chapter card or the resume menu item loads pages from local storage. If a chapter has
 * none and a network is up, a Volley request fetches the page list and a thread pool downloads
 * each file, reporting back through handleMessage until the viewer opens. Interstitial ads may
 * show before the viewer opens, and a Google Play Billing flow sells ad removal. Ad removal is
 * kept as a boolean in shared preferences, and a change to it recreates the activity.
 */
package com.draterel.montessori.englishtextbook;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.common.collect.ImmutableList;
import com.draterel.montessori.englishtextbook.New_Activities.new_viewpager_activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import textbook.dialogs.RemoveAdsDialog;
import textbook.pages.PageItem;
import util.BookPage;
import util.BookUtils;

import chapters.ChapterFragment;

import textbook.media.AppConstants;
import textbook.media.DownloadedFileLoader;
import textbook.media.ImageDownloadTask;
import textbook.media.PrefsHelper;

import permission.auron.com.permissionhelper.ActivityManagePermission;

public class MainActivity extends ActivityManagePermission implements Handler.Callback {

    /**
     * Set in onCreate, so getInstance returns null until this activity has been created once.
     */
    static MainActivity instance;
    public InterstitialAd interstitialAd;
    public ChapterFragment chapterFragment;
    public ArrayList<PageItem> pageList;
    /**
     * Holds the isPurchased flag that isPurchased reads and setPurchased writes.
     */
    SharedPreferences adPrefs;
    SharedPreferences.Editor adPrefsEditor;

    /**
     * Its isFirstTime flag becomes true after the first chapter is opened and gates interstitials
     * in selectChapter.
     */
    SharedPreferences firstTimePrefs;
    SharedPreferences.Editor firstTimeEditor;
    View actionView;
    DownloadedFileLoader pageStore;
    ArrayList<BookPage> bookPages;
    private ProgressDialog progressDialog;
    private final FragmentManager fragmentManager = this.getFragmentManager();
    private FragmentTransaction transaction;
    private ArrayList<String> pageFilePaths;
    private BillingClient billingClient;
    private ProductDetails productDetails;
    private Purchase purchase;
    /**
     * Receives results of launchBillingFlow; each accepted purchase goes to handlePurchaseResult,
     * and code 7 marks ads as removed directly.
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Code 0 with a non-null list means the purchases can be examined one by one.
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchaseResult(purchase);
                }
            } else if (billingResult.getResponseCode() == 7) {
                setPurchased(true);
            } else {
                Log.i("book", billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ? "onPurchasesUpdated: Purchase Canceled" : "onPurchasesUpdated: Error");
            }
        }
    };
    /**
     * Runs one download task per page file; it is built in onCreate and shut down in onDestroy.
     */
    ThreadPoolExecutor executor;
    Context appContext;
    public String removeAdsSku = "remove_ads";
    /**
     * totalCount is the number of page files queued by fetchPages, and currentCount counts
     * completion messages received in handleMessage.
     */
    int totalCount = 0;
    int currentCount = 0;
    boolean loaded = false;

    int chapterCount = 0;
    int pageIndex = 0;
    public String chapterKey="";
    /**
     * Arguments for the page viewer (chapNum and, when resuming, pageNum), rebuilt on each card
     * click or resume.
     */
    private Bundle extras = null;
    public String categoryName = "";
    int selectedChapter = 0;
    boolean isLoaded = false;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Starts the page viewer with the chapter key, the extras bundle, the position of the last
     * clicked chapter and whether this is a resume.
     */
    private void openViewPager(Bundle extras, String chapterKey, int clickedPosition, boolean isResume) {
        Intent intent = new Intent(MainActivity.this, new_viewpager_activity.class);
        intent.putExtra("name", chapterKey);
        intent.putExtra("isresume",isResume);
        intent.putExtra("bundle", extras);
        intent.putExtra("position", clickedPosition);
        startActivity(intent);
    }

    /**
     * Requests a fresh interstitial; on success it replaces the field, and on failure the field is
     * set to null so callers skip the ad.
     */
    private void loadInterstitialAd() {

        Bundle extras = new Bundle();
        // Limits the ad request to content rated G through the AdMob network extras.
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_int_chapList), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("parent INT", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.this.interstitialAd = interstitialAd;
                Log.i("book", "onAdLoaded");
            }
        });
    }

    /**
     * Called on the main thread once per finished page download, through the Handler that
     * fetchPages gives each ImageDownloadTask; it advances the dialog and opens the chapter after
     * the last one.
     */
    @Override
    public boolean handleMessage(Message message) {


        currentCount++;
        // Integer division makes currentCount / totalCount zero until every page is done; with
        // totalCount 4, counts 1 to 3 set progress to 25, 50 and 75, and count 4 gives 100, which
        // goes to the else branch.
        if (currentCount / totalCount * 100 < 100f) {
            progressDialog.setProgress(currentCount * 100 / totalCount);
        } else {
            // Resetting the counter lets a later chapter download count from zero again.
            currentCount = 0;
            progressDialog.dismiss();

            Toast.makeText(this, "Textbook data downloaded successfully", Toast.LENGTH_LONG).show();
            // The message object is cast to String and used as the chapter name to reload from
            // storage.
            downloadAndOpen((String) message.obj);
        }

        return true;
    }

    /**
     * Closes any download dialog and, when the support fragment back stack has entries, shows
     * ParentActivity's interstitial before going back.
     */
    @Override
    public void onBackPressed() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (ParentActivity.getInstance().interstitialAd != null) {
                ParentActivity.getInstance().interstitialAd.show(this);
                ParentActivity.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Going back is deferred until the ad closes or fails to show, so the user
                        // always leaves the screen.
                        MainActivity.super.onBackPressed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.super.onBackPressed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the shared ad once shown keeps the same ad object from being
                        // shown twice.
                        ParentActivity.getInstance().interstitialAd = null;
                    }
                });
            } else {
                super.onBackPressed();
            }
            return;
        }

        super.onBackPressed();
    }

    /**
     * Handles a chapter card tap; the card must carry its zero-based chapter index as an Integer
     * tag.
     */
    public void onClickCardView(View cardView) {
        // The card stays disabled for 3 seconds (see the delayed runnable) to absorb repeated taps
        // while a download or ad starts.
        cardView.setEnabled(false);

        selectedChapter = (Integer) cardView.getTag();
        this.extras = new Bundle();
        this.extras.putInt("chapNum", selectedChapter);
        // Chapter keys are one-based: tag 0 gives "Chap_1", which names the storage folder and the
        // viewer's chapter.
        chapterKey = "Chap_" + (selectedChapter + 1);

        selectChapter(chapterKey, selectedChapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardView.setEnabled(true);
            }
        }, 3000);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.main_menu);
        appContext = this;
        // Exposes this activity through getInstance for code outside it.
        instance = this;
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bookPages = new ArrayList<>();
        Log.i("valuecreate", "hhhh");

        firstTimePrefs = this.getSharedPreferences("NotFirstTime", MODE_PRIVATE);
        firstTimeEditor = firstTimePrefs.edit();

        adPrefs = getSharedPreferences("removeAdsPref", 0);
        adPrefsEditor = adPrefs.edit();
        // Writes back the stored value (false if absent) so the key exists from the first launch.
        adPrefsEditor.putBoolean("isPurchased", adPrefs.getBoolean("isPurchased", false));
        adPrefsEditor.apply();
        // Purchased users skip billing setup and have any interstitial cleared, so no ads are
        // shown to them.
        if (!isPurchased()) {
            setupBilling();
        }
        if (!isPurchased()) {
            loadInterstitialAd();
        } else {
            clearAdOnUiThread();
        }

        // The chapter list fragment is placed with the framework fragment manager; state loss is
        // allowed so a commit after state saving does not throw.
        chapterFragment = new ChapterFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, chapterFragment);
        transaction.commitAllowingStateLoss();

        // This dialog covers onBackPressed before any download; showDownloadDialog replaces it
        // with a determinate one when a download starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Textbook data is downloading for the first time only.");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        // A fixed pool of twice the processor count with an unbounded queue; with 4 cores, 8 pages
        // download at once and the rest wait.
        int num = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(num * 2, num * 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    protected void onDestroy() {
        // Shutdown stops new tasks but lets queued downloads finish; recreate after a purchase
        // also passes through here.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);


        MenuItem item = menu.findItem(R.id.animation_view);
        actionView = item.getActionView();

        // The remove-ads item is hidden for purchased users; otherwise its action view opens
        // RemoveAdsDialog.
        if (isPurchased()) {
            item.setVisible(false);
        } else {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    RemoveAdsDialog adsDialog = new RemoveAdsDialog(MainActivity.this);
                    adsDialog.show();

                }
            });
        }
        return true;

    }

    /**
     * Home acts like back, and the resume item reopens the last saved page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_resume:

                resumeLastPage();

                return true;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the billing client with purchaseListener and connects; only a successful setup goes
     * on to query the product, so launchBillingFlow has nothing to sell before that.
     */
    public void setupBilling() {

        // Establish connection to billing client
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void clearInterstitial() {
        interstitialAd = null;
    }

    /**
     * Drops the interstitial on the UI thread so later ad checks see null.
     */
    public void clearAdOnUiThread() {
        runOnUiThread(() -> {
            clearInterstitial();
        });
    }

    /**
     * Needs productDetails from queryProductDetails and a client from setupBilling; if either is
     * missing, the NullPointerException is caught and no flow starts.
     */
    public void launchBillingFlow() {
        try {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    )).build();

            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (NullPointerException nullPointerException) {

        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Internet Connection Error")
                .setMessage("Please Check Your Internet Connection\n" +
                        "  .Turn On WIFI\n" +
                        "  .Turn On Mobile Data\n" +
                        "  .Try Again Later")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks Play Billing for the single in-app product whose ID comes from the PRODUCT_ID_INAPP
     * string resource and keeps the first result for launchBillingFlow.
     */
    public void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(getResources().getString(R.string.PRODUCT_ID_INAPP))
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )

                        )
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            List<ProductDetails> productDetailsList) {
                        // An empty list leaves productDetails unchanged, so a purchase cannot
                        // start.
                        if (!productDetailsList.isEmpty()) {
                            productDetails = productDetailsList.get(0);
                            runOnUiThread(() -> {
                                logProductAvailable();
                            });
                        } else {
                            Log.e("TAG", "onProductDetailsResponse: No products");
                        }
                    }
                });
    }

    private static void logProductAvailable() {
        Log.e("s", "queryProduct: sdkfjghdsfjkgfd      PRODUCT AVAILABLE");
    }

    /**
     * Loads the chapter's stored pages, downloads them first when none exist and a network is
     * available, and otherwise opens the viewer, possibly after an interstitial.
     */
    public void selectChapter(String chapterName, int clickedPosition) {

        pageStore = new DownloadedFileLoader(this);
        pageList = pageStore.loadFromSubjectFolder(chapterName);


        // With a network, an empty chapter starts a download and returns; stored pages fall
        // through to opening.
        if (!isPurchased() && isNetworkAvailable()) {
            if (isNetworkAvailable() && pageList.size() == 0) {

                showDownloadDialog();
                new PageFetchTask().execute(AppConstants.getChapterUrl(selectedChapter));
                return;

            } else if (!isNetworkAvailable() && pageList.size() == 0) {
                showNoInternetDialog();
                return;
            }
        } else if (isPurchased() && isNetworkAvailable()) {
            if (isNetworkAvailable() && pageList.size() == 0) {

                showDownloadDialog();
                new PageFetchTask().execute(AppConstants.getChapterUrl(selectedChapter));
                return;

            } else if (!isNetworkAvailable() && pageList.size() == 0) {
                showNoInternetDialog();
                return;
            }
        } else if (isPurchased() && !isNetworkAvailable()) {
            if (pageList.size() == 0) {
                showNoInternetDialog();
                return;
            }
        } else if (!isPurchased() && !isNetworkAvailable()) {
            showNoInternetDialog();
            return;
        }

        // The ad is skipped on the very first chapter open, because isFirstTime is only set true
        // below, after the first opening.
        if (firstTimePrefs.getBoolean("isFirstTime", false) && interstitialAd != null) {


            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The next ad is loaded before the viewer opens, so a later chapter open can
                    // show one.
                    loadInterstitialAd();

                    BookUtils.setEnglishList(pageList);
                    BookUtils.setBookPages(bookPages);
                    openViewPager(extras, chapterName, selectedChapter,false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is treated like a dismissal so the chapter still opens.
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown so the spent ad is not shown again.
                    interstitialAd = null;
                }
            });

        } else {
            BookUtils.setEnglishList(pageList);
            BookUtils.setBookPages(bookPages);
            openViewPager(extras, chapterName, selectedChapter,false);
        }
        // Reached only when the chapter opens rather than downloads, because the download paths
        // return earlier.
        firstTimeEditor.putBoolean("isFirstTime", true);
        firstTimeEditor.apply();
    }

    /**
     * Replaces the shared progress dialog with a determinate 0 to 100 bar that handleMessage
     * advances.
     */
    private void showDownloadDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Textbook data is downloading for the first time only.");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Reloads the chapter after downloads finish, publishes the pages through BookUtils and opens
     * the viewer.
     */
    private ArrayList<PageItem> downloadAndOpen(String chap_name) {
        pageList = new DownloadedFileLoader(this).loadFromSubjectFolder(chap_name);
        BookUtils.setEnglishList(pageList);
        BookUtils.setBookPages(bookPages);
        openViewPager(extras, chap_name, selectedChapter,false);
        return pageList;
    }

    /**
     * Keeps the purchase for onPurchaseComplete, which runs only when its state equals 1.
     */
    private void handlePurchaseResult(Purchase purchase) {

        this.purchase = purchase;
        if (purchase.getPurchaseState() == 1) {
            runOnUiThread(() -> {
                onPurchaseComplete();
            });
        }
    }

    /**
     * The purchase is acknowledged before setPurchased, because setPurchased recreates the
     * activity.
     */
    private void onPurchaseComplete() {
        Toast.makeText(getApplicationContext(), "Purchase Complete", Toast.LENGTH_SHORT).show();

        acknowledgePurchase(purchase);

        setPurchased(true);
    }

    /**
     * Sends an acknowledgement only for a purchase in state 1 that is not yet acknowledged; the
     * response is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.e("TAG_INAPP", "handlePurchase : $purchase");
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                int responseCode = billingResult.getResponseCode();
                                String debugMessage = billingResult.getDebugMessage();
                                Log.e("TAG_INAPP", "response code: " + responseCode);
                                Log.e("TAG_INAPP", "debugMessage : " + debugMessage);
                            }

                        };

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Stores the flag and recreates the activity so onCreate reapplies the ad and billing choices.
     */
    private void setPurchased(Boolean purchase) {
        adPrefsEditor.putBoolean("isPurchased", purchase);
        adPrefsEditor.apply();
        recreate();
    }

    public boolean isPurchased() {
        return adPrefs.getBoolean("isPurchased", false);
    }

    /**
     * Queues a Volley request for the chapter's JSON array of pages; the returned list is filled
     * later, in the response callback, so the caller gets it before any entries arrive.
     */
    public ArrayList<String> fetchPages(String url) {

        ArrayList<String> items = new ArrayList<>();
        pageFilePaths = new ArrayList<>();

        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jo = (JSONObject) response.get(i);
                                // Each entry overwrites categoryName, so it ends up holding the
                                // last entry's category.
                                categoryName = jo.getString("category");
                                String pagePath = jo.getString("page_file_path");
                                String item_name = jo.getString("name");

                                Log.i("JsonResponse", pagePath);


                                pageFilePaths.add(pagePath);

                                items.add(pagePath);
                                item_name.replaceAll(" ", "%20");
                            }

                            // An empty array closes the dialog, since no download task would ever
                            // call handleMessage.
                            if (items.size() > 0) {
                                totalCount = pageFilePaths.size();
                                for (int index = 0; index < pageFilePaths.size(); index++) {

                                    // Each task gets a Handler bound to this activity, so its
                                    // completion message reaches handleMessage on the main thread.
                                    executor.execute(new ImageDownloadTask(index, pageFilePaths.get(index), new Handler(MainActivity.this), chapterKey, appContext));

                                }
                            } else {
                                progressDialog.dismiss();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.i("json exception on load", "exception top");
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();

                            Log.i("BadTokenException", "exception top");
                        } catch (OutOfMemoryError oe) {
                            Log.i("BadTokenException", "exception top");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("Exception", "exception top");
                        }

                    }
                }, new Response.ErrorListener() {
            // A network failure closes the dialog and asks the user to retry.
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Internet Connection is weak. Please retry again later.", Toast.LENGTH_LONG).show();
            }
        });

        Volley.newRequestQueue(this).add(request);


        return items;
    }

    /**
     * Reopens the chapter and page saved in PrefsHelper under chapNumber and pageNumber.
     */
    public void resumeLastPage() {

        PrefsHelper prefsHelper = new PrefsHelper(MainActivity.this);

        Integer val_chapNum = prefsHelper.getInteger("chapNumber");
        Integer val_PageNum = prefsHelper.getInteger("pageNumber");


        resumeAt(val_chapNum, val_PageNum, true);

    }

    /**
     * Builds resume extras; chap 2 gives key "Chap_3", and any exception while resuming is only
     * printed.
     */
    private void resumeAt(int chap, int page, boolean isResume) {
        try {
            extras = new Bundle();
            extras.putInt("chapNum", chap);
            extras.putInt("pageNum", page);
            chapterKey = "Chap_" + (chap + 1);
            resumeChapter(chapterKey,isResume);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a stored chapter without downloading or checking the network; an empty chapter only
     * shows a toast.
     */
    private void resumeChapter(String chapterName,boolean isResume) {


        DownloadedFileLoader pageStore = new DownloadedFileLoader(this);
        pageList = pageStore.loadFromSubjectFolder(chapterName);

        if (pageList.size() == 0) {
            Toast.makeText(MainActivity.this, "No Page read yet!!!", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike selectChapter, a loaded ad shows here without the first-time check.
            if (interstitialAd != null) {
                interstitialAd.show(this);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitialAd();
                        BookUtils.setEnglishList(pageList);
                        BookUtils.setBookPages(bookPages);
                        // The position argument is selectedChapter from the last card click; the
                        // resumed chapter travels in extras as chapNum.
                        openViewPager(extras, chapterName, selectedChapter,isResume);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });

            } else {
                BookUtils.setEnglishList(pageList);
                BookUtils.setBookPages(bookPages);
                openViewPager(extras, chapterName, selectedChapter,isResume);
            }
        }
    }

    /**
     * Runs fetchPages off the main thread; the real work continues in Volley callbacks and
     * handleMessage.
     */
    @SuppressLint("StaticFieldLeak")
    public class PageFetchTask extends AsyncTask<String, Void, List<String>[]> {


        /**
         * Wraps the list from fetchPages in a one-element array; onPostExecute does nothing with
         * it.
         */
        @Override
        protected List<String>[] doInBackground(String... url) {
            // Request the list of pages for the given chapter url
            return new List[]{fetchPages(url[0])};
        }

        @Override
        protected void onPostExecute(List<String>[] result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


    }


}
