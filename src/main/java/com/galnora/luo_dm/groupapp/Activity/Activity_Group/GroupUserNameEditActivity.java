/*
 * Lets the user change their display name within the current group. initView fills the field with
 * Constant.CURRENT_GROUP_USER_NAME and shows how many of the ten counted characters are left.
 * doBusiness attaches a watcher that keeps that counter and the finish row in step with the text.
 * Tapping finish sends the new name; on success the name is stored back into the constant and the
 * screen closes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;

public class GroupUserNameEditActivity extends BaseActivity {


    /**
     * Base for the counter only. The counter subtracts the text length from this value, so 12
     * characters show -2; this code does not cap the input length.
     */
    private final Integer DEFAULT_NUM_LIMIT = 10;
    private LinearLayout ll_finish;
    private CustomBlankEditText et_person_name;
    private TextView tv_num_limit;
    private Integer remainingNum =DEFAULT_NUM_LIMIT;
    private LinearLayout ll_back;

    @Override
    public void initParams(Bundle params) {
        
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_user_name_edit;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_finish = (LinearLayout) $(R.id.ll_finish);
        et_person_name = (CustomBlankEditText) $(R.id.et_person_name);
        tv_num_limit = (TextView) $(R.id.tv_num_limit);
        ll_back = (LinearLayout) $(R.id.ll_back);

        // The same text is also set as the hint, so it stays visible if the field is cleared.
        et_person_name.setText(Constant.CURRENT_GROUP_USER_NAME);
        et_person_name.setHint(Constant.CURRENT_GROUP_USER_NAME);
        et_person_name.setSelection(Constant.CURRENT_GROUP_USER_NAME.length());
        // A 4-character name shows 6 here.
        tv_num_limit.setText(String.valueOf(DEFAULT_NUM_LIMIT-Constant.CURRENT_GROUP_USER_NAME.length()));
    }

    @Override
    public void setListener() {
        ll_finish.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                // Spaces are removed before measuring, so a name made only of spaces is rejected,
                // but the name that is sent keeps its spaces.
                if (et_person_name.getText().toString().replace(" ", "").length() == 0) {
                    showToast("群昵称不能为空");
                    return;
                }
                //改群昵称
                GroupAction groupAction=new GroupActionImpl();
                final String newName = et_person_name.getText().toString();
                groupAction.modifyUserGroupName(Constant.CURRENT_USER, Constant.CURRENT_GROUP, newName, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply is shown through its toString before the name is stored.
                        showToast(data.toString());
                        // The stored name is the one that was sent with the request.
                        Constant.CURRENT_GROUP_USER_NAME = newName;
                        //页面返回
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                        showToast("网络错误，请重试");
                    }
                });
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        //监听群昵称输入，更新剩余字数
        et_person_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts spaces too, so "a b" leaves 7.
                remainingNum = DEFAULT_NUM_LIMIT - s.toString().length();
                tv_num_limit.setText(String.valueOf(remainingNum));
                // The finish row shows only when the text has a non-space character, which matches
                // the check in widgetClick.
                if (s.toString().replace(" ", "").length() > 0) {
                    ll_finish.setVisibility(View.VISIBLE);
                } else {
                    ll_finish.setVisibility(View.GONE);
                }
            }
        });
    }
}
