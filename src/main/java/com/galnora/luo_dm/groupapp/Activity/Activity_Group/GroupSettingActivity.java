/*
 * Shows the settings screen for the group in Constant.CURRENT_GROUP and adapts it to the current
 * user's level in that group. doBusiness asks for that level and for the pending join-request
 * count. The level reply is kept in relationship and decides which rows are shown and what the
 * dismiss row does. Clicks go through widgetClick to other screens, to the verification page, or
 * to a confirm-then-request flow that deletes or leaves the group. Each of those two flows, on
 * success, posts a MainEvent, sets MAIN_PAGE_REFRESH and closes this screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.AppAgreementActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.ComplaintGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupBaseMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupManageSetActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupVerifyActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Event.MainEvent;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import org.greenrobot.eventbus.EventBus;

public class GroupSettingActivity extends BaseActivity {

    private LinearLayout ll_in_person;
    private LinearLayout ll_back;
    private LinearLayout ll_my_group_info;
    private LinearLayout ll_about_group;
    private LinearLayout ll_group_manage;
    private LinearLayout ll_group_manage_info;
    private LinearLayout ll_group_introduction;
    private LinearLayout ll_in_complaint;
    private LinearLayout ll_dismiss;
    private TextView text_dismiss;
    private TextView text_message;
    private TextView text_info_number;

    private GroupAction groupAction;
    private BasicAction basicAction;
    /**
     * Level string from the server with its decimal part cut off, such as "3". It stays null until
     * getGroupRelationship succeeds, and the dismiss and verification clicks do nothing while it
     * is null.
     */
    private String relationship;
    private GroupSettingAction groupSettingAction;
    private ApplyAction applyAction;
    private HomePageAction homePageAction;
    /**
     * Copied once in initParams, so later changes to Constant.CURRENT_GROUP do not reach
     * getApplyNumber or getGroupRelationship. The delete and quit calls read the constant
     * directly.
     */
    private String groupId;
    private LinearLayout ll_edit_group_name;

    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
        homePageAction = new HomePageActionImpl();
        basicAction= new BasicActionImpl(getApplicationContext());
        groupSettingAction=new GroupSettingActionImpl();
        applyAction=new ApplyActionImpl();
        groupId=Constant.CURRENT_GROUP;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_group_setting;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_in_person = (LinearLayout) $(R.id.ll_in_person);
        ll_my_group_info = (LinearLayout) $(R.id.ll_my_group_info);
        ll_about_group = (LinearLayout) $(R.id.ll_about_group);
        ll_group_manage = (LinearLayout) $(R.id.ll_group_manage);
        ll_group_manage_info = (LinearLayout) $(R.id.ll_group_manage_info);
        ll_group_introduction = (LinearLayout) $(R.id.ll_group_introduction);
        ll_in_complaint = (LinearLayout) $(R.id.ll_in_complaint);
        ll_dismiss = (LinearLayout) $(R.id.ll_dismiss);
        text_dismiss = (TextView) $(R.id.text_dismiss);
        text_message = (TextView) $(R.id.text_message);
        text_info_number = (TextView) $(R.id.text_info_number);
        ll_edit_group_name = (LinearLayout) $(R.id.ll_edit_group_name);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_my_group_info.setOnClickListener(this);
        ll_about_group.setOnClickListener(this);
        ll_group_manage.setOnClickListener(this);
        ll_group_manage_info.setOnClickListener(this);
        ll_group_introduction.setOnClickListener(this);
        ll_in_complaint.setOnClickListener(this);
        ll_dismiss.setOnClickListener(this);
        ll_edit_group_name.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_my_group_info:
                Bundle bundle1=new Bundle();
                bundle1.putInt("relationShip",Constant.CURRENT_GROUP_LEVEL);
                // The profile screen takes these ids as ints, so CURRENT_GROUP and CURRENT_USER
                // must hold decimal integer strings, or parseInt throws NumberFormatException.
                bundle1.putInt("groupId",Integer.parseInt(Constant.CURRENT_GROUP));
                bundle1.putInt("userId",Integer.parseInt(Constant.CURRENT_USER));
                startActivity(ShowPersonInfoActivity.class,bundle1);
                break;
            case R.id.ll_group_manage:
                startActivity(GroupManageSetActivity.class);
                break;
            case R.id.ll_about_group:
                Bundle bundle2=new Bundle();
                bundle2.putInt("type",1);
                startActivity(GroupBaseMessageActivity.class,bundle2);
                break;
            case R.id.ll_in_complaint:
                startActivity(ComplaintGroupActivity.class);
                break;
            case R.id.ll_group_introduction:
                Bundle bundle=new Bundle();
                bundle.putString("url", "http://203.0.113.8/gongneng.html");
                startActivity(AppAgreementActivity.class,bundle);
                break;
            case R.id.ll_group_manage_info:
                toCheckMessage();
                break;
            case R.id.ll_dismiss:
                // A click before the level reply arrives, or after that request failed, finds
                // relationship null and is ignored.
                if (this.relationship == null) {
                    break;
                }
                //4 代表群主
                if (this.relationship.equals("4")) {
                    toDismissGroup();
                } else {
                    // Every level other than "4", including "0", takes the leave-group path.
                    showCustomDialog();
                }
                break;
            case R.id.ll_edit_group_name:
                startActivity(GroupUserNameEditActivity.class);
                break;
        }
    }

    /**
     * 跳转到入群申请验证页面
     */
    private void toCheckMessage() {
        if (this.relationship == null) {
            return;
        }
        // Only levels "3" and "4" open the verification page; "1", "2" and any other value fall
        // through and do nothing.
        switch (this.relationship) {
            case "3":
            case "4":
                startActivity(GroupVerifyActivity.class);
                break;
            case "2":
            case "1":
                break;
        }
    }

    /**
     * 群主解散群组处理
     */
    private void toDismissGroup() {
        // The dialog's onSuccess callback sends the delete request for the current user and group;
        // its onFailure does nothing.
        basicAction.showBasicDialog(this, "提示","解散群组后群组资料将不予保留，请提前做好资料备份。你确定要解散该群组吗？",1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                groupSettingAction.deleteGroup(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only the literal reply "success" closes the screen; any other successful
                        // reply leaves it open with no message.
                        if (data.equals("success")){
                            // The posted event reaches EventBus subscribers elsewhere, and
                            // MAIN_PAGE_REFRESH marks the main page for a reload before this
                            // screen closes.
                            EventBus.getDefault().post(new MainEvent("finish"));
                            Constant.MAIN_PAGE_REFRESH = true;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Every failure of the delete request shows the same network-error toast,
                        // whatever errorEvent and message hold.
                        showToast("网络错误，请检查网络连接情况");

                    }
                });



            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    /**
     * 个人退出群组处理
     */
    private void showCustomDialog() {
        basicAction.showBasicDialog(this, "提示","你确定要退出该群组吗？",1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unlike the delete flow, any success reply from quitGroup is taken as done,
                // without checking its content.
                groupAction.quitGroup(Constant.CURRENT_USER, Constant.CURRENT_GROUP, "1", new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        //退出群组更新主页面
                        EventBus.getDefault().post(new MainEvent("finish"));
                        Constant.MAIN_PAGE_REFRESH = true;
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast("网络错误,请检查网络连接情况");
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {
        // Both requests start together and their replies may arrive in either order; each callback
        // touches only its own views.
        getGroupRelationship();
        getApplyNumber();


    }

    /**
     * Counts pending join requests for groupId and shows the count on text_info_number. It runs
     * from doBusiness and again from onResume, so the badge refreshes each time the screen
     * resumes, for example after coming back from GroupVerifyActivity.
     */
    private void getApplyNumber() {
        applyAction.getApplyNum(groupId, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The reply must be an Integer for this cast. Zero hides the badge. The other
                // branch sets the text and shows the badge.
                if (((Integer)data)==0){
                    text_info_number.setVisibility(View.GONE);
                }else {
                    // Concatenation turns the Integer into text, so 5 shows "5".
                    text_info_number.setText(data+"");
                    text_info_number.setVisibility(View.VISIBLE);
                }
            }

            // On failure the badge keeps whatever state it had before.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 获取群组等级
     */
    private void getGroupRelationship() {
        homePageAction.getRelationship(groupId, String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The reply is read as a numeric string such as "4.0", and the text before the
                // first '.' becomes the level, so "4.0" gives "4".
                relationship = ((String) data).substring(0, ((String) data).indexOf("."));
                initSettingWidget(relationship);
                Log.e("set",relationship);

            }


            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 按群组等级设置控件的显示
     */
    private void initSettingWidget(String s) {
        // The dismiss row's label follows what widgetClick does for each level: "4" gets the
        // dismiss text and the delete flow, while "1" to "3" get the leave text and the quit flow.
        // "0" only hides ll_in_person and leaves the other rows as the layout defines them. Any
        // other value changes nothing.
        switch (s) {
            case "1":
            case "2":
                text_message.setText("消息");
                ll_group_manage.setVisibility(View.GONE);
                ll_group_manage_info.setVisibility(View.GONE);
                text_dismiss.setText("退出");
                break;
            case "3":
                ll_group_manage.setVisibility(View.VISIBLE);
                ll_group_manage_info.setVisibility(View.VISIBLE);
                text_dismiss.setText("退出");
                break;
            case "4":
                ll_group_manage.setVisibility(View.VISIBLE);
                ll_group_manage_info.setVisibility(View.VISIBLE);
                text_dismiss.setText("解散群组");
                break;
            case "0":
                ll_in_person.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        // The base class does its resume work first, and then the badge count is requested again.
        super.onResume();
        getApplyNumber();
    }
}
