/*
 * Plays one video, given as a URL string in the videoUrl extra, in a VideoView with the platform
 * MediaController attached. doBusiness hands the parsed Uri to the view and sizes it, onStart
 * starts playback, and onPrepared hides the loading progress bar once the player is ready. onPause
 * and onResume share intPositionWhenPause so playback picks up where it stopped. onDestroy stops
 * playback and drops the view reference, and errors are only logged.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class MemoryVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,View.OnTouchListener  {

    private LinearLayout ll_back;
    private LinearLayout ll_save;
    private VideoView videoView;
    private MediaController mediaController;
    private ProgressBar progressBar;//进度条
    /**
     * -1 means no saved position; onPause stores a millisecond offset and onResume consumes it,
     * resetting it to -1.
     */
    private int intPositionWhenPause = -1;
    private int videoWidth;// 视频的宽和高
    private int videoHeight;

    private String videoUrl;

    @Override
    public void initParams(Bundle params) {
        // getString returns null if the extra is missing, and Uri.parse in doBusiness would then
        // throw.
        videoUrl=params.getString("videoUrl");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_video;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_save=$(R.id.ll_save);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController=new MediaController(this);
        videoView.setMediaController(mediaController);
        // A timeout of 0 keeps the controller visible until it is hidden explicitly.
        mediaController.show(0);


    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);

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
        public void doBusiness (Context mContext){
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            // Any value other than 1 takes the inset, centered branch.
            setVideoViewLayoutParams(2);
        }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, including when the activity becomes visible again.
        videoView.start();
        videoView.setFocusable(true);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        // what gives the error class and extra the detail; each is logged separately, and codes
        // without a case are logged as their number.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e("text", "媒体服务器死机");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e("text", "发生未知错误");
                break;
            default:
                Log.e("text", "onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.e("text", "文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.e("text", "比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.e("text", "操作超时");
                break;
            default:
                Log.e("text", "onError+" + extra);
                break;
        }
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // is called next.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Hiding the progress bar here marks the point where the video is ready to play.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the VideoView still receives it.
        return false;
    }
    /**
     * 设置videoView的布局参数
     * @param paramsType
     *            :1表示使用FILL_PARENT，拉伸视频画面填满屏幕，其他值表示按屏幕宽高各减50像素并居中显示
     */
    public void setVideoViewLayoutParams(int paramsType) {
        if (1 == paramsType) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: on a 1080 by 1920 pixel screen this yields a 1030 by 1870 view centered in
            // the parent.
            videoHeight = dm.heightPixels-50;
            videoWidth = dm.widthPixels-50;
            RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                    videoWidth, videoHeight);
            fl.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(fl);
        }
    }

    /**
     * 当Activity被系统挂起时调用，保存当前视频播放的位置到成员intPositionWhenPause变量中
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved so onResume can seek back to it and continue playback.
        intPositionWhenPause = videoView.getCurrentPosition();
        videoView.pause();
    }

    /**
     * 恢复时跳转到暂停前保存的播放位置
     */
   @Override
    protected void onResume() {
       super.onResume();
        // The first resume after onStart finds -1 and skips seeking, since nothing has been saved
        // yet.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            videoView.start();
            // Resetting prevents a later resume without a pause from seeking back again.
            intPositionWhenPause = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // stopPlayback releases the player; the null check above makes a repeated call do
            // nothing once the field is cleared.
            videoView.stopPlayback();
            videoView = null;
        }
     }
}
