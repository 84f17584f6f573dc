/*
 * Binds media posts in a BaseQuickAdapter list. Each row shows the author's name, a line with like
 * and comment counts, URL-decoded post text, a cover thumbnail and the author's head image.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Media.MediaListItemDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MediaListAdapter extends BaseQuickAdapter<MediaListItemDto,BaseViewHolder> {


    public MediaListAdapter(@LayoutRes int layoutResId, @Nullable List<MediaListItemDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaListItemDto item) {
        helper.setText(R.id.text_user_name,item.getUserName());
        // Builds "<likes> 赞  <comments> 评论", with both counts first formatted by
        // BasicUtil.numLogic.
        helper.setText(R.id.text_message, BasicUtil.numLogic(item.getHeartCount()) + " 赞  " + BasicUtil.numLogic(item.getCommentCount()) + " 评论");
        try {
            // The content arrives URL-encoded; if decoding throws, the error is only logged and
            // text_content is not set for this row.
            helper.setText(R.id.text_content, URLDecoder.decode(item.getMediaContent(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The cover is requested at 320 by 320 and the head image at 100 by 100.
        ImageLoader.loadImageSmall((SimpleDraweeView)helper.getView(R.id.image_media_cover),
                item.getMediaCover(),320,320);
        ImageLoader.loadImageSmall((SimpleDraweeView)helper.getView(R.id.image_user_head),
                item.getUserHead(),100,100);

    }
}
