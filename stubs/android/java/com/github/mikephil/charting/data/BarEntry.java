// Stand-in for MPAndroidChart's BarEntry: a stacked bar at position x.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float x;
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this.x = x;
        this.yVals = yVals;
    }

    public float getX() {
        return x;
    }

    public float[] getYVals() {
        return yVals;
    }
}
