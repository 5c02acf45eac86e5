// Stand-in for MPAndroidChart's PieDataSet: the slices with their colours and text size.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    /**
     * Starts empty, so unset colours draw gray, unlike the library's one default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 17f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
