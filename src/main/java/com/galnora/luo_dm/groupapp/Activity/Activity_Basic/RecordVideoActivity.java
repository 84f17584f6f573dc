/*
 * Reuses the local-video picker of VideoRecordActivity with its own title and hint. The chosen
 * file goes to UploadVideoService, tagged with the activityId from the launch Bundle, instead of
 * to the preview pages.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.galnora.luo_dm.groupapp.Activity.Activity_Media.VideoRecordActivity;
import com.galnora.luo_dm.groupapp.Service.UploadVideoService;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Photo.BitmapEntity;

import java.io.File;

/**
 * 为回忆拍摄视频。没有相机时，本机 Movies 目录里选中的视频就是拍好的视频，像 ChooseLocalVideoActivity
 * 一样带上 activityId 交给 UploadVideoService 排队上传。
 */
public class RecordVideoActivity extends VideoRecordActivity {

    private int activityId;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            // Without params, activityId stays 0 and the upload is tagged with 0.
            activityId = params.getInt("activityId");
        }
    }

    @Override
    protected String getTitleText() {
        return "拍摄视频";
    }

    @Override
    protected String getTipText() {
        return "选择一段本机视频上传到回忆";
    }

    @Override
    protected void onVideoChosen(File video) {
        final BitmapEntity bitmapEntity = new BitmapEntity(video.getName(), video.getPath(), video.length(), "", 0);
        bitmapEntity.setActivityId(activityId);
        // Raised before the service is bound, so it is set even if the upload is never queued.
        Constant.MEMORY_PERSON_REFRESH = true;
        // Binding through the application context keeps the connection alive after this activity
        // finishes inside onServiceConnected. The toast and finish happen only once the file has
        // been queued.
        getApplication().bindService(new Intent(this, UploadVideoService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((UploadVideoService.UploadVideoBinder) service).enqueueFile(bitmapEntity);
                showToast("开始上传");
                finish();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }
}
