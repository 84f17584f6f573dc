/*
 * Refreshable list view type adding no behaviour over UltimateRecyclerView; it can be inflated
 * from XML or built in code with a pull-to-refresh mode and an optional animation style.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 自定义一个可刷新的Recycle的View类
 */

public class MyUltimateRecyclerView extends UltimateRecyclerView {

    /**
     * Each constructor only forwards to UltimateRecyclerView. Mode and AnimationStyle are handled
     * entirely by the parent.
     */
    public MyUltimateRecyclerView(Context context) {
        super(context);
    }

    public MyUltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUltimateRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public MyUltimateRecyclerView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }


}
