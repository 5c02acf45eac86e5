/*
 * Draws a stacked bar chart of saved super mock results, one bar per subject that has both an
 * objective and a theory score. onCreateView reads all rows from AppDB into data and calls
 * ShowBarChart. ShowBarChart builds the bar entries and x-axis labels in step and hands them to
 * the chart.
 */
package com.velvinex.quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SuperMockFragment extends Fragment {
    BarChart barChart;
    ArrayList<UserDATAPOJO> data;
    AppDB appDB;

    public SuperMockFragment ( ) {
        // Required empty public constructor
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_mock, container, false);
        barChart = view.findViewById(R.id.myData);
        appDB = new AppDB(getActivity().getApplicationContext());
        data = new ArrayList<>();
        data = appDB.getALLSuperMockData();
        ShowBarChart();
        return view;
    }

    public void ShowBarChart(){
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> subjectName = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            // Rows missing either score are skipped and get neither a bar nor a label.
            if(data.get(i).getTHScore().isEmpty()||data.get(i).getOBJScore().isEmpty()){

            }else {
                float objectiveScore = Float.valueOf(data.get(i).getOBJScore());
                float theoryScore = Float.valueOf(data.get(i).getTHScore());

                // The label is the second underscore-separated part of the subject key.
                String[] arrSplit_2 = data.get(i).getSubject().split("_");

                Map<String, Float> distributionOfScore = new HashMap<String, Float>();
                // Each part is halved, so the stack height is the average of the two: objectives
                // 80 and theory 60 stack to 40 + 30 = 70.
                distributionOfScore.put("Objectives", (objectiveScore / 2));
                distributionOfScore.put("Theory", (theoryScore / 2));
                subjectName.add(arrSplit_2[1]);

                float[] values = new float[]{
                        distributionOfScore.get("Objectives"),
                        distributionOfScore.get("Theory")};

                // x position matches the label index in subjectName
                barEntries.add(new BarEntry(barEntries.size(), values));
            }
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colors go to stack segments in order: the first to Objectives, the second to Theory.
        colors.add(Color.parseColor("#FF03A9F4"));
        colors.add(Color.parseColor("#FF9800"));

        BarDataSet barDataSet = new BarDataSet(barEntries,"");
        barDataSet.setValueTextSize(12f);
        barDataSet.setColors(colors);
        barDataSet.setStackLabels(new String[]{"Objectives","Theory"});
        // Maps each bar's x index to the label at that index in subjectName.
        barChart.getXAxis().setValueFormatter (new IndexAxisValueFormatter(subjectName));
        BarData barData = new BarData(barDataSet);
        barData.setDrawValues (true);
        barChart.setData(barData);
        // Redraws the chart with the new data.
        barChart.invalidate();
    }
}
