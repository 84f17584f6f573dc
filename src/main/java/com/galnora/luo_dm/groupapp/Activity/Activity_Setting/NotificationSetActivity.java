/*
 * Shows the notification settings layout with a back row that closes the screen. initParams and
 * doBusiness are empty, so this class loads and saves no settings.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

/**
 * 通知和设置页面
 */

public class NotificationSetActivity extends BaseActivity {

    private LinearLayout ll_back;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_notification_setting;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    /**
     * setListener registers only the back row, so the ll_back case is the only one this switch
     * reaches.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
