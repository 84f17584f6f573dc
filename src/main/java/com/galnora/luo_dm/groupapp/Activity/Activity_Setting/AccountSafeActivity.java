/*
 * Account-security menu that routes to password reset, real-name verification,
 * BindTelEmailActivity and phone binding. The login type is read once from shared preferences
 * under the key "isPhone"; only the string "true" opens the password-reset action sheet and the
 * phone-binding screen, and any other value gets a toast instead. The action sheet offers two
 * reset options handled by one listener class that tells them apart by item index.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.BindPhoneActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.BindTelEmailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.ResetPasswordActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.SharePreference.SharePreferenceUtil;
import com.zf.iosdialog.widget.ActionSheetDialog;

public class AccountSafeActivity extends BaseActivity {
    private LinearLayout ll_back, ll_modify_password, ll_verify_user, ll_bind_tel, ll_bind_phone;
    private String loginType;
    private ActionSheetDialog actionSheetDialog;

    @Override
    public void initParams(Bundle params) {
        // Read once here, so a change to the stored value takes effect only when the screen is
        // recreated; any value other than "true" is treated as a social-account login.
        loginType = SharePreferenceUtil.getStringValue(getApplicationContext(), "SHAREPREFERENCE_LOCAL", "isPhone");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_account_safe;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_modify_password = (LinearLayout) $(R.id.ll_modify_password);
        ll_verify_user = (LinearLayout) $(R.id.ll_verify_user);
        ll_bind_tel = (LinearLayout) $(R.id.ll_bind_tel);
        ll_bind_phone = (LinearLayout) $(R.id.ll_bind_phone);
        // Built once up front and shown on demand; both entries use the same listener class.
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .addSheetItem("使用旧密码重置", ActionSheetDialog.SheetItemColor.Blue,
                        new resetPasswordListener()).addSheetItem("使用手机号重置", ActionSheetDialog.SheetItemColor.Blue,
                        new resetPasswordListener());

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_modify_password.setOnClickListener(this);
        ll_verify_user.setOnClickListener(this);
        ll_bind_tel.setOnClickListener(this);
        ll_bind_phone.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_modify_password:
                // Logs the phone number that index 2 of the sheet forwards to the reset screen.
                Log.d("soul", "CURRENT_USER_PHONE: " + Constant.CURRENT_USER_PHONE);
                if (loginType.equals("true")) {
                    actionSheetDialog.show();
                } else {
                    showToast("社交账号登陆用户没有重置密码功能");
                }
                break;
            case R.id.ll_verify_user:
                startActivity(VerifyUserActivity.class);
                break;
            case R.id.ll_bind_tel:
                startActivity(BindTelEmailActivity.class);
                break;
            case R.id.ll_bind_phone:
                if (loginType.equals("true")) {
                    startActivity(BindPhoneActivity.class);
                } else {
                    showToast("社交账号登陆用户没有重置密码功能");
                }

                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private class resetPasswordListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                // Index 1 opens the reset screen without extras.
                case 1:
                    startActivity(ResetPasswordActivity.class);
                    break;
                // Index 2 passes Constant.CURRENT_USER_PHONE under "phoneNum" so the reset screen
                // gets the phone number; any other index does nothing.
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", Constant.CURRENT_USER_PHONE);
                    startActivity(ResetPasswordActivity.class, bundle);
                    break;
            }
        }
    }
}
