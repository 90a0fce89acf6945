// Stand-in for com.github.mikephil.charting.data.ChartData, what a chart of the chart renderer
// shows (MPAndroidChart, not served by any registry): the data sets it is given, in order.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {

    private List<T> dataSets = new ArrayList<>();

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
