/*
 * Subclass of the base control bar that adds a listener interface for three playback-speed
 * buttons: normal, faster and slower.
 */
package com.galnora.luo_dm.groupapp.View.Media_Views;

import android.content.Context;

/**
 * 视频控制条，即groupapp.View.MediaController，另带倍速切换的回调接口
 */
public class MediaController extends com.galnora.luo_dm.groupapp.View.MediaController {

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    public MediaController(Context context) {
        super(context);
    }
}
