/*
 * Lists the current user's groups on top of CommonListActivity, which asks getNetworkData for rows
 * and calls onListItemClick on taps. Each fetch ignores isRefresh and page and requests the full
 * group list for Constant.CURRENT_USER. Success or failure is passed straight to the base class's
 * callback. Tapping a row makes that group current in Constant and opens GroupActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Common.CommonListActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter.MyGroupQuickAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.MyGroupDto;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends CommonListActivity<MyGroupDto> {
    ArrayList<MyGroupDto> arrayList;
    GroupAction groupAction;

    @Override
    public void initParam(Bundle bundle) {
        arrayList = new ArrayList<>();
        groupAction = new GroupActionImpl();
    }

    @Override
    public void setTitle() {
        text_title.setText("我的群组");
    }

    @Override
    public void setCommonAdapter() {
        // The adapter is built over arrayList, which initParam creates, so initParam must have run
        // before this.
        MyGroupQuickAdapter myGroupQuickAdapter = new MyGroupQuickAdapter(R.layout.listview_item_friend_group_manage, arrayList);
        this.commonAdapter = myGroupQuickAdapter;
    }

    @Override
    protected void doMoreBusiness(Context mContext) {
        // The empty layout covers a user with no groups, and a vertical divider separates rows.
        setListEmptyView(R.layout.empty_group_list);
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void getNetworkData(boolean isRefresh, int page, final ActionCallBackListener<ArrayList> actionCallBackListener) {
        groupAction.getMyGroups(Constant.CURRENT_USER, new ActionCallBackListener<List<GroupDto>>() {
            @Override
            public void onSuccess(List<GroupDto> data) {
                // The fetched List is cast to ArrayList to match the base class's callback type.
                actionCallBackListener.onSuccess((ArrayList) data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                actionCallBackListener.onFailure(errorEvent, message);

            }
        });
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position, MyGroupDto groupDto) throws Exception {
        super.onListItemClick(adapter, view, position, groupDto);
        //把群组相关信息保存在常量类里面
        Constant.CURRENT_GROUP = String.valueOf(groupDto.getId());
        Constant.CURRENT_GROUP_LOGO = groupDto.getLogo();
        Constant.CURRENT_GROUP_NAME = groupDto.getName();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", String.valueOf(groupDto.getId()));
        startActivity(GroupActivity.class, bundle);
    }
}
