// Stand-in for MPAndroidChart's PieData: the data set a PieChart draws.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
