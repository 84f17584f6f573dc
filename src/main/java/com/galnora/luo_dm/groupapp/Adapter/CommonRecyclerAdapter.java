/*
 * Base for RecyclerView adapters that inflates one fixed item layout for every row and leaves
 * binding to doBusiness. When an item click listener has been set, each bind also puts a click
 * handler on the row. That handler reports the holder's position at the moment of the click.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView通用适配器，子类实现doBusiness绑定数据
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    protected Context mContext;
    protected List<T> datas;
    private int layoutId;
    /**
     * Optional; while it is null, rows get no click handler from this adapter.
     */
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout params apply
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new CommonRecyclerViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(final CommonRecyclerViewHolder holder, int position) {
        doBusiness(holder, datas.get(position));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items above it move.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void doBusiness(CommonRecyclerViewHolder viewHolder, T item);
}
