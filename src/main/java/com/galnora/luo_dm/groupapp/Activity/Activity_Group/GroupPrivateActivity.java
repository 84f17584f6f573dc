/*
 * Lets a user ask to join a private group whose id arrives in the launch bundle under "groupId".
 * Tapping the join row drops down an ApplyGroupPopupWindow. Choosing any of its items calls
 * chooseItem, which sends a join request through GroupSettingAction.toJoinGroup for
 * Constant.CURRENT_USER. The string the server returns picks the outcome: a prompt to go to
 * VerifyUserActivity, a toast and close when the user has already joined, a notice dialog when the
 * request was sent, or a network-error toast otherwise.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Popwindow.ApplyGroupPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

public class GroupPrivateActivity extends BaseActivity implements ApplyGroupPopupWindow.ChooseItemListener {
    private LinearLayout ll_back;
    private LinearLayout ll_join;
    private ApplyGroupPopupWindow applyGroupPopupWindow;
    private GroupSettingAction groupSettingAction;
    private BasicAction basicAction;

    private String groupId;

    /**
     * One builder is kept for the whole screen; each verification prompt sets the title, message
     * and buttons on it again and calls create() for a fresh dialog.
     */
    private AlertDialog.Builder verifyFail;

    @Override
    public void initParams(Bundle params) {
        verifyFail = new AlertDialog.Builder(this);
        groupSettingAction = new GroupSettingActionImpl();
        basicAction = new BasicActionImpl();
        // The group id comes only from the launch bundle; Constant.CURRENT_GROUP is not read on
        // this screen.
        groupId = params.getString("groupId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_private;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_join = $(R.id.ll_join);
    }

    @Override
    public void setListener() {
        ll_join.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_join:
                applyGroupPopupWindow.showAsDropDown(ll_join, 0, 0);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        setPopupWindow();
    }

    private void setPopupWindow() {
        // Created with the application context rather than this activity; the popup reports picks
        // back through chooseItem on this class.
        applyGroupPopupWindow = new ApplyGroupPopupWindow(getApplicationContext(), 2);
        applyGroupPopupWindow.setChooseItemListener(this);
    }

    private void toJoinGroup() {

        groupSettingAction.toJoinGroup(Constant.CURRENT_USER, groupId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                String response = (String) data;

                // Each response text is matched exactly, and any text other than the three below
                // ends in the network-error toast.
                if (response.equals("需要认证")) {
                    verifyFail.setMessage("该尚群要求实名认证才可加入").setTitle("提示").setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(VerifyUserActivity.class);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (response.equals("已加入")) {
                    showToast("已加入，请从主页进入该群");
                    // Set before finish() so that code checking Constant.MAIN_PAGE_REFRESH sees
                    // the join once this screen closes.
                    Constant.MAIN_PAGE_REFRESH = true;
                    finish();

                } else if (response.equals("已申请")) {
                    basicAction.showBasicDialog(GroupPrivateActivity.this, "提示", "加群申请已经发送到管理者", 0, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            showToast("申请已发出");
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                } else {
                    showToast("网络错误，请检查网络连接情况");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure only the message is shown; errorEvent is not displayed.
                showToast(message);
            }
        });
    }

    @Override
    public void chooseItem(int position) {
        toJoinGroup();
    }
}
