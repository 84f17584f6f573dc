/*
 * A placeholder screen on the shared common layout, titled 全部动态 (all updates). It only closes
 * itself when the back row is tapped; initParams and doBusiness do nothing, so nothing is listed.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class MentionMeListActivity extends BaseActivity{

    private TextView text_title_name;
    private LinearLayout ll_back;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        // This is the same activity_common layout the group-message screen uses; only the title
        // text set in initView differs.
        return R.layout.activity_common;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        text_title_name = $(R.id.text_title_name);
        text_title_name.setText("全部动态");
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
                this.finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
