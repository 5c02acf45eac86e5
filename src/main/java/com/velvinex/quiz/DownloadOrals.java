/*
 * Fetches the list of oral audio files offered for the installed app version and shows it with
 * DownloadAudioAdapter. onCreate reads the version code, then enqueues the request; the adapter is
 * attached only when a response with a body arrives. The ProgressDialog made here is handed to the
 * adapter, so every download from this screen uses the same dialog.
 */
package com.velvinex.quiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadOrals extends AppCompatActivity {
    RecyclerView recyclerView;
    ApiInterface myapi;
    DownloadAudioAdapter adapter;
    ArrayList<OnlineAudioPojo> list;
    ProgressDialog progressDialog;
    File audioFileList[],directory;
    AppDB appDB;
    int verCode=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_orals);
        recyclerView=findViewById(R.id.downloadAudios);
        myapi=ApiClient.getApiClient().create(ApiInterface.class);
        list=new ArrayList<>();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The dialog takes the activity itself, since a dialog needs a window to attach to, while
        // the adapter gets the application context.
        progressDialog=new ProgressDialog(this);
        directory=new File(getCacheDir(),DownloadTask.downloadDirectory);
        // listFiles gives null when the folder has not yet been created by a download.
        audioFileList=directory.listFiles();

        appDB=new AppDB(DownloadOrals.this);
        try {
            PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(),0);
            // If the lookup fails, verCode stays 0 and the request is sent with 0.
            verCode=packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //LOAD DATA
        myapi.getAudios(verCode).enqueue(new Callback<List<OnlineAudioPojo>>() {
            @Override
            public void onResponse(Call<List<OnlineAudioPojo>> call, Response<List<OnlineAudioPojo>> response) {
                // The cast requires the body, if any, to be an ArrayList; a null body leaves list
                // null and no adapter is set.
                list=(ArrayList<OnlineAudioPojo>)response.body();
                    if(response.body()!=null) {
                        adapter = new DownloadAudioAdapter(getApplicationContext(), list,progressDialog);
                        recyclerView.setAdapter(adapter);
                    }
            }

            // A failure shows the network error; the screen stays empty with no adapter.
            @Override
            public void onFailure(Call<List<OnlineAudioPojo>> call, Throwable t) {
                Toast.makeText(DownloadOrals.this, "A network error occurred!", Toast.LENGTH_LONG).show();
            }
        });
    }
    public void BACK(View view){
        // This activity is not finished, so it stays below SelectOrals on the back stack.
        Intent intent=new Intent(this,SelectOrals.class);
        startActivity(intent);
    }


}
