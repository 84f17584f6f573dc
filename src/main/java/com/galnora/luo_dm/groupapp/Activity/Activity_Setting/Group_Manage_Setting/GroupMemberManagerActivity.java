/*
 * Lists the current group's members in a swipe-menu list, where a manager can demote, promote or
 * remove a member. onResume asks HomePageAction for the members. The callback built in doBusiness
 * inserts header rows with levels 5 to 8 between the level groups, copies the result into the
 * shared members list, recounts managers and refreshes the adapter, which holds that same list.
 * Swipe-menu clicks check the caller's and the target's levels and send the new level through
 * GroupAction. On success they edit members in place and move the row under the matching header.
 * Removal instead asks for confirmation, calls quitGroup and reloads the whole list.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MemberManageAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理界面
 */

public class GroupMemberManagerActivity extends BaseActivity {
    private SwipeMenuRecyclerView rvMember;
    private LinearLayout llBack;
    private ImageView iv_tips;

    /**
     * Shared with the adapter. It holds member rows with levels 1 to 4 and header rows with levels
     * 5 to 8; header rows are placeholders with id 0 and empty strings.
     */
    private List<GroupUserDto> members;
    private MemberManageAdapter adapter;
    private SwipeMenuCreator creator;
    private HomePageAction action;
    private GroupAction groupAction;
    /**
     * Assigned in doBusiness and reused by onResume and removeOneMember to reload the list. It
     * stays null until doBusiness has run.
     */
    private ActionCallBackListener getMemberCallBack;
    private int elitePostion;
    private int normalPosition;
    /**
     * Number of level-3 rows. Promotion to level 3 is refused once this reaches 2. It changes by
     * one on each successful promotion to level 3 or demotion from it, and it is recounted on
     * every reload.
     */
    private int managerNumebr=0;
    @Override
    public void initParams(Bundle params) {
        members=new ArrayList<>();
        action=new HomePageActionImpl();
        groupAction=new GroupActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_member_manager;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        rvMember=(SwipeMenuRecyclerView) $(R.id.rv_member);
        llBack=(LinearLayout) $(R.id.ll_back);
        iv_tips = (ImageView) $(R.id.iv_tips);
    }

