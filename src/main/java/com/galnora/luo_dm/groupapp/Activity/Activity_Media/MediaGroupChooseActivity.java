/*
 * Lists the current user's groups and returns the tapped one to the caller. initParams creates the
 * empty list before doBusiness wraps it in the adapter, and doBusiness then fills the list
 * asynchronously from getMenuGroupList with argument "3". A tap on a group whose hasPower is 1
 * finishes with RESULT_OK and its groupName, groupId and groupLogo as extras. A group with
 * hasPower 0 shows a toast and the screen stays open.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MainMenuGroupAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.MenuGroupDto;

import java.util.ArrayList;
import java.util.List;

public class MediaGroupChooseActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so the success callback appends into it and then calls
     * notifyDataSetChanged to redraw.
     */
    private List<MenuGroupDto> list;
    private MainMenuGroupAdapter menuGroupAdapter;
    private LinearLayout ll_back;
    private RecyclerView listview;
    private GroupAction groupAction;
    private String type;


    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
        list = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main_menu_choose_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        listview = (RecyclerView) $(R.id.listview);
    }

    @Override
    public void setListener() {
        // The activity itself is the click listener, and the back button is handled in
        // widgetClick.
        ll_back.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        menuGroupAdapter = new MainMenuGroupAdapter(list);
        listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listview.setAdapter(menuGroupAdapter);

        //获取我的群组列表
        groupAction.getMenuGroupList(Constant.CURRENT_USER,"3", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The unchecked cast expects a List of MenuGroupDto. On failure the list stays
                // empty and no message is shown.
                list.addAll((List<MenuGroupDto>) data);
                menuGroupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        menuGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any hasPower value other than 0 or 1 makes the tap do nothing; positions index
                // the same list the adapter displays.
                if (list.get(position).getHasPower() == 0) {
                    showToast("没有发表权限");
                } else if (list.get(position).getHasPower() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("groupName",list.get(position).getGroupName());
                    intent.putExtra("groupId",list.get(position).getGroupId());
                    intent.putExtra("groupLogo",list.get(position).getGroupLogo());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

}
