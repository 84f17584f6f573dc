/*
 * ScrollView that reports scroll-position changes and downward finger drags to two optional
 * listeners. onScrollChanged forwards each position change after the superclass has applied it.
 * onTouchEvent records the raw Y at touch-down, reports every move that lies below that point, and
 * reports once more with finish true when the finger lifts. Every event still goes on to
 * ScrollView's own handling, so the listeners only observe touches and cannot consume them.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * 这里两个监听对象,一个是普通的全局的监听,一个是监听滑动时手势的变化情况
     */
    private ScrollViewListener scrollViewListener = null;
    private ScrollViewDownListener scrollViewDownListener = null;//多加一个监听下滑的的接口,只在点击后滑动生效

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置滚动接口
     *
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * 设置下滑接口
     *
     * @param scrollViewDownListener
     */
    public void setScrollViewDownListener(ScrollViewDownListener scrollViewDownListener) {
        this.scrollViewDownListener = scrollViewDownListener;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Raw screen Y of the latest ACTION_DOWN; it keeps the previous gesture's value until a new
     * down arrives.
     */
    private int downY;

    //这个是接收滑动手势的
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getRawY is measured against the screen, so the distance from downY is unaffected by the
        // content scrolling under the finger.
        int Y = (int) ev.getRawY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = Y;
                break;
            case MotionEvent.ACTION_MOVE:

                // Only strictly downward movement is reported: with downY 300, a Y of 340 gives 40
                // and fires, while a Y of 300 or less does not.
                if (Y - downY > 0 && scrollViewDownListener != null) {//当出现下滑动作时,接口回调入口
                    scrollViewDownListener.onScrollDown(this, Y, downY, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger is reported whatever the direction, so the listener must
                // compare y with downY itself.
                if (scrollViewDownListener != null) {
                    scrollViewDownListener.onScrollDown(this, Y, downY, true);//手指抬起时再次回调,boolean用于区分
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动监听接口
     */
    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView, int i, int i2, int i3, int i4);

    }

    /**
     * 下滑监听接口
     */
    public interface ScrollViewDownListener {

        void onScrollDown(ObservableScrollView scrollView, int y, int downY, boolean finish);//参数列表

    }

}
