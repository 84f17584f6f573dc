/*
 * A small menu popup built on the popwindow_create_activity layout, sized 150 by 110 through
 * BasicUtil.dip2px with the setting_back background. initAttribute, reached through init, inflates
 * mView; initView then finds the two rows in it, and setListener registers this window as their
 * click handler. widgetClick matches the ll_activity_list id, starts
 * ActivityCreateChooseGroupActivity from the stored Activity, and dismisses.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateChooseGroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class CreateActivityPopupWindow extends BasePopupWindow {
    private Activity context;

    private View mView;
    private LinearLayout ll_create_memory, ll_create_activity, ll_code;
    public CreateActivityPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        // MediaChoosePopupWindow reuses the same layout.
        ll_create_activity = (LinearLayout) mView.findViewById(R.id.ll_activity_list);
        ll_create_memory = (LinearLayout) mView.findViewById(R.id.ll_memory);
    }

    @Override
    public void setListener() {
        ll_create_memory.setOnClickListener(this);
        ll_create_activity.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_activity_list:
                // Starts the screen from the Activity kept by the constructor, not the Context
                // passed to init.
                Intent intent = new Intent(context, ActivityCreateChooseGroupActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }

    private void initAttribute(Context context) {
        // With no parent given, the popup's size is fixed by the setWidth and setHeight calls that
        // follow.
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_create_activity, null);

        setContentView(mView);
        setWidth(BasicUtil.dip2px(context, 150));
        setHeight(BasicUtil.dip2px(context, 110));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_back));
        setFocusable(true);
    }
}
