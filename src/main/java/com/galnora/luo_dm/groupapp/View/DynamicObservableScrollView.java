/*
 * A ScrollView that scrolls back to a stored y offset after every layout pass while an offset is
 * set. The offset is forgotten as soon as a touch-down passes through the intercept check, and -1
 * means no offset is stored.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 动态详情的ScrollView：记住设定的位置，弹出键盘、返回页面等重新布局时滚回该位置，直到用户自己拖动
 */
public class DynamicObservableScrollView extends ScrollView {
    private int storeY = -1;

    public DynamicObservableScrollView(Context context) {
        super(context);
    }

    public DynamicObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStoreY(int storeY) {
        this.storeY = storeY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (storeY != -1) {
            // ScrollView clamps scrollTo, so an offset past the end of the content stops at the
            // bottom.
            scrollTo(0, storeY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // onInterceptTouchEvent sees every touch-down inside this view, including ones that
            // land on children, so any tap or drag clears the stored offset.
            storeY = -1;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
