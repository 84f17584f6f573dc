/*
 * Resets or changes the account password in one of two modes, chosen by whether the launching
 * bundle carries a phone number. initParams reads that number before initView runs. initView then
 * either locks the phone field and hides the old-password field, or hides the phone block and
 * retitles the page. The confirm click checks the new password and routes to the code-based reset
 * or the old-password update, and both share one result listener. The verify click starts a
 * 60-second countdown only after the server reports that the code was sent.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Safe;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

/**
 * 重置密码。带 "phoneNum"（忘记密码、账号安全"使用手机号重置"）：短信验证码 + 新密码；
 * 不带（账号安全"使用旧密码重置"）：旧密码 + 新密码。
 */
public class ResetPasswordActivity extends BaseActivity {
    private BasicAction basicAction;
    private LinearLayout ll_back, ll_sure, ll_verify, ll_phone_mode;
    private EditText edit_phone, edit_verify_code, edit_old_password, edit_new_password;
    private TextView text_code, text_title;
    /**
     * Kept so onDestroy can cancel it; it is set only once a code request succeeds, so it stays
     * null until then.
     */
    private CountDownTimer downTimer;
    /**
     * Null when no bundle or no "phoneNum" entry was passed; the mode branches in initView and
     * widgetClick both key off this null check.
     */
    private String phoneNum;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        // A launch without extras gives a null bundle, which selects the old-password mode.
        phoneNum = params == null ? null : params.getString("phoneNum");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        ll_verify = (LinearLayout) $(R.id.ll_verify);
        ll_phone_mode = (LinearLayout) $(R.id.ll_phone_mode);
        edit_phone = (EditText) $(R.id.edit_phone);
        edit_verify_code = (EditText) $(R.id.edit_verify_code);
        edit_old_password = (EditText) $(R.id.edit_old_password);
        edit_new_password = (EditText) $(R.id.edit_new_password);
        text_code = (TextView) $(R.id.text_code);
        text_title = (TextView) $(R.id.text_title);
        // Phone mode: the number came from the caller, so the field only displays it and cannot be
        // edited.
        if (phoneNum != null) {
            edit_phone.setText(phoneNum);
            edit_phone.setEnabled(false);
            edit_old_password.setVisibility(View.GONE);
        } else {
            ll_phone_mode.setVisibility(View.GONE);
            text_title.setText("修改密码");
        }
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
        ll_verify.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_verify:
                getCode();
                break;
            case R.id.ll_sure:
                // An empty new password is rejected before either mode is tried, so both request
                // paths can assume the field is not empty.
                if (edit_new_password.getText().toString().equals("")) {
                    showToast("请输入新密码");
                } else if (phoneNum != null) {
                    resetPassword();
                } else {
                    updatePassword();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching views after the screen is gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 发送验证码（getcheckcode.do 只在成功时回调）
     */
    private void getCode() {
        // Disabled before the request so repeated taps cannot send several codes; it is enabled
        // again on failure or when the countdown ends.
        ll_verify.setClickable(false);
        basicAction.getCheckCode(phoneNum, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // 60000 ms in total with a 1000 ms tick, and the label shows whole seconds by
                // integer division, e.g. 42500 ms left shows 42.
                downTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isFinishing())
                            text_code.setText("倒计时：" + millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        text_code.setText("重新获取");
                        ll_verify.setClickable(true);
                    }
                }.start();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请确定网络连接情况正常");
                ll_verify.setClickable(true);
            }
        });
    }

    private void resetPassword() {
        // Only checks that a code was typed; whether it is correct is left to the server, whose
        // message reaches the user through resultListener.
        if (edit_verify_code.getText().toString().equals("")) {
            showToast("请填写验证码");
            return;
        }
        basicAction.resetPassword(phoneNum, edit_verify_code.getText().toString(),
                edit_new_password.getText().toString(), resultListener);
    }

    private void updatePassword() {
        if (edit_old_password.getText().toString().equals("")) {
            showToast("请输入旧密码");
            return;
        }
        // Old-password mode acts on the logged-in user held in Constant.CURRENT_USER rather than
        // on a typed phone number.
        basicAction.updatePassword(Constant.CURRENT_USER, edit_old_password.getText().toString(),
                edit_new_password.getText().toString(), resultListener);
    }

    /**
     * 两种方式的结果都是服务器的 message
     */
    private final ActionCallBackListener resultListener = new ActionCallBackListener() {
        // Success shows a fixed toast and closes the screen; failure shows the server's message as
        // it is and leaves the inputs for another try. The field is set when the activity is
        // constructed, so it is ready before any click uses it.
        @Override
        public void onSuccess(Object data) {
            showToast("密码修改成功");
            finish();
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            showToast(message);
        }
    };
}
