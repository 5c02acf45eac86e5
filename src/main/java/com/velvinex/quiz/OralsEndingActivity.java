package com.velvinex.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results screen. It fetches the topic's questions again, scores the passed answers against each
 * first option, and shows a pie chart and the solutions.
 */
public class OralsEndingActivity extends AppCompatActivity {


    ApiInterface myAPI;
    ArrayList<OralsPojo> list;
    ImageView playAudio;
    RecyclerView recyclerView;
    PieChart pieChart;
    OralsSolutionsAdapter oralsSolutionsAdapter;
    MediaPlayer mp;
    // True once the audio is prepared; playAudioAgain starts only a prepared player.
    boolean prepared;

    int score = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orals_ending);

        myAPI = ApiClient.getApiClient().create(ApiInterface.class);
        list = new ArrayList<>();
        pieChart = findViewById(R.id.pieChart);
        recyclerView = findViewById(R.id.solutions);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        playAudio = (ImageView) findViewById(R.id.playAudio);

        Bundle results = getIntent().getBundleExtra("BUNDLE");
        //get the list from the activty
        final String audioTopic = String.valueOf(getIntent().getStringExtra("AudioTopic"));
        String audioLink = String.valueOf(getIntent().getStringExtra("AudioLink"));

        // The keys "BUNDLE", "ARRAYLIST", "AudioTopic" and "AudioLink" must match those put by
        // OralsAdapters. The answers are copied, since scoring takes matched ones out and the
        // intent's list must stay whole for a re-created screen.
        final ArrayList selctedAnswers = new ArrayList<>((ArrayList<String>) results.getSerializable("ARRAYLIST"));

        //media player
        mp = new MediaPlayer();
        // prepare() blocks until the stream is ready. On IOException only the stack trace is
        // logged and the player stays unprepared.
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

              playAudioAgain();

            }
        });

        //make connection to server

        myAPI.getOrals(audioTopic).enqueue(new Callback<List<OralsPojo>>() {
            @Override
            public void onResponse(Call<List<OralsPojo>> call, Response<List<OralsPojo>> response) {

                list = (ArrayList<OralsPojo>) response.body();
                // An error status or an empty answer has no body, which is a failure too.
                if (list == null) {
                    onFailure(call, new IOException("No questions in the answer"));
                    return;
                }

//              tally the server ans to user ans
                for(int i = 0; i<list.size(); i++) {

                  // The first option of each question is taken as its correct answer, as in
                  // OralsSolutionsAdapter.
                  String serverAns = list.get(i).getOptions().get(0);
                    Log.e("error","options ="+list.get(i).getOptions().get(0));
                    // The selected answers are checked against every question; a matching answer
                    // counts once and is then taken out, so each question and each answer count
                    // at most once. Two questions answered "Cat" plus one selected "Cat" give 1.
                    for(int e = 0; e< selctedAnswers.size(); e++){

                       String sAns = (String) selctedAnswers.get(e);
                        Log.e("error","sAns ="+sAns);
                        if((sAns).equals(serverAns)){
                            score++;
                            Log.e("error", "total =" + score);
                            selctedAnswers.remove(e);
                            break;
                        }

                    }

                }

                oralsSolutionsAdapter = new OralsSolutionsAdapter(OralsEndingActivity.this,list);
                recyclerView.setAdapter(oralsSolutionsAdapter);
                // The second slice is the wrong count: with 5 questions and 3 right, that gives 3
                // and 2.
                float total = list.size();
                float right = score;

                initPieChart();
                showPieChart(right, total-right);

            }

            @Override
            public void onFailure(Call<List<OralsPojo>> call, Throwable t) {
                Log.e("error","retrofit error");
                Toast.makeText(OralsEndingActivity.this, "A network error occurred!", Toast.LENGTH_LONG).show();
            }
        });

    }


    private void showPieChart(float right, float total){

//        set the pie chart
        List<PieEntry> values  =new ArrayList<>();
        Map<String, Float> pieMap = new HashMap<>();
        // Halving both keeps the ratio, and with percent values on the slices still read 60% and
        // 40% for 3 and 2.
        pieMap.put("Correct",right/2);
        pieMap.put("Wrong",total/2);

        // Colours follow pieMap.keySet() order, which HashMap decides, so that order fixes which
        // slice is red.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#32CD32"));

        for(String key : pieMap.keySet()){
            values.add(new PieEntry(pieMap.get(key), key));
        }


        //set the data size

        PieDataSet pieDataSet = new PieDataSet(values,"");
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);

        pieChart.setData(pieData);
        pieChart.invalidate();

    }

    private void initPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setRotationAngle(0f);
        pieChart.setHighlightPerTapEnabled(true);

        //add an animation
        pieChart.animateY(1400, Easing.EaseInOutQuad);
    }

    public void playAudioAgain(){
        // mp is null once BACK or Back released it, and unprepared when the audio did not load.
        if (mp == null || !prepared) return;
        Toast.makeText(this,"Audio is playing...",Toast.LENGTH_LONG).show();
        mp.start();
    }

    /**
     * Opens SelectOrals, then stops and releases the player and nulls it; this activity is not
     * finished here, so on a later return the player is already gone.
     */
    public void BACK(View view){



        Intent intent = new Intent(this, SelectOrals.class);
        startActivity(intent);
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }


    }



    /**
     * super is not called, so Back opens SelectOrals instead of closing this screen.
     */
    @Override
    public void onBackPressed() {


            Intent intent = new Intent(this, SelectOrals.class);
            startActivity(intent);
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }


    }

    /**
     * Releases the player if BACK or Back has not already done so.
     */
    @Override
    protected void onDestroy() {
        if (mp != null) mp.release();
        super.onDestroy();
    }
}
