// Stand-in for com.github.mikephil.charting.components.XAxis, the horizontal axis of a chart of
// the chart renderer (MPAndroidChart, not served by any registry). It keeps its position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
