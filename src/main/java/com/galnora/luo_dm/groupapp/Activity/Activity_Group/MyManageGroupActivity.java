/*
 * Lets the user pick one of the groups they manage and send an application that pairs the chosen
 * group with the current group. doBusiness requests the candidate list for the current user and
 * group, fills list_manage, and only then creates the adapter. Grid taps move the adapter's
 * selection, and the send row submits the group at that selected position. An empty reply or a
 * failed request hides the send row and makes it unclickable, while the grid's empty view shows a
 * placeholder text.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyManageGroupAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;

import java.util.ArrayList;
import java.util.List;

public class MyManageGroupActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_send;
    private GridView recyclerView;
    /**
     * Filled once from the server reply. Because the adapter is built over this same list, its
     * positions match the adapter's positions.
     */
    private List<MyManageGroupDto> list_manage;
    private MyManageGroupAdapter myManageGroupAdapter;
    private ApplyAction applyAction;
    private View empty_view;
    private TextView text_group;

    @Override
    public void initParams(Bundle params) {
        list_manage=new ArrayList<>();
        applyAction =new ApplyActionImpl();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_manage_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_send = (LinearLayout) $(R.id.ll_send);
        recyclerView = (GridView) $(R.id.gv_group_list);
        empty_view = $(R.id.empty);
        text_group = (TextView) $(R.id.text);

        //设置空数据
        recyclerView.setEmptyView(empty_view);
        text_group.setText("暂无可申请的团体");


    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                commitApply();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void commitApply() {
       // The group id is read from list_manage at the adapter's selected position. This needs the
       // adapter, which exists only after the list request succeeds.
       if (myManageGroupAdapter == null) {
           return;
       }
       // The selection is kept by the adapter; list taps change it through changeState.
       int position= myManageGroupAdapter.getSelectedPosition();
       // The selected group's id is sent as a string together with CURRENT_GROUP. On success the
       // screen closes; on failure the server's message is shown and the screen stays open.
       applyAction.commitGroupFriendApply(String.valueOf(list_manage.get(position).getGroupId()), Constant.CURRENT_GROUP, new ActionCallBackListener() {
           @Override
           public void onSuccess(Object data) {
               showToast("申请已发出");
               finish();
           }

           @Override
           public void onFailure(String errorEvent, String message) {
               showToast(message);
           }
       });
    }

    @Override
    public void doBusiness(Context mContext) {
        //获取可以申请的集体群组

            //请求数据
        applyAction.getMyManageGroup(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {

                    // An empty reply hides the send row with INVISIBLE, so it keeps its space in
                    // the layout, and makes it unclickable. The adapter is still created over the
                    // empty list.
                    if(((List)data).size()==0){
                        ll_send.setClickable(false);
                        ll_send.setVisibility(View.INVISIBLE);
                    }
                    // The reply is a raw List, and its items must be MyManageGroupDto for the
                    // adapter and commitApply to read them.
                    list_manage.addAll((List) data);
                    myManageGroupAdapter =new MyManageGroupAdapter(getApplicationContext(),list_manage,R.layout.gridview_item_manage_group);
                    recyclerView.setAdapter(myManageGroupAdapter);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // On failure no adapter is created, so the grid keeps showing the empty view.
                    showToast(message);
                    ll_send.setClickable(false);
                    ll_send.setVisibility(View.INVISIBLE);
                }
            });
        //添加item点击事件
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 myManageGroupAdapter.changeState(position);
            }
        });

    }
}
