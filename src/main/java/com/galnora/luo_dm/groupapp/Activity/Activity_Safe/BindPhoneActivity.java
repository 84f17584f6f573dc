/*
 * Lets the current user bind or rebind a mobile number by requesting an SMS code and then saving
 * the number together with that code. doBusiness loads the already-bound number, a text watcher
 * tracks whether the phone field has 11 characters, and the verify button runs getCode, which
 * validates the number, asks the server and starts a 60-second countdown. The confirm button only
 * reaches savePhone once a code request has succeeded, tracked by is_getCode. The countdown is
 * held in downTimer so onDestroy can cancel it.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Safe;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.core.Util.RegexValidateUtil;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

public class BindPhoneActivity extends BaseActivity{
    private PersonalAction personalAction;
    private BasicAction basicAction;
    private LinearLayout ll_back;//返回
    private LinearLayout ll_sure;//确定
    private LinearLayout ll_verify;//获取验证码
    private EditText edit_phone;//手机号码
    private EditText edit_verify_code;//验证码
    private TextView text_code;//获取验证码按钮文字
    private  TextView text_tip;//提示语
    /**
     * Created only in the success branch of getCode; null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer downTimer;//倒计时
    private boolean isPhoneComplete = false;
    private boolean isPasswordLegal = false;
    //是否已获取到验证码
    private boolean is_getCode = false;
    @Override
    public void initParams(Bundle params) {
        personalAction=new PersonalActionImpl();
        basicAction=new BasicActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch views after the activity is
        // gone.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        ll_back= (LinearLayout) $(R.id.ll_back);
        ll_sure= (LinearLayout) $(R.id.ll_sure);
        ll_verify= (LinearLayout) $(R.id.ll_verify);
        text_code= (TextView) $(R.id.text_code);
        text_tip= (TextView) $(R.id.text_tip);
        edit_phone= (EditText) $(R.id.edit_phone);
        edit_verify_code= (EditText) $(R.id.edit_verify_code);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
        ll_verify.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_sure://确定
                toNextStep();
                break;
            case R.id.ll_verify://获取验证码
                getCode();
                break;

        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only the length is tracked here; the format check happens later in getCode.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Exactly 11 characters counts as complete; 10 or 12 characters leave it false,
                // and getCode then refuses with a toast.
                isPhoneComplete = charSequence.length() == 11;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        personalAction.getUserPhone(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The service reports "no bound number" as the literal text "null", so only that
                // string falls back to the hint; any other value is shown as the current number.
                if (!"null".equals(data)){
                    edit_phone.setText((String)data);
                    text_tip.setText("已绑定，如需更换绑定号码请重新验证");
                }else {
                    edit_phone.setHint("请输入手机号");
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 保存手机号
     */
    private void savePhone(){
        personalAction.saveUserPhone(Constant.CURRENT_USER, edit_phone.getText().toString(), edit_verify_code.getText().toString(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("绑定成功");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Length is checked first and format second, so a wrong-length entry gets the "incomplete"
        // toast rather than the format one.
        if (!isPhoneComplete) {
            showToast("请填写完整注册手机号");
            return;
        } else if (!RegexValidateUtil.isPhoneNum(edit_phone.getText().toString())) {
            showToast("手机号格式不正确");
            return;
        }
        // Disabled before the async request so repeated taps cannot send several requests; it is
        // re-enabled on failure, on the already-registered reply, or when the countdown finishes.
        ll_verify.setClickable(false);

        basicAction.verifyPhone(edit_phone.getText().toString(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                // The reply is compared against one exact message string; any other successful
                // reply is taken as "code sent".
                if (data.equals("该手机号已被注册")) {
                    showToast((String) data);
                    ll_verify.setClickable(true);
                } else {
                    is_getCode = true;
                    //获取验证码并开启倒计时
                    ll_verify.setClickable(false);
                    // Runs for 60000 ms with a tick every 1000 ms; the label shows whole seconds
                    // by integer division, e.g. 59400 ms left displays 59.
                    downTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Skips label updates while the activity is finishing.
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
     * 下一步
     */
    private void toNextStep() {
        // Only an exactly empty field is rejected; whitespace counts as a code and is sent to the
        // server.
        if (edit_verify_code.getText().toString().equals(""))
            showToast("请填写验证码");
        else {
            if (is_getCode) {
                savePhone();
            } else {
                showToast("请先获取验证码");
            }
        }
    }
}
