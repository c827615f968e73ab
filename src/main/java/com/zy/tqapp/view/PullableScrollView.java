/*
 * Passes each scroll change to one optional listener and also reports reaching the top or the
 * bottom. When a listener is set, onScrollChanged first passes the raw old and new positions, then
 * calls the top callback at y ≤ 0, or else the bottom callback once no further downward scroll is
 * possible. Both edge callbacks fire again on every scroll event while the view stays at that
 * edge.
 */
package com.zy.tqapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动、到顶和到底的ScrollView
 */
public class PullableScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(PullableScrollView view, int x, int y, int oldx, int oldy);

        void onScrollBottomListener();

        void onScrollTopListener();
    }

    private OnScrollChangeListener listener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener == null) return;
        listener.onScrollChange(this, x, y, oldx, oldy);
        // Top is checked first, so a position meeting both tests reports only top.
        if (y <= 0) listener.onScrollTopListener();
        else if (!canScrollVertically(1)) listener.onScrollBottomListener();
    }
}
