/*
 * Shows group categories in a grid through CommonAdapter, each cell with its name and a small
 * icon, and turns a tap into navigation. A tapped cell opens CreateGroupSecTypeActivity with that
 * category's id under the "id" extra. It then asks the host to close itself through
 * FinishCallBack. The host is expected to call setFinishCallBack before any cell is tapped,
 * because the click handler calls it directly.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupSecTypeActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class GroupTypeAdapter extends CommonAdapter {

    private BasicAction basicAction;

    /**
     * 构造函数
     *
     * @param context
     * @param mDatas
     * @param itemLayoutId
     */
    public GroupTypeAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        basicAction = new BasicActionImpl(context);
    }

    @Override
    public void convert(final ViewHolder helper, Object item) {
        // The row is read from list by the holder's position rather than taken from the item
        // parameter.
        final GroupTypeDto typeInfo = (GroupTypeDto) list.get(helper.getPosition());
        TextView textView = (TextView) helper.getConvertView().findViewById(R.id.text);
        textView.setText(typeInfo.getTypeName());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getConvertView().findViewById(R.id.image);
        ImageLoader.loadImageSmall(simpleDraweeView, typeInfo.getIcoUrl());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The position is read again at tap time instead of reusing typeInfo from bind
                // time, so the id belongs to the row the holder shows when tapped.
                bundle.putInt("id", ((GroupTypeDto) list.get(helper.getPosition())).getId());
                Intent intent = new Intent(mContext, CreateGroupSecTypeActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Called after startActivity, so the next screen is already launching when the
                // host is told to finish.
                finishCallBack.finishActivity();
            }
        });
    }
    private FinishCallBack finishCallBack;

    public FinishCallBack getFinishCallBack() {
        return finishCallBack;
    }

    public void setFinishCallBack(FinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    /**
     * Called once per tap, after the category screen has been started.
     */
    public interface FinishCallBack {
        void finishActivity();
    }
}
