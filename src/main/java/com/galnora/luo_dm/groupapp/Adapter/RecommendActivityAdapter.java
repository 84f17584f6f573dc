/*
 * Fills each recommended activity row with its name, its category, a cover requested at 270 by 360
 * and a date that BasicUtil formats from the item's time.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendActivityDto;

import java.io.IOException;
import java.util.List;

public class RecommendActivityAdapter extends CommonAdapter<RecommendActivityDto> {
    public RecommendActivityAdapter(Context context, List<RecommendActivityDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecommendActivityDto item) throws IOException, NullPointerException {
        helper.setText(R.id.tv_name, item.getName());
        helper.setDraweeView(R.id.image, item.getCover(),270,360);
        helper.setText(R.id.tv_type, item.getCategory());
        helper.setText(R.id.tv_date, BasicUtil.getDateTimeFromMillisecondChinese(item.getTime()));
    }
}
