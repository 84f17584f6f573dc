/*
 * First step of the forgot-password flow: the user types a phone number, which is checked with
 * RegexValidateUtil.isPhoneNum and then handed to ResetPasswordActivity. No server call happens
 * here; this screen only validates and forwards the number.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Safe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Util.RegexValidateUtil;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

/**
 * <br/>
 * =======================================<br/>
 * 功能：登录忘记密码，点击第一步<br/>
 * =======================================<br/>
 */
public class ResetPasswordPhoneNumActivity extends BaseActivity{
    private AppCompatButton btn_sent;
    private LinearLayout ll_back;
    private EditText et_phone_num;
    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_write_phone_num;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back= (LinearLayout) $(R.id.ll_back);
        btn_sent= (AppCompatButton) $(R.id.btn_sent);
        et_phone_num= (EditText) $(R.id.et_phone_num);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        btn_sent.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_sent:
                String phoneNum=et_phone_num.getText().toString();
                // An invalid number stops here with a toast and the screen stays open for
                // correction.
                if (!RegexValidateUtil.isPhoneNum(phoneNum)){
                    showToast("请输入正确的手机号");
                    return;
                }
                Bundle bundle=new Bundle();
                // The key "phoneNum" must match the key ResetPasswordActivity reads from its
                // bundle.
                bundle.putString("phoneNum",phoneNum);
                startActivity(ResetPasswordActivity.class,bundle);
                // Finishing after the start removes this step from the back stack, so going back
                // from the next screen skips it.
                finish();
                break;

        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
