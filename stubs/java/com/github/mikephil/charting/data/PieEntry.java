// Stand-in for com.github.mikephil.charting.data.PieEntry, one slice of the chart renderer's data
// (MPAndroidChart, not served by any registry). It keeps the slice value and the object attached
// to it.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private Object data;

    public PieEntry(float value, Object data) {
        super(0f, value);
        this.data = data;
    }
}
