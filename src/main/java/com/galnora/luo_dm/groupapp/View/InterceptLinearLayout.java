/*
 * A LinearLayout that logs the touch actions it sees during interception and records the raw Y of
 * each press, yet both of its return paths give the parent class's interception decision. It owns
 * a VelocityTracker, obtained in the constructor, recycled on detach and obtained again on
 * re-attach.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    private int mMoveY = 0;
    private int mDownY = 0;
    private VelocityTracker velocityTracker;//滑动速度监听
    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        velocityTracker = VelocityTracker.obtain();
    }
    public InterceptLinearLayout(Context context) {
        this(context,null);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                Log.e("view","ll move");
                // Units of 500 give the velocity in pixels per half second.
                velocityTracker.computeCurrentVelocity(500);
                float velocityY = velocityTracker.getYVelocity();
                if(Math.abs(velocityY)>=50) {

                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw Y is measured in screen coordinates, so it stays comparable while the layout
                // itself moves.
                this.mDownY = (int) ev.getRawY();
                Log.e("view","ll down");
                break;
        }
        // Both branches return super's result; only the log line differs.
        if((this.mMoveY - this.mDownY) < 0){
            Log.e("view","ll false");
            return super.onInterceptTouchEvent(ev);
        }
        Log.e("view","ll super");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling hands the tracker back to the pool, and nulling it lets onAttachedToWindow
        // obtain a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }




}
