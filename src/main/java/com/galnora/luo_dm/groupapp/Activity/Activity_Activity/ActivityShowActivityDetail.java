/*
 * Shows an activity's detail text in a read-only rich text view, passed in through the launch
 * bundle under "activityDetail", with a back button that closes the screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lormenix.richtext.RichTextView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class ActivityShowActivityDetail extends BaseActivity {
    private RichTextView rtv_detail;
    private LinearLayout ll_back;
    private String activityDetail;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            // Left null when no bundle arrives, which doBusiness treats as nothing to show.
            activityDetail = params.getString("activityDetail");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_show_activity_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rtv_detail = (RichTextView) findViewById(R.id.rtv_detail);
        ll_back = (LinearLayout) $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The view is filled only when detail text was supplied.
        if (activityDetail != null) {
            rtv_detail.setText(activityDetail);
        }
    }

}
