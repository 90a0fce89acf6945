// Stand-in for com.github.mikephil.charting.data.PieDataSet, the slices of a pie of the chart
// renderer (MPAndroidChart, not served by any registry). It keeps its slices and their spacing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }
}
