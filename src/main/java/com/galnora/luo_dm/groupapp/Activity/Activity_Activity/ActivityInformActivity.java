/*
 * Sends a notice for one activity. The user types text, and the send button appears only while the
 * field is non-empty. Send passes the activity id as a string, the current user and the text to
 * ActivityAction.sentActivityMessage, then closes the screen on success or toasts the returned
 * message on failure.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;

public class ActivityInformActivity extends BaseActivity {
    private ActivityAction activityAction;
    private LinearLayout ll_back;
    private TextView text_title_name;
    private TextView text_intro;
    private LinearLayout ll_send;

    private CustomEditText edit_content;

    private int activityId;

    @Override
    public void initParams(Bundle params) {
        // params must be non-null and carry "activityId"; Bundle.getInt returns 0 when the key is
        // missing.
        activityId = params.getInt("activityId");
        activityAction = new ActivityActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_inform_compile_in_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        text_title_name = (TextView) $(R.id.text_title_name);
        text_intro = (TextView) $(R.id.text_intro);
        ll_send = (LinearLayout) $(R.id.ll_send);
        // Hidden until the watcher added in doBusiness sees text, so the button only appears once
        // the field holds at least one character.
        ll_send.setVisibility(View.GONE);
        edit_content = (CustomEditText) $(R.id.edit_content);

        text_title_name.setText("活动通知");
        text_intro.setText("通知用于通知活动已经报名的人员，被通知的人手机端将收到通知栏通知");
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                // The id is sent as a string. On failure the screen stays open with the typed
                // text, so the notice can be sent again.
                activityAction.sentActivityMessage("" + activityId, Constant.CURRENT_USER, edit_content.getText().toString(), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        showToast("发送成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(message);
                    }
                });
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only the length is tested, so text made only of spaces still shows the button.
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the send button while text is entered and hides it when the text is empty.
                if (s.length() > 0){
                    ll_send.setVisibility(View.VISIBLE);
                } else {
                    ll_send.setVisibility(View.GONE);
                }

            }
        });
    }
}
