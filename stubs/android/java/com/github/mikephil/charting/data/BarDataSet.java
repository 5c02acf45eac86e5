// Stand-in for MPAndroidChart's BarDataSet: stacked bars with their colours and stack labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    /**
     * Starts empty, so unset colours draw gray; the library's data set starts with one default
     * colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 17f;
    private String[] stackLabels = new String[0];

    /**
     * The label is ignored.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }
}
