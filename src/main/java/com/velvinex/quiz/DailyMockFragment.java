/*
 * Reads every daily mock record from AppDB and draws the records as a stacked bar chart.
 * onCreateView loads the records into data before ShowBarChart runs, since the chart is built only
 * from that field. Each usable record becomes one bar with an objectives segment and a theory
 * segment, labelled by part of its subject name.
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DailyMockFragment extends Fragment {
    BarChart barChart;
    AppDB appDB;
    ArrayList<UserDATAPOJO> data;
    public DailyMockFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_daily_mock, container, false);
        barChart=view.findViewById(R.id.myData);

        appDB=new AppDB(getActivity().getApplicationContext());
        data=new ArrayList<>();
        // The empty list made above is replaced by the one AppDB returns.
        data=appDB.getALLDailyMockData();
        ShowBarChart();

        return view;
    }

    public void ShowBarChart(){

        ArrayList<BarEntry> barEntryArrayList= new ArrayList<>();
        ArrayList<String> xAxisLabel= new ArrayList<>();

        for(int i=0;i<data.size();i++) {
            // Records missing either score are skipped; otherwise both scores must parse as
            // floats.
            if(!data.get(i).getTHScore().isEmpty() && !data.get(i).getOBJScore().isEmpty()) {
                float obj = Float.valueOf(data.get(i).getOBJScore());
                float th = Float.valueOf(data.get(i).getTHScore());
                // The subject must contain an underscore; the label is the piece after the first
                // one, so "A_B_C" gives "B".
                String[] subject = data.get(i).getSubject().split("_");

                Map<String, Float> map = new HashMap<>();
                // Both scores are halved before plotting, for example an OBJ score of 80 gives a
                // segment of 40.
                map.put("Objectives", obj / 2);
                map.put("Theory", th / 2);

                xAxisLabel.add(subject[1]);

                float data1[] = {map.get("Objectives"), map.get("Theory")};
                // The x position matches the label index in xAxisLabel, and each value array
                // becomes a two-segment stacked bar.
                BarEntry barEntry = new BarEntry(barEntryArrayList.size(), data1);
                barEntryArrayList.add(barEntry);
            }
        }

        // The two colours go to the stack segments in order: the first to Objectives, the second
        // to Theory.
        ArrayList<Integer> colors= new ArrayList<>();
        colors.add(Color.parseColor("#FF03A9F4"));
        colors.add(Color.parseColor("#FF9800"));

        // With no usable records both lists are empty and the chart is given an empty data set.
        BarDataSet barDataSet= new BarDataSet(barEntryArrayList, "");
        barDataSet.setValueTextSize(12);
        barDataSet.setColors(colors);
        barDataSet.setStackLabels(new String[]{"Objectives", "Theory"});

        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));
        BarData barData=new BarData(new IBarDataSet[]{barDataSet});
        barData.setDrawValues(true);
        barChart.setData(barData);
        barChart.invalidate();

    }

    }
