/*
 * Collects a free-text report and sends it to one of three GroupSettingAction calls, chosen by the
 * "type" extra: a group report, a user report or app feedback. The commit button appears only once
 * the text holds a non-space character. Each call shows a toast with the outcome, and the screen
 * closes only on success, so after a failure the text stays and the user can submit again.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;

/**
 * 选择投诉原因界面
 */
public class ComplaintActivity extends BaseActivity {
    private LinearLayout ll_back, ll_commit;
    private CustomEditText editext_content;
    /**
     * These are filled from the launching extras; id is used as the group id in group(), as the
     * string fourth argument in person(), and as the id in app(), while personId is used only by
     * person().
     */
    private int type, id,personId;
    private GroupSettingAction groupSettingAction;

    @Override
    public void initParams(Bundle params) {
        groupSettingAction = new GroupSettingActionImpl();
        type = params.getInt("type"); // 1.群组 2.个人 3.应用
        id = params.getInt("id");
        personId=params.getInt("personId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_app_complaint_reason;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        editext_content = $(R.id.editext_content);
        ll_commit = $(R.id.ll_commit);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_commit.setOnClickListener(this);
        editext_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only plain spaces are removed before the length check, so "  " hides the button
                // while "a b" shows it; tabs or newlines still count as content.
                if (editable.toString().replace(" ", "").length() > 0) {
                    ll_commit.setVisibility(View.VISIBLE);
                } else {
                    ll_commit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_commit:
                commit();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // Any type other than 1, 2 or 3 falls through, so the tap sends nothing and shows no
        // message.
        switch (type) {
            case 1: // 群组举报
                group();
                break;
            case 2: // 用户举报
                person();
                break;
            case 3: //微聊意见
                app();
                break;
        }
    }

    /**
     * 群组
     */
    private void group() {
        // The text is sent as typed, including leading and trailing spaces.
        groupSettingAction.commitReportGroup(Constant.CURRENT_GROUP,Constant.CURRENT_USER,id,editext_content.getText().toString(),new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("我们会及时审核该群组");
                // finish() runs only here, so on failure the activity stays open after the error
                // toast.
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 个人
     */
    private void person() {
        // Both ids are turned into strings for this call; personId comes before the text and id
        // after it.
        groupSettingAction.commitPersonComplaint(Constant.CURRENT_USER,String.valueOf(personId),editext_content.getText().toString(),String.valueOf(id),new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("我们会及时审核该账号");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });

    }

    /**
     * app
     */
    private void app() {
        groupSettingAction.commitComplaint(Constant.CURRENT_USER, id,editext_content.getText().toString(),new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("我们会及时反馈您提交的内容");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    /**
     * All work here starts from clicks, so nothing runs when the screen starts.
     */
    @Override
    public void doBusiness(Context mContext) {

    }
}
