/*
 * Lists the current group's friend groups in a swipeable RecyclerView, where each row's right menu
 * can pin the group to the top or, after a confirmation dialog, remove the relationship. The list
 * groupDtos is shared by the adapter and every network callback, and each callback edits it and
 * then sends the matching adapter notification. doBusiness builds the swipe menu, the load
 * callback and the adapter and attaches them. onResume reloads the list through that load
 * callback, so doBusiness must have run before onResume. The tips icon opens an explanatory
 * dialog.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.Adapter.CommonSwipeMenuAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupFriendManageActivity extends BaseActivity{

    /**
     * groupAction sends pin and delete requests, action loads the friend list, and basicAction
     * shows the confirmation dialog.
     */
    private GroupAction groupAction;
    private HomePageAction action;
    private BasicAction basicAction;
    private LinearLayout ll_go_back;
    private SwipeMenuRecyclerView rvGroupFriend;
    private List<GroupDto> groupDtos;
    /**
     * The load callback is kept in a field so each onResume can reuse the same instance.
     */
    private ActionCallBackListener listener;
    private SwipeMenuCreator swipeMenuCreator;
    private CommonSwipeMenuAdapter<GroupDto> adapter;
    private View empty_view;
    private TextView text;
    private ImageView iv_tips;

    @Override
    public void initParams(Bundle params) {
        basicAction=new BasicActionImpl(this);
        action = new HomePageActionImpl();
        groupAction = new GroupActionImpl();
        groupDtos = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_friend_manage;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_go_back = (LinearLayout) $(R.id.ll_back);
        rvGroupFriend = (SwipeMenuRecyclerView) $(R.id.rv_group_friend);
        empty_view=$(R.id.empty);
        text=(TextView)$(R.id.text);
        iv_tips= (ImageView) $(R.id.iv_tips);

        // This message is shown in the empty view when the group has no friend groups.
        text.setText("暂无友情尚群");
    }

    @Override
    public void setListener() {
        rvGroupFriend.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable menuBridge, final int adapterPosition, int menuPosition, int direction) {
                // menuPosition follows the order items were added to the right menu in doBusiness:
                // 0 is the pin item and 1 the delete item. Reordering the addMenuItem calls
                // changes which action runs.
                switch (menuPosition) {
                    case 0://置顶
                        // The row only moves after the server accepts the pin.
                        groupAction.stickGroupFriend(Constant.CURRENT_GROUP, groupDtos.get(adapterPosition).getId(),
                                new ActionCallBackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // Moves the item to index 0 and tells the adapter it
                                        // moved. For example, with rows a,b,c,d and position 3,
                                        // the list becomes d,a,b,c and one move animation runs
                                        // instead of a full rebind.
                                        GroupDto tmp=groupDtos.get(adapterPosition);
                                        groupDtos.remove(adapterPosition);
                                        groupDtos.add(0,tmp);
                                        adapter.notifyItemMoved(adapterPosition,0);
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        // The error event and message are joined directly, with no
                                        // separator.
                                        showToast(errorEvent+message);
                                    }
                                });
                        break;
                    case 1://删除
                        showCustomDialog(adapterPosition);

                        break;
                }
                // The menu closes right away, before either request returns.
                menuBridge.smoothCloseRightMenu();
            }
        });
        ll_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_tips.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_tips:
                BaseUtil.showTipsDialog(this,getResources().getString(R.string.tips_manage_friend_group_ex));
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            SwipeMenuItem stickItem = new SwipeMenuItem(GroupFriendManageActivity.this)
                    .setText("设 为\n置 顶")
                    .setBackgroundColor(getResources().getColor(R.color.text_yellow))
                    .setTextColor(getResources().getColor(R.color.white))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(BitmapUtils.dip2px(GroupFriendManageActivity.this, 60));
            swipeRightMenu.addMenuItem(stickItem);// 添加一个按钮到右侧菜单。

            SwipeMenuItem deleteItem = new SwipeMenuItem(GroupFriendManageActivity.this)
                    .setText("解 除\n关 系")
                    .setBackgroundColor(getResources().getColor(R.color.pink))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(BitmapUtils.dip2px(GroupFriendManageActivity.this, 60))
                    .setTextColor(getResources().getColor(R.color.white))
            ;
            // Added second, so its clicks arrive as menuPosition 1.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
        listener = new ActionCallBackListener() {
        @Override
        public void onSuccess(Object data) {
            // The list is emptied first so a reload replaces the previous result rather than
            // appending to it.
            groupDtos.clear();
            // With no results the recycler is hidden and the empty view shown. Otherwise it is the
            // reverse, and the adapter is rebound to the new contents.
            if (((List<GroupDto>) data).size() == 0) {
                rvGroupFriend.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                rvGroupFriend.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                groupDtos.addAll((List<GroupDto>) data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String errorEvent, String message) {

        }
    };

        adapter = new CommonSwipeMenuAdapter<GroupDto>(this, R.layout.listview_item_friend_group_manage, groupDtos) {
        @Override
        public void doBusiness(CommonRecyclerViewHolder viewHolder, GroupDto item) {
            SimpleDraweeView simpleDraweeView= (SimpleDraweeView) viewHolder.getView(R.id.sdv_group_logo);
            // SimpleDraweeView loads the logo from the URI string. The counts below are appended
            // to strings so TextView.setText receives text, because a bare int would be read as a
            // string resource id.
            simpleDraweeView.setImageURI(item.getLogo());
            ((TextView) viewHolder.getView(R.id.tv_name)).setText(item.getName());
            ((TextView) viewHolder.getView(R.id.tv_group_member_num)).setText(item.getMemberNums() + "");
            ((TextView) viewHolder.getView(R.id.tv_location)).setText(item.getDetailAddress());
            ((TextView) viewHolder.getView(R.id.tv_group_type)).setText(item.getGroupTypeName());
            ((TextView) viewHolder.getView(R.id.tv_theme_activity_num)).setText("主题回忆 "+ (item.getThemeActivityNum())+"");
            ((TextView) viewHolder.getView(R.id.tv_location)).setText((item.getDetailAddress()+""));

            // Visibility is set in both branches because the RecyclerView reuses row views.
            // Setting only VISIBLE would leave the badge showing on later rows that are not
            // authed.
            if(item.isAuthed()) {
                viewHolder.getView(R.id.image_auth).setVisibility(View.VISIBLE);
            }else{
                viewHolder.getView(R.id.image_auth).setVisibility(View.GONE);
            }

        }
    };
        // The adapter is attached last, after the layout manager, divider and swipe menu creator
        // are set.
        rvGroupFriend.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        rvGroupFriend.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        rvGroupFriend.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvGroupFriend.setSwipeMenuCreator(swipeMenuCreator);
        rvGroupFriend.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens appear when the user comes
        // back. Results go to the listener built in doBusiness.
        action.getGroupFriends(Constant.CURRENT_GROUP, listener);
    }

    private void showCustomDialog(final int adapterPosition) {
       // The delete request is sent only from the dialog's success callback. The dialog's failure
       // callback does nothing, so the list is left as it is.
       basicAction.showBasicDialog(this, "提示", "确定要与该团体解除关系吗?", 1,
               new ActionCallBackListener() {
           @Override
           public void onSuccess(Object data) {
               groupAction.deleteGroupFriend(Constant.CURRENT_GROUP,
                       groupDtos.get(adapterPosition).getId(), new ActionCallBackListener<String>() {
                           @Override
                           public void onSuccess(String data) {
                               // Removes the row locally only after the server confirms. It then
                               // sets the shared Constant.FRIEND_GROUP_REFRESH flag so code
                               // reading it knows the friend list changed.
                               groupDtos.remove(adapterPosition);
                               adapter.notifyItemRemoved(adapterPosition);
                               showToast("解除成功");
                               Constant.FRIEND_GROUP_REFRESH=true;
                           }

                           @Override
                           public void onFailure(String errorEvent, String message) {
                                showToast(errorEvent+message);
                           }
                       });
           }

           @Override
           public void onFailure(String errorEvent, String message) {

           }
       });

    }


}
