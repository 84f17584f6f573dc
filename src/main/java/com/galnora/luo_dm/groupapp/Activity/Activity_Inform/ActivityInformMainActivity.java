/*
 * Shows one new-activity inform together with its group, its sender and the activity it announces.
 * The inform id comes from the launch bundle in initParams, which also creates the inform action
 * that doBusiness uses, so initParams must run first; initView must bind every view the success
 * callback fills. The loaded data is kept in informDto, and two rows act on it: the activity row
 * opens the activity's main screen, and the user row starts a private chat with the sender. If
 * loading fails or yields nothing, the screen closes with a toast.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InformActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Inform.ActivityInformMainDto;

import io.rong.imkit.RongIM;

public class ActivityInformMainActivity extends BaseActivity {
    /**
     * Bundle.getInt gives 0 when "informId" is missing, so the request is then made for id 0.
     */
    private int informId;
    private InformAction informAction;
    /**
     * Null until the request succeeds; both click handlers check it first, so taps made before
     * loading do nothing.
     */
    private ActivityInformMainDto informDto;
    private LinearLayout ll_back,ll_group,ll_user,ll_activity;
    private TextView text_user,text_time,text_content,text_group,text_activity_name,text_activity_time;
    private TextView text_activity_address;
    private SimpleDraweeView image_group,image_user,image_activity;
    @Override
    public void initParams(Bundle params) {
        informAction=new InformActionImpl();
        informId = params.getInt("informId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_inform_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back= $(R.id.ll_back);
        ll_group=$(R.id.ll_group);
        ll_user=$(R.id.ll_user);
        image_user=$(R.id.image_user);
        text_user=$(R.id.text_user);
        text_time=$(R.id.text_time);
        text_content=$(R.id.text_content);
        image_group=$(R.id.image_group);
        text_group=$(R.id.text_group);
        image_activity=$(R.id.image_activity);
        text_activity_address=$(R.id.text_address);
        text_activity_name=$(R.id.text_activity);
        text_activity_time=$(R.id.text_activity_time);
        ll_activity=$(R.id.ll_activity);
        
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()){
            case R.id.ll_activity:
                if(informDto!=null&&informDto.getActivityId()!=null){
                    Intent jumpActivity=new Intent(getApplicationContext(), ActivityMainActivity.class);
                    jumpActivity.putExtra("activityId",informDto.getActivityId());
                    startActivity(jumpActivity);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_user:
                // RongIM's private chat takes the sender's id as a string target and the user name
                // as the conversation title, so all three values must be present before the chat
                // is opened.
                if(informDto!=null&&informDto.getUserId()!=null&&informDto.getUserName()!=null){
                RongIM.getInstance().startPrivateChat(ActivityInformMainActivity.this, String.valueOf(informDto.getUserId()), informDto.getUserName());}
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        informAction.getActivityNewInform(String.valueOf(informId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if(data!=null){
                    // The cast assumes getActivityNewInform delivers an ActivityInformMainDto on
                    // success.
                    informDto= (ActivityInformMainDto) data;
                    ImageLoader.loadImage(image_group,informDto.getGroupLogo(),150,150);
                    ImageLoader.loadImage(image_user,informDto.getUserLogo(),150,150);
                    ImageLoader.loadImage(image_activity,informDto.getActivityCover(),270,360);
                    text_activity_time.setText(informDto.getActivityTime());
                    text_activity_name.setText(informDto.getActivityName());
                    text_activity_address.setText(informDto.getAddress());
                    text_group.setText(informDto.getGroupName());
                    text_user.setText(informDto.getUserName());
                    text_time.setText(informDto.getInformTime());
                    text_content.setText(informDto.getContent());
                }else {
                    // finish() only schedules the close, so the toast that follows still appears
                    // after the screen is gone.
                    finish();
                    showToast("活动获取失败");
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                finish();
                // Unlike the null-data case, the message from the failed request is shown as it
                // is.
                showToast(message);
            }
        });
    }
}
