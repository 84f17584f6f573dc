/*
 * Shows the app version, links to the complaint, feature-introduction and agreement screens, and
 * lets the user ask for an update. The shared Constant.isUpdate flag drives both the red dot,
 * refreshed in onResume, and whether tapping the check row runs a manual update check or only
 * shows a toast saying the app is current. Both web pages open in AppAgreementActivity, which
 * receives the page address under the "url" key. A CheckNewPopupWindow is created in doBusiness
 * with a dismiss listener that sets the window alpha back to fully opaque.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.AppAgreementActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Popwindow.CheckNewPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Update.AppUpdateUtil;

public class AboutActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_app_complaint;
    private LinearLayout ll_function_intro;
    private LinearLayout ll_check_new;
    private TextView text_version;
    private TextView text_agreement;
    private LinearLayout ll_layout_main;
    private ImageView red_point;

    private CheckNewPopupWindow checkNewPopupWindow;


    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_app;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_layout_main = (LinearLayout) $(R.id.ll_layout_main);
        ll_back = (LinearLayout) $(R.id.ll_back);
        red_point = (ImageView) $(R.id.red_point);
        ll_app_complaint = (LinearLayout) $(R.id.ll_app_complaint);
        ll_function_intro = (LinearLayout) $(R.id.ll_function_intro);
        ll_check_new = (LinearLayout) $(R.id.ll_check_new);
        text_agreement = (TextView) $(R.id.text_agreement);
        text_version = (TextView) $(R.id.text_version);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_function_intro.setOnClickListener(this);
        ll_check_new.setOnClickListener(this);
        ll_app_complaint.setOnClickListener(this);
        text_agreement.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_app_complaint:
                startActivity(AppComplaintActivity.class);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_check_new:
                // When no update is flagged, a toast tells the user the version is current and no
                // request is made.
                if (!Constant.isUpdate) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    checkNew();
                }
                break;
            case R.id.ll_function_intro:
                Bundle introBundle = new Bundle();
                introBundle.putString("url", "http://203.0.113.8/gongneng.html");
                startActivity(AppAgreementActivity.class, introBundle);
                break;
            case R.id.text_agreement:
                Bundle agreementBundle = new Bundle();
                agreementBundle.putString("url", "http://203.0.113.8/xieyi.html");
                startActivity(AppAgreementActivity.class, agreementBundle);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Prefixes the version name returned by BasicUtil.getLocalVersionName with a label.
        text_version.setText("版本" + BasicUtil.getLocalVersionName(mContext));
        checkNewPopupWindow = new CheckNewPopupWindow(this);
        checkNewPopupWindow.setOnDismissListener(new popupDismissListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the dot reflects the flag's value each time the screen
        // returns to the front.
        if (Constant.isUpdate) {
            red_point.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the row so the layout does not
            // shift.
            red_point.setVisibility(View.INVISIBLE);
        }
    }

    private void checkNew() {
        // Both callbacks are empty, so this screen reacts to neither outcome of the check.
        AppUpdateUtil.getInstance().checkUpdateManual(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), to dim the
     * screen behind a popup and restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Undoes any dimming once the popup closes by setting the window alpha back to 1.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
