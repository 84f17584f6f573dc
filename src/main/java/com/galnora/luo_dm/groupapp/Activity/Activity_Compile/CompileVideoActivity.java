/*
 * Previews a recorded video in a loop beside a text field, and opens VideoActivity when the
 * preview is tapped. The file path comes from the Intent's "path" extra. doBusiness and onResume
 * both set that path and start playback, so the preview restarts after coming back from the
 * player. The back control asks for confirmation before finishing.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.io.File;

public class CompileVideoActivity extends BaseActivity {


    private EditText editText_content;
    private LinearLayout ll_back, ll_compile_at, ll_send;
    private VideoView videoView_show;
    private File file;
    private BasicAction basicAction;
    private String filePath;

    @Override
    public void initParams(Bundle params) {
        // BasicActionImpl is built with this activity, and the same instance later shows the exit
        // dialog.
        basicAction = new BasicActionImpl(this);
        // Reads from the Intent's extras, not the params bundle; getExtras returns null when the
        // Intent has no extras at all.
        filePath = getIntent().getExtras().getString("path");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_compile_dynamic_video;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_compile_at = $(R.id.ll_compile_at);
        ll_send = $(R.id.ll_send);
        editText_content = $(R.id.edit_dynamic);
        videoView_show = $(R.id.videoView_show);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_compile_at.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back is the only control handled; the other registered controls fall through the
                // switch.
                showCustomDialog();
                break;
        }
    }

    private void showCustomDialog() {

        // The message warns that leaving editing means the video must be recorded again.
        basicAction.showBasicDialog(this, "提示", "退出编辑视频需要重新录制，确认退出？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The activity only closes from onSuccess; onFailure keeps the user on this
                // screen.
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        videoView_show.setVideoPath(filePath);
        videoView_show.start();
        videoView_show.requestFocus();

        // Loops the preview by starting it again when it completes; the isPlaying check skips a
        // start when playback is already running.
        videoView_show.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!videoView_show.isPlaying()) {
                    videoView_show.start();
                }
            }
        });

        videoView_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called for each MotionEvent delivered to the view; the player opens only when the touch is released.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", filePath);
                    // The full-screen player gets the same file path under the "path" key.
                    startActivity(VideoActivity.class, bundle);
                }
                // Returning true consumes the gesture so that its release is delivered here.
                return true;
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // setVideoPath reopens the file, so every resume, including the return from VideoActivity,
        // restarts the preview from the beginning.
        videoView_show.setVideoPath(filePath);
        videoView_show.start();
        videoView_show.requestFocus();
    }
}
