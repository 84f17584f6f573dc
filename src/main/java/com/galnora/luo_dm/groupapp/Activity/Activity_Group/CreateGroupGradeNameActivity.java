/*
 * Lets the user enter two grade names for a group and sends them through
 * GroupSettingAction.modifyGroupGradeName, closing the screen on success. initParams takes the
 * group id from the launch bundle, and the confirm row in widgetClick starts the request.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class CreateGroupGradeNameActivity extends BaseActivity {
    private LinearLayout ll_back, ll_sure;
    private EditText edit_first, edit_sec;
    private GroupSettingAction groupAction;
    /**
     * Read from the "groupId" launch extra. Bundle.getInt returns 0 when the key is missing, and
     * that 0 is then sent as the id.
     */
    private int groupId;

    @Override
    public void initParams(Bundle params) {
        groupId = params.getInt("groupId");
        groupAction = new GroupSettingActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_grade_name;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        edit_first = $(R.id.edit_first);
        edit_sec = $(R.id.edit_sec);
        ll_sure = $(R.id.ll_sure);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sure:
                commitGroupGradeName();
                break;
        }
    }

    private void commitGroupGradeName(){
        // Both fields are sent as typed, empty strings included. The screen closes only on
        // success. A failure leaves it open and shows the failure message.
        groupAction.modifyGroupGradeName(groupId, edit_first.getText().toString(),
                edit_sec.getText().toString(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(CreateGroupGradeNameActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing to load. The screen starts with empty fields and acts only on the confirm tap.
     */
    @Override
    public void doBusiness(Context mContext) {

    }
}
