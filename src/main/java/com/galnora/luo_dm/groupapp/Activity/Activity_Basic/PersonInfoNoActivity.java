/*
 * Shows a person-info screen using the activity_person_info_nogroup layout, set up like
 * PersonInfoGroupActivity but with tabs for personal info, personal updates and joining groups.
 * bindView calls setSteepStatusBar(true) and returns null; setListener, widgetClick and doBusiness
 * are empty.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class PersonInfoNoActivity extends BaseActivity {

    private TabLayout tabLayout;


    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_info_nogroup;
    }

    @Override
    public View bindView() {
        setSteepStatusBar(true);
        return null;
    }

    @Override
    public void initView(View view) {
        // Tabs are added in display order, so the first tab is personal info.
        tabLayout = (TabLayout) view.findViewById(R.id.id_tab);
        tabLayout.addTab(tabLayout.newTab().setText("个人信息"));
        tabLayout.addTab(tabLayout.newTab().setText("个人动态"));
        tabLayout.addTab(tabLayout.newTab().setText("加入群组"));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
