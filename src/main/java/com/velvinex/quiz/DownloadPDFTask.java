package com.velvinex.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Constructing this class immediately downloads downloadUrl into files/App_DL_folder/fileName.
 * Progress is shown in the dialog and the prompt view.
 */
public class DownloadPDFTask {
    //this class downloads pdf file and display loading progress
    Context context;
    String downloadUrl, fileName;
    ProgressDialog progressDialog;

    //this directory or folder is where you will be getting your downloaded pdf file
    public static final String downloadDirectory = "App_DL_folder";
    TextView prompt;

    public DownloadPDFTask(Context context, String downloadUrl, String fileName, TextView prompt,ProgressDialog progressDialog) {

        this.context = context;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.prompt = prompt;
        this.progressDialog = progressDialog;
        // AsyncTask.execute must be called on the main thread, so this object must be constructed
        // there.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Integer, Void> {
        File outputFile = null;
        // Set once the file is opened for writing, and again when the download failed; a failed
        // download is shown instead of completion.
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A maximum of 100 matches the whole-percent values published by doInBackground.
            progressDialog.setMax(100);
                prompt.setText("Downloading PDF file....");
            progressDialog.setMessage("Don't leave this page.......");
            progressDialog.setTitle("Downloading PDF file....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // Not cancelable, so the dialog closes only through the dismiss in onProgressUpdate or
            // onPostExecute.
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            //if downloading is finished completely, or failed; without a content length the progress
            // never reaches the maximum, so the dialog is closed here too
            progressDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        prompt.setText(failed ? "A network error occurred!" : "Download complete.. Pull-down to refresh page");
                }
            }, 1000);
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            //this progress should be updating according to downloading progress
            int progress = values[0];
            progressDialog.setProgress(progress);
                prompt.setText("Downloading progress " + String.valueOf(progress) + "%");
            Log.e("error", "percentage = " + progress);
            // Here the dialog is dismissed when progress reaches the maximum; onPostExecute closes it
            // at the end in any case.
            if (progressDialog.getProgress() == progressDialog.getMax()) {
                progressDialog.dismiss();

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            File file = new File(context.getFilesDir(), downloadDirectory);
            //check if the downloadDirectory exists or not
            if (!file.exists()) {
                //the code below helps to make directory if the downloadDirectory doesn't exist
                if (file.mkdir()) {
                    Log.e("error", "Directory created");
                } else {
                    file.mkdir();
                    Log.e("error", "Directory created? =" + file.mkdir());
                }
            }
            //the code below makes a file if the file=fileName doesn't exist
            outputFile = new File(file, fileName);
            if (!outputFile.exists()) {
                try {
                    outputFile.createNewFile();
                    Log.e("error", "File Created");
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }

            Log.e("error", "url = " + downloadUrl);

            try {
                //The code below basically opens connection from the URL provided and writes data from the connection into a file
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // An error status brings no file, so the one already there is kept.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
                FileOutputStream fos = new FileOutputStream(outputFile);
                // From here on a failure leaves the file empty or partial.
                failed = true;
                InputStream is = connection.getInputStream();

                // The percentage is computed in long, so large files do not overflow. For example,
                // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                int totalSize = connection.getContentLength();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;

                // read returns -1 at end of stream. Each chunk is at most 1024 bytes.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    total += len1;
                    // Without a content length (-1, chunked) there is no percentage to show.
                    if (totalSize > 0) publishProgress((int) (total * 100 / totalSize));
                }
                fos.close();
                is.close();
                // A body shorter than its content length broke off on the way.
                if (total < totalSize) throw new IOException("Download broke off after " + total + " bytes");
                failed = false;
            } catch (IOException e) {
                e.printStackTrace();
                // An empty or partial file is no download, so it is removed.
                if (failed || outputFile.length() == 0) outputFile.delete();
                failed = true;
            }
            return null;
        }
    }
}
