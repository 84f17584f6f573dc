/*
 * Video player for dynamic posts and video detail pages; both constructors forward to
 * StandardGSYVideoPlayer, so it can be built in code or inflated from XML.
 */
package com.galnora.luo_dm.groupapp.View.Media_Views;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频动态和视频详情用的播放器
 */
public class MyStandardPlayer extends StandardGSYVideoPlayer {

    public MyStandardPlayer(Context context) {
        super(context);
    }

    public MyStandardPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
