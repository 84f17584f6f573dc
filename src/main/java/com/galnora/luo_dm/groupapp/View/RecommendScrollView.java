/*
 * ScrollView for the recommend page that ignores touches until setCanScroll(true) is called, then
 * behaves normally and reports each new vertical offset to an optional listener.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 推荐页的ScrollView：数据加载完之前不能滚动，滚动时回调当前的Y
 */
public class RecommendScrollView extends ScrollView {
    /**
     * False by default, so the page stays fixed until its owner enables scrolling.
     */
    private boolean canScroll = false;
    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScroll(int y);
    }

    public RecommendScrollView(Context context) {
        super(context);
    }

    public RecommendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the base class from tracking the gesture at all while frozen, so
        // children get every event.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While frozen, returning false also means a down event is not consumed here.
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Only the new top offset t is passed on; horizontal and old values are dropped.
            scrollViewListener.onScroll(t);
        }
    }
}
