/*
 * Binds each media entry to a 320 by 320 cover, the poster's name, and a likes line built from
 * BasicUtil.numLogic of the heart count; the caller chooses the row layout id.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Media.MediaListItemDto;

import java.util.List;

/**
 * 群首页的视频动态：封面、发布人和点赞数
 */
public class HomeMediaAdapter extends CommonAdapter<MediaListItemDto> {

    public HomeMediaAdapter(Context context, List<MediaListItemDto> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, MediaListItemDto item) {
        helper.setDraweeView(R.id.image_media_cover, item.getMediaCover(), 320, 320);
        helper.setText(R.id.text_user_name, item.getUserName());
        helper.setText(R.id.text_message, BasicUtil.numLogic(item.getHeartCount()) + " 赞");
    }
}
