/*
 * Admin panel for one published activity, hosted only by ActivityMainActivity. initParams takes a
 * PublishActivityDto from the "activity" entry of its bundle and registers with EventBus;
 * doBusiness then shows or hides the delete button, apply-count badge and action entries from that
 * DTO's creator, apply-count, started and ended values. Clicks delete the activity, open the
 * memory, notice, apply-check, QR, group-share and edit screens with the activity's id or the
 * whole bundle, or ask the host to show details. onResume refetches the unchecked-join count, and
 * EventBus updates replace the DTO until onDestroy clears the fields and unregisters.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity_Main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCheckApplyActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityChooseFriendGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityEditActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityInformActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.QrCodeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.QrCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMainAdminFragment extends BaseFragment {
    private LinearLayout ll_qr_sign, ll_qr_share, ll_edit_activity, ll_sent_msg, ll_memory, ll_check_apply, ll_share_to_group;
    private Button btn_activity_off_admin;
    private boolean withoutDetail = false;
    private LinearLayout ll_activity_detail_check_admin;
    private ActivityAction activityAction;
    /**
     * Source of the id, title, group id and state flags used by the click handlers and by
     * onResume; replaced whenever an EventBus update arrives.
     */
    private PublishActivityDto activityDto;
    /**
     * Set in onAttach and cleared in onDestroy; the delete callbacks check it for null because a
     * reply may arrive after the fragment is destroyed.
     */
    private ActivityMainActivity activityMainActivity;
    private TextView text_info_number;
    /**
     * The bundle given to initParams, passed on to the group-share and edit screens;
     * onEventMainThread writes the newest DTO back into it under "activity".
     */
    private Bundle editBundle;
    private View split1, split2;

    /**
     * 初始化参数
     *
     * @param bundle
     */
    @Override
    protected void initParams(Bundle bundle) {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        activityAction = new ActivityActionImpl();
        // With no bundle, activityDto stays null; the click handlers and onResume read
        // activityDto.getId() directly, so callers are expected to supply an "activity" entry.
        if (bundle != null) {
            editBundle = bundle;
            activityDto = (PublishActivityDto) editBundle.getSerializable("activity");
        }
    }

    /**
     * 绑定布局
     *
     * @param inflater
     * @return
     */
    @Override
    protected View bindView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not applied.
        return inflater.inflate(R.layout.fragment_activity_main_admin, null);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        btn_activity_off_admin = $(R.id.btn_activity_off);
        ll_qr_sign = $(R.id.ll_qr_sign);
        ll_qr_share = $(R.id.ll_qr_share);
        ll_edit_activity = $(R.id.ll_edit_activity);
        ll_share_to_group = $(R.id.ll_share_to_group);
        text_info_number = $(R.id.text_info_number);
        ll_check_apply = $(R.id.ll_check_apply);
        ll_sent_msg = $(R.id.ll_sent_msg);//通知

        // Separators that are hidden, together with the entries around them, once the activity has
        // ended.
        split1 = $(R.id.split1);
        split2 = $(R.id.split2);

        ll_activity_detail_check_admin = $(R.id.ll_activity_detail_check);
        ll_memory = $(R.id.ll_memory);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        btn_activity_off_admin.setOnClickListener(this);
        ll_qr_sign.setOnClickListener(this);  //二维码签到
        ll_qr_share.setOnClickListener(this); //二维码分享
        ll_share_to_group.setOnClickListener(this); //群组分享
        ll_edit_activity.setOnClickListener(this);  //活动编辑
        ll_check_apply.setOnClickListener(this);

        ll_sent_msg.setOnClickListener(this); //发消息
        ll_activity_detail_check_admin.setOnClickListener(this); //活动详情（进入完整页面）
        ll_memory.setOnClickListener(this);

    }

    /**
     * 处理控件点击事件
     *
     * @param v
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_detail_check:
                activityMainActivity.showActivityDetail();
                break;
            case R.id.btn_activity_off:
//                负责人取消活动
                new AlertDialog.Builder(activityMainActivity)
                        .setTitle("警告")
                        .setMessage("该操作会删除整个活动发布所有内容，并且无法恢复，确认要删除吗")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On success the host closes and both refresh flags are raised so
                                // other lists reload. On failure the message is shown.
                                activityAction.deleteActivity(activityDto.getId(), new ActionCallBackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // A null host means the fragment was destroyed before the
                                        // reply; the toast and finish are then skipped, but the
                                        // refresh flags below are still set.
                                        if (activityMainActivity != null) {
                                            showToast(data);
                                            activityMainActivity.finish();
                                        }
                                        //调用通知我的活动刷新页面
                                        Constant.LIST_CHECK_ACTIVITY = true;
                                        Constant.GROUP_ACTIVITY_REFRESH = true;
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        if (activityMainActivity != null)
                                            showToast(message);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;

            case R.id.ll_memory:
                //查看该活动的活动回忆,并且传本条活动ID
                if (activityDto.getActivityStarted() == null || !activityDto.getActivityStarted().equals(1)) {
                    showToast("活动回忆尚未生成，请等待活动开始");
                } else {
                    Bundle memory = new Bundle();
                    memory.putInt("activityId", activityDto.getId());
                    // The group id is stored as a string in the shared Constant field, e.g. group
                    // 12 becomes "12", before the memory screen starts.
                    Constant.CURRENT_GROUP = "" + activityDto.getGroupId();
                    startActivity(GroupMemoryActivity.class, memory);
                }
                break;
            case R.id.ll_sent_msg:
                //给留有意向的人发送消息
                Bundle bundle = new Bundle();
                // Both the notice and apply-check screens receive only the id, as an int under
                // "activityId".
                bundle.putInt("activityId", activityDto.getId());
                startActivity(ActivityInformActivity.class, bundle);
                break;
            case R.id.ll_check_apply:
                //查看活动申请成员
                Bundle apply = new Bundle();
                apply.putInt("activityId", activityDto.getId());
                startActivity(ActivityCheckApplyActivity.class, apply);
                break;
            case R.id.ll_qr_sign:
                //二维码签到
                //活动签到,负责人二维码签到
                Bundle bundle1 = new Bundle();
                // The sign-in and share codes differ only in the type constant; each carries the
                // activity's id and title and reaches QrCodeActivity under "qrCode".
                QrCode qrCode1 = new QrCode(Constant.QR_CODE_ACTIVITY_SIGN, activityDto.getId(), activityDto.getTitle());
                bundle1.putSerializable("qrCode", qrCode1);
                startActivity(QrCodeActivity.class, bundle1);
                break;
            case R.id.ll_qr_share:
                //二维码分享
                //活动分享，二维码生成活动ID
                Bundle bundle2 = new Bundle();
                QrCode qrCode2 = new QrCode(Constant.QR_CODE_ACTIVITY_SHARE, activityDto.getId(), activityDto.getTitle());
                bundle2.putSerializable("qrCode", qrCode2);
                startActivity(QrCodeActivity.class, bundle2);
                break;
            case R.id.ll_share_to_group:
                //群组分享
                //将此活动分享入某一个群
                startActivity(ActivityChooseFriendGroupActivity.class, editBundle);
                break;
            case R.id.ll_edit_activity:
                //进入活动编辑页面
                Intent intent = new Intent(getContext(), ActivityEditActivity.class);
                // putExtras copies the bundle's entries into the intent, including the current
                // "activity" DTO.
                intent.putExtras(editBundle);
                // Started through the host activity, so the result goes to ActivityMainActivity's
                // onActivityResult, not to this fragment's.
                activityMainActivity.startActivityForResult(intent, Constant.ACTIVITY_EDIT);
                break;
        }
    }

    /**
     * 执行程序
     */
    @Override
    protected void doBusiness() {
        // Without a DTO every view keeps the visibility set in the layout.
        if (activityDto != null) {
            //如果不是创始者，则无法看到删除活动的功能
            if (activityDto.getIsCreator() != null && activityDto.getIsCreator() == 0) {
                btn_activity_off_admin.setVisibility(View.GONE);
            }

            //设置显示信息数目
            if (activityDto.getApplyNum() != null && !activityDto.getApplyNum().equals(0)) {
                text_info_number.setVisibility(View.VISIBLE);
                text_info_number.setText(activityDto.getApplyNum() + "");
            }
            // A null started value counts as not started, as in the memory handler.
            if (activityDto.getActivityStarted() == null || activityDto.getActivityStarted() == 0){
                ll_qr_sign.setVisibility(View.GONE);
            }

            //展示的是已结束的活动，则隐藏"通知"，"二维码签到"，"群组分享"，"编辑活动"，"查看申请" 5个按钮
            if ((1 == activityDto.getEnd())) {
                //可以删除活动
                btn_activity_off_admin.setVisibility(View.VISIBLE);
                //隐藏多余的控件
                split1.setVisibility(View.GONE);
                // This ended-activity block runs last, so it overrides the earlier checks: an
                // ended activity whose isCreator is 0 still ends with the delete button visible,
                // and sign-in is hidden whatever the started value is.
                split2.setVisibility(View.GONE);
                ll_sent_msg.setVisibility(View.GONE);
                ll_qr_sign.setVisibility(View.GONE);
                ll_share_to_group.setVisibility(View.GONE);
                ll_edit_activity.setVisibility(View.GONE);
                ll_check_apply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 接收上级Activity的回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; edit results go to the host, as noted where
        // ActivityEditActivity is started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 连接至那个Activity
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // only ActivityMainActivity can host it.
        activityMainActivity = (ActivityMainActivity) context;
    }

    /**
     * 销毁数据源
     */
    @Override
    public void onDestroy() {
        // Fields are cleared before super so late network callbacks find a null host;
        // unregistering stops further DTO events.
        activityMainActivity = null;
        activityAction = null;
        activityDto = null;
        editBundle = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The bundle becomes the fragment's arguments; it should carry the PublishActivityDto under
     * "activity" for the handlers to work.
     */
    public static ActivityMainAdminFragment newInstance (Bundle bundle) {
        ActivityMainAdminFragment f = new ActivityMainAdminFragment();
        f.setArguments(bundle);
        return f ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, e.g. after returning from the apply-check screen, so the badge
        // follows the count returned by findUnCheckJoinCount; the id is sent as a string such as
        // "42".
        activityAction.findUnCheckJoinCount("" + activityDto.getId(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // A null result leaves the badge unchanged.
                if (data != null) {
                    // Only an Integer 0 matches equals(0). A nonzero count updates the text and
                    // shows the badge.
                    if (data.equals(0)) {
                        text_info_number.setVisibility(View.GONE);
                    } else {
                        text_info_number.setVisibility(View.VISIBLE);
                        text_info_number.setText(data + "");
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Lets a caller push a fresh DTO; unlike doBusiness, which only ever shows the badge, this
     * also hides it when the count drops, and it leaves activityDto and editBundle untouched.
     */
    public void updateView(PublishActivityDto data){
        if (data != null) {
            // Hides the badge for a missing count or a count of 0. Otherwise it sets the text and
            // shows the badge.
            if (data.getApplyNum() == null || data.getApplyNum().equals(0)) {
                text_info_number.setVisibility(View.GONE);
            }
            else {
                Log.d("soul", "updateFragment: "+data.getApplyNum());
                text_info_number.setVisibility(View.VISIBLE);
                text_info_number.setText(data.getApplyNum()+"");
            }
        }
    }
    //订阅消息来接收活动信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishActivityDto event) {
        // ThreadMode.MAIN delivers events on the main thread, the same thread that runs the click
        // handlers reading these fields.
        if (event != null){
            // Both editBundle and activityDto are updated, so delete, QR and memory use the new data.
            activityDto = event;
            editBundle.putSerializable("activity",event);
        }
    }
}
