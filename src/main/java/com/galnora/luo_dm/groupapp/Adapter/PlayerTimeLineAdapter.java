/*
 * Shows one background picture per row: it casts the list element to AniTestActivity.Data, parses
 * its pic string as a Uri and sets it on the row's SimpleDraweeView.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.AniTestActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.List;

public class PlayerTimeLineAdapter extends CommonRecyclerAdapter {
    public PlayerTimeLineAdapter(int type, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder viewHolder, Object item) {
        // Reads the element from datas by holder position instead of using the item parameter.
        AniTestActivity.Data data = (AniTestActivity.Data) datas.get(viewHolder.getPosition());
        SimpleDraweeView spd = (SimpleDraweeView) viewHolder.getView(R.id.dv_item_bg);
        spd.setImageURI(Uri.parse(data.pic));
    }
}
