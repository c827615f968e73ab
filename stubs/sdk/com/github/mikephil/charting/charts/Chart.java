// Stand-in for MPAndroidChart 2.x's chart base (not served by any registry): a plain view that keeps its settings and data
// and draws the data sets (lines or bars) with their values, the x labels, grid, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class Chart extends View {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.0");
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private ChartData<?> data;
    /**
     * The description starts empty here, so nothing shows unless it is set, unlike MPAndroidChart,
     * which draws "Description" by default.
     */
    private String description = "", noDataTextDescription = "";
    private boolean drawBorders, drawGridBackground = true;
    private int borderColor = Color.BLACK, gridBackgroundColor = Color.rgb(240, 240, 240);
    private float borderWidth = 1f;
    boolean drawBarShadow;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChartData<?> data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Extra room (dp) around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    // Touch, highlighting (and so the marker), zoom and animation are not part of the stand-in: these do nothing.
    public void setMarkerView(MarkerView v) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.xVals.isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * dp);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * dp, paint);
            return;
        }
        // value range: the data's (from 0 when startAtZero), or the left axis's fixed ends
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, valueRoom = 0;
        for (DataSet<?> set : data.dataSets) {
            for (Entry e : set.yVals) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
            if (set.drawValues) valueRoom = Math.max(valueRoom, (set.valueTextSize + 8) * dp);
        }
        if (min > max) min = max = 0;
        if (axisLeft.startAtZero) {
            min = Math.min(min, 0);
            max = Math.max(max, 0);
        }
        if (!Float.isNaN(axisLeft.axisMinValue)) min = axisLeft.axisMinValue;
        if (!Float.isNaN(axisLeft.axisMaxValue)) max = axisLeft.axisMaxValue;
        if (max <= min) max = min + 1;
        // content area
        boolean top = xAxis.position == XAxis.XAxisPosition.TOP, bars = data instanceof BarData;
        float xRoom = xAxis.enabled && xAxis.drawLabels ? xAxis.textSize * dp * 1.6f : 0;
        float legendRoom = legend.enabled ? Math.max(legend.formSize, legend.textSize) * dp * 1.6f : 0;
        float l = extraOffsets[0] * dp + yLabelRoom(axisLeft, dp), r = getWidth() - extraOffsets[2] * dp - yLabelRoom(axisRight, dp);
        float t = extraOffsets[1] * dp + (top ? xRoom : 0) + valueRoom;
        float b = getHeight() - extraOffsets[3] * dp - legendRoom - (top ? 0 : xRoom);
        int n = data.xVals.size();
        float slot = (r - l) / (bars ? n : Math.max(n - 1, 1)), x0 = bars ? l + slot / 2 : n < 2 ? (l + r) / 2 : l;
        float ys = (b - t) / (max - min);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(l, t, r, b, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth * dp);
            paint.setColor(borderColor);
            canvas.drawRect(l, t, r, b, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(dp);
        }
        // Both axes are labelled from the left axis's range in this stub, unlike MPAndroidChart,
        // where each axis computes its own range from the data sets that depend on it.
        for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
            if (!a.enabled) continue;
            paint.setTextSize(a.textSize * dp);
            paint.setTextAlign(a == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            // This stub always draws five evenly spaced lines and labels, unlike MPAndroidChart,
            // which uses the axis's label count (six by default) and rounds the steps.
            for (int k = 0; k <= 4; k++) {
                float y = b - (b - t) * k / 4;
                paint.setColor(a.gridColor);
                if (a.drawGridLines) canvas.drawLine(l, y, r, y, paint);
                paint.setColor(a.textColor);
                if (a.drawLabels) canvas.drawText(FORMAT.format(min + (max - min) * k / 4), a == axisLeft ? l - 4 * dp : r + 4 * dp, y + a.textSize * dp / 3, paint);
            }
        }
        if (xAxis.enabled) {
            paint.setTextSize(xAxis.textSize * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            float widest = 0, labelY = top ? extraOffsets[1] * dp + xRoom * 0.8f : b + xRoom * 0.8f;
            for (String s : data.xVals) widest = Math.max(widest, paint.measureText(s));
            int step = Math.max(1, (int) Math.ceil((widest + xAxis.spaceBetweenLabels * paint.measureText("h")) / slot));
            paint.setColor(xAxis.axisLineColor);
            canvas.drawLine(l, top ? t : b, r, top ? t : b, paint);
            for (int i = 0; i < n; i += step) {
                float x = x0 + i * slot, w = paint.measureText(data.xVals.get(i)) / 2;
                paint.setColor(xAxis.gridColor);
                if (xAxis.drawGridLines) canvas.drawLine(x, t, x, b, paint);
                if (xAxis.avoidFirstLastClipping) x = Math.max(w, Math.min(getWidth() - w, x));
                paint.setColor(xAxis.textColor);
                if (xAxis.drawLabels) canvas.drawText(data.xVals.get(i), x, labelY, paint);
            }
        }
        for (int s = 0; s < data.dataSets.size(); s++) {
            DataSet<?> set = data.dataSets.get(s);
            int m = set.yVals.size();
            float[] px = new float[m], py = new float[m];
            for (int j = 0; j < m; j++) {
                px[j] = x0 + set.yVals.get(j).getXIndex() * slot;
                py[j] = b - (set.yVals.get(j).getVal() - min) * ys;
            }
            // Several bar data sets land on the same x positions and overlap in this stub, unlike
            // MPAndroidChart, which places them side by side as a group.
            if (set instanceof BarDataSet) drawBars(canvas, (BarDataSet) set, px, py, slot, t, b - (Math.max(min, Math.min(max, 0)) - min) * ys);
            else drawLine(canvas, (LineDataSet) set, px, py, b, dp);
            if (!set.drawValues) continue;
            paint.setTextSize(set.valueTextSize * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(set.valueTextColor);
            for (int j = 0; j < m; j++) {
                Entry e = set.yVals.get(j);
                String text = set.valueFormatter != null ? set.valueFormatter.getFormattedValue(e.getVal(), e, s, viewPortHandler) : FORMAT.format(e.getVal());
                canvas.drawText(text, px[j], py[j] - 8 * dp, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.enabled) {
            paint.setTextSize(legend.textSize * dp);
            float x = extraOffsets[0] * dp, f = legend.formSize * dp, y = getHeight() - extraOffsets[3] * dp - legendRoom / 2;
            for (DataSet<?> set : data.dataSets) {
                paint.setColor(set.color);
                if (legend.form == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + f / 2, y, f / 2, paint);
                else canvas.drawRect(x, y - f / 2, x + f, y + f / 2, paint);
                paint.setColor(legend.textColor);
                canvas.drawText(set.label, x + f + 4 * dp, y + legend.textSize * dp / 3, paint);
                x += f + 16 * dp + paint.measureText(set.label);
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(9 * dp);
        paint.setColor(Color.BLACK);
        canvas.drawText(description, getWidth() - 10 * dp, getHeight() - 10 * dp, paint);
    }

    private float yLabelRoom(YAxis a, float dp) {
        return a.enabled && a.drawLabels ? a.textSize * dp * 3 : 0;
    }

    private void drawBars(Canvas canvas, BarDataSet set, float[] px, float[] py, float slot, float top, float base) {
        float half = slot * (1 - set.barSpace) / 2;
        for (int j = 0; j < px.length; j++) {
            if (drawBarShadow) {
                paint.setColor(set.barShadowColor);
                canvas.drawRect(px[j] - half, top, px[j] + half, base, paint);
            }
            paint.setColor(set.color);
            canvas.drawRect(px[j] - half, Math.min(py[j], base), px[j] + half, Math.max(py[j], base), paint);
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float[] px, float[] py, float bottom, float dp) {
        int m = px.length;
        if (m == 0) return;
        Path path = new Path();
        path.moveTo(px[0], py[0]);
        float k = set.cubicIntensity;
        for (int j = 1; j < m; j++) {
            int a = Math.max(j - 2, 0), c = Math.min(j + 1, m - 1);
            if (set.drawCubic) path.cubicTo(px[j - 1] + (px[j] - px[a]) * k, py[j - 1] + (py[j] - py[a]) * k,
                    px[j] - (px[c] - px[j - 1]) * k, py[j] - (py[c] - py[j - 1]) * k, px[j], py[j]);
            else path.lineTo(px[j], py[j]);
        }
        if (set.drawFilled) {
            Path fill = new Path(path);
            fill.lineTo(px[m - 1], bottom);
            fill.lineTo(px[0], bottom);
            fill.close();
            paint.setColor(set.color);
            paint.setAlpha(Color.alpha(set.color) / 3);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth * dp);
        paint.setColor(set.color);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.circleColor);
        if (set.drawCircles) for (int j = 0; j < m; j++) canvas.drawCircle(px[j], py[j], set.circleSize * dp, paint);
    }
}
