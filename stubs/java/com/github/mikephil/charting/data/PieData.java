// Stand-in for com.github.mikephil.charting.data.PieData, the one slice series a PieChart shows
// (chart renderer MPAndroidChart, not served by any registry). It keeps the series it is given.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        addDataSet(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
