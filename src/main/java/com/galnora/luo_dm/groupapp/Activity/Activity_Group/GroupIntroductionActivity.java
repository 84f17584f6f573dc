/*
 * Shows a group introduction screen with an expandable member list and an edit link that opens
 * GroupDetailActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupHolder;
import com.galnora.luo_dm.groupapp.Adapter.GroupMemberAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.GroupExpandableListView;

import java.util.ArrayList;

public class GroupIntroductionActivity extends BaseActivity{

    GroupExpandableListView groupMember;
    TextView edit;
    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_introduction;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Each cast assumes the view with that id has this class, and a mismatch throws
        // ClassCastException.
        groupMember= (GroupExpandableListView) $(R.id.elv_member);
        // The adapter gets one separate GroupHolder plus a list of four new GroupHolder objects,
        // all created here with no arguments, together with the layout inflater.
        ArrayList<GroupHolder> g = new ArrayList<>();
        for (int i=0;i<4;i++){
            g.add(new GroupHolder());
        }
        GroupHolder gg = new GroupHolder();
        groupMember.setAdapter(new GroupMemberAdapter(gg,g,getLayoutInflater()));
        edit = (TextView)$(R.id.tv_edit);
    }

    @Override
    public void setListener() {
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Bundle passed is empty, so GroupDetailActivity receives no extras from this
                // screen.
                startActivity(GroupDetailActivity.class,new Bundle());
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
