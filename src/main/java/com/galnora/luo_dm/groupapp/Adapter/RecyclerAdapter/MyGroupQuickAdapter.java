/*
 * Binds the user's group entries to list rows. Each row shows the logo, name, member count with a
 * people suffix, detail address, group type, a labeled theme activity count and an authentication
 * badge.
 */
package com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.MyGroupDto;

import java.util.List;

public class MyGroupQuickAdapter extends BaseQuickAdapter<MyGroupDto, BaseViewHolder> {


    public MyGroupQuickAdapter(int layoutResId, @Nullable List<MyGroupDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupDto item) {

        // The logo is loaded through the shared ImageLoader with a 150 by 150 size instead of a
        // plain setImageURI.
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_group_logo), item.getLogo(), 150, 150);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());
        ((TextView) helper.getView(R.id.tv_group_member_num)).setText(item.getMemberNums() + "人");
        ((TextView) helper.getView(R.id.tv_location)).setText(item.getDetailAddress());
        ((TextView) helper.getView(R.id.tv_group_type)).setText(item.getGroupTypeName());
        ((TextView) helper.getView(R.id.tv_theme_activity_num)).setText("主题回忆 " + item.getThemeActivityNum());
        ((TextView) helper.getView(R.id.tv_location)).setText(item.getDetailAddress() + "");
        Log.e("mygroup",item.getName()+" "+item.getAuthed());
        // The badge is made visible for authed groups and GONE otherwise. Both branches set it, so
        // a recycled row never keeps a badge from an earlier item.
        if (item.getAuthed()){
            helper.getView(R.id.image_auth).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.image_auth).setVisibility(View.GONE);
        }

    }
}