    @Override
    public void setListener() {
        llBack.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        rvMember.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // adapterPosition indexes members directly, so header rows are counted in the
                // position.
                final int userId=members.get(adapterPosition).getId();
                final int originLevel=members.get(adapterPosition).getLevel();
                // CURRENT_USER is a string, so the id is converted to a string before comparing.
                // On a match nothing is sent and the menu is left open.
                if (Constant.CURRENT_USER.equals(userId+"")){
                    showToast("您不能操作您自己");
                }else {
                    switch (menuPosition){
                        // Demotion checks run in order. A level-1 member cannot drop further. A
                        // caller whose group level is not 4 may not demote a level-3 or level-4
                        // member, so only a level-4 caller reaches the request for those rows.
                        case 0:
                            //降级
                            if (originLevel<=1){
                                showToast("该成员已为最低等级");
                            }else if (Constant.CURRENT_GROUP_LEVEL != 4 && originLevel == 3) {
                                showToast("您无权取消其他管理员");
                            }else if (Constant.CURRENT_GROUP_LEVEL != 4 && originLevel == 4) {
                                showToast("您无权操作创建者");
                            } else {
                                // The local list is changed only after the server accepts the new
                                // level, inside onSuccess.
                                groupAction.setGroupUserLevel(Constant.CURRENT_GROUP, userId, originLevel-1, new ActionCallBackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        if (originLevel==3){
                                            managerNumebr--;
                                        }
                                        members.get(adapterPosition).setLevel(originLevel-1);
                                        // A demoted row moves below the header of its new level: 2
                                        // to 1 goes after header 5, 3 to 2 goes after header 6,
                                        // and 4 to 3 stays in place. The header lies below the
                                        // row, so inserting there leaves the old copy at
                                        // adapterPosition, where it is removed.
                                        switch (originLevel){
                                            case 2:
                                                for (int i=0;i<members.size();i++){

                                                    if (members.get(i).getLevel()==5){
                                                        members.add(i+1,members.get(adapterPosition));
                                                        members.remove(adapterPosition);
                                                    }
                                                }
                                                break;
                                            case 3:
                                                for (int i=0;i<members.size();i++){

                                                    if (members.get(i).getLevel()==6){
                                                        members.add(i+1,members.get(adapterPosition));
                                                        members.remove(adapterPosition);
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        showToast(errorEvent+message);
                                    }
                                });
                            }

                            break;
                        // Promotion stops at level 3. Reaching level 3 needs a level-4 caller and
                        // fewer than 2 current managers; for example, with managerNumebr at 2, a
                        // level-2 member is refused before any request is sent.
                        case 1:
                            //升级
                            if (originLevel>=3){
                                showToast("不能为管理员继续提高等级");
                            }else if (originLevel==2&&Constant.CURRENT_GROUP_LEVEL!=4){
                                showToast("您无权限设置管理员");
                            }else {
                                Log.e("membermanage",managerNumebr+"");
                                if (originLevel==2&&managerNumebr>=2){
                                    showToast("管理员人数最多为2人");
                                }else {
                                Log.e("person",members.get(adapterPosition).getName());
                               groupAction.setGroupUserLevel(Constant.CURRENT_GROUP, userId, originLevel+1, new ActionCallBackListener<String>() {
                                   @Override
                                   public void onSuccess(String data) {
                                       if (originLevel==2){
                                           managerNumebr++;
                                       }
                                       members.get(adapterPosition).setLevel(originLevel+1);
                                       // A promoted row moves up to just after the header of its
                                       // new level: 1 to 2 goes after header 6, and 2 to 3 goes
                                       // after header 7. Inserting above the row shifts it down by
                                       // one, which is why the old copy is removed at
                                       // adapterPosition+1.
                                       switch (originLevel){
                                           case 1:
                                               for (int i=0;i<members.size();i++){
                                                   if (members.get(i).getLevel()==6){
                                                       Log.e("person",members.get(adapterPosition).getName());
                                                       members.add(i+1,members.get(adapterPosition));
                                                       members.remove(adapterPosition+1);
                                                   }
                                               }
                                               break;
                                           case 2:
                                               for (int i=0;i<members.size();i++){
                                                   if (members.get(i).getLevel()==7){

                                                       members.add(i+1,members.get(adapterPosition));
                                                       members.remove(adapterPosition+1);
                                                   }
                                               }
                                               break;
                                           default:
                                               break;
                                       }
                                       adapter.notifyDataSetChanged();
                                   }

                                   @Override
                                   public void onFailure(String errorEvent, String message) {
                                       showToast(errorEvent+message);
                                   }
                               });
                                }
                            }
                            break;
                        case 2:
                            //删除
                            removeOneMember(adapterPosition);

                            break;
                        default:
                            break;
                    }
                    // Closes the swiped menu after every menu choice, including choices refused by
                    // the checks above.
                    closeable.smoothCloseRightMenu();
                }
            }
        });

    }

    /**
     * Asks for confirmation first. Only the dialog's success path calls quitGroup, passing the
     * member's id, the current group and the string "2".
     */
    private void removeOneMember(final int postion) {
        new BasicActionImpl().showBasicDialog(this, "提示", "你确定要将该成员移除此尚群？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                groupAction.quitGroup(String.valueOf(members.get(postion).getId()), Constant.CURRENT_GROUP, "2", new
                        ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                showToast("移除成功");
                                // Instead of deleting the row locally, the whole list is reloaded
                                // through getMemberCallBack, which rebuilds the headers and the
                                // manager count.
                                action.getGroupMembers(Constant.CURRENT_USER,Constant.CURRENT_GROUP,getMemberCallBack);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast("移除失败");
                            }
                        });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_tips:
                BaseUtil.showTipsDialog(this, getResources().getString(R.string.tips_manage_group_member_ex));
                break;
            case R.id.ll_back:
               finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
            // Runs on each load and rebuilds members from scratch. data must be a List of
            // GroupUserDto that accepts insertions, because header rows are added to it.
            getMemberCallBack=new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    List<GroupUserDto> list= (List<GroupUserDto>) data;
                    members.clear();
                    // The level-8 header always comes first. The scan below starts at index 1, so
                    // it never compares a row against this header.
                    list.add(0,new GroupUserDto(0,"","",8));

                    // Compares each row with the next one and inserts a header where the level
                    // changes: 7 before level 3, 6 before level 2, and 5 before level 1. The extra
                    // i++ skips the inserted rows. For example, levels 4,3,2,1 become
                    // 8,4,7,3,6,2,5,1.
                    for (int i=1;i<list.size()-1;i++){
                        if (list.get(i).getLevel()-list.get(i+1).getLevel()==3){

                            list.add(i+1,new GroupUserDto(0,"","",7));
                            list.add(i+2,new GroupUserDto(0,"","",6));
                            i++;
                        }else if (list.get(i).getLevel()-list.get(i+1).getLevel()==2){
                            // A gap of two means an empty level lies between the rows. After a
                            // level-4 row, both 7 and 6 are inserted; the second add at i+1 lands
                            // ahead of the first, giving 7,6. After a level-3 row, 6 and 5 are
                            // inserted the same way.
                            if (list.get(i).getLevel()==4){
                                list.add(i+1,new GroupUserDto(0,"","",6));
                                list.add(i+1,new GroupUserDto(0,"","",7));
                                i++;
                            }else if (list.get(i).getLevel()==3){
                                list.add(i+1,new GroupUserDto(0,"","",5));
                                list.add(i+1,new GroupUserDto(0,"","",6));
                                i++;
                            }else {
                                list.add(i+1,new GroupUserDto(0,"","",5));
                            }
                            i++;

                        }else if (list.get(i).getLevel()!=list.get(i+1).getLevel()){
                            // A gap of one inserts only the header for the next row's level.
                            if (list.get(i+1).getLevel()==1){
                                list.add(i+1,new GroupUserDto(0,"","",5));

                            }else if (list.get(i+1).getLevel()==2){
                                list.add(i+1,new GroupUserDto(0,"","",6));
                            }else {
                                list.add(i+1,new GroupUserDto(0,"","",7));
                            }
                            i++;
                        }
                    }
                    // Ensures header 5 is present when no level-1 row ends the list, since
                    // demotion to level 1 searches for it. An empty member list becomes 8,5.
                    // Header 6 is likewise needed when a level-3 row ends the list.
                    if (list.get(list.size()-1).getLevel()==3){
                        list.add(list.size(),new GroupUserDto(0,"","",6));
                    }
                    if (list.get(list.size()-1).getLevel()!=1){
                        list.add(list.size(),new GroupUserDto(0,"","",5));
                    }

                    members.addAll(list);
                        // recount managers from the freshly loaded list
                        managerNumebr=0;
                        for (GroupUserDto groupUserDto:members){
                            if (groupUserDto.getLevel()==3)managerNumebr++;
                        }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("获取团员信息失败");
                }
            };

            // The adapter is given the members list itself, so in-place edits followed by
            // notifyDataSetChanged are enough to update the screen.
            adapter=new MemberManageAdapter(getApplicationContext(),members);
            adapter.setOnItemClickListener(new MemberManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position,int type) {
                    // Only row types 1 to 3 start a RongIM private chat, using that member's id
                    // and name. Other types are ignored.
                    if (type<4&&type>0) {
                        RongIM.getInstance().startPrivateChat(GroupMemberManagerActivity.this, String.valueOf(members.get(position).getId()), members.get
                                (position).getName());
                    }
                }
            });
            creator=new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    // Only rows of view type 1002 get a right swipe menu. Its items are added as
                    // degrade, upgrade, delete, which are menu positions 0, 1 and 2 in the handler
                    // set in setListener, so reordering them changes which action runs.
                    if (viewType==1002){
                        SwipeMenuItem degrade=new SwipeMenuItem(GroupMemberManagerActivity.this)
                                .setBackgroundColor(getResources().getColor(R.color.weak_color)).setTextColor(getResources().getColor(R.color
                                        .white)).setText("降 级").setHeight(BitmapUtils.dip2px(GroupMemberManagerActivity.this,50))
                                .setWidth(BitmapUtils.dip2px(GroupMemberManagerActivity.this,80));
                        swipeRightMenu.addMenuItem(degrade);
                        SwipeMenuItem upGrade=new SwipeMenuItem(GroupMemberManagerActivity.this)
                                .setBackgroundColor(getResources().getColor(R.color.text_yellow)).setTextColor(getResources().getColor(R.color.white))
                                .setText("升 级").setHeight(BitmapUtils.dip2px(GroupMemberManagerActivity.this,50)).setWidth(BitmapUtils.dip2px
                                        (GroupMemberManagerActivity.this,80));
                        swipeRightMenu.addMenuItem(upGrade);
                        SwipeMenuItem delete=new SwipeMenuItem(GroupMemberManagerActivity.this)
                                .setBackgroundColor(getResources().getColor(R.color.red_swipe_button)).setTextColor(getResources().getColor(R.color
                                        .white)).setText("删 除").setHeight(BitmapUtils.dip2px(GroupMemberManagerActivity.this,50))
                                .setWidth(BitmapUtils.dip2px(GroupMemberManagerActivity.this,80));
                        swipeRightMenu.addMenuItem(delete);
                    }
                }
            };
            rvMember.setLayoutManager(new LinearLayoutManager(this));
            rvMember.setItemAnimator(new DefaultItemAnimator());
            rvMember.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            rvMember.setSwipeMenuCreator(creator);
            rvMember.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens appear on return. This needs
        // getMemberCallBack to have been set by doBusiness already.
        action.getGroupMembers(Constant.CURRENT_USER,Constant.CURRENT_GROUP,getMemberCallBack);
    }
}
