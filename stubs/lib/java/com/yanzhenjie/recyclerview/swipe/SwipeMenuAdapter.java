// Stand-in for recyclerview-swipe's SwipeMenuAdapter (com.yanzhenjie.recyclerview.swipe, 1.0.x API, not served by
// 1.1.4): a RecyclerView adapter that makes each row from onCreateContentView and onCompatCreateViewHolder. The
// served SwipeMenuRecyclerView wraps every row in its swipe menu itself, so the row is handed on as it is.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
