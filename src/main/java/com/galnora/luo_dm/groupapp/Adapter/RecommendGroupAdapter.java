/*
 * Fills recommended group rows with a name, a category, a 150 by 150 cover, and two counts:
 * activities after a fixed label and members before a unit character.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendGroupDto;

import java.io.IOException;
import java.util.List;

public class RecommendGroupAdapter extends CommonAdapter<RecommendGroupDto> {
    public RecommendGroupAdapter(Context context, List<RecommendGroupDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecommendGroupDto item) throws IOException, NullPointerException {
        helper.setText(R.id.tv_name, item.getName());
        helper.setDraweeView(R.id.image, item.getCover(),150,150);
        helper.setText(R.id.tv_type, item.getCategory());
        // The counts are joined as strings, so 5 members shows as "5人".
        helper.setText(R.id.tv_activity_num, "主题回忆" + item.getActivityNum());
        helper.setText(R.id.tv_menber_num, item.getPersonNum() + "人");
    }
}
