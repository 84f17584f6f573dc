/*
 * Shows a single activity inform: given an activity id from the launch bundle, it asks the inform
 * action for that inform and fills the author picture, name, time, activity name and detail text.
 * initParams must run before doBusiness, because the request is only sent when activityId was set,
 * and initView must have bound the views that the callback writes to. The loaded inform is kept in
 * a field so that a tap on the picture can open its author's profile; until the inform arrives
 * that tap does nothing, and the back row closes the screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Inform;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InformActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Inform.ActivityInformDto;

public class ActivityInformActivity extends BaseActivity {

    /**
     * Boxed so that null can mean "no bundle was given"; doBusiness sends no request in that case.
     */
    private Integer activityId;
    private InformAction informAction;
    private SimpleDraweeView sdv_user_pic;
    private TextView tv_time;
    private TextView tv_user_name;
    private TextView tv_activity_name;
    private LinearLayout ll_back;
    private ActivityInformDto activityInformDto;
    private TextView tv_inform_detail;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "activityId"
            // still leads to a request for id 0.
            activityId = params.getInt("activityId");
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_inform;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        sdv_user_pic = $(R.id.sdv_user_pic);
        tv_user_name = $(R.id.tv_user_name);
        tv_time = $(R.id.tv_time);
        tv_activity_name = $(R.id.tv_activity_name);
        ll_back = $(R.id.ll_back);
        tv_inform_detail = $(R.id.tv_inform_detail);

    }

    @Override
    public void setListener() {
        sdv_user_pic.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.sdv_user_pic:
                // the inform may not be loaded yet
                if (activityInformDto != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", activityInformDto.getUserId());
                    // The author's id is handed to the profile screen under the key "userId".
                    startActivity(ShowPersonInfoActivity.class, bundle);
                }
                break;

        }

    }

    @Override
    public void doBusiness(Context mContext) {
        if (activityId != null) {
            informAction = new InformActionImpl();
            informAction.getActivityInform(activityId + "", new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        // Stored so that widgetClick can read the author's user id later.
                        activityInformDto = (ActivityInformDto) data;
                        sdv_user_pic.setImageURI(activityInformDto.getUserPic());
                        tv_time.setText(BasicUtil.timeLogic(activityInformDto.getTime()));
                        tv_user_name.setText(activityInformDto.getUserName());
                        tv_activity_name.setText(activityInformDto.getActivityName());
                        tv_inform_detail.setText(activityInformDto.getInformDetail());

                    } else
                        onFailure("getActivityInform", "无法获取该通知");
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // The error event and message are ignored; every failure shows one fixed
                    // toast.
                    showToast("网络异常，请重试");
                }
            });
        }
    }
}
