/*
 * Shows the loading-animation layout and binds its three circle views into fields; it adds no
 * parameters, listeners, click handling or work.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class AnimationLoadingActivity extends BaseActivity {
    /**
     * Looked up in initView; no method here reads them afterwards.
     */
    View topCircle, leftCircle, rightCircle;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_loading_animation;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        topCircle = $(R.id.top_view);
        leftCircle = $(R.id.left_view);
        rightCircle = $(R.id.right_view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
