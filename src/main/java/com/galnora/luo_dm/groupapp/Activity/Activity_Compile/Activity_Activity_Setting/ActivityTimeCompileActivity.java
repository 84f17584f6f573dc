/*
 * Edits four times for an activity (activity start and finish, sign-up start and finish), which
 * are kept in the launching intent's extras under StartTime, FinishTime, ApplyStartTime and
 * ApplyFinishTime. doBusiness copies any existing values into the text views. Tapping a row opens
 * a time dialog, and a successful pick writes the text into both the view and the bundle under
 * that row's key. Save returns the whole bundle with RESULT_OK; back finishes without setting a
 * result.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile.Activity_Activity_Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;

public class ActivityTimeCompileActivity extends BaseActivity {

    TextView tv_activityStartTime,  // 活动开始时间
            tv_activityFinishTime,  // 活动结束时间
            tv_signStartTime,   // 报名开始时间
            tv_signFinishTime,  // 报名结束时间
            tv_save;    // 保存

    LinearLayout ll_activityStartTime,
            ll_activityFinishTime,
            ll_signStartTime,
            ll_signFinishTime,
            ll_back,
            ll_signTime;

    /**
     * Extras of the launching intent, edited in place by the picker callbacks and sent back
     * unchanged apart from those edits on save.
     */
    Bundle bundle;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_compile_activity_set_time;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tv_activityStartTime = (TextView) $(R.id.tv_activity_start_time);
        tv_activityFinishTime = (TextView) $(R.id.tv_activity_finish_time);
        tv_signStartTime = (TextView) $(R.id.tv_sign_start_time);
        tv_signFinishTime = (TextView) $(R.id.tv_sign_finish_time);
        ll_activityStartTime = (LinearLayout) $(R.id.ll_activity_start_time);
        ll_activityFinishTime = (LinearLayout) $(R.id.ll_activity_finish_time);
        ll_signStartTime = (LinearLayout) $(R.id.ll_sign_start_time);
        ll_signFinishTime = (LinearLayout) $(R.id.ll_sign_finish_time);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_signTime = (LinearLayout) $(R.id.ll_sign_time);
        tv_save = (TextView) $(R.id.tv_save);
    }

    @Override
    public void setListener() {
        // Each row registers this activity, so clicks arrive in widgetClick and are told apart by
        // view id.
        ll_activityFinishTime.setOnClickListener(this);
        ll_activityStartTime.setOnClickListener(this);
        ll_signStartTime.setOnClickListener(this);
        ll_signFinishTime.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Finishing without setResult leaves the caller with the default canceled result,
                // so picks made here are not returned.
                finish();
                break;
            case R.id.tv_save:
                // The whole bundle goes back, including keys this screen never touched, so the
                // caller's other extras survive.
                Intent intent = new Intent(getApplication(),ActivityCompileActivity.class);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_activity_start_time:
                showTimePickerDialog(tv_activityStartTime,"StartTime");
                break;
            case R.id.ll_activity_finish_time:
                showTimePickerDialog(tv_activityFinishTime,"FinishTime");
                break;
            case R.id.ll_sign_start_time:
                showTimePickerDialog(tv_signStartTime,"ApplyStartTime");
                break;
            case R.id.ll_sign_finish_time:
                showTimePickerDialog(tv_signFinishTime,"ApplyFinishTime");
                break;
            default:
                break;
        }
    }

    /**
     * On success the picked value's string form is shown, stored under the given key and recolored
     * opaque dark gray (0xFF333333) so it stands out from the unset text. On failure nothing
     * changes, so the previous value stays.
     */
    private void showTimePickerDialog(final TextView tvSetTime, final String key) {
        BaseUtil.showTimeDialog(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                tvSetTime.setText(data.toString());
                bundle.putString(key,data.toString());
                tvSetTime.setTextColor(0xFF333333);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The launching intent must carry extras; a key that is missing keeps the layout's default
        // text, while a present key overwrites it, for example StartTime set to a picked time
        // shows that time.
        bundle = getIntent().getExtras();
        if(bundle.getString("StartTime")!=null) {
            tv_activityStartTime.setText(bundle.getString("StartTime"));
        }
        if(bundle.getString("FinishTime")!=null) {
            tv_activityFinishTime.setText(bundle.getString("FinishTime"));
        }
        if(bundle.getString("ApplyStartTime")!=null) {
            tv_signStartTime.setText(bundle.getString("ApplyStartTime"));
        }
        if(bundle.getString("ApplyFinishTime")!=null) {
            tv_signFinishTime.setText(bundle.getString("ApplyFinishTime"));
        }
    }
}
