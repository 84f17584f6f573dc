/*
 * Shows the members of the current group as a scrolling list of cards, with a back row that closes
 * the screen. doBusiness wires the RecyclerView to an adapter over the groupUsers list, then asks
 * GroupActionImpl for the members of Constant.CURRENT_GROUP. On success the results are appended
 * to that same list and the adapter is told to redraw. Each card fills avatar, name, phone,
 * address, article and activity counts, age, sex icon and level label from one GroupUserDetailDto.
 * Its chat row opens a RongIM private chat with that member.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupUserDetailDto;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberInfoActivity extends BaseActivity {

    private LinearLayout llGoBack;
    private RecyclerView rvGroupMember;
    private CommonRecyclerAdapter<GroupUserDetailDto> adapter;
    /**
     * The same list object is handed to the adapter, so the fetch callback fills the adapter by
     * appending to it; assigning a new list to this field later would leave the adapter showing
     * the old one.
     */
    private ArrayList<GroupUserDetailDto> groupUsers;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_member_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llGoBack = (LinearLayout) $(R.id.ll_go_back);
        rvGroupMember = (RecyclerView) $(R.id.rv_group_member);
    }

    @Override
    public void setListener() {
        llGoBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        rvGroupMember.setLayoutManager(new LinearLayoutManager(this));
        groupUsers = new ArrayList<>();
        // Rows are built from the item layout listview_item_group_member_info, and groupUsers is
        // still empty at this point, so the list shows nothing until the fetch succeeds.
        adapter = new CommonRecyclerAdapter<GroupUserDetailDto>(this, R.layout.listview_item_group_member_info, groupUsers) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, final GroupUserDetailDto item) {
                //设置用户头像
                ((SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar)).setImageURI(item.getAvatar());
                //设置用户昵称
                ((TextView) viewHolder.getView(R.id.tv_group_user_name)).setText(item.getName());
                //设置电话
                ((TextView) viewHolder.getView(R.id.tv_member_phone)).setText(item.getPhone());
                ((TextView) viewHolder.getView(R.id.tv_member_address)).setText(item.getAddress());
                ((TextView) viewHolder.getView(R.id.tv_article_num)).setText("编写文章 " + item.getArticleNum());
                ((TextView) viewHolder.getView(R.id.tv_beauty_article_num)).setText("编写美文 " + item.getBeautyArticleNum());
                ((TextView) viewHolder.getView(R.id.tv_joined_activity_num)).setText("参加活动 " + item.getJoinedActivityNum());
                // Any age of -1 or lower reads as unknown: an age of -1 shows 未知, while 25 shows
                // 25岁.
                if (item.getAge() <= -1) {
                    ((TextView) viewHolder.getView(R.id.tv_group_user_age)).setText("未知");
                } else {
                    ((TextView) viewHolder.getView(R.id.tv_group_user_age)).setText(item.getAge() + "岁");
                }
                //设置用户性别
                if (item.getSex() == 0) {
                    ((ImageView) viewHolder.getView(R.id.imv_sex)).setBackgroundResource(R.drawable.icon_sex_male);
                } else {
                    ((ImageView) viewHolder.getView(R.id.imv_sex)).setBackgroundResource(R.drawable.icon_sex_female);
                }
                // Starts as unknown so that levels outside 1 to 4, such as 0 or 5, keep 未知 after
                // the switch.
                String level = "未知";
                switch (item.getLevel()) {
                    case 1:
                        level = "普通成员";
                        break;
                    case 2:
                        level = "精英成员";
                        break;
                    case 3:
                        level = "管理员";
                        break;
                    case 4:
                        level = "团长";
                        break;
                }
                ((TextView) viewHolder.getView(R.id.tv_member_level)).setText(level);
                //设置融云聊天
                ((LinearLayout) viewHolder.getView(R.id.ll_chat)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric user id is turned into a string (42 becomes "42") before it
                        // is compared with Constant.CURRENT_USER, so tapping the chat row on one's
                        // own card opens nothing.
                        if (!Constant.CURRENT_USER.equals("" + item.getUserId())) {
                            //进入融云聊天界面
                            RongIM.getInstance().startPrivateChat(GroupMemberInfoActivity.this, "" + item.getUserId(), item.getName());
                        }
                    }
                });
            }
        };
        rvGroupMember.setAdapter(adapter);
        GroupAction groupAction = new GroupActionImpl();
        groupAction.getGroupUsersDetail(Constant.CURRENT_GROUP, new ActionCallBackListener<List<GroupUserDetailDto>>() {
            @Override
            public void onSuccess(List<GroupUserDetailDto> data) {
                // Appends without clearing first, so the list holds everything each successful
                // response has added; the refresh call below is what makes the new rows appear.
                GroupMemberInfoActivity.this.groupUsers.addAll(data);
                GroupMemberInfoActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The error event and message are joined with no separator into one toast.
                GroupMemberInfoActivity.this.showToast(errorEvent + message);
            }
        });
    }
}
