/*
 * Fills each row of a nearby-activity list from a NearActivityDto and reports taps by activity id.
 * doBusiness receives a row holder and its item. It sets the text fields, shows the img_autho
 * badge only when getAutho is true, loads the activity and group images from their URIs, and
 * connects the row's root layout to the ClickListener. The listener must be set with
 * setClickListener before a row is tapped.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.NearActivityDto;

import java.util.List;

/**
 *附近的活动
 */
public class NearActivityAdapter extends CommonRecyclerAdapter<NearActivityDto> {

    private ClickListener clickListener;

    public NearActivityAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder helper, final NearActivityDto item) {
        ((TextView)helper.getView(R.id.tv_name)).setText(item.getName());
        ((TextView)helper.getView(R.id.tv_cost)).setText(item.getCost());
        ((TextView)helper.getView(R.id.tv_position)).setText(item.getLocation());
        ((TextView)helper.getView(R.id.tv_distance)).setText(item.getDistance());
        ((TextView)helper.getView(R.id.tv_group)).setText(item.getGroup());
        ((TextView)helper.getView(R.id.tv_date)).setText(item.getDate());
        ((TextView)helper.getView(R.id.type)).setText(item.getType());
        // The badge visibility is set both ways on every bind, because a recycled row may still
        // show it from another item.
        if(item.getAutho()){
            helper.getView(R.id.img_autho).setVisibility(View.VISIBLE);
        }else
            helper.getView(R.id.img_autho).setVisibility(View.GONE);
        ((SimpleDraweeView)helper.getView(R.id.image_icon)).setImageURI(item.getIcon());
        ((SimpleDraweeView)helper.getView(R.id.group_image)).setImageURI(item.getGroupIcon());

        // The item is final, so each row's handler reports its own activity id.
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.ActivityClick(item.getId());
            }
        });

    }


    /**
     * Receives the id of the tapped activity.
     */
    public interface ClickListener{
        public void ActivityClick(String activityId);
    }

}
