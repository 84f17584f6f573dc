/*
 * Customizes the shared feed card binding for this feed. After the base class fills an item, it
 * shows the group footer and user block, hides the distance and head sections, and bolds the group
 * name. It also registers the group footer for child clicks. Items of view type 9001 also get
 * their card margins set in code.
 */
package com.galnora.luo_dm.groupapp.Adapter.Feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Feed.FeedBaseBean;

import java.util.List;

public class MyFeedAdapter extends BaseFeedAdapter {


    public MyFeedAdapter(@Nullable List<Object> data, Context context) {
        super(data);
        // Stores the screen density from the context in the inherited scale field.
        scale = context.getResources().getDisplayMetrics().density;

    }


    @Override
    public void setBaseInfo(BaseViewHolder helper, Object item) {
        // The base binding runs first, so the visibility calls below override anything it set on
        // the same views.
        super.setBaseInfo(helper, item);
        final FeedBaseBean feedBaseBean = (FeedBaseBean) item;
        //显示群信息
        helper.setGone(R.id.ll_group_bottom_info, true);
        helper.setGone(R.id.ll_user_info, true);
        helper.setGone(R.id.ll_distance,false);
        helper.setGone(R.id.ll_head,false);
        helper.setText(R.id.tv_group_name, feedBaseBean.getGroupName());
        TextView tv_group_name = helper.getView(R.id.tv_group_name);
        tv_group_name.getPaint().setFakeBoldText(true);
        //设置群组点击事件
        helper.addOnClickListener(R.id.ll_group_bottom_info);

        switch (helper.getItemViewType()) {
            // 活动类型的条目
            case 9001: {
                // Activity cards get full width, wrap-content height, 10dp side margins and a 14dp
                // top margin, replacing their previous layout params.
                CardView cv_activity = helper.getView(R.id.cv_activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dip2px(10), dip2px(14), dip2px(10), 0);
                cv_activity.setLayoutParams(layoutParams);

            }
        }

    }
}
