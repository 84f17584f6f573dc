/*
 * Binds activity type items into CommonAdapter rows, each showing a name and an icon loaded from
 * its URL.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

/**
 * @Description: 活动页三级目录
 */

public class ActivityTypeAdapter extends CommonAdapter {
    private BasicAction basicAction;

    public ActivityTypeAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        basicAction = new BasicActionImpl(context);
    }

    @Override
    public void convert(ViewHolder helper, Object item) {

        // The item is taken from the list by holder position rather than from the item argument,
        // so list entries must be GroupTypeDto.
        GroupTypeDto typeInfo = (GroupTypeDto) list.get(helper.getPosition());

        TextView tv = helper.getConvertView().findViewById(R.id.text);

        tv.setText(typeInfo.getTypeName());

        SimpleDraweeView iv = helper.getConvertView().findViewById(R.id.image);
        // The icon URL goes straight to the image view with no requested size.
        iv.setImageURI(typeInfo.getIcoUrl());
    }
}
