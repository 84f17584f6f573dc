/*
 * ScrollView that forwards each scroll position change, with new and old offsets, to one optional
 * listener, so a title bar can fade as the page scrolls.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调位置的ScrollView，用于标题栏随滚动渐变
 */
public class TranslucentScrollView extends ScrollView {
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives this view as the ScrollView argument, so it can read further
        // scroll state from it.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
