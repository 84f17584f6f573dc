/*
 * Row holder for CommonRecyclerAdapter that looks up each child view once per id and keeps it. It
 * offers chainable helpers that load an image URL into a drawee view through the shared image
 * loader, with or without a target size.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;

/**
 * CommonRecyclerAdapter的通用ViewHolder，子View按id缓存
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private Context mContext;

    public CommonRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        this.mViews = new SparseArray<View>();
    }

    /**
     * The first lookup of an id searches the row and caches the result, and later calls return the
     * cached view. The cast is unchecked, so the requested type must match the real view.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CommonRecyclerViewHolder setSmallDraweeView(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImageSmall(view, url);
        return this;
    }

    public CommonRecyclerViewHolder setSmallDraweeView(int viewId, String url, int width, int height) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImageSmall(view, url, width, height);
        return this;
    }
}
