/*
 * Shows one chapter's key book pages in a swipeable pager, downloading them first when none are
 * stored. onCreate reads the book name and chapter number from the intent, builds a thread pool
 * and calls selectChapter. selectChapter either loads the bookName plus "_keybook" folder straight
 * into the pager or, when that folder is empty and a network is available, fetches the chapter's
 * page list with Volley. Each listed page is downloaded by an ImageDownloadTask on the pool, which
 * reports back through a Handler on this activity. handleMessage counts the replies, advances the
 * progress dialog and, after the last one, builds the pager; onDestroy shuts the pool down.
 */
package com.draterel.montessori.englishtextbook.New_Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.draterel.montessori.englishtextbook.R;
import com.draterel.montessori.englishtextbook.util.HackyViewPager;

import adapter.PageAdapter;
import textbook.media.AppConstants;
import textbook.media.DownloadedFileLoader;
import textbook.media.ImageDownloadTask;
import util.BookPage;
import util.BookUtils;
import textbook.pages.PageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class new_Activity extends AppCompatActivity implements Handler.Callback {
    private ViewPager viewPager;
    Context context;
    PageAdapter pageAdapter;
    DownloadedFileLoader pageDatabase;
    ArrayList<BookPage> bookPages;
    Bundle extras = null;
    Intent intent = null;
    TextView subjectNameView, textBookView;
    String bookName = "";
    ThreadPoolExecutor executor;
    File pageDirectory;
    private ArrayList<String> pageUrls;
    private ArrayList<PageItem> pageItems;
    private ArrayList<PageItem> englishList;
    private ProgressDialog progressDialog;
    private int chapterNumber = 0;
    private String chapterName = "";
    ImageView backImageView;
    public String category = "";

    /**
     * totalCount is the number of page downloads started for the chapter. downloadedCount counts
     * handleMessage calls and is reset to 0 once every download has replied.
     */
    int totalCount = 0;
    int downloadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_);
        this.context = this;
        extras = getIntent().getExtras();
        intent = getIntent();
        subjectNameView = findViewById(R.id.subjectName);
        textBookView = findViewById(R.id.textBook);
        backImageView = findViewById(R.id.btnback);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (intent != null) {
            bookName = intent.getStringExtra("name");
            chapterNumber = intent.getIntExtra("chap_Number", 0);
        }

        // Core and maximum sizes are equal and the queue is unbounded, so the pool runs at most
        // twice the processor count of threads and queues further downloads. With 4 cores, 8 pages
        // download at once and a ninth waits. The keep-alive time does not apply to core threads
        // by default.
        int corePoolSize = Runtime.getRuntime().availableProcessors() * 2;
        int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2;
        long keepAliveTime = 60L; // Time to keep alive excess threads
        TimeUnit unit = TimeUnit.SECONDS; // Time unit for keepAliveTime

        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                unit,
                new LinkedBlockingQueue<>()
        );

        // The chapter number from the intent, 0 when absent, indexes CHAPTER_NAMES directly to get
        // the title.
        chapterName = BookUtils.CHAPTER_NAMES[chapterNumber];
        subjectNameView.setText(chapterName);

        textBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        selectChapter(bookName, chapterNumber);
    }

    @Override
    protected void onDestroy() {
        // shutdown lets downloads already queued run to completion but rejects new ones.
        executor.shutdown();
        super.onDestroy();
    }
    /**
     * Runs once all downloads have replied: it reloads the page list from the named folder and
     * stores it in BookUtils before building the pager.
     */
    private void setUpScreen(String name) {
        DownloadedFileLoader filesLoader=new DownloadedFileLoader(this);
        this.englishList = filesLoader.loadFromSubjectFolder(name);
        BookUtils.setEnglishList(this.englishList);
        BookUtils.setBookPages(bookPages);
        loadPages(name);
    }
    /**
     * Page items come from BookUtils rather than from englishList. Both callers store the list in
     * BookUtils just before calling this.
     */
    private void loadPages(String name) {
        pageItems = BookUtils.getPageItems();
        // The page directory is named from the name parameter, and is created if it is missing.
        pageDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + name);
        if(!pageDirectory.exists()){
            pageDirectory.mkdirs();
        }
        pageAdapter = new PageAdapter(this, R.layout.fragment_image_view, pageItems, pageDirectory,bookName);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // Exceptions while attaching the adapter are printed and not rethrown.
        try {
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    This method shows progress dialog for download keybook form URL
    */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Key book data is downloading for the first time only.");
        // Determinate with a range of 0 to 100, so handleMessage can set a percentage.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Runs on the main thread once for each finished ImageDownloadTask. The message's obj is read
     * as the folder name that setUpScreen loads.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        String category_name = (String) msg.obj;
        // Handle the result on the main thread
        downloadedCount++;
        // Integer division keeps downloadedCount / totalCount at 0 until every download has
        // replied, so this branch handles all but the last message. With 8 pages, the 8th reply
        // gives 8 / 8 * 100 = 100 and takes the else branch.
        if (downloadedCount / totalCount * 100 < 100.0f) {
            // Worked example: after 3 of 8 pages, 300 / 8 = 37.
            progressDialog.setProgress(downloadedCount * 100 / totalCount);
        } else {
            // Resetting the count lets a later download round start again from zero.
            downloadedCount = 0;
            progressDialog.dismiss();
            Toast.makeText(this, "Textbook data downloaded successfully", Toast.LENGTH_LONG).show();
            setUpScreen(category_name);
        }
        return true;
    }

    /*
    This task fetches the page list for the given URL in the background
    */
    public class FetchPagesTask extends AsyncTask<String, Void, List<String>[]> {
        /**
         * fetchPageList only queues a Volley request and returns at once, so the list given to
         * onPostExecute is still empty. The downloads are started from the Volley response
         * listener instead.
         */
        @Override
        protected List<String>[] doInBackground(String... param) {
            return new List[]{fetchPageList(param[0])};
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
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /*
    This method fetches the page list from @param url and downloads the pages
    */
    public ArrayList<String> fetchPageList(String url) {

        // pagePaths is returned before the response arrives and is filled later by the listener;
        // pageUrls is replaced on each call.
        ArrayList<String> pagePaths = new ArrayList<String>();
        pageUrls = new ArrayList<String>();
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Volley calls this listener on the main thread. Every element needs
                            // category, page_file_path and name, or getString throws and the catch
                            // below dismisses the dialog.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = (JSONObject) response.get(i);

                                // Each page URL below is made from its own element's category.
                                category = jsonObject.getString("category");
                                String filePath = jsonObject.getString("page_file_path");
                                String name = jsonObject.getString("name");

                                Log.i("JsonResponse", filePath);
                                pagePaths.add(filePath);
                                // Spaces are encoded so the name can sit in the URL path; for
                                // example "Page 1" becomes "Page%201".
                                name = name.replaceAll(" ", "%20");
                                pageUrls.add("https://" + AppConstants.host +"/api/pages/"+ category + name);
                            }

                            // An empty list dismisses the dialog without starting any download, so
                            // handleMessage is never reached for this chapter.
                            if (pagePaths.size() > 0) {
                                totalCount = pageUrls.size();
                                // Download all images in parallel
                                for (int i = 0; i < pageUrls.size(); i++) {
                                    // The folder is bookName plus "_keybook", the one that
                                    // selectChapter reads.
                                    // Each task gets a Handler on this activity, so its result
                                    // comes back through handleMessage.
                                    executor.execute(new ImageDownloadTask(i, pageUrls.get(i), new Handler(new_Activity.this), bookName+"_keybook", context));
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Log.i("json exception on load", "exception top");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any network or server error the dialog is closed and no download task
                        // is started.
                        progressDialog.dismiss();
                        Toast.makeText(new_Activity.this, "Internet Connection is week. Please retry again.", Toast.LENGTH_LONG).show();
                    }
                });

        // Each call creates a new request queue.
        Volley.newRequestQueue(this).add(request);
        return pagePaths;
    }

    /*
    This method shows an alert dialog when there is no internet connection.
    */
    public void showNoInternetDialog() {
        int icon = android.R.drawable.ic_dialog_alert;
        // setCancelable(false) means only the Close button dismisses the dialog, and no pages are
        // loaded in this case.
        new AlertDialog.Builder(this).setCancelable(false).setIcon(icon).setTitle("Internet Connection Error")
                .setMessage("Please Check Your Internet Connection\n" +
                        "  .Turn On WIFI\n" +
                        "  .Turn On Mobile Data\n" +
                        "  .Try Again Later")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /*
    This method loads the chapter's key book pages, downloading them first if needed.
    */
    public void selectChapter(String name, int chapter_number) {
        // Three cases: stored pages in the name plus "_keybook" folder are shown with or without a
        // network; an empty folder with a network starts the download; an empty folder without one
        // shows the error dialog.
        this.pageDatabase = new DownloadedFileLoader(this);
        this.englishList = this.pageDatabase.loadFromSubjectFolder(name+"_keybook");
        if (isNetworkAvailable() && this.englishList.size() == 0) {
            showProgressDialog();
            // The page list URL is built from the unpadded chapter number.
            String chapUrl = AppConstants.getChapterUrlNoPad(chapter_number);
            new FetchPagesTask().execute(chapUrl);
        } else if (!isNetworkAvailable() && this.englishList.size() == 0) {
            showNoInternetDialog();
        } else {
            BookUtils.setEnglishList(this.englishList);
            BookUtils.setBookPages(bookPages);
            loadPages(name+"_keybook");
        }
    }
}
