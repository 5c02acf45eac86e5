// Stand-in for MPAndroidChart's Easing: the easing the app names when it animates a chart.
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInOutQuad
}
