/*
 * Binds up to six memory cards from maps that hold a title, cover image, time, count, type, a
 * theme flag and two group ids. convert fills the texts and loads a cover thumbnail. It shows the
 * theme badge when the flag is nonzero and shows the relation strip only when the entry's group
 * differs from the current group. The click listener field uses HomeNewActivityAdapter's interface
 * type, so callers pass that type rather than the ClickListener declared here.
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
public class HomeMemoryAdapter extends CommonAdapter {

    public HomeNewActivityAdapter.ClickListener getClickListener() {
        return clickListener;
    }
    public void setClickListener(HomeNewActivityAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private HomeNewActivityAdapter.ClickListener clickListener;

    public HomeMemoryAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public int getCount() {
        // With 9 entries it returns 6; with 3 it defers to the base count.
        return list.size() <= 6 ? super.getCount() : 6;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        Map<String, Object> map = (Map<String, Object>) list.get(helper.getPosition());
        TextView title = (TextView) helper.getConvertView().findViewById(R.id.text_activity_name);
        title.setText((String) map.get("text"));
        LinearLayout ll_activity_relation=(LinearLayout)helper.getConvertView().findViewById(R.id.ll_activity_relation);
        SimpleDraweeView iamge = (SimpleDraweeView) helper.getConvertView().findViewById(R.id.image_activity_cover);
        // Appends a fixed query suffix to the image address and requests a 480 by 300 load.
        ImageLoader.loadImageSmall(iamge, map.get("image")+"?imageMogr2/thumbnail/480x300<", 480, 300);
        helper.setText(R.id.text_time, (String) map.get("time"));
        helper.setText(R.id.text_number, (String) map.get("number"));
        helper.setText(R.id.text_type, (String) map.get("type"));
        // The cast unboxes, so every map must carry "isTheme"; any nonzero value shows the badge,
        // and both branches set visibility so a recycled cell does not keep a stale badge.
        if((Integer) map.get("isTheme")==0){
            helper.getView(R.id.text_theme).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.text_theme).setVisibility(View.VISIBLE);
        }
        int groupId=(int)map.get("groupId");
        int currentId=(int)map.get("currentGroupId");
        // Example: groupId 5 with currentGroupId 5 hides the strip, and 5 with 7 shows it; setting
        // it both ways keeps a recycled cell from showing the previous card's state.
        if (groupId!=currentId) {
            ll_activity_relation.setVisibility(View.VISIBLE);
        }
        else {
            ll_activity_relation.setVisibility(View.GONE);
        }
    }
    public interface ClickListener {
        void OnItemClick(int position);
    }
}
