/*
 * Lets the user enter or edit one social account, of the kind named by the "type" launch
 * parameter, and saves it for the current user. initParams reads the type and the current value
 * from the launch bundle, doBusiness reveals only the matching row and pre-fills its editor, and
 * the confirm button sends the typed text through PersonalAction. On a successful save the
 * activity returns RESULT_OK with the new text under "account" and closes; on failure it stays
 * open so the user can try again.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;

public class BindSocialAccountActivity extends BaseActivity {

    /**
     * Sends the save request; created in initParams, so it exists before any click can reach
     * commitSocialAccount.
     */
    private PersonalAction personalAction;

    /**
     * Picks which row doBusiness makes visible and which editor is read on save; a value other
     * than the three handled strings makes no row visible and leaves account null on save.
     */
    private String type;//qq,weixin,weibo
    /**
     * Existing account text placed in the editor; an empty value puts the cursor at index 0.
     */
    private String content;

    private LinearLayout ll_back, ll_sure, ll_weibo, ll_weixin, ll_qq;

    private CustomBlankEditText edit_qq, edit_weibo, edit_weixin;

    @Override
    public void initParams(Bundle params) {
        // Both extras default to an empty string, so a missing extra never yields null, which
        // would make the switch on type and content.length() throw.
        type = params.getString("type", "");
        content = params.getString("content", "");
        personalAction = new PersonalActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_social_information;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        ll_weibo = (LinearLayout) $(R.id.ll_weibo);
        ll_weixin = (LinearLayout) $(R.id.ll_weixin);
        ll_qq = (LinearLayout) $(R.id.ll_qq);
        edit_qq = (CustomBlankEditText) $(R.id.edit_qq);
        edit_weibo = (CustomBlankEditText) $(R.id.edit_weibo);
        edit_weixin = (CustomBlankEditText) $(R.id.edit_weixin);
    }

    @Override
    public void setListener() {
        // Only back and confirm take clicks; the three rows are only shown or left as laid out.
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
                commitSocialAccount();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each case shows its row, fills its editor and moves the cursor past the text, e.g.
        // content "12345" puts the cursor at index 5.
        switch (type) {
            case "qq":
                ll_qq.setVisibility(View.VISIBLE);
                edit_qq.setText(content);
                edit_qq.setSelection(content.length());
                break;
            case "weixin":
                ll_weixin.setVisibility(View.VISIBLE);
                edit_weixin.setText(content);
                edit_weixin.setSelection(content.length());
                break;
            case "weibo":
                ll_weibo.setVisibility(View.VISIBLE);
                edit_weibo.setText(content);
                edit_weibo.setSelection(content.length());
                break;
        }
    }

    //社交帐号录入
    private void commitSocialAccount() {
        // Stays null when type matches no case; TextUtils.isEmpty treats null as empty, so the
        // user just gets the fill-in prompt.
        String account = null;
        switch (type) {
            case "qq":
                account = edit_qq.getText().toString();
                break;
            case "weixin":
                account = edit_weixin.getText().toString();
                break;
            case "weibo":
                account = edit_weibo.getText().toString();
                break;
        }
        if (!TextUtils.isEmpty(account)) {
            // CURRENT_USER is read when confirm is tapped, so the save goes to whoever is logged
            // in at that moment.
            personalAction.modifySocialAccount(Constant.CURRENT_USER, account, type, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    showToast("填写信息成功");
                    // The editor is read again here, so the returned text is what the field holds
                    // when the reply arrives.
                    switch (type) {
                        case "qq":
                            Intent intent = new Intent(BindSocialAccountActivity.this, ModifyPersonInfoActivity.class);
                            intent.putExtra("account", edit_qq.getText().toString());
                            BindSocialAccountActivity.this.setResult(RESULT_OK, intent);
                            break;
                        case "weixin":
                            Intent intent1 = new Intent(BindSocialAccountActivity.this, ModifyPersonInfoActivity.class);
                            intent1.putExtra("account", edit_weixin.getText().toString());
                            BindSocialAccountActivity.this.setResult(RESULT_OK, intent1);
                            break;
                        case "weibo":
                            Intent intent2 = new Intent(BindSocialAccountActivity.this, ModifyPersonInfoActivity.class);
                            intent2.putExtra("account", edit_weibo.getText().toString());
                            BindSocialAccountActivity.this.setResult(RESULT_OK, intent2);
                            break;
                    }
                    // finish comes after setResult so the calling screen receives RESULT_OK
                    // together with the account extra.
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // Every failure, whatever errorEvent says, shows the same network message and
                    // keeps the screen and typed text in place.
                    showToast("网络错误，请检查网络连接情况");
                }
            });
        } else {
            showToast("请填写账号信息");
        }
    }
}
