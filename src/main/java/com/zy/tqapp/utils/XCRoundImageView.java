/*
 * Draws its image clipped to a circle. The image is first drawn the normal way into an off-screen
 * bitmap, and that bitmap is then used as a shader to fill a circle centered in the view.
 */
package com.zy.tqapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class XCRoundImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no drawable or before layout, the normal drawing is used, which also avoids
        // creating a zero-size bitmap.
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        //先按ImageView的方式画到位图上，再以该位图为着色器画圆
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing through super keeps the scale type and image matrix that the view applies.
        super.onDraw(new Canvas(bitmap));
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side; for example, a 200x100 view gives a circle of
        // radius 50 centered at (100, 50).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
