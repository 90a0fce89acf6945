// Stand-in for com.github.mikephil.charting.data.Entry, one point of the chart renderer's data
// (MPAndroidChart, not served by any registry). It holds what it is given.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
