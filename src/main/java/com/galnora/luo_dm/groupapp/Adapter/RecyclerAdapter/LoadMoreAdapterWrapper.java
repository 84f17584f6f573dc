/*
 * Wraps another RecyclerBaseAdapter and adds one footer row after its items, either a loading
 * footer or a no-more footer depending on hasMoreData. Binding the loading footer asks the OnLoad
 * implementation for a page of 10 from the current offset. The implementation answers through
 * ILoadCallback: success refreshes the list and advances the offset, and failure clears
 * hasMoreData so later type lookups return the no-more footer. The wrapped adapter creates and
 * binds every other row.
 */
package com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicAllDto;

/**
 * 包装另一个 RecyclerBaseAdapter，在列表末尾追加“加载更多”或“没有更多”的条目
 * 本类中规定了 主要的回调方法 requestData() 来更新RecycleView
 * 本类中默认是获取十个数据
 */

public class LoadMoreAdapterWrapper extends RecyclerBaseAdapter<DynamicAllDto> {

    private RecyclerBaseAdapter mAdapter;
    /**
     * This is the offset passed to load. It starts at 0 and changes only in onSuccess.
     */
    private int mPagePosition = 0;
    private static final int mPageSize = 10;

    private OnLoad mOnLoad;// 回调接口，由外部实现获取数据的方法

    private boolean hasMoreData = true; // 标记是否有更多数据


    public LoadMoreAdapterWrapper(RecyclerBaseAdapter adapter, OnLoad onLoad) {
        mAdapter = adapter;
        mOnLoad = onLoad;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 如果是加载更多
        if (viewType == R.layout.footer_no_more) {
            holder = new NoMoreItemVH(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == R.layout.footer_loading_more) {
            holder = new LoadingItemVH(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else {
            holder = mAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 如果是加载更多，去加载数据
        if (holder instanceof LoadingItemVH) {
            // Every bind of the loading footer starts a new load request with the current offset.
            requestData(mPagePosition, mPageSize);
        } else if (!(holder instanceof NoMoreItemVH)) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * @param pagePosition 页码
     * @param pageSize     数据大小
     */
    private void requestData(final int pagePosition, final int pageSize) {
        Log.e("loadmore1","loadmore1");
        if (mOnLoad != null) {
            Log.e("loadmore2","loadmore2");
            mOnLoad.load(pagePosition, pageSize, new ILoadCallback() {
                // On success the list is redrawn and the offset moves on; the first success turns
                // 0 into (0 + 1) * 10 = 10.
                @Override
                public void onSuccess() {
                    // 加载成功
                    notifyDataSetChanged();
                    // 如果这一页有一页数据的话，则改变页数位置，加载下一页数据
                    mPagePosition = (mPagePosition + 1) * mPageSize;
                    hasMoreData = true;
                }

                @Override
                public void onFailure() {
                    // 加载失败，标记为没有更多数据
                    hasMoreData = false;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty wrapped adapter still shows a footer at
        // position 0.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; its type follows hasMoreData at the moment of
        // the lookup.
        if (position == getItemCount() - 1) {
            return hasMoreData ? R.layout.footer_loading_more : R.layout.footer_no_more;
        } else {
            return mAdapter.getItemViewType(position);
        }
    }

    // 加载更多的接口
    public interface ILoadCallback {
        void onSuccess();

        void onFailure();
    }

    public interface OnLoad {
        /**
         * Implementations fetch pageSize items starting at position and then call onSuccess or
         * onFailure.
         */
        void load(int position, int pageSize, ILoadCallback iLoadCallback);
    }

    // 加载更多的 ViewHolder
    static class LoadingItemVH extends RecyclerView.ViewHolder {
        public LoadingItemVH(View itemView) {
            super(itemView);
        }
    }

    static class NoMoreItemVH extends RecyclerView.ViewHolder {

        public NoMoreItemVH(View itemView) {
            super(itemView);
        }
    }
}
