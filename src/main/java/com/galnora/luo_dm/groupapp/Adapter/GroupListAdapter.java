/*
 * Binds GroupStatusInfoDto items into RecyclerView rows through CommonRecyclerAdapter's doBusiness
 * hook. Each bind sets every view in the row from the item: a certification mark, a banner image
 * with a bundled fallback, the group logo and name, a relative time from BasicUtil, an
 * unread-count badge, view and member counts, and a grade badge. Every branch writes both the
 * shown and the hidden state, because holders are reused across items.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.View.ResizableImageView;
import com.galnora.luo_dm.model.Entity.GroupStatusInfoDto;

import java.util.List;

public class GroupListAdapter extends CommonRecyclerAdapter<GroupStatusInfoDto> {
    public GroupListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder holder, GroupStatusInfoDto item) {
        if (!item.getCertification()) {
            holder.getView(R.id.image_symbol).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.image_symbol).setVisibility(View.VISIBLE);

        }
        Log.e("ppt", item.getPptString() + "  " + item.getGroupName());
        // With no banner address, the bundled default banner is loaded instead, using its own
        // larger size pair.
        if (item.getPptString() == null) {
            ImageLoader.loadDrawable((SimpleDraweeView) holder.getView(R.id.image_ppt), R.drawable.defaultbanner, 765, 519);
        } else
            ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.image_ppt), item.getPptString(), 340, 230);
        ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.image_group_icon), item.getGroupLogo(), 90, 90);
        ((TextView) holder.getView(R.id.text_group_name)).setText(item.getGroupName());
        ((TextView) holder.getView(R.id.text_time)).setText(BasicUtil.timeLogic(item.getTime()));
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when the count is zero. The count is turned into a String before setText, because
        // setText(int) would look it up as a string resource id.
        if (item.getNumber() != 0) {
            holder.getView(R.id.ll_red).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.text_message)).setText(item.getNumber() + "");
        } else holder.getView(R.id.ll_red).setVisibility(View.INVISIBLE);
        ((TextView) holder.getView(R.id.text_view_number)).setText(item.getViewNumber() + "");
        ((TextView) holder.getView(R.id.text_person_number)).setText(item.getPersonNumber() + "");

        // Grade 1 -> class2, 2 -> class1, 3 -> admin, 4 -> manager drawable. Other grades clear the
        // background here.
        switch (item.getGrade()) {
            case 1:
                ((ResizableImageView) holder.getView(R.id.image_grade)).setBackgroundResource(R.drawable.group_member_class2);
                break;
            case 2:
                ((ResizableImageView) holder.getView(R.id.image_grade)).setBackgroundResource(R.drawable.group_member_class1);
                break;
            case 3:
                ((ResizableImageView) holder.getView(R.id.image_grade)).setBackgroundResource(R.drawable.group_member_admin);
                break;
            case 4:
                ((ResizableImageView) holder.getView(R.id.image_grade)).setBackgroundResource(R.drawable.group_member_manager);
                break;
            // Resource 0 removes any badge that an earlier item left on the reused view.
            default:
                ((ResizableImageView) holder.getView(R.id.image_grade)).setBackgroundResource(0);
                break;
        }

    }
}
