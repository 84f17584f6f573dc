/*
 * Binds up to six new-activity cards, each from a map with a title, a cover image and two group
 * ids. addList replaces the whole data set and refreshes the grid. convert fills the title, loads
 * the cover at 270 by 360, and shows the relation strip only for entries whose group differs from
 * the current one. HomeMemoryAdapter uses this file's ClickListener type for its own listener
 * field.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;

import java.util.List;
import java.util.Map;

/**
 * 圈子：新圈子新活动新记忆
 */

public class HomeNewActivityAdapter extends CommonAdapter {

    public interface ClickListener {
        void OnItemClick(int position);
    }

    private ClickListener clickListener;

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param mDatas
     * @param itemLayoutId
     */
    public HomeNewActivityAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Clearing first leaves only the entries of data; notifyDataSetChanged then makes the grid
     * query getCount again and redraw.
     */
    public void addList(List data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Ten entries give 6; five entries defer to the base count.
        return list.size() <= 6 ? super.getCount() : 6;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        Map<String, Object> map = (Map<String, Object>) list.get(helper.getPosition());
        TextView title = (TextView) helper.getConvertView().findViewById(R.id.text_activity_name);
        title.setText((String) map.get("text"));
        LinearLayout ll_activity_relation = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_activity_relation);
        SimpleDraweeView iamge = (SimpleDraweeView) helper.getConvertView().findViewById(R.id.image_activity_cover);
        ImageLoader.loadImageSmall(iamge, "" + map.get("image"), 270, 360);
        // Both ids are unboxed, so each map must carry "groupId" and "currentGroupId".
        int groupId = (int) map.get("groupId");
        int currentId = (int) map.get("currentGroupId");
        // Each branch sets visibility explicitly so a recycled card does not keep the previous
        // card's strip.
        if (groupId != currentId) {
            ll_activity_relation.setVisibility(View.VISIBLE);
        }
        else {
            ll_activity_relation.setVisibility(View.GONE);
        }
    }

}
