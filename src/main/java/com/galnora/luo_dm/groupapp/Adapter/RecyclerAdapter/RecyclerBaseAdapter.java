/*
 * Keeps the rows of a recycler in its own list, which subclasses bind; updateData replaces the
 * list and appendData extends it, and each is followed by a full redraw.
 */
package com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：持有一页页加载的数据，提供刷新（替换）与追加
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataList = new ArrayList<>();

    /**
     * 刷新：用新数据替换全部数据
     */
    public void updateData(List<T> data) {
        // Copies the items into its own list rather than keeping the caller's, so later changes to
        // the argument do not show.
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 加载更多：把新一页追加到末尾
     */
    public void appendData(List<T> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
