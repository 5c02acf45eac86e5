package com.velvinex.quiz;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

/**
 * Shows a downloaded practical PDF from App_DL_folder, or a red prompt to download one when that
 * folder does not exist yet or holds no file.
 */
public class SciencePracticals extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    PDFView pdfView;
    Integer pageNumber = 0;
    File[] pdfList;
    Uri uris;
    File directory;

    DownloadPDFTask downloadPDFTask;
    TextView prompt;

    ProgressDialog progressDialog;

    AdView mAdView;
    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_science_practicals);

        pdfView = findViewById(R.id.pdfViewer);
        prompt = new TextView(this);
        prompt.setText("Click download icon to download science practical");
        progressDialog = new ProgressDialog(this);


        mAdView = findViewById(R.id.adViews);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adViews);
        mAdView.loadAd(adRequest);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,0,0,0);

        prompt.setGravity(Gravity.CENTER);
        // set size and color
        prompt.setTextSize(16);
        prompt.setTextColor(Color.RED);
        prompt.setLayoutParams(layoutParams);
        // The prompt starts GONE and detached; it becomes visible only when onCreate adds it to
        // pdfView.
        prompt.setVisibility(View.GONE);

        // listFiles() gives null when the folder is missing, and an empty array when it exists and
        // is empty (a failed download leaves no file); both show the prompt.
        directory = new File(getFilesDir(), "App_DL_folder");
        pdfList =  directory.listFiles();

        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // refreshData only starts the load, so the spinner is cleared at once without
                // waiting for loadComplete.
                pullToRefresh.setRefreshing(false);
            }
        });

        if (pdfList == null || pdfList.length == 0) {        /*no downloaded files yet*/
            prompt.setVisibility(View.VISIBLE);
            pdfView.addView(prompt);    /*keep the prompt view visible*/
        }else{     /*when there are downloaded files*/
            prompt.setVisibility(View.GONE);
            pdfView.removeView(prompt);    /*Remove the prompt view*/

            Log.e("error", "file length is = "+ pdfList.length);

            // Each pass overwrites uris, so only the last listed file is displayed; listFiles()
            // does not promise any order.
            for (int i = 0; i < pdfList.length; i++) {
                uris = Uri.fromFile(new File(pdfList[i].getPath()));
                Log.e("error","file path is = "+ pdfList[i].getPath());
            }
        }

        // When no file was listed, uris is still null here and only the prompt shows.
        if (uris != null) displayFromUri(uris);
    }

    public void getPDF(View view){
        downloadPDFTask = new DownloadPDFTask(this,
                System.getProperty("quiz.pdf.url", "https://studyquiz.example/port/app_pdf_files/practicals1-ilovepdf-compressed.pdf"),
                "Science_Practical_1.pdf",
                prompt, progressDialog);
    }

    /**
     * Opens at pageNumber (0, the first page) and reports page changes and load completion back to
     * this activity.
     */
    private void displayFromUri(Uri uri) {
        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) { }

    /**
     * Re-reads the folder on pull-to-refresh; unlike onCreate, a still-missing or empty folder does
     * not re-add the prompt, and uris keeps whatever it last held.
     */
    public void refreshData(){
        directory = new File(getFilesDir(), "App_DL_folder");
        pdfList =  directory.listFiles();

        /*null or empty when there are no downloaded files yet*/
        if (pdfList != null && pdfList.length > 0){
            prompt.setVisibility(View.GONE);    /*GONE SO THAT IT NEVER EXISTS ON THE UI*/
            pdfView.removeView(prompt);

            for (int i = 0; i < pdfList.length; i++) {
                uris = Uri.fromFile(new File(pdfList[i].getPath()));
                Log.e("error","file path is = "+ pdfList[i].getPath());
            }
        }

        if (uris != null) displayFromUri(uris);
    }

    public void BACK(View view){
        finish();
    }
}
