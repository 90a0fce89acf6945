// Stand-in for com.github.mikephil.charting.data.BarEntry, one bar of the chart renderer's data
// (MPAndroidChart, not served by any registry): a bar at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
