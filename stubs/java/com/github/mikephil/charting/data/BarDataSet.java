// Stand-in for com.github.mikephil.charting.data.BarDataSet, a series of bars of the chart
// renderer (MPAndroidChart, not served by any registry). It keeps its bars and highlight styling.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private int highLightColor;
    private int highLightAlpha;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }
}
