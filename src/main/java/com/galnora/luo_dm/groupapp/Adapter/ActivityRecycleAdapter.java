/*
 * Shows each URL in the list as one grid cell, loading it as a small 240 by 240 image into the
 * cell's image view through the shared recycler adapter.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;

import java.util.List;

/**
 * 活动资源图片九宫格
 */
public class ActivityRecycleAdapter extends CommonRecyclerAdapter<String> {

    public ActivityRecycleAdapter(Context context, List<String> urls) {
        super(context, R.layout.recycleview_item_activity_resource, urls);
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder viewHolder, String item) {
        viewHolder.setSmallDraweeView(R.id.image_resource, item, 240, 240);
    }
}
