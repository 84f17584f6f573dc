/*
 * Fills each row of a nearby-group list from a GroupNearDto and handles taps on the group.
 * doBusiness sets the name, member count, position, distance and type, and shows the
 * theme-activity block only when its count is non-zero. It also toggles the img_autho badge and
 * loads the logo. A tap first stores the group's id, name and logo in static fields of Constant
 * and then calls the ClickListener, so code run from GroupClick can read them as the current
 * group.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupNearDto;

import java.util.List;

/**
 *附近的组织
 */
public class NearGroupAdapter extends CommonRecyclerAdapter<GroupNearDto> {

    private ClickListener clickListener;

    public NearGroupAdapter(Context context, int layoutId, List<GroupNearDto> datas) {
        super(context, layoutId, datas);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder helper, final GroupNearDto ans) {
        ((TextView)helper.getView(R.id.tv_name)).setText(ans.getName());
        ((TextView)helper.getView(R.id.tv_num)).setText(ans.getMember());
        ((TextView)helper.getView(R.id.tv_position)).setText(ans.getPosition());
        ((TextView)helper.getView(R.id.tv_distance)).setText(ans.getDistance());
        ((TextView)helper.getView(R.id.tv_g_type)).setText(ans.getType());

        // A count of 0 hides the whole block; a count of 3 shows it with the label followed by 3.
        if(ans.getThemeActivityNum() == 0){
            helper.getView(R.id.ll_activity_list).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.ll_activity_list).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.tv_memory)).setText("主题回忆 " + ans.getThemeActivityNum());
        }
        // The badge visibility is set both ways on every bind, because a recycled row may still
        // show it from another item.
        if(ans.getIsAuthed()){
            helper.getView(R.id.img_autho).setVisibility(View.VISIBLE);
        }else
            helper.getView(R.id.img_autho).setVisibility(View.GONE);
        ImageLoader.loadImageSmall((SimpleDraweeView)helper.getView(R.id.image_logo),ans.getIcon());
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are static, so each tap overwrites the values that any other reader
                // of Constant sees, and they stay set after this list is gone.
                Constant.CURRENT_GROUP = ans.getId();
                Constant.CURRENT_GROUP_NAME = ans.getName();
                Constant.CURRENT_GROUP_LOGO = ans.getIcon();
                clickListener.GroupClick(ans.getId());
            }
        });

    }

    /**
     * Receives the id of the tapped group, after Constant has been updated.
     */
    public interface ClickListener{
        public void GroupClick(String id);
    }
}
