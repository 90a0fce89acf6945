// Stand-in for com.github.mikephil.charting.data.BarData, the bar series a BarChart shows (chart
// renderer MPAndroidChart, not served by any registry). It keeps its series and bar width.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth;

    public BarData() {
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
