/*
 * Lists, in a three-column grid, the groups where the current user has already sent an activity,
 * and passes the tapped group on to MemoryCreateMainInfoActivity. doBusiness fires the request. On
 * success the response list becomes dataBean, backs a new adapter and is read again by the click
 * handler. A tap stores the group's id, logo and name in Constant's static fields, passes the id
 * as "groupId" and closes this screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupSimpleInfoRecyclerViewAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupDto;

import java.util.ArrayList;

public class MemoryCreateChooseGroupActivity extends BaseActivity {

    private LinearLayout ll_back;//返回
    private GroupAction groupAction;//群组动作
    private ArrayList<GroupDto> dataBean;//群组简单信息Bean
    private GroupSimpleInfoRecyclerViewAdapter groupSimpleInfoAdapter;//群组简单信息
    private RecyclerView lv_group_list;//群组列表视图
    /**
     * Set only on a tap, just before it is put in the outgoing bundle.
     */
    private int groupId;

    @Override
    public void initParams(Bundle params) {
        dataBean = new ArrayList<GroupDto>();
        groupAction = new GroupActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_create_choose_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        lv_group_list = $(R.id.gv_group_list);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getUserActivitySentGroups();
    }

    /**
     * 获取用户已经发过活动的群组简单信息
     */
    private void getUserActivitySentGroups() {
        // A failure leaves the grid without an adapter, so nothing is shown and no message
        // appears.
        groupAction.getUserActivitySentGroups(Constant.CURRENT_USER, new ActionCallBackListener() {

            @Override
            public void onSuccess(Object data) {
                dataBean = (ArrayList<GroupDto>) data;//请求数据
                // Guards the debug log, since get(0) would throw on an empty list; an empty list
                // still gets an adapter and shows an empty grid.
                if (!dataBean.isEmpty()) {
                    Log.d("Soul", "onSuccess: " + dataBean.get(0).getId());
                }

                groupSimpleInfoAdapter = new GroupSimpleInfoRecyclerViewAdapter(dataBean, getBaseContext());
                groupSimpleInfoAdapter.setOnItemClickListener(new GroupSimpleInfoRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int pos) {
                        groupId = dataBean.get(pos).getId();
                        // CURRENT_GROUP holds the id as a string, so id 42 becomes "42".
                        Constant.CURRENT_GROUP = dataBean.get(pos).getId() + "";
                        Constant.CURRENT_GROUP_LOGO = dataBean.get(pos).getLogo();
                        Constant.CURRENT_GROUP_NAME = dataBean.get(pos).getName();
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupId", groupId);
                        startActivity(MemoryCreateMainInfoActivity.class,bundle);
                        // Finishing here means Back from the next screen skips this chooser.
                        finish();
                    }
                });
                lv_group_list.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
                lv_group_list.setAdapter(groupSimpleInfoAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }
}
