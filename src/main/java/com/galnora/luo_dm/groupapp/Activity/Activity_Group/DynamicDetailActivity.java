/*
 * Shows a single dynamic entry with the poster's avatar, a comment field, and comment, like and
 * send controls, taking two image URLs from the launch bundle. Only back and comment taps have a
 * case in widgetClick, and doBusiness does nothing.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class DynamicDetailActivity extends BaseActivity {
    private LinearLayout ll_back;
    private SimpleDraweeView sdvUserAvatar;
    private EditText et_dynamic_comment;
    private LinearLayout ll_dynamic_comment;
    private LinearLayout ll_dynamic_like;
    private LinearLayout ll_dynamic_comment_send;
    /**
     * Keeps the whole launch bundle in addition to the two URLs read from it.
     */
    private Bundle bundle;
    private String user_icon_url, image_dynamic_url;

    @Override
    public void initParams(Bundle params) {
        this.bundle = params;
        // Bundle.getString returns null for a missing key, so either URL may be null.
        user_icon_url = params.getString("iconUrl");
        image_dynamic_url = params.getString("imageUrl");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_dynamic_comment = $(R.id.ll_dynamic_comment);
        ll_dynamic_like = $(R.id.ll_dynamic_like);
        ll_dynamic_comment_send = $(R.id.ll_dynamic_comment_send);
        et_dynamic_comment = $(R.id.et_dynamic_comment);
        // The avatar view is bound to the image_user_portraits id.
        sdvUserAvatar = $(R.id.image_user_portraits);
    }

    @Override
    public void setListener() {
        ll_dynamic_comment_send.setOnClickListener(this);
        ll_dynamic_comment.setOnClickListener(this);
        ll_dynamic_like.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Taps on the like and send views reach this switch but match no case, so they have no
        // effect.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_dynamic_comment:
                // setFocusable only allows the field to take focus; it does not itself move focus
                // to it or open the keyboard.
                et_dynamic_comment.setFocusable(true);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
