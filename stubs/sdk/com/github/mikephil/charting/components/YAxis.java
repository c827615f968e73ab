// Stand-in for MPAndroidChart 2.x's YAxis (not served by any registry): the value range (fixed ends, or the data's).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public boolean startAtZero = true;
    public float axisMinValue = Float.NaN, axisMaxValue = Float.NaN;

    public void setStartAtZero(boolean enabled) {
        startAtZero = enabled;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }
}
