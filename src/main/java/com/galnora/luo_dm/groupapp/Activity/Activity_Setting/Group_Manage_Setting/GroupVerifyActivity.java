/*
 * Shows three review lists (member review, group review and group activity review) as pages of a
 * ViewPager under a three-part tab header. Tab clicks and page swipes both go through
 * checkTopStatus, which repaints the header and records the selected tab in top_status. Clicks
 * also move the pager, and swipes reach checkTopStatus through onPageSelected. initView builds the
 * fragments and the page listener, and doBusiness then orders the fragments and attaches the
 * adapter, so initView must run first.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.FragmentAdapter;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Verify.ActivityFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Verify.GroupFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Verify.MemberFragment;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

public class GroupVerifyActivity extends BaseActivity {


    private LinearLayout ll_back;
    private LinearLayout ll_member_list; //成员审核
    private LinearLayout ll_group_list; //群审核
    private LinearLayout ll_activity_list; //群活动审核
    private TextView text_member, text_group, text_activity;

    private MemberFragment memberFragment; //成员列表的fragment
    private GroupFragment groupFragment;
    private ActivityFragment activityFragment;

    /**
     * Starts at LEFT_CHOOSED, so checkTopStatus(LEFT_CHOOSED) changes nothing until another tab
     * has been chosen. Until then, the first tab's look comes from the layout alone.
     */
    private int top_status = 0; //顶部状态图层

    /**
     * These values match both the pager positions and the fragment order set in doBusiness: 0 is
     * member, 1 is group and 2 is activity.
     */
    private static final int LEFT_CHOOSED = 0;
    private static final int MIDDLE_CHOOSED = 1;
    private static final int RIGHT_CHOOSED = 2;

    private ViewPager mViewPager;
    private List<Fragment> list_fragment = new ArrayList<>();

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_verify;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_group_list = $(R.id.ll_group_list);
        ll_member_list = $(R.id.ll_member_list);
        ll_activity_list = $(R.id.ll_activity_list);
        text_group = $(R.id.text_group);
        text_member = $(R.id.text_member);
        text_activity = $(R.id.text_activity);

        mViewPager = $(R.id.viewPager_bill);
        memberFragment = new MemberFragment();
        activityFragment = new ActivityFragment();
        groupFragment = new GroupFragment();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on swipes and also after the header clicks in widgetClick call
                // setCurrentItem. In the click case top_status already matches, so the guard skips
                // a second repaint. Positions outside 0 to 2 are ignored.
                switch (position) {
                    case 0:
                        if (top_status != LEFT_CHOOSED) {
                            checkTopStatus(LEFT_CHOOSED);
                        }
                        break;
                    case 1:
                        if (top_status != MIDDLE_CHOOSED) {
                            checkTopStatus(MIDDLE_CHOOSED);
                        }
                        break;
                    case 2:
                        if (top_status != RIGHT_CHOOSED) {
                            checkTopStatus(RIGHT_CHOOSED);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_member_list.setOnClickListener(this);
        ll_group_list.setOnClickListener(this);
        ll_activity_list.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_activity_list:
                // The header is repainted before the pager moves, so the onPageSelected call that
                // follows finds top_status already set.
                checkTopStatus(RIGHT_CHOOSED);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_group_list:
                checkTopStatus(MIDDLE_CHOOSED);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_member_list:
                checkTopStatus(LEFT_CHOOSED);
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The order of these additions fixes the page positions. It must stay aligned with
        // LEFT_CHOOSED, MIDDLE_CHOOSED and RIGHT_CHOOSED and with the setCurrentItem indices in
        // widgetClick.
        list_fragment.add(memberFragment);
        list_fragment.add(groupFragment);
        list_fragment.add(activityFragment);
        mViewPager.setAdapter(new BillFragmentAdapter(getSupportFragmentManager(), list_fragment));
        // A limit of 3 covers both neighbours of each of the three pages, so the pager keeps every
        // fragment alive instead of destroying pages that are off screen.
        mViewPager.setOffscreenPageLimit(3);
    }


    /**
     * 设置顶部标签状态
     *
     * @param type 0:成员审核   1:群审核   2:群活动审核
     */
    private void checkTopStatus(int type) {
        // Each branch sets the chosen label to white with its _select shape and resets the other
        // two tabs to title_bar_text with their plain shapes. A type that is already current, or
        // one outside 0 to 2, changes nothing.
        if (type == LEFT_CHOOSED && top_status != LEFT_CHOOSED) {
            text_member.setTextColor(getResources().getColor(R.color.white));
            ll_member_list.setBackgroundResource(R.drawable.shape_title_left_select);
            text_group.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_group_list.setBackgroundResource(R.drawable.shape_title_mid);
            text_activity.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_activity_list.setBackgroundResource(R.drawable.shape_title_right);
            top_status = LEFT_CHOOSED;
        }
        if (type == MIDDLE_CHOOSED && top_status != MIDDLE_CHOOSED) {
            text_member.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_member_list.setBackgroundResource(R.drawable.shape_title_left);
            text_group.setTextColor(getResources().getColor(R.color.white));
            ll_group_list.setBackgroundResource(R.drawable.shape_title_mid_select);
            text_activity.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_activity_list.setBackgroundResource(R.drawable.shape_title_right);
            top_status = MIDDLE_CHOOSED;
        }
        if (type == RIGHT_CHOOSED && top_status != RIGHT_CHOOSED) {
            text_member.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_member_list.setBackgroundResource(R.drawable.shape_title_left);
            text_group.setTextColor(getResources().getColor(R.color.title_bar_text));
            ll_group_list.setBackgroundResource(R.drawable.shape_title_mid);
            text_activity.setTextColor(getResources().getColor(R.color.white));
            ll_activity_list.setBackgroundResource(R.drawable.shape_title_right_select);
            top_status = RIGHT_CHOOSED;
        }
    }

    /**
     * Serves pages directly from the list it is given, so getCount and getItem follow that list's
     * order.
     */
    public class BillFragmentAdapter extends FragmentAdapter {

        List<Fragment> list = new ArrayList<>();

        public BillFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // After this assignment the field refers to the activity's list_fragment itself. The
            // empty ArrayList created at declaration is dropped, and later additions to
            // list_fragment show up here.
            this.list = fragments;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }
}
