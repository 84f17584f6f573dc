/*
 * Shows the user's current email as a hint and binds a newly typed address to the current user.
 * setListener wires the buttons and a watcher that shows the confirm button only while the field
 * holds non-space text. doBusiness fetches the existing email, and the confirm click runs
 * bindEmail, which checks for emptiness, then format, before calling the service and closing the
 * screen on success.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Safe;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.core.Util.RegexValidateUtil;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

/**
 * <br/>
 * =======================================<br/>
 * 功能：绑定电话邮箱<br/>
 * =======================================<br/>
 */
public class BindTelEmailActivity extends BaseActivity {

    private PersonalAction personalAction;
    private EditText edit_email;
    private LinearLayout ll_back;
    private LinearLayout ll_sure;

    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_tel_email;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        edit_email = (EditText) $(R.id.edit_email);
    }

    @Override
    public void setListener() {
        ll_sure.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        edit_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before measuring, so "  " hides the confirm button while " a
                // " shows it.
                if (s.toString().replace(" ", "").length() > 0) {
                    ll_sure.setVisibility(View.VISIBLE);
                } else {
                    ll_sure.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sure:
                bindEmail();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The existing address is put in the hint, not the text, so the field stays empty and the
        // watcher keeps its current state until the user types.
        personalAction.getUserEmail(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The literal text "null" from the service means no email is bound; it selects the
                // generic prompt hint.
                if (!"null".equals(data)) {
                    edit_email.setHint((String) data);
                } else {
                    edit_email.setHint("点击输入邮箱");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 绑定邮箱
     */
    private void bindEmail() {
        // TextUtils.isEmpty sees raw text, so an all-space entry passes this check and is rejected
        // by the format check instead.
        if (!TextUtils.isEmpty(edit_email.getText().toString())) {
            if (RegexValidateUtil.checkEmail(edit_email.getText().toString())) {
                personalAction.bindUserEmail(Constant.CURRENT_USER, edit_email.getText().toString(), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("绑定成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Every failure is reported as a network problem, whatever errorEvent and
                        // message contain, and the screen stays open so the user can retry.
                        showToast("网络错误，请检查网络连接情况");
                    }
                });
            } else {
                showToast("邮箱格式不正确");
            }
        } else {
            showToast("请输入邮箱");
        }
    }
}
