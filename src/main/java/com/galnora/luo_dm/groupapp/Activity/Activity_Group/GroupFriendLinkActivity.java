/*
 * Shows a list of group friends in a ListView and lets the user leave, open the find screen, or
 * tap a row to animate into another screen. initParams builds the list and its GroupFriendAdapter,
 * initView fetches the widgets, setListener routes header clicks to widgetClick, and doBusiness
 * attaches the adapter and the row tap handler. doBusiness therefore needs both initParams and
 * initView to have run first.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupFriendAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupFriend;

import java.util.ArrayList;
import java.util.List;

public class GroupFriendLinkActivity extends BaseActivity{
    private LinearLayout ll_back,ll_right;
    private RelativeLayout ll_sort,ll_type,ll_all;
    private ListView listView_groups;
    private List<GroupFriend> list;
    private GroupFriendAdapter groupFriendAdapter;


    @Override
    public void initParams(Bundle params) {

        // The list holds ten identical GroupFriend entries built from fixed values, and the
        // adapter is given this list and the row layout listview_item_group_friend.
        list=new ArrayList<>();
        for (int i=0;i<10;i++){
            GroupFriend groupFriend=new GroupFriend("1111","11111",
                    "http://content.52pk.com/files/100623/2230_102437_1_lit.jpg","222","222",0);
            list.add(groupFriend);
        }
        // getApplicationContext gives the adapter a context that is not tied to this activity's
        // lifetime.
        groupFriendAdapter=new GroupFriendAdapter(getApplicationContext(),list,R.layout.listview_item_group_friend);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_list_filter_activity;
    }

    @Override
    public View bindView() {
        return null;
    }



    @Override
    public void initView(final View view) {
        // Each cast assumes the view with that id has exactly this class, and a mismatch throws
        // ClassCastException.
        ll_back= (LinearLayout) $(R.id.ll_back);
        ll_sort= (RelativeLayout) $(R.id.ll_sort);
        ll_all= (RelativeLayout) $(R.id.ll_all);
        ll_type= (RelativeLayout) $(R.id.ll_type);
        ll_right= (LinearLayout) $(R.id.ll_right);
        listView_groups= (ListView) $(R.id.listview_groups);

    }

    @Override
    public void setListener() {
        ll_type.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Back closes this screen, and the right header view opens GroupFriendFindActivity.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startActivity(GroupFriendFindActivity.class);
                    break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        listView_groups.setAdapter(groupFriendAdapter);
        listView_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The icon is taken from the tapped row's own view, so the shared-element
                // transition starts from that row's image. The target activity must give its
                // element the same transition name "image" for the animation to pair them.
                SimpleDraweeView simpleDraweeView= (SimpleDraweeView) view.findViewById(R.id.image_group_icon);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(GroupFriendLinkActivity.this, simpleDraweeView, "image");
                ActivityCompat.startActivity(GroupFriendLinkActivity.this, new Intent(GroupFriendLinkActivity.this, TestActivity.class), compat.toBundle());
            }
        });


    }
}
