// Stand-in for com.github.mikephil.charting.utils.ColorTemplate, the chart renderer's colour sets
// (MPAndroidChart, not served by any registry). The colours are picked here from the Material
// palette.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            Color.parseColor("#009688"), Color.parseColor("#FFC107"),
            Color.parseColor("#F44336"), Color.parseColor("#2196F3")
    };
}
