// Stand-in for MPAndroidChart 2.x's LineDataSet (not served by any registry): a line's entries and style.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public float lineWidth = 1f, circleSize = 4f, cubicIntensity = 0.2f;
    public int circleColor = color;
    public boolean drawCircles = true, drawCubic, drawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    /** Touch highlighting is not part of the stand-in. */
    public void setHighLightColor(int color) {
    }
}
