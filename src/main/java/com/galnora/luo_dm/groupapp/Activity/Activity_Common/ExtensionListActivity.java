/*
 * Shows the current user's groups in the shared paged list, with a group-specific empty layout.
 * getNetworkData forwards a GroupAction.getMyGroups request for Constant.CURRENT_USER and hands
 * the result to the base class callback as an ArrayList. Tapping a group stores its id, logo and
 * name in Constant and opens GroupActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter.MyGroupQuickAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.MyGroupDto;

import java.util.ArrayList;
import java.util.List;

public class ExtensionListActivity extends CommonListActivity<MyGroupDto> {

    /**
     * Backs the adapter built in setCommonAdapter; it is created in initParam, which runs before
     * that.
     */
    ArrayList<MyGroupDto> arrayList;
    GroupAction groupAction;

    @Override
    public void initParam(Bundle params) {
        arrayList = new ArrayList<>();
        groupAction = new GroupActionImpl();
    }

    @Override
    public void setTitle() {
        text_title.setText("我的群组");
    }

    @Override
    public void setCommonAdapter() {
        commonAdapter = new MyGroupQuickAdapter(R.layout.listview_item_friend_group_manage, arrayList);
    }

    @Override
    protected void doMoreBusiness(Context mContext) {
        setListEmptyView(R.layout.empty_group_list);
    }

    @Override
    public void getNetworkData(boolean isRefresh, int page, final ActionCallBackListener<ArrayList> actionCallBackListener) {
        // Neither isRefresh nor page is used; each call requests the group list for
        // Constant.CURRENT_USER.
        groupAction.getMyGroups(Constant.CURRENT_USER, new ActionCallBackListener<List<GroupDto>>() {
            @Override
            public void onSuccess(List<GroupDto> data) {
                actionCallBackListener.onSuccess((ArrayList) data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                actionCallBackListener.onFailure(errorEvent, message);
            }
        });
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position, MyGroupDto myGroupDto) throws Exception {
        super.onListItemClick(adapter, view, position, myGroupDto);
        // The Constant fields are written before the activity starts, and the id also travels in
        // the bundle under the key groupId.
        Constant.CURRENT_GROUP = String.valueOf(myGroupDto.getId());
        Constant.CURRENT_GROUP_LOGO = myGroupDto.getLogo();
        Constant.CURRENT_GROUP_NAME = myGroupDto.getName();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", String.valueOf(myGroupDto.getId()));
        startActivity(GroupActivity.class, bundle);
    }

}
