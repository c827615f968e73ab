/*
 * Overlays a red circular count badge on the image's top-right corner. setNum stores the count and
 * invalidates, and onDraw paints the image first, then the badge, unless the count is zero or
 * negative.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角带数字角标的图标（预警条数）
 */
public class NumImageView extends ImageView {

    private int num;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) return;
        // The 7dp circle touches the top and right edges; at density 2, r is 14px, centred at
        // (width − 14, 14).
        float d = getResources().getDisplayMetrics().density, r = 7 * d, cx = getWidth() - r, cy = r;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(9 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        // Counts over 99 read "99+"; shifting the baseline by half of ascent plus descent centres
        // the text on cy.
        canvas.drawText(num > 99 ? "99+" : String.valueOf(num), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
