/*
 * Shows a person-info screen: initView adds three text tabs to the TabLayout, in order info,
 * updates and groups. bindView calls setSteepStatusBar(true) and returns null; no listeners or
 * data loading are set up, as setListener, widgetClick and doBusiness are empty.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class PersonInfoGroupActivity extends BaseActivity {


    private TabLayout tabLayout;


    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_info_group;
    }

    @Override
    public View bindView() {
        setSteepStatusBar(true);
        return null;
    }

    @Override
    public void initView(View view) {
        // The tab strip is looked up in the view passed to initView.
        tabLayout = (TabLayout) view.findViewById(R.id.id_tab);
        tabLayout.addTab(tabLayout.newTab().setText("信息"));
        tabLayout.addTab(tabLayout.newTab().setText("动态"));
        tabLayout.addTab(tabLayout.newTab().setText("群组"));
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
