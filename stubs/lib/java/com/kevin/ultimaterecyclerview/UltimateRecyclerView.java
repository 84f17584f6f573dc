// Stand-in for UltimateRecyclerView (com.kevin.ultimaterecyclerview): a pull-to-refresh layout around a
// WrapRecyclerView that reports when the user scrolls down to the last row.
package com.kevin.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.wraprecyclerview.WrapRecyclerView;

public class UltimateRecyclerView extends PullToRefreshBase<WrapRecyclerView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public UltimateRecyclerView(Context context) {
        super(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltimateRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public UltimateRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected WrapRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        WrapRecyclerView recyclerView = new WrapRecyclerView(context);
        // The list's first row is its own refresh-header row; it stays empty, the header showing above the list.
        recyclerView.addHeaderView(new FrameLayout(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called once each time a downward scroll brings the end of the list into view.
                boolean atEnd = !recyclerView.canScrollVertically(1);
                if (dy > 0 && atEnd && !mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                mLastItemVisible = atEnd;
            }
        });
        return recyclerView;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * The view shown after the last row of the list.
     */
    public void setSecondFooterLayout(View footerLayout) {
        getRefreshableView().addFooterView(footerLayout);
    }
}
