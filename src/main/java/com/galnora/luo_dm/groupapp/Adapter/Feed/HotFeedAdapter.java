/*
 * Adapts the feed adapter to a hot feed that shows group details in place of the poster. It
 * reshapes the header in setBaseInfo, which the base convert calls for every row. It hides the
 * user row and the bottom group strip, then shows the group logo, name, distance, time and a join
 * button. Activity rows also get a top margin converted from dp, using the density stored at
 * construction.
 */
package com.galnora.luo_dm.groupapp.Adapter.Feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Feed.FeedBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HotFeedAdapter extends BaseFeedAdapter {


    public HotFeedAdapter(@Nullable List<Object> data, Context context) {
        super(data);
        // Density is stored before any row is bound because dip2px needs it for activity cards.
        this.scale =  context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object t) {
        super.convert(helper, t);
    }

    @Override
    public void setBaseInfo(BaseViewHolder helper, Object feedBaseBean) {
        // The base header is filled first and then partly hidden, so the base avatar and name
        // child clicks stay registered.
        super.setBaseInfo(helper, feedBaseBean);
        FeedBaseBean base = (FeedBaseBean) feedBaseBean;


        helper.setGone(R.id.ll_group_bottom_info, false);
        helper.setGone(R.id.ll_user_info, false);
        helper.setGone(R.id.ll_distance, true);
        helper.setGone(R.id.ll_head, true);

        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_group_logo), base.getGroupPic(), 100, 100);
        helper.setText(R.id.tv_group_name_top, base.getGroupName());
        // A distance is shown only once Constant.LOCATION_CITY has a name; otherwise a fixed
        // no-location label is shown.
        if (Constant.LOCATION_CITY.getName() != null)
            helper.setText(R.id.tv_distance, base.getDistanceString());
        else
            helper.setText(R.id.tv_distance, "未开定位");
        // The release time goes into tv_group_type, parsed and with the same fallback as in the
        // base header.
        if (base.getReleaseTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);//时间
            try {
                helper.setText(R.id.tv_group_type, BasicUtil.timeLogic(sdf.parse(base.getReleaseTime()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                helper.setText(R.id.tv_group_type, base.getReleaseTime());
            }
        }
        helper.addOnClickListener(R.id.ll_group_top_info);
        // A joined group gets the joined background and has its listener cleared with null, which
        // removes any child click handler the recycled row kept from an unjoined group.
        if (base.getInGroup()) {
            helper.setBackgroundRes(R.id.iv_group_add, R.drawable.btn_joined);
            helper.getView(R.id.iv_group_add).setOnClickListener(null);
        } else {
            helper.addOnClickListener(R.id.iv_group_add);
            helper.setBackgroundRes(R.id.iv_group_add, R.drawable.btn_join);
        }
        switch (helper.getItemViewType()) {
            // Activity rows also hide the distance and get new full-width layout params with a
            // 14dp top margin, for example 28px at density 2.0. These replace the card's previous
            // params, which are built as FrameLayout params.
            case 9001:
                helper.setGone(R.id.ll_distance, false);
                CardView cv_activity = helper.getView(R.id.cv_activity);
                FrameLayout.LayoutParams layoutParams_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);//设置大小
                layoutParams_layout.setMargins(0, dip2px(14), 0, 0);
                cv_activity.setLayoutParams(layoutParams_layout);
                break;

        }
    }
}
