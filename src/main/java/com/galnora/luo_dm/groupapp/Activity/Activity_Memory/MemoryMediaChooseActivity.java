/*
 * Offers a choice between adding photos or a video to a memory, and forwards the activityId it was
 * started with to the next screen. The photo path goes through the PhotoPicker library and comes
 * back through onActivityResult. The video path opens ChooseLocalVideoActivity directly. Both
 * paths finish this screen once the next one is started, so back navigation skips it.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class MemoryMediaChooseActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_choose_pic;
    private LinearLayout ll_choose_video;
    private int activityId;
    private ImageView image_pic;
    private ImageView image_video;

    @Override
    public void initParams(Bundle params) {
        // Read once at setup and copied into each outgoing Bundle; if the key is absent,
        // Bundle.getInt yields 0.
        activityId=params.getInt("activityId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_choose;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_choose_pic = $(R.id.ll_choose_pic);
        ll_choose_video = $(R.id.ll_choose_video);
        image_pic = $(R.id.image_pic);
        image_video = $(R.id.image_video);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_choose_video.setOnClickListener(this);
        ll_choose_pic.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose_pic:
                // 15 is the maximum selection handed to setPhotoCount.
                choosePics(15);
                break;
            case R.id.ll_choose_video:
                Bundle bundle = new Bundle();
                bundle.putInt("activityId",activityId);
                startActivity(ChooseLocalVideoActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    /**
     * Launches the picker with camera and GIF entries shown and preview disabled; the request code
     * 1002 must match the case in onActivityResult, or the selection is dropped.
     */
    private void choosePics(int number){
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, 1002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Cancelled picks and null data leave this screen open with nothing started.
        if (RESULT_OK == resultCode) {
            switch (requestCode){
                case 1002:
                    if(data!=null){
                        // The selected paths are passed on under the key photo, together with
                        // activityId.
                        ArrayList<String> strings = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("photo",strings);
                        bundle.putInt("activityId",activityId);
                        startActivity(ChooseLocalPicActivity.class,bundle);
                        finish();
                    }
                    break;
            }
        }
    }
}
