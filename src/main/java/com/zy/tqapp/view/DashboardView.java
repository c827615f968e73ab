/*
 * Draws a gauge: colored stripe bands, an arc with big and small ticks, value labels at the big
 * ticks, a title, the current value and a pointer. Setters that change geometry or colors request
 * both a new layout and a redraw, while setRealTimeValue only redraws. Every length is converted
 * from dp or sp when it is set, and angles follow Canvas, starting at 3 o'clock and going
 * clockwise.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘：圆弧、刻度与读数、高亮色带、标题、指针和当前值。尺寸用dp，字号用sp，角度从3点钟方向顺时针
 */
public class DashboardView extends View {

    public enum StripeMode {NORMAL, INNER, OUTER}

    /**
     * Each big interval is split into five small ones.
     */
    private static final int SMALL_PER_BIG = 5;
    /**
     * The defaults give a top half circle from 9 o'clock to 3 o'clock with labels 0 to 100;
     * setBigSliceCount keeps the count at least 1.
     */
    private int startAngle = 180, sweepAngle = 180, bigSliceCount = 5, maxValue = 100;
    /**
     * All of these are in pixels, converted from dp at set time; stripeWidth starts at 0, so bands
     * draw nothing until it is set.
     */
    private float radius, bigSliceRadius, smallSliceRadius, pointerRadius, circleRadius, headerRadius, stripeWidth;
    private float measureTextSize, headerTextSize, realTimeValue;
    private int arcColor = Color.WHITE, textColor = Color.WHITE, bgColor = Color.TRANSPARENT;
    private String headerTitle = "";
    private StripeMode stripeMode = StripeMode.NORMAL;
    /**
     * Each entry supplies its own color, start angle and sweep; the list is drawn in order, so
     * later bands paint over earlier ones.
     */
    private List<HighlightCR> highlights = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(80);
        bigSliceRadius = dp(8);
        smallSliceRadius = dp(4);
        pointerRadius = dp(60);
        circleRadius = dp(4);
        headerRadius = dp(40);
        measureTextSize = sp(10);
        headerTextSize = sp(14);
    }

    private float dp(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * Both are needed because radius and stripe width change the measured size, and every field
     * changes the drawing.
     */
    private void changed() {
        requestLayout();
        invalidate();
    }

    public void setRadius(int dp) { radius = dp(dp); changed(); }

    public void setArcColor(int color) { arcColor = color; changed(); }

    public void setTextColor(int color) { textColor = color; changed(); }

    public void setBgColor(int color) { bgColor = color; changed(); }

    public void setStartAngle(int angle) { startAngle = angle; changed(); }

    public void setSweepAngle(int angle) { sweepAngle = angle; changed(); }

    /** 大刻度线的长度 */
    public void setBigSliceRadius(int dp) { bigSliceRadius = dp(dp); changed(); }

    /** 大刻度的份数 */
    public void setBigSliceCount(int count) { bigSliceCount = Math.max(1, count); changed(); }

    /** 小刻度线的长度 */
    public void setSmallSliceRadius(int dp) { smallSliceRadius = dp(dp); changed(); }

    /** 指针长度 */
    public void setPointerRadius(int dp) { pointerRadius = dp(dp); changed(); }

    /** 指针中心圆的半径 */
    public void setCircleRadius(int dp) { circleRadius = dp(dp); changed(); }

    public void setMaxValue(int value) { maxValue = value; changed(); }

    public void setMeasureTextSize(int sp) { measureTextSize = sp(sp); changed(); }

    /** 标题到圆心的距离 */
    public void setHeaderRadius(int dp) { headerRadius = dp(dp); changed(); }

    public void setHeaderTitle(String title) { headerTitle = title == null ? "" : title; changed(); }

    public void setHeaderTextSize(int sp) { headerTextSize = sp(sp); changed(); }

    public void setStripeWidth(int dp) { stripeWidth = dp(dp); changed(); }

    public void setStripeMode(StripeMode mode) { stripeMode = mode; changed(); }

    /**
     * The list is kept as passed, so later changes to it show after the next redraw; null draws no
     * bands.
     */
    public void setStripeHighlightColorAndRange(List<HighlightCR> list) { highlights = list; changed(); }

    /**
     * The value does not affect size, so only a redraw is requested.
     */
    public void setRealTimeValue(float value) { realTimeValue = value; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the diameter including the stripe plus 8 dp; for example, radius 80 dp with
        // no stripe gives 168 dp before padding.
        int size = (int) (2 * (radius + stripeWidth) + dp(8));
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // 色带
        float r = stripeMode == StripeMode.OUTER ? radius + stripeWidth / 2
                : stripeMode == StripeMode.INNER ? radius - stripeWidth / 2 : radius;
        // OUTER and INNER shift the band's center line by half its width, so the band sits outside
        // or inside the arc; NORMAL centers it on the arc.
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stripeWidth);
        if (highlights != null) for (HighlightCR h : highlights) {
            paint.setColor(h.color);
            canvas.drawArc(oval, h.startAngle, h.sweepAngle, false, paint);
        }
        // 圆弧和刻度
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc and the ticks are drawn on a circle of the plain radius, whatever the stripe
        // mode.
        paint.setColor(arcColor);
        paint.setStrokeWidth(dp(1));
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        // There are total + 1 tick lines because both ends get one; 5 big slices give 25 intervals
        // and 26 lines.
        int total = bigSliceCount * SMALL_PER_BIG;
        for (int i = 0; i <= total; i++) {
            // For example, start 180, sweep 180 and i = 5 of 25 give 216°.
            double a = Math.toRadians(startAngle + sweepAngle * (float) i / total);
            // Every fifth tick is a long one, so ticks 0, 5, 10 and so on line up with the labels.
            float in = radius - (i % SMALL_PER_BIG == 0 ? bigSliceRadius : smallSliceRadius);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            canvas.drawLine(cx + in * cos, cy + in * sin, cx + radius * cos, cy + radius * sin, paint);
        }
        // 刻度读数
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(measureTextSize);
        // Labels sit one text size inside the long ticks.
        float tr = radius - bigSliceRadius - measureTextSize;
        for (int j = 0; j <= bigSliceCount; j++) {
            double a = Math.toRadians(startAngle + sweepAngle * (float) j / bigSliceCount);
            // Labels use integer division; for example, max 100 with 3 slices gives 0, 33, 66 and
            // 100.
            canvas.drawText(String.valueOf(maxValue * j / bigSliceCount), cx + tr * (float) Math.cos(a),
                    cy + tr * (float) Math.sin(a) + measureTextSize / 3, paint);
        }
        // 标题和当前值
        paint.setTextSize(headerTextSize);
        // The title is drawn headerRadius above the center and the value half a radius below it,
        // both still using FILL style.
        canvas.drawText(headerTitle, cx, cy - headerRadius, paint);
        canvas.drawText(String.valueOf(Math.round(realTimeValue)), cx, cy + radius / 2 + headerTextSize / 2, paint);
        // 指针
        float v = maxValue == 0 ? 0 : Math.max(0, Math.min(1, realTimeValue / maxValue));
        // The value is clamped to the range 0..1 of max; for example, 150 with max 100 points at
        // the arc's end, and a max of 0 always points at the start.
        double a = Math.toRadians(startAngle + sweepAngle * v);
        paint.setStrokeWidth(dp(2));
        canvas.drawLine(cx, cy, cx + pointerRadius * (float) Math.cos(a), cy + pointerRadius * (float) Math.sin(a), paint);
        // The style is still FILL, so this draws a solid hub 1 dp larger than circleRadius.
        canvas.drawCircle(cx, cy, circleRadius + dp(1), paint);
    }
}
