/*
 * Adds nothing to the recycler base; it only gives swipe-menu lists their own adapter type, used
 * exactly like CommonRecyclerAdapter.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 给SwipeMenuRecyclerView用的通用适配器。recyclerview-swipe 1.1.4自己给任何适配器的条目包上侧滑菜单，
 * 所以用法与CommonRecyclerAdapter完全相同
 */
public abstract class CommonSwipeMenuAdapter<T> extends CommonRecyclerAdapter<T> {

    public CommonSwipeMenuAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
