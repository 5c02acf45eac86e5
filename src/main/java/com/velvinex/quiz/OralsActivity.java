package com.velvinex.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a question audio and lists the questions fetched for its topic. The adapter shares this
 * player, the submit button and the score view.
 */
public class OralsActivity extends AppCompatActivity{

    String audioLink;
    OralsAdapters oralsAdapters;
    ArrayList<OralsPojo> lists;
    ApiInterface myApi;
    RecyclerView recyclerView;

    Button submitBTN;
    float scores = 0;
    ImageView playAudio;
    MediaPlayer mp;
    // True once the audio is prepared; play() starts only a prepared player.
    boolean prepared;
    AdRequest adRequest;
    AdView mAdView;

    TextView note, timer;
    Handler handler;

    int totalTime, currentTime;
    TextView setScores;
    Runnable myRunnable;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orals);
        handler = new Handler();
        Intent bundle = getIntent();
        //get the audio link from data bundle
        audioLink = String.valueOf(bundle.getStringExtra("audioURI"));
        // String.valueOf turns a missing extra into the text "null", so audioQuestion and audioLink
        // are never null. audioQuestion is the topic sent to getOrals and passed on to the adapter.
        final String audioQuestion = String.valueOf(bundle.getStringExtra("AudioQuestion"));
        Log.e("error", "file name is = "+audioQuestion );
        submitBTN = findViewById(R.id.submitBTN);
        lists = new ArrayList<>();
        playAudio =  findViewById(R.id.playAudio);
        note =  findViewById(R.id.note);
        timer = findViewById(R.id.timer);
        setScores = findViewById(R.id.scoreText);
        mAdView =  findViewById(R.id.adViews);


        //banner ad
        // ad support
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //ad request and action

        adRequest = new AdRequest.Builder().build();
        mAdView =  findViewById(R.id.adViews);
        mAdView.loadAd(adRequest);




        //media player to stream the audio

        mp = new MediaPlayer();
        // prepare() is synchronous, so onCreate waits until the stream is ready. On IOException
        // the stack trace is logged and the player stays unprepared, so play() shows an error.
        try {
            mp.setDataSource(audioLink);
            mp.prepare();
            prepared = true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    play();


            }
        });


        //retrofit 2 call server
        myApi = ApiClient.getApiClient().create(ApiInterface.class);
        recyclerView = findViewById(R.id.oralsRecycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);


        // The adapter is built only when a body arrives; a null body or a failure leaves the list
        // without an adapter.
        myApi.getOrals(audioQuestion).enqueue(new Callback<List<OralsPojo>>() {
            @Override
            public void onResponse(Call<List<OralsPojo>> call, Response<List<OralsPojo>> response) {

                lists = (ArrayList<OralsPojo>) response.body();
                if(response.body()!=null){

                    oralsAdapters = new OralsAdapters(OralsActivity.this, lists, submitBTN, setScores, mp, audioQuestion,audioLink);
                    recyclerView.setAdapter(oralsAdapters);
                }

            }

            @Override
            public void onFailure(Call<List<OralsPojo>> call, Throwable t) {
                Log.e("error","retrofit error occured");
                Toast.makeText(OralsActivity.this, "A network error occurred!", Toast.LENGTH_LONG).show();

            }
        });

        if(mp==null){
            totalTime=0;
            currentTime=0;
        }

    }

    //Audio Stream method

    public void play(){


        // An audio that did not load cannot play. A playing player or any position above zero
        // counts as already started, so one tap starts the audio and later taps only show the toast.
        if(!prepared){
            Toast.makeText(this,"A network error occurred!",Toast.LENGTH_LONG).show();
        }else if(mp.isPlaying() || mp.getCurrentPosition()>0){
            Toast.makeText(this,"Audio already playing!",Toast.LENGTH_LONG).show();
        }else{

            note.setText("Audio playing....");
            note.setTextColor(Color.RED);
            mp.start();



            // Reposts itself every 1000 ms until BACK, onBackPressed or onDestroy removes it; each tick
            // recomputes the remaining milliseconds.
            myRunnable = new Runnable() {
                @Override
                public void run() {

                    if(mp!=null){

                        totalTime = mp.getDuration();
                        currentTime = mp.getCurrentPosition();
                    }



                    // For example, a duration of 90000 and a position of 30000 leave 60000 ms,
                    // shown as 01:00 by formatElapsedTime(60).
                    final int timerLeft = totalTime - currentTime;

                    // The worker thread only hands the text back through runOnUiThread, since
                    // views may be touched only on the UI thread.
                    thread = new Thread(){
                        @Override
                        public void run(){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timer.setText("Time left: "+ DateUtils.formatElapsedTime(timerLeft/1000));
                                }
                            });
                        }
                    };
                    thread.start();
                    handler.postDelayed(this, 1000);
                }
            };
            handler.postDelayed(myRunnable,1000);



        }

    }

    /**
     * Stops and releases the player and drops the timer callback before leaving, so no later tick
     * reads the released player.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mp==null){
            finish();
        }
        else {
            mp.stop();
            mp.release();
            handler.removeCallbacks(myRunnable);
            finish();
        }
    }

    /**
     * However the screen is left, the timer stops and the player is released.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(myRunnable);
        mp.release();
        super.onDestroy();
    }

    /**
     * Releases the player only while it is playing; a paused or unstarted player is left as it is.
     */
    public void StopAudio(){

        if(mp.isPlaying()){
            //stop first
            mp.stop();
            mp.release();


        }

    }

    /**
     * Takes a View so the layout can bind it as a click handler; it cleans up the same way as
     * onBackPressed.
     */
    public void BACK(View view){


        if(mp==null){
            finish();

        }
        else{
            mp.stop();
            mp.release();
            handler.removeCallbacks(myRunnable);
            finish();

        }
    }

}
