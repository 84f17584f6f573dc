/*
 * Fills recommended memory rows through ViewHolder helpers. Each row shows the memory's 480 by 300
 * cover, name and formatted date, plus its group's name, category and 100 by 100 logo.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendMemoryDto;

import java.io.IOException;
import java.util.List;

public class RecommendMemoryAdapter extends CommonAdapter<RecommendMemoryDto> {


    public RecommendMemoryAdapter(Context context, List<RecommendMemoryDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecommendMemoryDto item) throws IOException, NullPointerException {
        helper.setDraweeView(R.id.a_bg, item.getCover(),480,300);
        helper.setText(R.id.a_name, item.getName());
        // The date text comes from BasicUtil's Chinese-format converter applied to getTime, the
        // same formatter RecommendActivityAdapter uses.
        helper.setText(R.id.a_date, BasicUtil.getDateTimeFromMillisecondChinese(item.getTime()));
        helper.setText(R.id.g_name, item.getGroupName());
        helper.setText(R.id.g_type, item.getCategory());
        helper.setDraweeView(R.id.g_image, item.getGroupLogo(),100,100);
    }
}
