// Stand-in for WrapRecyclerView (com.kevin.wraprecyclerview): a RecyclerView whose adapter is wrapped so
// that header views come before the adapter's rows and footer views after them. The positions the adapter
// notifies changes at are the list's own, headers counted, as its callers give them.
package com.kevin.wraprecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WrapRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE = -0x1000;
    private static final int FOOTER_TYPE = -0x2000;

    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headers.size();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter inner;

        WrapAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            int index = position - headers.size();
            if (index < inner.getItemCount()) {
                return inner.getItemViewType(index);
            }
            return FOOTER_TYPE + index - inner.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                view = headers.get(viewType - HEADER_TYPE);
            } else if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                view = footers.get(viewType - FOOTER_TYPE);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The header keeps its own height; the holder's row spans the full width.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(view);
            return new ViewHolder(row) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int index = position - headers.size();
            if (index >= 0 && index < inner.getItemCount()) {
                inner.onBindViewHolder(holder, index);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int position = holder.getLayoutPosition();
            boolean wrapped = position < headers.size() || position >= headers.size() + inner.getItemCount();
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (wrapped && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }
}
