// Stand-in for com.github.mikephil.charting.components.Description, the caption of a chart of the
// chart renderer (MPAndroidChart, not served by any registry). It keeps its text.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
