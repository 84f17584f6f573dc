/*
 * Apply screen for an activity, built on the same layout as ActivityApplyActivity. initView binds
 * the title, background, time, address, four member avatars, detail text and the back, member,
 * apply and consult bars; setListener makes this activity the click listener of the four bars, and
 * widgetClick tells them apart by view id. Back closes the screen and apply shows a success toast.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.RoundImageView;

public class DynamicApplyActivity extends BaseActivity {

    LinearLayout llBack;
    TextView textActivityTitle;
    RelativeLayout rlActivityBackground;
    TextView textActivityTime;
    TextView textActivityAddress;
    RoundImageView imageMember1;
    RoundImageView imageMember2;
    RoundImageView imageMember3;
    RoundImageView imageMember4;
    LinearLayout llCheckMember;
    TextView textActivityDetail;
    LinearLayout llActivityApply;
    LinearLayout llActivityConsult;


    @Override
    public int bindLayout() {
        // Shares activity_activity_apply with ActivityApplyActivity, so every id looked up in
        // initView must exist in that layout.
        return R.layout.activity_activity_apply;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Each view is cast to the type of its field; a view of another type under one of these
        // ids would throw ClassCastException here.
        llBack = (LinearLayout) $(R.id.ll_back);
        textActivityTitle = (TextView) $(R.id.text_activity_title);
        rlActivityBackground = (RelativeLayout) $(R.id.rl_activity_background);
        textActivityTime = (TextView) $(R.id.text_activity_time);
        textActivityAddress = (TextView) $(R.id.text_activity_address);
        imageMember1 = (RoundImageView) $(R.id.image_member_1);
        imageMember2 = (RoundImageView) $(R.id.image_member_2);
        imageMember3 = (RoundImageView) $(R.id.image_member_3);
        imageMember4 = (RoundImageView) $(R.id.image_member_4);
        llCheckMember = (LinearLayout) $(R.id.ll_check_member);
        textActivityDetail = (TextView) $(R.id.text_activity_detail);
        llActivityApply = (LinearLayout) $(R.id.ll_activity_apply);
        llActivityConsult = (LinearLayout) $(R.id.ll_activity_consult);
    }

    @Override
    public void setListener() {
        // These fields are dereferenced directly, so initView must have filled them before this
        // runs.
        llCheckMember.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llActivityApply.setOnClickListener(this);
        llActivityConsult.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_activity_apply:
                // The toast is the whole effect of the apply click; no request is sent and the
                // screen stays open.
                showToast("申请成功");
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParams(Bundle params) {

    }
}
