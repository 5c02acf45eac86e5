/*
 * Lists the audio files in Orals_folder under the app cache directory as tappable rows through
 * SelectAudioAdapter. Each entry carries the file name as its label and the file path as its link.
 * When the folder does not exist, a red centered prompt is added to the iScroll layout and the
 * list is hidden. The download button opens DownloadOrals.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class SelectOrals extends AppCompatActivity {

    RecyclerView recyclerView;
    SelectAudioAdapter adapter;
    ArrayList<OnlineAudioPojo> lists;

    File directory;
    File []audioFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_orals);

        lists = new ArrayList<OnlineAudioPojo>();
        recyclerView = findViewById(R.id.oralsAudio);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        directory = new File(getCacheDir(), "Orals_folder");
        // listFiles returns null when the folder is missing. An existing empty folder gives an
        // empty array, which takes the else branch and shows an empty list with no prompt.
        audioFileList =  directory.listFiles();

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.iScroll);
        TextView prompt = new TextView(this);
        prompt.setText("Click the yellow download icon to download orals audio");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,0,0,0);

        prompt.setGravity(Gravity.CENTER);
        // set size and color
        prompt.setTextSize(16);
        prompt.setTextColor(Color.RED);
        prompt.setLayoutParams(layoutParams);
        prompt.setVisibility(View.GONE);

        // The prompt is added only on this path, so it appears only while the folder is absent.
        if (audioFileList == null) {        /*show the prompt, gone when audios are downloaded, visible when no files to display still*/
            prompt.setVisibility(View.VISIBLE);
            mainLayout.addView(prompt);
            recyclerView.setVisibility(View.GONE);
        }else{              /*when there are downloaded files*/

            for (int i = 0; i < audioFileList.length; i++) {
                File source = new File(audioFileList[i].getAbsolutePath(), audioFileList[i].getName());
                Log.e("error","file path is = "+ audioFileList[i].getPath());
                Log.e("error","file name is = "+ audioFileList[i].getName());

                OnlineAudioPojo onlineAudioPojo = new OnlineAudioPojo();
                onlineAudioPojo.setAudioName(audioFileList[i].getName());
                // The path becomes the link; the adapter later cuts the question name from it, so
                // a path ending in /q1.mp3 yields q1.
                onlineAudioPojo.setAudioLink(audioFileList[i].getPath());

                lists.add(onlineAudioPojo);
            }
            // The adapter is built once, after all entries are added, so no change notification is
            // needed.
            adapter = new SelectAudioAdapter(this,lists);
            recyclerView.setAdapter(adapter);
        }
    }

    public void getAudios(View view){
        startActivity(new Intent(this,DownloadOrals.class));
    }

    public void BACK(View view){
        // Starts MainActivity on top of this screen without finishing it, so this screen stays in
        // the back stack.
        startActivity(new Intent(this,MainActivity.class));
    }
}
