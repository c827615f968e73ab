// Stand-in for MPAndroidChart 2.x's AxisBase (not served by any registry): an axis's line, grid lines and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class AxisBase extends ComponentBase {
    public int gridColor = Color.GRAY, axisLineColor = Color.GRAY;
    public boolean drawGridLines = true, drawLabels = true;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }
}
