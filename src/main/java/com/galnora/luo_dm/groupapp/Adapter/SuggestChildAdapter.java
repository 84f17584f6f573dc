/*
 * Fills one list row per `GroupNearDto` for the `CommonAdapter` base, which calls `convert` with a
 * holder and the item at that row. It looks up the row's views and copies in the group's name,
 * member count, location, type, theme count, distance and auth badge. A tap stores the group's id,
 * name and logo in `Constant`'s static fields and then calls the `CheckGroupListener`, which must
 * be set before any row is tapped.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupNearDto;

import java.util.ArrayList;

public class SuggestChildAdapter extends CommonAdapter {

    private SuggestChildAdapter.CheckGroupListener checkGroupListener;

    public void setCheckGroupListener(SuggestChildAdapter.CheckGroupListener checkGroupListener) {
        this.checkGroupListener = checkGroupListener;
    }

    public SuggestChildAdapter(Context context, ArrayList<GroupNearDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        // Items passed to this adapter must be `GroupNearDto`, or this cast throws
        // `ClassCastException`.
        final GroupNearDto ans = (GroupNearDto) item;
        TextView name = (TextView) helper.getConvertView().findViewById(R.id.tv_name);
        TextView num = (TextView) helper.getConvertView().findViewById(R.id.tv_member_num);
        TextView position = (TextView) helper.getConvertView().findViewById(R.id.tv_position);
        TextView type = (TextView) helper.getConvertView().findViewById(R.id.tv_type);
        TextView activity = (TextView) helper.getConvertView().findViewById(R.id.tv_activity);
        TextView distince = (TextView) helper.getConvertView().findViewById(R.id.tv_distance);
        ImageView isAuth = (ImageView) helper.getConvertView().findViewById(R.id.iv_authed);

        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image_icon), ((GroupNearDto) item).getIcon()
                , 150, 150);

        type.setText(ans.getType());
        // The theme row is always shown here, even for a count of 0, which displays "主题回忆 0".
        helper.getView(R.id.ll_activity_list).setVisibility(View.VISIBLE);
        activity.setText("主题回忆 " + ans.getThemeActivityNum());

        distince.setText(ans.getDistance());
        if (!ans.getIsAuthed()) {
            isAuth.setVisibility(View.GONE);
        } else {
            isAuth.setVisibility(View.VISIBLE);
        }

        name.setText(ans.getName());
        // The member string is parsed as a float and truncated, e.g. "12.0" becomes 12 and shows
        // as "  12  ". A non-numeric string throws `NumberFormatException`, and null throws
        // `NullPointerException`.
        num.setText("  " + (int) Float.parseFloat(ans.getMember()) + "  ");
        position.setText(ans.getPosition());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored as returned, without string conversion; the listener receives
                // no arguments and must read the group from these statics.
                Constant.CURRENT_GROUP = ans.getId();
                Constant.CURRENT_GROUP_NAME = ans.getName();
                Constant.CURRENT_GROUP_LOGO = ans.getIcon();
                checkGroupListener.checkGroup();
            }
        });
    }

    public interface CheckGroupListener {
        void checkGroup();
    }
}
