/*
 * Shows the final result of a test that has an objective part and a theory part, both read from
 * AppDB for the type and subject in the launching Intent. Each part counts for half: the two
 * scores are halved, rounded to two places and summed for the total, and the same halves feed a
 * pie chart. For the SuperMock type the total is also posted to the server with the saved user ID,
 * and the reply is only logged or toasted. initPieChart runs before showPieChart, so the styling
 * is in place when the data is set.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndOfTest extends AppCompatActivity {
    AppDB userDB;
    PieChart pieChart;
    TextView TH_score;
    TextView OBJ_score;
    TextView testTotal;
    private static final String SHARED_PREFS = "sharedPrefs";
    SharedPreferences sharedPref;
    ArrayList<subjectDATA> testData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_of_test);
        myapi = ApiClient.getApiClient().create(ApiInterface.class);
        pieChart = findViewById(R.id.pieChart);
        userDB = new AppDB(this);
        TH_score = (TextView) findViewById(R.id.TH_score);
        OBJ_score = (TextView) findViewById(R.id.OBJ_score);
        testTotal =(TextView)findViewById(R.id.total) ;
        sharedPref = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // Empty string when no user has been saved; it is passed to the server as is.
        String user_ID = sharedPref.getString("UserID","");

        Intent intent = getIntent();
        String type = String.valueOf(intent.getStringExtra("Type"));
        String subjectName = String.valueOf(intent.getStringExtra("SubjectName"));

        testData = new ArrayList<>();
        // Only the first row of the returned list is read below.
        testData = userDB.GetSubjectData(type,subjectName);
        float objScore;
        float thScore;
        // If either part is still empty, both scores are treated as 0 and shown as "0.0%", and
        // nothing is sent to the server.
        if (testData.get(0).getTH().isEmpty()||testData.get(0).getOBJ().isEmpty()){
            objScore = 0;
            thScore=0;
            OBJ_score.setText(String.valueOf(objScore)+"%");
            TH_score.setText(String.valueOf(thScore)+"%");
            testTotal.setText(String.valueOf(objScore)+"%");
        }else {
            objScore = Float.valueOf(testData.get(0).getOBJ());
            thScore=Float.valueOf(testData.get(0).getTH());
            // Math.round works on the float times 100, and dividing by 100d keeps two places: OBJ
            // "63.5" gives 31.75, TH "75" gives 37.5, total 69.25.
            double objHalf = Math.round((objScore/2)*100)/100d;
            double thHalf = Math.round((thScore/2)*100)/100d;
            double total = objHalf+thHalf;
            // These halves are shown without a percent sign, unlike the empty case.
            OBJ_score.setText(String.valueOf(objHalf));
            TH_score.setText(String.valueOf(thHalf));
            testTotal.setText(String.valueOf(total));
            // Only SuperMock results are submitted; DailyMock and other types stop at display.
            if (type.equals("SuperMock")) {
                submitScore(subjectName, String.valueOf(total), user_ID);
            }
        }
        initPieChart();
        showPieChart(objScore,thScore);

    }
    public void BACK(View view){
        startActivity(new Intent(EndOfTest.this, MainActivity.class));
    }
    private void showPieChart(float objectivesScore, float theoryScore) {

        ArrayList<PieEntry> pieEntryList = new ArrayList<>();
        Map<String, Float> typeAmountMap = new HashMap<>();
        // Each slice is half of its raw score. With usePercentValues on, the labels show each
        // slice's share of the sum, so 63.5 and 75 display about 45.8% and 54.2%.
        typeAmountMap.put("Objectives", objectivesScore / 2);
        typeAmountMap.put("Theory", theoryScore / 2);

        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are applied in the order entries are added, which follows this HashMap's key
        // iteration order, not the put order.
        colors.add(Color.parseColor("#FF03A9F4"));
        colors.add(Color.parseColor("#FF9800"));

        for (String type : typeAmountMap.keySet()) {
            pieEntryList.add(new PieEntry(typeAmountMap.get(type), type));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntryList, "");
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    private void initPieChart() {
        // Turns on percent display for slice values, which showPieChart relies on.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setRotationAngle(0);
        pieChart.setHighlightPerTapEnabled(true);
        // The animation starts here and plays once showPieChart sets the data.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, then MainActivity is started on top of what remains.
        super.onBackPressed();
        startActivity(new Intent(EndOfTest.this, MainActivity.class));
    }

    /**
     * Created in onCreate, before submitScore can be called.
     */
    ApiInterface myapi;
    /**
     * Retrofit calls onResponse for any HTTP status, so an error status is sent on to onFailure
     * and shows the toast, as transport failures do.
     */
    private void submitScore(String subjectName,String score,String userID){
        // The call runs asynchronously; Retrofit on Android delivers both callbacks on the main
        // thread, so the toast can be shown directly.
        myapi.sendScores(subjectName,score,userID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("error","Score submitted");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("error","An error occurred= "+t);
                Toast.makeText(EndOfTest.this, "Error 405: Bad connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
