// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a vertical
// layout holding a header and the refreshable view. Dragging down while the view is at its top shows the
// header and calls the OnRefreshListener; onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private FrameLayout mHeaderContainer;
    private T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private Mode mMode;
    private float mDownY;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        init(context, null, mode, animStyle);
    }

    /**
     * animStyle is ignored in this stub, while the library uses it to choose its rotating or
     * flipping loading header.
     */
    private void init(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        setOrientation(VERTICAL);
        mMode = mode;
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setVisibility(GONE);
        addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The view shown above the refreshable view while refreshing.
     */
    public void setHeaderLayout(View headerLayout) {
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(headerLayout);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderContainer.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private boolean isPullable() {
        // Only pulls from the start are handled here, so PULL_FROM_END never refreshes and BOTH
        // acts as PULL_FROM_START, while the library also refreshes when the view is pulled past
        // its end.
        return mMode != Mode.DISABLED && mMode != Mode.PULL_FROM_END && !mRefreshing
                && !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            return isPullable() && event.getY() - mDownY > slop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float pulled = event.getY() - mDownY;
            if (isPullable() && pulled > 60 * getResources().getDisplayMetrics().density) {
                mRefreshing = true;
                mHeaderContainer.setVisibility(VISIBLE);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
            }
        }
        return true;
    }
}
