// Stand-in for MPAndroidChart's BarData: the data sets a BarChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData {

    private final IBarDataSet[] dataSets;
    private boolean drawValues = true;

    public BarData(IBarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * Returns the array itself, where the library returns a List.
     */
    public IBarDataSet[] getDataSets() {
        return dataSets;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
