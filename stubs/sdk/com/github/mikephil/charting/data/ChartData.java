// Stand-in for MPAndroidChart 2.x's ChartData (not served by any registry): the x labels and the data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    public final List<String> xVals;
    public final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
