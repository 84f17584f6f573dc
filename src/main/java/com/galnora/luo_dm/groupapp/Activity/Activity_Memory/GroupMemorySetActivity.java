/*
 * A settings screen for one memory, with entries to apply for a theme activity, open the video
 * screen, change the cover, or delete the memory. initParams reads the memory's id, cover, title
 * and time from the extras, and widgetClick sends each tap to its handler. A delete goes through a
 * confirmation dialog and then deleteRecall. On success it raises two static flags in Constant and
 * returns to GroupActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMemorySetActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

public class GroupMemorySetActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_apply;
    private LinearLayout ll_make_video;
    private LinearLayout ll_modify_cover;
    private LinearLayout ll_dismiss;

    private ActivityAction activityAction;
    private BasicAction basicAction;
    /**
     * Kept as a string because every request and extra here passes the id as text.
     */
    private String ActivityID;
    private String activityCover;
    private String activityTitle;
    private String activityTime;

    @Override
    public void initParams(Bundle params) {
        // Both actions are created up front because the click handlers use them.
        basicAction = new BasicActionImpl(this);
        activityAction = new ActivityActionImpl();
        activityCover = params.getString("activityCover", "");
        activityTitle = params.getString("activityName", ""); // GroupMemoryActivity puts the title as "activityName"
        // The extra is read as an int and defaults to 1 when missing.
        ActivityID = String.valueOf(params.getInt("activityId", 1));
        activityTime = params.getString("activityTime", "");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_memory_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_apply = (LinearLayout) $(R.id.ll_apply_theme_activity);
        ll_make_video = (LinearLayout) $(R.id.ll_make_video);
        ll_modify_cover = (LinearLayout) $(R.id.ll_modify_cover);
        ll_dismiss = (LinearLayout) $(R.id.ll_dismiss);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        ll_make_video.setOnClickListener(this);
        ll_modify_cover.setOnClickListener(this);
        ll_dismiss.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_apply_theme_activity:
                applyThemeActivity();
                break;
            case R.id.ll_make_video:
                // The video screen receives the id and title under the keys "activityID" and
                // "activityTitle", which differ from the keys this screen reads.
                Intent intent = new Intent();
                intent.setClass(this, ActivityMemorySetActivity.class);
                intent.putExtra("activityID", ActivityID);
                intent.putExtra("activityTime", activityTime);
                intent.putExtra("activityTitle", activityTitle);
                startActivity(intent);
                break;
            case R.id.ll_modify_cover:
                // The cover screen gets the id as a string together with the current cover image,
                // passed through BaseActivity's startActivity helper.
                Bundle bundle = new Bundle();
                bundle.putString("activityId", ActivityID);
                bundle.putString("image", activityCover);
                startActivity(ModifyCoverActivity.class, bundle);
                break;
            case R.id.ll_dismiss:
                showCustomDialog();
                break;
            default:
                break;
        }
    }

    private void showCustomDialog() {
        // deleteRecall runs only from the dialog's success callback, and the failure callback does
        // nothing.
        basicAction.showBasicDialog(this, "提示", "删除回忆会导致回忆里的图片美文评论等珍贵资源丢失且永久不可找回！确定要删除回忆吗？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                activityAction.deleteRecall(ActivityID, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showToast("回忆删除成功");
                        // The two static flags are raised before navigating.
                        // FLAG_ACTIVITY_CLEAR_TOP then brings an existing GroupActivity in the
                        // task to the front and closes the activities above it.
                        Constant.GROUP_MEMORY_REFRESH = true;
                        Constant.LIST_CHECK_MEMORY = true;
                        Intent intent = new Intent(GroupMemorySetActivity.this, GroupActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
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
     * The builder is created before the request and filled only on success, where the dialog shows
     * the server's message text. This local activityAction shadows the field of the same name.
     */
    private void applyThemeActivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ActivityAction activityAction = new ActivityActionImpl();
        activityAction.applyThemeActivity(ActivityID, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                builder.setTitle("提示");
                builder.setMessage(data.toString());
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failure shows a generic network toast, and the server's message is not used.
                showToast("网络异常");
            }
        });
    }

    /**
     * Empty, because everything on this screen is started by a click.
     */
    @Override
    public void doBusiness(Context mContext) {

    }
}
