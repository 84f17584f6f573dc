/*
 * Binds each NearMemoryDto to one recycler row as text fields, two badge views and two small
 * images. A tap on the row first copies the item's group id, icon and name into static fields on
 * Constant. It then passes the activity id, memory icon and group id to the ClickListener, so code
 * reached from that callback can read the current group from Constant.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.NearMemoryDto;

import java.util.List;

public class NearMemoryAdapter extends CommonRecyclerAdapter<NearMemoryDto> {
    public NearMemoryAdapter(Context context, int layoutId, List<NearMemoryDto> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Read when a tap happens, not at bind time, so a listener set after rows are bound still gets
     * their clicks.
     */
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder helper, final NearMemoryDto ans) {
        ((TextView) helper.getView(R.id.tv_a_name)).setText(ans.getActivityName());
        ((TextView) helper.getView(R.id.tv_g_name)).setText(ans.getGroupName());
        ((TextView) helper.getView(R.id.tv_position)).setText(ans.getPosition());
        ((TextView) helper.getView(R.id.tv_member_num)).setText(ans.getMemberNum());
        ((TextView) helper.getView(R.id.tv_g_type)).setText(ans.getGroupType());
        ((TextView) helper.getView(R.id.tv_date)).setText(ans.getDate());
        // Both branches set visibility because rows are recycled; a reused row would otherwise
        // keep the previous item's badge.
        if (!ans.getTheme()) {
            helper.getView(R.id.theme).setVisibility(View.GONE);
        } else
            helper.getView(R.id.theme).setVisibility(View.VISIBLE);

        if (ans.getAutho()) {
            helper.getView(R.id.img_autho).setVisibility(View.VISIBLE);
        } else
            helper.getView(R.id.img_autho).setVisibility(View.GONE);

        ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.group_image), ans.getGroupIcon());
        ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.A_image), ans.getMemoryIcon());

        // A new listener is made at each bind and captures that bind's final item, so a recycled
        // row reports its current data.
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the callback runs, so the listener already sees the tapped group
                // in Constant.
                Constant.CURRENT_GROUP = ans.getGroupId();
                Constant.CURRENT_GROUP_LOGO = ans.getGroupIcon();
                Constant.CURRENT_GROUP_NAME = ans.getGroupName();

                clickListener.MemoryClick(ans.getActivityId(),ans.getMemoryIcon(),ans.getGroupId());
            }
        });
    }

    /**
     * Arguments arrive in the order activity id, memory icon URL, group id.
     */
    public interface ClickListener {
        void MemoryClick(String ActivityId,String IconUrl,String GroupId);
    }
}
