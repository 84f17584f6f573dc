/*
 * Screen for one activity's details: initParams parses the activity id, passed as a string, into
 * activityId, and initView binds the time, address, title, detail and background views of the
 * layout to fields.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.text.SimpleDateFormat;

public class ActivityApplyActivity extends BaseActivity {
    TextView tv_time,tv_address,tv_title,tv_detail;
    SimpleDraweeView sdv_background;
    Integer activityId;
    Bundle bundle;

    @Override
    public void initParams(Bundle params) {
        // The id arrives as a String and is parsed here, e.g. "12" gives 12; a missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        this.activityId=Integer.valueOf(params.getString("activityId"));
        Log.d(TAG, "GetID:"+params.getString("activityId"));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_apply;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Each lookup is by view id, so every id used here must exist in activity_activity_apply.
        tv_time=$(R.id.text_activity_time);
        tv_address=$(R.id.text_activity_address);
        tv_title=$(R.id.text_activity_title);
        tv_detail=$(R.id.text_activity_detail);
        sdv_background=$(R.id.sdv_activity_background);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");

    }
}
