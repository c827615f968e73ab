/*
 * Widens the gap after each character except the last by wrapping it in a ReplacementSpan that
 * measures the glyph plus a fixed extra width but draws it unchanged. setLetterSpacing stores the
 * amount in dp and re-applies the last text passed to setText, so spacing can be set before or
 * after the text.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字间距可调的TextView：setLetterSpacing(dp) 在每两个字之间留出空隙，文字本身不变
 */
public class SpacingTextView extends TextView {

    private float spacing;
    private CharSequence original;

    public SpacingTextView(Context context) {
        super(context);
    }

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        spacing = letterSpacing;
        // Rebuilds the spans from the stored text so the new gap takes effect.
        setText(original);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        original = text;
        // With zero spacing, null text or fewer than two characters there is no gap to add, so the
        // text passes through unchanged.
        if (spacing == 0 || text == null || text.length() < 2) {
            super.setText(text, type);
            return;
        }
        // Converts dp to pixels: spacing 2 at density 3 adds 6px after each spanned character.
        final float gap = spacing * getResources().getDisplayMetrics().density;
        SpannableString s = new SpannableString(text);
        // The loop stops before the last character, so no trailing gap follows the text.
        for (int i = 0; i < text.length() - 1; i++) {
            s.setSpan(new ReplacementSpan() {
                @Override
                public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
                    if (fm != null) paint.getFontMetricsInt(fm);
                    return Math.round(paint.measureText(t, start, end) + gap);
                }

                @Override
                public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                    canvas.drawText(t, start, end, x, y, paint);
                }
            }, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(s, BufferType.SPANNABLE);
    }
}
