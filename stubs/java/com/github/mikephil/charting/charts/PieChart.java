// Stand-in for com.github.mikephil.charting.charts.PieChart, the chart renderer's pie chart view
// (MPAndroidChart, not served by any registry). It keeps its data and options and draws a plain
// view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private boolean rotationEnabled = true;
    private float holeRadius;
    private int transparentCircleAlpha;
    private float centerTextSize;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }
}
