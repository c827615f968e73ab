// Stand-in for MPAndroidChart 2.x's BarDataSet (not served by any registry): the bars' entries and style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public float barSpace = 0.15f;
    public int barShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpace = percent / 100f;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    /** Touch highlighting is not part of the stand-in. */
    public void setHighLightAlpha(int alpha) {
    }
}
