/*
 * Minimal screen that inflates R.layout.test and looks up one image view; it sets no listeners and
 * does no work.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class TestActivity extends BaseActivity {


    private SimpleDraweeView imageView;

    @Override
    public void initParams(Bundle params) {


    }

    @Override
    public int bindLayout() {

        return R.layout.test;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The view is stored, but nothing here loads an image into it.
        imageView = (SimpleDraweeView) $(R.id.image);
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
