/*
 * Outer ScrollView of the memory page that works alongside PullRelativeLayout. The owner mirrors
 * the pull layout's state into it through setPullRelativeLayoutState. While that state is
 * STATE_HIDE it neither intercepts nor handles touches. Otherwise it declines to intercept a
 * downward drag that begins with the content at the top, so the pull layout can take it. Every
 * scroll change is forwarded to both optional listeners.
 */
package com.galnora.luo_dm.groupapp.View.Memory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 回忆页最外层的ScrollView：在顶部下拉时把手势让给PullRelativeLayout，下拉布局收起（2000）时不滚动
 */
public class OutScrollView extends ScrollView {
    /**
     * Starts as STATE_OPEN to match PullRelativeLayout's initial state; nothing in this class
     * updates it, so the owner must keep it in sync.
     */
    private int pullRelativeLayoutState = PullRelativeLayout.STATE_OPEN;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; each move compares against it to
     * detect a downward drag.
     */
    private float downY;
    private OnScrollStateChangeListener onScrollStateChangeListener;
    private ScrollViewListener scrollViewListener;

    public interface OnScrollStateChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    public interface ScrollViewListener {
        void onScrollChanged(OutScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public OutScrollView(Context context) {
        super(context);
    }

    public OutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener onScrollStateChangeListener) {
        this.onScrollStateChangeListener = onScrollStateChangeListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setPullRelativeLayoutState(int state) {
        this.pullRelativeLayoutState = state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while hidden lets the children receive every event untouched.
        if (pullRelativeLayoutState == PullRelativeLayout.STATE_HIDE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 已在顶部且向下拉：交给下拉布局
                if (getScrollY() == 0 && ev.getY() - downY > 0) {
                    return false;
                }
                break;
        }
        // Upward drags, and drags made while scrolled away from the top, follow normal ScrollView
        // interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRelativeLayoutState == PullRelativeLayout.STATE_HIDE) {
            // Not consuming the event here lets touches fall through to the parent while the pull
            // layout is hidden.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollStateChangeListener != null) {
            onScrollStateChangeListener.onScrollChange(l, t, oldl, oldt);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
