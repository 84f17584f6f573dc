/*
 * A main-screen menu on the popwindow_main_setting layout whose two rows open screens directly:
 * ll_create starts CreateGroupDetailActivity and ll_search starts SearchGroupActivity, each
 * followed by dismiss. init inflates mView through initAttribute, initView finds the rows, and
 * setListener registers this window as their click handler so widgetClick dispatches by view id.
 * The steps depend on each other in that order.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.SearchGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupDetailActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class MainSettingPopupWindow extends BasePopupWindow {
    private Activity context;

    private View mView;
    private LinearLayout ll_create, ll_search;
    public MainSettingPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        ll_search = (LinearLayout) mView.findViewById(R.id.ll_search);
        ll_create = (LinearLayout) mView.findViewById(R.id.ll_create);
    }

    @Override
    public void setListener() {
        ll_create.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_create:
                Intent intent=new Intent(context, CreateGroupDetailActivity.class);
                // The create screen receives the string extra "type" set to "first".
                intent.putExtra("type","first");
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_search:
                Intent intent2 = new Intent(context, SearchGroupActivity.class);
                context.startActivity(intent2);
                dismiss();
                break;
        }
    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_main_setting, null);

        setContentView(mView);
        // 150 by 105 through BasicUtil.dip2px with the set_popwindow_left background, matching
        // MainMomentPopupWindow, which inflates the same layout.
        setWidth(BasicUtil.dip2px(context, 150));
        setHeight(BasicUtil.dip2px(context, 105));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_popwindow_left));
        setFocusable(true);
    }
}
