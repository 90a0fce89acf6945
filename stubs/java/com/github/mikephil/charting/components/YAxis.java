// Stand-in for com.github.mikephil.charting.components.YAxis, a vertical axis of a chart of the
// chart renderer (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
