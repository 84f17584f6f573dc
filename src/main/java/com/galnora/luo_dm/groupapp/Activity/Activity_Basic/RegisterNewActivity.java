/*
 * Runs the first registration step: phone check, verification code and account creation. getCode
 * checks the number's format, asks the server through verifyPhone whether it is free, and if so
 * starts a 60-second countdown and sets is_getCode. toNextStep submits only once a code has been
 * requested and the code and password fields are filled. It then calls toRegister and, when a
 * userId comes back, starts RegisterPersonInfoActivity with userId, phone and password in the
 * Bundle.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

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
import com.galnora.luo_dm.core.Util.RegexValidateUtil;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

/**
 * 注册第一步：手机号、验证码、密码。注册成功后进入完善资料（RegisterPersonInfoActivity）。
 */
public class RegisterNewActivity extends BaseActivity {
    /**
     * Created in initParams with this activity, and used by both server calls.
     */
    private BasicAction basicAction;
    private LinearLayout ll_back;//返回
    private LinearLayout ll_verify;//获取验证码
    private LinearLayout ll_next_step;//下一步
    private EditText edit_phone;//手机号码
    private EditText edit_verify_code;//验证码
    private EditText edit_password;//密码
    private TextView text_code;//获取验证码按钮文字
    private CountDownTimer downTimer;//倒计时
    //是否已获取到验证码
    private boolean is_getCode = false;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_new;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_verify = (LinearLayout) $(R.id.ll_verify);
        ll_next_step = (LinearLayout) $(R.id.ll_next_step);
        edit_phone = (EditText) $(R.id.edit_phone);
        edit_verify_code = (EditText) $(R.id.edit_verify_code);
        edit_password = (EditText) $(R.id.edit_password);
        text_code = (TextView) $(R.id.text_code);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_verify.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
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
            case R.id.ll_next_step:
                toNextStep();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        // Clearing the field drops the last reference.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取验证码：checkphone.do 查手机号是否已注册，未注册时发送验证码
     */
    private void getCode() {
        if (!RegexValidateUtil.isPhoneNum(edit_phone.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several checks. Every path
        // below turns it back on: right away for a taken number or a network failure, or in
        // onFinish after the countdown.
        ll_verify.setClickable(false);
        basicAction.verifyPhone(edit_phone.getText().toString(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // A taken number comes back through onSuccess with that message as data. Any other
                // data counts as the code having been sent.
                if (data.equals("该手机号已被注册")) {
                    showToast((String) data);
                    ll_verify.setClickable(true);
                } else {
                    is_getCode = true;
                    // Integer division turns, for example, 59990 ms left into 59. After 60
                    // seconds, onFinish restores the label and the button.
                    downTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // isFinishing guards the label while the screen closes. onFinish has
                            // no such check and relies on onDestroy cancelling the timer.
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
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请确定网络连接情况正常");
                ll_verify.setClickable(true);
            }
        });
    }

    /**
     * 下一步：checkphonecode.do 校验验证码并注册，返回新用户的 userId
     */
    private void toNextStep() {
        final String phone = edit_phone.getText().toString();
        final String password = edit_password.getText().toString();
        // is_getCode stays true after the countdown ends, so once any code has been sent, a new
        // request is not needed to submit.
        if (!is_getCode) {
            showToast("请先获取验证码");
        } else if (edit_verify_code.getText().toString().equals("")) {
            showToast("请填写验证码");
        } else if (password.equals("")) {
            showToast("请设置密码");
        } else {
            // Phone and password are read when Next is tapped, and the same values are passed on
            // to the next screen.
            basicAction.toRegister(phone, password, edit_verify_code.getText().toString(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // 验证码错误时也走 onSuccess，data 为该提示
                    if (data.equals("验证码错误")) {
                        showToast("验证码错误");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // On success, data is the new userId as a String. Phone and password travel
                    // with it so later steps can reuse them.
                    bundle.putString("userId", (String) data);
                    bundle.putString("phone", phone);
                    bundle.putString("password", password);
                    startActivity(RegisterPersonInfoActivity.class, bundle);
                    // Finishing takes this step off the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("网络错误，请确定网络连接情况正常");
                }
            });
        }
    }
}
