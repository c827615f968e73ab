/*
 * Draws one cell of a temperature chart. For both the high and the low series it draws a segment
 * from the left edge to the centre point, another on to the right edge, a dot and a value label.
 * Each series array holds the temperatures for the left edge, centre and right edge, at indexes 0,
 * 1 and 2. Callers set the cell position and the number of leading solid cells, the value range
 * shared by all cells and the two arrays, and each setter invalidates.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 逐时天气折线的一格：高温、低温线段（左中点-本点-右中点）、圆点和温度。实况为实线，预报为虚线
 */
public class XiangQingWeatherLineView extends View {

    private static final int HIGH_COLOR = Color.parseColor("#FFB400"), LOW_COLOR = Color.parseColor("#3AC9FF");
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private float lowest, highest;
    private float[] low = new float[3], high = new float[3];

    public XiangQingWeatherLineView(Context context) {
        this(context, null);
    }

    public XiangQingWeatherLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * position：本格位置；length：前length格为实况
     */
    public void initPaint(int position, int length) {
        this.position = position;
        // Cells at index length or later get a 6dp-on, 4dp-off dash; with length 3, positions 0–2
        // are solid and 3 onward dashed.
        linePaint.setPathEffect(position < length ? null : new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        invalidate();
    }

    public void setLowHighestData(float lowest, float highest) {
        this.lowest = lowest;
        this.highest = highest;
        invalidate();
    }

    public void setLowHighData(float[] low, float[] high) {
        this.low = low;
        this.high = high;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
                resolveSize((int) (140 * density), heightMeasureSpec));
    }

    private float y(float t) {
        // Padding of the text size plus 10dp leaves room for labels above the high dots and below
        // the low dots. highest maps to top and lowest to bottom, linearly between them. For
        // example, with height 300, pad 40 and range 10..30, 20° maps to 40 + 10·220/20 = 150.
        // When the range ends are equal, every value goes to the middle, which avoids dividing by
        // zero.
        float pad = paint.getTextSize() + 10 * density, top = pad, bottom = getHeight() - pad;
        return highest == lowest ? (top + bottom) / 2 : top + (highest - t) * (bottom - top) / (highest - lowest);
    }

    private static String temp(float t) {
        // Whole values print without a decimal: 21.0 gives "21°", 21.5 gives "21.5°".
        return (t == Math.round(t) ? String.valueOf(Math.round(t)) : String.valueOf(t)) + "°";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The right segments are drawn only when high[2] or low[2] is non-zero, so zeros in both
        // mark a cell with nothing to its right; the left segments are skipped at position 0.
        boolean right = low[2] != 0 || high[2] != 0;
        float cx = getWidth() / 2f;
        for (int k = 0; k < 2; k++) {
            float[] t = k == 0 ? high : low;
            float y = y(t[1]);
            linePaint.setColor(k == 0 ? HIGH_COLOR : LOW_COLOR);
            if (position > 0) canvas.drawLine(0, y(t[0]), cx, y, linePaint);
            if (right) canvas.drawLine(cx, y, getWidth(), y(t[2]), linePaint);
            paint.setColor(linePaint.getColor());
            canvas.drawCircle(cx, y, 3 * density, paint);
            paint.setColor(Color.WHITE);
            // drawText takes the baseline, so low labels add one text height to sit fully 8dp
            // below the dot.
            canvas.drawText(temp(t[1]), cx, k == 0 ? y - 8 * density : y + 8 * density + paint.getTextSize(), paint);
        }
    }
}
