/*
 * SwipeRefreshLayout that lets a child ViewPager keep horizontal swipes. Each gesture records its
 * start point; once a move goes past the touch slop sideways and further sideways than vertically,
 * this layout stops intercepting for the rest of that gesture. Otherwise the base refresh logic
 * decides.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内含ViewPager的下拉刷新：横向滑动时不拦截，交给ViewPager翻页
 */
public class ViewPagerSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startX;
    private float startY;
    /**
     * Set for the rest of a gesture once it is judged horizontal; cleared on every down, up and
     * cancel.
     */
    private boolean mIsVpDragger;
    private final int mTouchSlop;

    public ViewPagerSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ViewPagerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor chains here, so the slop is set for both constructors.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // E.g. with a slop of 16, a move of 30 across and 10 down goes to the pager; 30
                // across and 40 down does not.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
