/*
 * Shows a screen that has only a back button, built on the shared common layout with its title set
 * in initView. A tap on the back bar finishes the activity. No parameters are read and doBusiness
 * is empty, so the screen holds no data.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class GroupInformActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView text_title_name;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        // Shares activity_common with the praise and comment list screens; the title text is the
        // only difference.
        return R.layout.activity_common;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        text_title_name = $(R.id.text_title_name);
        text_title_name.setText("群组通知");
        ll_back = $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
