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
 * Constructing this class immediately downloads one audio file into cache/Orals_folder/audioName.
 * Progress is shown in the row's status view and the shared dialog.
 */
public class DownloadTask {
    //this class downloads an audio file and display loading progress
    Context context;
    String downloadUrl, audioName;
    ProgressDialog progressDialog;
    TextView status;
    //this directory or folder is where you will be getting your downloaded audio files
    public static final String downloadDirectory = "Orals_folder";

    public DownloadTask(Context context, String downloadUrl, String audioName, TextView status, ProgressDialog progressDialog) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.audioName=audioName;
        this.status=status;
        this.progressDialog=progressDialog;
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
            status.setText("Download wait....");
            progressDialog.setMessage("Don't leave this page.......");
            progressDialog.setTitle("Downloading Audio file....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // Not cancelable, so the dialog closes only through the dismiss in onProgressUpdate or
            // onPostExecute.
            progressDialog.setCancelable(false);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            //this progress should be updating according to downloading progress
            int progress = values[0];
            progressDialog.setProgress(progress);
            status.setText(String.valueOf(progress) + "%");
            Log.e("error", "percentage = " + progress);
            // Here the dialog is dismissed once progress equals the dialog's maximum; onPostExecute
            // closes it at the end in any case.
            if (progressDialog.getProgress()==progressDialog.getMax()){
                progressDialog.dismiss();
            }
        }


        @Override
        protected void onPostExecute(Void result) {
            //if downloading is finished completely, or failed; without a content length the progress
            // never reaches the maximum, so the dialog is closed here too
            progressDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    status.setText(failed ? "A network error occurred!" : "Download complete");

                }
            }, 1000);
            super.onPostExecute(result);

        }



        @Override
        protected Void doInBackground(Void... arg0) {
            File file = new File(context.getCacheDir(), downloadDirectory);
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

            //the code below makes a file if the file=audioName doesn't exist
            outputFile = new File(file, audioName);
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

                // The content length comes from the response headers and is the divisor for every
                // percentage below.
                int totalSize = connection.getContentLength();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    total += len1;
                    // The percentage is computed in long to avoid overflow. For example, 300000 of
                    // 1200000 bytes gives 30000000 / 1200000 = 25.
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
