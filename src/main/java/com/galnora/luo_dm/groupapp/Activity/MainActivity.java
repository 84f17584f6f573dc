package com.galnora.luo_dm.groupapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

/**
 * 主页：内容区 + 底部标签栏（首页、发现、+、消息、我的）。
 * 各标签的页面（Fragment）和"+"菜单以后接入，现在只切换选中状态。
 */
public class MainActivity extends BaseActivity {
    private TextView tv_tab_home, tv_tab_find, tv_tab_plus, tv_tab_message, tv_tab_mine;
    private TextView[] tabs;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tv_tab_home = (TextView) $(R.id.tv_tab_home);
        tv_tab_find = (TextView) $(R.id.tv_tab_find);
        tv_tab_plus = (TextView) $(R.id.tv_tab_plus);
        tv_tab_message = (TextView) $(R.id.tv_tab_message);
        tv_tab_mine = (TextView) $(R.id.tv_tab_mine);
        tabs = new TextView[]{tv_tab_home, tv_tab_find, tv_tab_message, tv_tab_mine};
        selectTab(tv_tab_home);
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_tab_plus.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_plus:
                // "+" 打开发布菜单（以后接入），不是标签
                break;
            default:
                selectTab(v);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void selectTab(View selected) {
        for (TextView tab : tabs) {
            tab.setSelected(tab == selected);
        }
    }
}
