// Stand-in for MPAndroidChart's chart Description; the stand-in charts draw no description.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
