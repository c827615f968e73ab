// Stand-in for MPAndroidChart 2.x's DataSet (not served by any registry): entries and the settings the chart draws them with.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class DataSet<T extends Entry> {
    public final List<T> yVals;
    public final String label;
    public int color = Color.rgb(140, 234, 255), valueTextColor = Color.BLACK;
    public float valueTextSize = 10f;
    public boolean drawValues = true;
    /**
     * When null, this stub's chart prints values with one decimal, unlike MPAndroidChart, which
     * falls back to its own default formatter.
     */
    public ValueFormatter valueFormatter;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }
}
