/*
 * A dropdown with two actions: ll_create_group starts CreateGroupActivity and ll_create_activity
 * starts ActivityCreateChooseGroupActivity, each then dismissing the popup. init inflates
 * popwindow_group_setting into mView through initAttribute; initView then finds the rows, and
 * setListener hands both to this window as click handler so widgetClick can dispatch by id. The
 * call order matters because initView reads mView and setListener reads the rows.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateChooseGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class GroupMultiSetPopupWindow extends BasePopupWindow {
    private Context context;

    private View mView;
    private LinearLayout ll_create_group, ll_create_activity;
    public GroupMultiSetPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        ll_create_group = (LinearLayout) mView.findViewById(R.id.ll_create_group);
        ll_create_activity = (LinearLayout) mView.findViewById(R.id.ll_create_activity);
    }

    @Override
    public void setListener() {
        ll_create_group.setOnClickListener(this);
        ll_create_activity.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_create_activity:
                Intent createActivity=new Intent(context, ActivityCreateChooseGroupActivity.class);
                context.startActivity(createActivity);
                dismiss();
                break;
            case R.id.ll_create_group:
                Intent createGroup=new Intent(context, CreateGroupActivity.class);
                context.startActivity(createGroup);
                dismiss();
                break;

        }
    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_group_setting, null);

        setContentView(mView);
        // Width is fixed at 120 through BasicUtil.dip2px while height wraps the two rows.
        setWidth(BasicUtil.dip2px(context, 120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A solid rgb(95, 95, 95) grey built inline, rather than a resource color or drawable as
        // the sibling popups use.
        ColorDrawable dw = new ColorDrawable(Color.rgb(95, 95, 95));
        setBackgroundDrawable(dw);
        setFocusable(true);
    }
}
