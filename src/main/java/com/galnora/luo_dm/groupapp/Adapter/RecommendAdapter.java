/*
 * Shows recommended group categories with a name and a 150 by 150 icon. A tap stores the category
 * in Constant as the selected parent: TB1_TEXT, TB1_FATHER_ID, and cDto with isFather set to true.
 * It then opens FindGroupActivity and passes a copy of mList under the "list" key.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.FindGroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends CommonAdapter {

    /**
     * Kept apart from the displayed list; this is what gets sent to FindGroupActivity, so its
     * elements must be GroupTypeDto and serializable.
     */
    private List mList;

    public RecommendAdapter(Context context, List mDatas, int itemLayoutId, List list) {
        super(context, mDatas, itemLayoutId);
        this.mList = list;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        final GroupTypeDto typeDto = (GroupTypeDto) list.get(helper.getPosition());
        TextView tittle = (TextView) helper.getConvertView().findViewById(R.id.text);
        tittle.setText(typeDto.getTypeName());

        SimpleDraweeView imageView = (SimpleDraweeView) helper.getConvertView().findViewById(R.id.image);
        ImageLoader.loadImageSmall(imageView, typeDto.getIcoUrl(), 150, 150);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Set before startActivity so the new screen can read the choice from Constant;
                // RecomLeftFirstAdapter compares row names against TB1_TEXT.
                Constant.TB1_TEXT = typeDto.getTypeName();
                Constant.TB1_FATHER_ID = typeDto.getId();
                Constant.cDto.setTypeId(typeDto.getId());
                Constant.cDto.isFather = true;
                intent.setClass(mContext, FindGroupActivity.class);
                Bundle bundle = new Bundle();
                // A new ArrayList is built because putSerializable needs a Serializable and mList
                // is typed only as List.
                ArrayList<GroupTypeDto> arrayList = new ArrayList<GroupTypeDto>();
                arrayList.addAll(mList);
                bundle.putSerializable("list", arrayList);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
