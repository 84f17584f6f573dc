/*
 * Shows whether the current group is verified and lets the user ask for verification. doBusiness
 * asks the server for the group's status and shows one of two labels. Only the not-verified label
 * is clickable; tapping it calls checkGroupIdentity with the current group and user. Success shows
 * the server's text and switches to the verified label. Failure picks its reaction by the exact
 * message text: a dialog leading to user real-name verification, an information dialog for a user
 * who is not the creator, or a toast for anything else.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

/**
 * 认证组织
 */
public class VerifyGroupActivity extends BaseActivity {

    private GroupAction groupAction;
    private TextView tv_isFormal, tv_notFormal;
    private LinearLayout ll_back;

    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_verify_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tv_isFormal = (TextView) $(R.id.tv_isFormal);
        tv_notFormal = (TextView) $(R.id.tv_notFormal);
        ll_back = (LinearLayout) $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        // tv_isFormal gets no listener, so tapping the verified label does nothing.
        tv_notFormal.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notFormal://未认证
                groupAction.checkGroupIdentity(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The server's reply text is shown as is before the labels are switched.
                        showToast(data.toString());
                        tv_isFormal.setVisibility(View.VISIBLE);
                        tv_notFormal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        //弹出本地用户是否实名认证的提示
                        if (message.equals("您没有实名认证！")) {//弹窗提示
                            // The dialog is chosen by exact match on the server's message text.
                            // Any other failure message is shown as a toast.
                            AlertDialog.Builder builder = new AlertDialog.Builder(VerifyGroupActivity.this);
                            builder.setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到验证界面
                                    startActivity(VerifyUserActivity.class);
                                    // Closes this screen, so after user verification the group
                                    // check must be started again from a new visit.
                                    finish();
                                }
                            }).show();
                        } else if (message.equals("您不是团体创建者！")) {//创建者认证
                            BasicAction basicAction = new BasicActionImpl(VerifyGroupActivity.this);
                            // The callbacks are empty, so closing the dialog changes nothing on
                            // this screen.
                            basicAction.showBasicDialog(VerifyGroupActivity.this, "提示", message, 0, new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {

                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });
                        } else {
                            // Any other failure, including an unexpected message, ends with just a
                            // toast and no label change.
                            showToast(message);
                        }
                    }
                });
                break;
            case R.id.ll_back://返回
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        //获取团体认证信息
        groupAction.getGroupAuthed(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Only a value equal to the String "true" counts as verified; any other value,
                // including a Boolean, shows the not-verified label.
                if (data.equals("true")) {
                    tv_notFormal.setVisibility(View.GONE);
                    tv_isFormal.setVisibility(View.VISIBLE);
                } else {
                    tv_isFormal.setVisibility(View.GONE);
                    tv_notFormal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Neither label is changed on failure, so the layout's initial visibility stays.
                showToast("获取身份验证信息失败");
            }
        });
    }
}
