/*
 * Hosts a two-page ViewPager under a pair of header tabs that act as a toggle, with the memory
 * list on page 0 and the activity list on page 1. Tab taps move the pager and swipes update the
 * tabs, and both paths end in checkTopStatus, which restyles the two tabs and records the choice
 * in top_status. The plus button opens a popup for creating an activity, and the back button
 * defers to the host activity. The page list built in initParams must exist before doBusiness
 * hands it to the adapter.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Adapter.FragmentAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity.ActivityMainFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity.MemoryMainFragment;
import com.galnora.luo_dm.groupapp.Popwindow.CreateActivityPopupWindow;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupFragment extends BaseFragment {
    private LinearLayout ll_memory;
    private LinearLayout ll_activity;
    private LinearLayout ll_back;
    private TextView text_activity;
    private TextView text_memory;
    private ViewPager mViewPager;
    private LinearLayout ll_plus;

    /**
     * Tracks which tab is styled as selected; it starts at LEFT_CHOOSE, so a first
     * checkTopStatus(LEFT_CHOOSE) does nothing and the layout's initial styling has to already
     * show the left tab as chosen.
     */
    private int top_status = LEFT_CHOOSE;

    private final static int LEFT_CHOOSE = 0;
    private final static int RIGHT_CHOOSE = 1;

    /**
     * Insertion order fixes the page indices: index 0 is the memory page and index 1 the activity
     * page, matching the setCurrentItem calls in widgetClick and the cases in onPageSelected.
     */
    private List<Fragment> list_fragment;
    private MemoryMainFragment memoryMainFragment;
    private ActivityMainFragment activityMainFragment;
    private CreateActivityPopupWindow createActivityPopupWindow;


    @Override
    protected void initParams(Bundle bundle) {
        list_fragment = new ArrayList<>();
        memoryMainFragment = new MemoryMainFragment();
        activityMainFragment = new ActivityMainFragment();
        list_fragment.add(memoryMainFragment);
        list_fragment.add(activityMainFragment);
        // Built once here and reused on every plus tap.
        createActivityPopupWindow = new CreateActivityPopupWindow(getActivity());
    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_group_activity, null);
    }

    @Override
    protected void initView(View view) {
        mViewPager = (ViewPager) $(R.id.viewPager);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_memory = (LinearLayout) $(R.id.ll_memory);
        ll_activity = (LinearLayout) $(R.id.ll_activity_list);
        text_activity = (TextView) $(R.id.text_group);
        text_memory = (TextView) $(R.id.text_memory);
        ll_plus = (LinearLayout) $(R.id.ll_plus);
    }

    @Override
    protected void setListener() {
        ll_memory.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // A tab tap restyles the header first and then moves the pager; when the page actually
        // changes, onPageSelected calls checkTopStatus again, and its guard turns that second call
        // into a no-op.
        switch (v.getId()) {
            case R.id.ll_activity_list:
                checkTopStatus(RIGHT_CHOOSE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_memory:
                checkTopStatus(LEFT_CHOOSE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_plus:
                // Anchors the popup to the plus button, offset by 100 horizontally and 5
                // vertically.
                createActivityPopupWindow.showAsDropDown(ll_plus, 100, 5);
                break;
            case R.id.ll_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    protected void doBusiness() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header in step with swipes. For example, swiping from page 0 to page 1
                // gives position 1, and because top_status is still LEFT_CHOOSE, the right tab
                // gets highlighted. With a two-entry list, only positions 0 and 1 can arrive.
                switch (position) {
                    case 0:
                        if (top_status != LEFT_CHOOSE)
                            checkTopStatus(LEFT_CHOOSE);
                        break;
                    case 1:
                        if (top_status != RIGHT_CHOOSE)
                            checkTopStatus(RIGHT_CHOOSE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter receives the list_fragment reference, so the fragments created in initParams
        // become the pages, and the child fragment manager ties them to this fragment.
        mViewPager.setAdapter(new BillFragmentAdapter(getChildFragmentManager(), list_fragment));
        // A limit of 2 covers the single neighbour each page has, so both pages stay alive while
        // switching instead of being torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Restyles the header for the requested side: the chosen tab gets the pressed background and a
     * coloured label, and the other tab gets its plain background and white text. Each branch runs
     * only on an actual change, so repeating the current type does nothing, and any type other
     * than LEFT_CHOOSE or RIGHT_CHOOSE is ignored.
     */
    private void checkTopStatus(int type) {
        if (type == LEFT_CHOOSE && top_status != LEFT_CHOOSE) {
            text_memory.setTextColor(getResources().getColor(R.color.title_bar_color));
            ll_memory.setBackgroundResource(R.drawable.background_fragment_group_left_press);
            text_activity.setTextColor(getResources().getColor(R.color.white));
            ll_activity.setBackgroundResource(R.drawable.background_fragment_group_right);
            top_status = LEFT_CHOOSE;
        }
        if (type == RIGHT_CHOOSE && top_status != RIGHT_CHOOSE) {
            text_activity.setTextColor(getResources().getColor(R.color.theme_color_dark));
            ll_activity.setBackgroundResource(R.drawable.background_fragment_group_right_press);
            text_memory.setTextColor(getResources().getColor(R.color.white));
            ll_memory.setBackgroundResource(R.drawable.background_fragment_group_left);
            top_status = RIGHT_CHOOSE;
        }
    }

    /**
     * Pages come straight from the list passed to the constructor, which replaces the field's
     * initial empty list, so getCount returns 2 here.
     */
    public class BillFragmentAdapter extends FragmentAdapter {
        List<Fragment> list = new ArrayList<>();

        public BillFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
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
