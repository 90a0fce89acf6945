// Stand-in for com.github.mikephil.charting.components.AxisBase, what the chart renderer's axes
// share (MPAndroidChart, not served by any registry). It keeps whether the axis and its grid lines
// are drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
