/*
 * Base for ListView and GridView adapters that wraps a list owned by the caller and leaves only
 * item binding to subclasses. getView gets a recycled or new ViewHolder for the row, lets convert
 * fill it, and returns the holder's root view.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.IOException;
import java.util.List;

/**
 * ListView/GridView通用适配器，子类只需实现convert绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    private int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.list = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so the list passed in must not be null.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // An IOException from convert is logged and the row is still returned, possibly only
        // partly bound.
        try {
            convert(viewHolder, getItem(position));
        } catch (IOException e) {
            Log.e("CommonAdapter", "" + e.getMessage());
        }
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item) throws IOException;
}
