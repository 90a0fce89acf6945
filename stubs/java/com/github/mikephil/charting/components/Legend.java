// Stand-in for com.github.mikephil.charting.components.Legend, the key of a chart of the chart
// renderer (MPAndroidChart, not served by any registry). It keeps its form and position.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        CIRCLE
    }

    public enum LegendPosition {
        LEFT_OF_CHART
    }

    private LegendForm form;
    private LegendPosition position;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
