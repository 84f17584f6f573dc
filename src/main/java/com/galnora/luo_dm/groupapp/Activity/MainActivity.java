package com.galnora.luo_dm.groupapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InformActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu.ChooseMainMenuGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDraftActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.VideoRecordActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryMediaChooseActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Message.InteractionMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Message.SystemMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ActivityListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.DynamicListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.GroupListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ModifyPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AboutActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AccountSafeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AdviceBackActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.NotificationSetActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupConversationAdapter;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Main.FeedFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Main.RecommendNewFragment;
import com.galnora.luo_dm.groupapp.Popwindow.MainSettingPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Update.AppUpdateUtil;
import com.galnora.luo_dm.groupapp.View.MainViews.MainMenu;
import com.galnora.luo_dm.model.Entity.Activity.StartedActivityDto;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 主页：底部标签栏（首页、发现、+、消息、我的）。
 * 首页、发现为 FeedFragment、RecommendNewFragment；消息、我的为本布局中的页面；"+" 打开发布菜单。
 */
public class MainActivity extends BaseActivity {
    private TextView tv_tab_home, tv_tab_find, tv_tab_plus, tv_tab_message, tv_tab_mine;
    private TextView[] tabs;
    private View ll_message_page, sv_mine_page;
    private TextView tv_system_num, tv_my_name;
    private SimpleDraweeView sdv_my_avatar;
    private ListView lv_group_conversation;

    private FeedFragment feedFragment;
    private RecommendNewFragment recommendNewFragment;
    private MainMenu mainMenu;
    private MainSettingPopupWindow mainSettingPopupWindow;
    private GroupConversationAdapter groupConversationAdapter;
    private List<MobileGroupDto> groups;
    private List<StartedActivityDto> startedActivities;

    private InformAction informAction;
    private GroupAction groupAction;
    private ActivityAction activityAction;

