/*
 * Wraps a scrollable content view with a header tip and a footer tip. Once the content can no
 * longer scroll that way, dragging it down refreshes and dragging it up loads more. A gesture
 * moves the state from IDLE to PULLING. On release the content either springs back, or enters
 * REFRESHING or LOADING and the listener is called. The caller must then end that state with
 * refreshFinish or loadmoreFinish, which shows the result for one second before returning to IDLE.
 * Every position change goes through setPull, which moves the content and both tips by the same
 * offset.
 */
package com.zy.tqapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：包住一个可滚动的子控件，内容到顶（到底）时拖动它
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Only IDLE lets a new pull start; DONE blocks pulls while the result text is showing.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3, DONE = 4;
    private OnRefreshListener listener;
    /**
     * threshold is both the pull distance that triggers an action and the height of each tip, so a
     * triggered pull parks with its tip fully shown.
     */
    private final int threshold, touchSlop;
    private final TextView header, footer;
    private int state = IDLE;
    /**
     * dir is +1 for a downward pull and -1 for an upward one; pull is the current offset in
     * pixels, positive downward.
     */
    private float downX, downY, dir, pull;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp; at density 2 this is 120 px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The tips are added here as children 0 and 1, so the content view given later is child 2.
        header = tip(Gravity.TOP);
        footer = tip(Gravity.BOTTOM);
        // Places the header one threshold above the top and the footer one threshold below the
        // bottom, out of sight.
        setPull(0);
    }

    private TextView tip(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            View content = getChildAt(2);
            // The move must pass the touch slop, be more vertical than horizontal, and find the
            // content unable to scroll further that way. A downward drag checks scrolling up (-1);
            // an upward drag checks scrolling down (1).
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                    && content != null && !content.canScrollVertically(dy > 0 ? -1 : 1)) {
                state = PULLING;
                if (animator != null) animator.cancel();//新的下拉接管回弹中的位置
                dir = Math.signum(dy);
                // Resetting downY starts the offset at zero here, so the slop distance is not
                // added to the pull.
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down position when no child took the touch; returning true below
                // keeps the rest of the gesture coming here.
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this view handles the gesture itself, interception is no longer called for
                // later moves, so the start check is repeated here.
                if (state == IDLE) onInterceptTouchEvent(ev);
                if (state == PULLING) {
                    // Halving the finger distance adds resistance: a 240 px drag moves the content
                    // 120 px. Clamping stops a downward pull from crossing above zero when the
                    // finger returns past its start, and the reverse for an upward pull.
                    float d = (ev.getY() - downY) / 2;
                    setPull(dir > 0 ? Math.max(0, d) : Math.min(0, d));
                    boolean over = Math.abs(pull) >= threshold;
                    if (dir > 0) header.setText(over ? "释放立即刷新" : "下拉刷新");
                    else footer.setText(over ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) release();
                break;
        }
        return true;
    }

    private void release() {
        // A short pull springs back without calling the listener.
        if (Math.abs(pull) < threshold) {
            state = IDLE;
            animateTo(0);
            return;
        }
        boolean down = dir > 0;
        state = down ? REFRESHING : LOADING;
        (down ? header : footer).setText(down ? "正在刷新..." : "正在加载...");
        // Parks the pull at one threshold so the tip stays visible. The state is set before the
        // listener runs, so a finish call made from inside the listener is accepted.
        animateTo(down ? threshold : -threshold);
        if (listener == null) return;
        if (down) listener.onRefresh(this);
        else listener.onLoadMore(this);
    }

    /**
     * 刷新结束：0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        // Any value other than 0 counts as failure.
        finish(REFRESHING, header, refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    /**
     * 加载结束：0 成功，1 失败
     */
    public void loadmoreFinish(int refreshResult) {
        finish(LOADING, footer, refreshResult == 0 ? "加载成功" : "加载失败");
    }

    private void finish(int from, TextView tip, String text) {
        // Does nothing unless the matching action is running, so a late or repeated finish, or
        // refreshFinish during loading, is ignored.
        if (state != from) return;
        state = DONE;
        tip.setText(text);
        // The result text stays for 1000 ms before springing back; the DONE state blocks new pulls
        // until then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                animateTo(0);
            }
        }, 1000);
    }

    private void animateTo(float to) {
        // Cancelling first means only one animator writes pull at a time, and the new one starts
        // from wherever the pull is now.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(pull, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setPull(float p) {
        pull = p;
        header.setTranslationY(p - threshold);
        footer.setTranslationY(p + threshold);
        // Without a content child, only the tips move.
        View content = getChildAt(2);
        if (content != null) content.setTranslationY(p);
    }
}
