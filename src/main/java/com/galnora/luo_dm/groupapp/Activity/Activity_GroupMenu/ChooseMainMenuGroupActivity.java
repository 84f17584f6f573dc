/*
 * Lists the groups the current user may publish into for one kind of post and, on a tap, opens the
 * matching creation screen. The "type" extra picks both the group list requested from GroupAction
 * and the branch taken on a tap. The adapter is built over the same list field that the fetch
 * callback later fills, so the callback only appends and notifies. A tapped group whose publish
 * flag is 0 only shows a toast, and any flag other than 0 or 1 does nothing.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu;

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
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryCreateMainInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MainMenuGroupAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.galnora.luo_dm.model.Entity.MenuGroupDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：创建【回忆】和【活动】的群选项，【文章】则是选择板块 所需数据：已圈的群，发布权限等级，
 */

public class ChooseMainMenuGroupActivity extends BaseActivity {

    private LinearLayout ll_back;
    private RecyclerView listview;
    /**
     * Holds the type extra as a string; "1", "2", "3" and "4" are the values the tap handler
     * switches on.
     */
    private String type;
    private List<MenuGroupDto> list;
    private MainMenuGroupAdapter menuGroupAdapter;
    private GroupAction groupAction;

    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
        // Defaults to "0" when no type extra is given; "0" matches no branch of the tap switch, so
        // permitted taps then do nothing.
        type = params.getString("type", "0");

        // Created empty here so the adapter in doBusiness can wrap it before any data arrives.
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
        // The adapter is built over the list field, which the success callback fills in place and
        // then signals with notifyDataSetChanged.
        menuGroupAdapter = new MainMenuGroupAdapter(list);
        listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listview.setAdapter(menuGroupAdapter);
        groupAction.getMenuGroupList(Constant.CURRENT_USER, type, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Appends rather than replaces, so results add to whatever the list already holds;
                // the cast expects the action to deliver a List of MenuGroupDto.
                list.addAll(((List<MenuGroupDto>) data));
                menuGroupAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });

        menuGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag is read from the tapped row: 0 blocks publishing with a toast, 1
                // continues into the type switch.
                if (list.get(position).getHasPower() == 0) {
                    showToast("没有发表权限");
                } else if (list.get(position).getHasPower() == 1) {
                    switch (type) {
                        case "1":
                            Bundle bundle = new Bundle();
                            // groupId goes as an int here but as a string in case "4", so each
                            // receiving screen must read it with the matching type.
                            bundle.putInt("groupId", list.get(position).getGroupId());
                            bundle.putBoolean("plus", false);//是否是加号发布回忆
                            // Only case "1" records the chosen group's id, name and logo in the
                            // shared Constant fields; the other branches leave them as they were.
                            Constant.CURRENT_GROUP = list.get(position).getGroupId() + "";
                            Constant.CURRENT_GROUP_NAME = list.get(position).getGroupName();
                            Constant.CURRENT_GROUP_LOGO = list.get(position).getGroupLogo();
                            startActivity(MemoryCreateMainInfoActivity.class, bundle);
                            // Finishing after the start removes this chooser from the back stack,
                            // so going back from the creation screen skips it.
                            finish();
                            break;
                        case "2"://发布活动
                            Bundle bundle1 = new Bundle();
                            // The new activity DTO carries only the group id and travels as a
                            // Serializable extra under the key "activity".
                            RegisterActivityDto activityDto = new RegisterActivityDto();
                            activityDto.setGroupId(list.get(position).getGroupId());
                            bundle1.putSerializable("activity", activityDto);
                            Intent intent = new Intent(ChooseMainMenuGroupActivity.this, ActivityCreateDetailActivity.class);
                            intent.putExtras(bundle1);
                            startActivity(intent);
                            finish();
                            break;
                        // Type "3" takes no action, so the screen stays open.
                        case "3":

                            break;
                        case "4":
                            Bundle bundle4 = new Bundle();
                            bundle4.putString("groupId", list.get(position).getGroupId() + "");
                            startActivity(ChooseGroupMoudleActivity.class, bundle4);
                            finish();
                            break;
                    }
                }

            }
        });
    }

}