    @Override
    public void initParams(Bundle params) {
        informAction = new InformActionImpl();
        groupAction = new GroupActionImpl();
        activityAction = new ActivityActionImpl();
        groups = new ArrayList<>();
        startedActivities = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tv_tab_home = $(R.id.tv_tab_home);
        tv_tab_find = $(R.id.tv_tab_find);
        tv_tab_plus = $(R.id.tv_tab_plus);
        tv_tab_message = $(R.id.tv_tab_message);
        tv_tab_mine = $(R.id.tv_tab_mine);
        tabs = new TextView[]{tv_tab_home, tv_tab_find, tv_tab_message, tv_tab_mine};
        ll_message_page = $(R.id.ll_message_page);
        sv_mine_page = $(R.id.sv_mine_page);
        tv_system_num = $(R.id.tv_system_num);
        tv_my_name = $(R.id.tv_my_name);
        sdv_my_avatar = $(R.id.sdv_my_avatar);
        lv_group_conversation = $(R.id.lv_group_conversation);

        groupConversationAdapter = new GroupConversationAdapter(this, groups, R.layout.listview_item_group_conversation);
        lv_group_conversation.setAdapter(groupConversationAdapter);
        mainMenu = new MainMenu(this, startedActivities);
        mainSettingPopupWindow = new MainSettingPopupWindow(this);

        feedFragment = new FeedFragment();
        recommendNewFragment = new RecommendNewFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_content, feedFragment)
                .add(R.id.fl_main_content, recommendNewFragment)
                .hide(recommendNewFragment)
                .commit();
        selectTab(tv_tab_home);
        showPersonInfo();
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_tab_plus.setOnClickListener(this);
        int[] ids = {R.id.tv_main_setting, R.id.ll_system_message, R.id.ll_interaction_message, R.id.ll_person_info,
                R.id.ll_my_group, R.id.ll_my_activity, R.id.ll_my_dynamic, R.id.ll_my_draft, R.id.ll_account_safe,
                R.id.ll_notification_set, R.id.ll_advice_back, R.id.ll_about};
        for (int id : ids) {
            $(id).setOnClickListener(this);
        }
        lv_group_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobileGroupDto group = groups.get(position);
                RongIM.getInstance().startGroupChat(MainActivity.this, String.valueOf(group.getId()), group.getName());
            }
        });
        mainMenu.setDynamicClickListener(new MainMenu.DynamicClickListener() {
            @Override
            public void onDynamicClickListener() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(DynamicCompileActivity.class, bundle);
            }

            @Override
            public void onMomentClickListener() {
                Constant.RECORD_PATH = "OUT";
                startActivity(VideoRecordActivity.class);
            }

            @Override
            public void onMemoryClickListener() {
                chooseGroup("1");
            }

            @Override
            public void onActivityClickListener() {
                Constant.ACTIVITY_CREATE_SOURCE = Constant.ACTIVITY_CREATE_FROM_INDEX;
                chooseGroup("2");
            }

            @Override
            public void onArticleClickListener() {
                chooseGroup("4");
            }

            @Override
            public void uploadPics(int activity, int group) {
                Bundle bundle = new Bundle();
                bundle.putInt("activityId", activity);
                startActivity(MemoryMediaChooseActivity.class, bundle);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_plus:
                showMainMenu();
                break;
            case R.id.tv_tab_home:
                // 再次点击首页：刷新或回到顶部
                if (tv_tab_home.isSelected()) {
                    feedFragment.refreshList();
                } else {
                    selectTab(v);
                }
                break;
            case R.id.tv_tab_find:
            case R.id.tv_tab_message:
            case R.id.tv_tab_mine:
                selectTab(v);
                break;
            case R.id.tv_main_setting:
                mainSettingPopupWindow.showAsDropDown(v);
                break;
            case R.id.ll_system_message:
                startActivity(SystemMessageActivity.class);
                break;
            case R.id.ll_interaction_message:
                startActivity(InteractionMessageActivity.class);
                break;
            case R.id.ll_person_info:
                startActivity(ModifyPersonInfoActivity.class);
                break;
            case R.id.ll_my_group:
                startActivity(GroupListActivity.class);
                break;
            case R.id.ll_my_activity:
                Bundle bundle = new Bundle();
                bundle.putString("userId", Constant.CURRENT_USER);
                startActivity(ActivityListActivity.class, bundle);
                break;
            case R.id.ll_my_dynamic:
                startActivity(DynamicListActivity.class);
                break;
            case R.id.ll_my_draft:
                startActivity(MediaDraftActivity.class);
                break;
            case R.id.ll_account_safe:
                startActivity(AccountSafeActivity.class);
                break;
            case R.id.ll_notification_set:
                startActivity(NotificationSetActivity.class);
                break;
            case R.id.ll_advice_back:
                startActivity(AdviceBackActivity.class);
                break;
            case R.id.ll_about:
                startActivity(AboutActivity.class);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // 自动检查更新：有新版本时置 isUpdate（关于页显示红点）
        AppUpdateUtil.getInstance().checkUpdateAuto(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Constant.isUpdate = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.MAIN_PAGE_REFRESH) {
            Constant.MAIN_PAGE_REFRESH = false;
            feedFragment.refreshList();
        }
        if (Constant.PERSON_INFO_REFRESH) {
            Constant.PERSON_INFO_REFRESH = false;
            showPersonInfo();
        }
        getUnreadNum();
        getGroupConversations();
        RongUserInfoManager.getInstance().addObserver(groupUserInfoChanged);
    }

    @Override
    protected void onPause() {
        RongUserInfoManager.getInstance().removeObserver(groupUserInfoChanged);
        super.onPause();
    }

    /** 群成员名片（RongGroupUserInfoProvider 稍后返回）到达后重绘群聊列表，显示发送者名字 */
    private final Runnable groupUserInfoChanged = new Runnable() {
        @Override
        public void run() {
            groupConversationAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onBackPressed() {
        if (feedFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void selectTab(View selected) {
        for (TextView tab : tabs) {
            tab.setSelected(tab == selected);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(feedFragment).hide(recommendNewFragment);
        if (selected == tv_tab_home) {
            transaction.show(feedFragment);
        } else if (selected == tv_tab_find) {
            transaction.show(recommendNewFragment);
        }
        transaction.commit();
        ll_message_page.setVisibility(selected == tv_tab_message ? View.VISIBLE : View.GONE);
        sv_mine_page.setVisibility(selected == tv_tab_mine ? View.VISIBLE : View.GONE);
    }

    private void showPersonInfo() {
        tv_my_name.setText(Constant.CURRENT_USER_NAME);
        if (Constant.CURRENT_USER_LOGO != null) {
            sdv_my_avatar.setImageURI(Constant.CURRENT_USER_LOGO);
        }
    }

    private void chooseGroup(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        startActivity(ChooseMainMenuGroupActivity.class, bundle);
    }

    /**
     * "+"：取当天进行中的活动，再弹出菜单（行：activityId, activityName, activityCover, activityType,
     * memberNum, groupId, groupName, groupLogo）
     */
    private void showMainMenu() {
        activityAction.getMyStartedActivity(Constant.CURRENT_USER, new ActionCallBackListener<List<List<Object>>>() {
            @Override
            public void onSuccess(List<List<Object>> rows) {
                startedActivities.clear();
                for (List<Object> row : rows) {
                    StartedActivityDto dto = new StartedActivityDto();
                    dto.setActivityId(((Double) row.get(0)).intValue());
                    dto.setActivityName((String) row.get(1));
                    dto.setActivityCover((String) row.get(2));
                    dto.setActivityType((String) row.get(3));
                    dto.setMemberNum(((Double) row.get(4)).intValue());
                    dto.setGroupId(((Double) row.get(5)).intValue());
                    dto.setGroupName((String) row.get(6));
                    dto.setGroupLogo((String) row.get(7));
                    startedActivities.add(dto);
                }
                mainMenu.notifyDataChanged();
                mainMenu.showAtLocation(tv_tab_plus, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                mainMenu.showAtLocation(tv_tab_plus, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 未读数：系统通知数（getSysAndGroupInform，群组通知也在其中）显示在系统消息旁；消息标签上是它与各群聊未读数之和
     */
    private void getUnreadNum() {
        informAction.getSysAndGroupInform(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Constant.sysMsgNum = Double.valueOf((String) data).intValue();
                showUnreadNum();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void showUnreadNum() {
        Constant.GroupMsgNum = 0;
        for (MobileGroupDto group : groups) {
            Constant.GroupMsgNum += group.getUnreadMessageNum();
        }
        Constant.MessageSum = Constant.sysMsgNum + Constant.GroupMsgNum;
        tv_system_num.setText(Constant.sysMsgNum > 0 ? "" + Constant.sysMsgNum : "");
        tv_tab_message.setText(Constant.MessageSum > 0 ? "消息(" + Constant.MessageSum + ")" : "消息");
    }

    /**
     * 群聊列表：用户的群组，各带 RongIM 中最新一条消息和未读数
     */
    private void getGroupConversations() {
        groupAction.getUserGroups(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                groups.clear();
                groups.addAll((List<MobileGroupDto>) data);
                groupConversationAdapter.notifyDataSetChanged();
                for (final MobileGroupDto group : groups) {
                    String groupId = String.valueOf(group.getId());
                    RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, groupId, 1, new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            group.setLatestMessage(messages.isEmpty() ? null : messages.get(0));
                            groupConversationAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                    RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer count) {
                            group.setUnreadMessageNum(count);
                            groupConversationAdapter.notifyDataSetChanged();
                            showUnreadNum();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
