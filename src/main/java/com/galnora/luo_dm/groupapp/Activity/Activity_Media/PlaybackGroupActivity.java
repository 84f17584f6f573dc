/*
 * Previews a recorded video and publishes it to a chosen group, or saves it as a draft. onCreate
 * builds a chunked uploader with this activity as its progress and result listener, sizes the
 * player to a square as wide as the screen, and reads the file's rotation tag. A group picked
 * through MediaGroupChooseActivity fills groupId, which both the upload click and the draft dialog
 * require. A successful video upload triggers a cover upload and then the media record, while
 * frame callbacks supply the width and height sent with it. mIsUpload is shared by the click
 * handler, the failure paths and onBackPressed to tell whether an upload is in progress.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.groupapp.Event.MyEvent;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.Media.Config;
import com.galnora.luo_dm.groupapp.Util.Media.ToastUtils;
import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.galnora.luo_dm.model.Ormlite.DAO.MediaDraftDAO;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackGroupActivity extends Activity implements PLUploadResultListener,PLUploadProgressListener{

    /**
     * Log tag used by the upload-failure and player-error handlers.
     */
    private static final String TAG = "PlaybackActivity";

    /**
     * Intent extra key shared by start() and onCreate for the video file path.
     */
    private static final String MP4_PATH = "MP4_PATH";

    private PLVideoTextureView mVideoView;

    private LinearLayout mUploadBtn;
    private LinearLayout ll_back;
    private EmojiconEditText emojiconEditText;
    private SimpleDraweeView imageGroup;
    private TextView textGroup;
    private LinearLayout llGroup;
    private ProgressBar mProgressBarDeterminate;
    private PLShortVideoUploader mVideoUploadManager;
    /**
     * True from the click that starts an upload until a cancel or any failure path resets it; it
     * blocks back navigation and turns the next click into a cancel.
     */
    private boolean mIsUpload = false;
    /**
     * Filled by the video frame listener in display orientation; both stay 0 until a frame
     * arrives.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Empty until onActivityResult stores a chosen group; empty means no group picked.
     */
    private String groupId = "";
    private String groupName = "";
    private String groupLogo = "";
    /**
     * Rotation tag read from the file in onCreate, compared as a string such as "90" or "270".
     */
    private String orientation;
    /**
     * Output root for trimmer work files, the uploaded cover and draft covers; it already ends
     * with a slash.
     */
    private String OUT_PATH = Environment.getExternalStorageDirectory() + "/isqun/";


    /**
     * Launches this screen with the path of the video to preview and upload.
     */
    public static void start(Activity launchActivity, String path) {
        Intent intent = new Intent(launchActivity, PlaybackGroupActivity.class);
        intent.putExtra(MP4_PATH, path);
        launchActivity.startActivity(intent);
    }
    private String mVideoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_playback_out);
        PLUploadSetting uploadSetting = new PLUploadSetting();
        uploadSetting.setChunkSize(2 * 1024 * 1024)   // 每次上传 2M
                .setPutThreshhold(4 * 1024 * 1024)  // 设置断点续传的阈值
                .setConnectTimeout(10)              // 链接超时
                .setResponseTimeout(60)             // 服务器响应超时
                .setZone(PLUploadSetting.PLUploadZone.ZONE0); // 设置上传的区域

        // The uploader reports back through onUploadProgress, onUploadVideoSuccess and
        // onUploadVideoFailed of this activity.
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), uploadSetting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
        mUploadBtn = (LinearLayout) findViewById(R.id.ll_upload);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        emojiconEditText = (EmojiconEditText) findViewById(R.id.edit_text);
        imageGroup = (SimpleDraweeView) findViewById(R.id.image_group);
        textGroup = (TextView) findViewById(R.id.text_group);
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaybackGroupActivity.this,MediaGroupChooseActivity.class);
                // Request code 9 is not checked in onActivityResult, which only looks at
                // RESULT_OK.
                startActivityForResult(intent,9);
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });
        mUploadBtn.setOnClickListener(new UploadOnClickListener());
        mProgressBarDeterminate = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 matches onUploadProgress, which scales the fraction to a whole percent.
        mProgressBarDeterminate.setMax(100);
        mVideoView = (PLVideoTextureView) findViewById(R.id.video);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Width and height are both the screen width, so the preview is square: on a
        // 1080-pixel-wide screen it is 1080 by 1080.
        layoutParams.width=dm.widthPixels;
        layoutParams.height=dm.widthPixels;
        mVideoView.setLayoutParams(layoutParams);
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra(MP4_PATH);

        // Playback is started in onResume, which also runs right after onCreate, not here.
        mVideoView.setLooping(true);
        mVideoView.setAVOptions(new AVOptions());
        mVideoView.setDisplayOrientation(0);
        mVideoView.setVideoPath(mVideoPath);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(mVideoPath);
        // This tag is later used to swap the frame width and height for rotated videos.
        orientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // release is declared to throw IOException, so it needs its own try even though the
        // failure is only printed.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);
    }

    /**
     * Asks whether to keep the video as a draft; the confirm branch stores a draft and the other
     * branch discards and closes. Both closing paths post a "finish" event on the default EventBus
     * before finishing.
     */
    private void showCustomDialog() {
        new BasicActionImpl().showBasicDialog(this, "提示", "需要将该视频保存到草稿箱吗,取消将退出编辑？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // A draft needs a group, so with none chosen the screen stays open after a toast.
                if (groupId.equals("")){
                    ToastUtils.s(getApplicationContext(),"请先选择需要上传的群组");
                }else {
                    try{
                        File edit_result = new File(Config.EDITED_FILE_PATH);
                        // The draft copy gets a timestamp file name, so each saved draft keeps its
                        // own file.
                        File draft_result =  new File(Config.MEIDA_DRAFT_DIR+System.currentTimeMillis()+".mp4");
                        // Creates the draft directory only when the target file is missing.
                        if (!draft_result.exists()){
                            draft_result.getParentFile().mkdirs();
                        }
                        // Copies the file at Config.EDITED_FILE_PATH, not mVideoPath, into the
                        // draft directory.
                        FileUtil.copyfile(edit_result,draft_result,true);
                        PLShortVideoTrimmer plShortVideoTrimmer = new PLShortVideoTrimmer(getApplicationContext(), mVideoPath, OUT_PATH);
                        // The cover is the frame at time 0 (the system's thumbnail of the video when the trimmer
                        // gives none), center-cropped to 960x540.
                        PLVideoFrame pl_frame = plShortVideoTrimmer.getVideoFrameByTime(0,false);
                        Bitmap cover = pl_frame == null ? null : pl_frame.toBitmap();
                        if (cover == null) cover = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        String filename = System.currentTimeMillis()+"";
                        // The cover file name is a second timestamp, and the same path is stored
                        // in the draft so it can be shown later.
                        BitmapUtils.compressAndGenImage(BitmapUtils.centerCropBitmap(cover,960,540),OUT_PATH+"/draftcover/"+filename,100);
                        MediaDraft mediaDraft = new MediaDraft();
                        mediaDraft.setContent(emojiconEditText.getText().toString());
                        mediaDraft.setGroupId(groupId);
                        mediaDraft.setGroupLogo(groupLogo);
                        mediaDraft.setGroupName(groupName);
                        mediaDraft.setMediaCover(OUT_PATH+"/draftcover/"+filename);
                        mediaDraft.setMediaPath(draft_result.getPath());
                        mediaDraft.setTime(BasicUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                        mediaDraft.setUserId(Constant.CURRENT_USER);
                        MediaDraftDAO mediaDraftDAO = new MediaDraftDAO(getApplicationContext());
                        // The draft row holds the caption text, group id, name and logo, cover and
                        // video paths, a formatted time and the current user.
                        mediaDraftDAO.add(mediaDraft);
                        ToastUtils.s(getApplicationContext(),"保存成功，可在个人中心草稿箱查看");
                        EventBus.getDefault().post(new MyEvent("finish"));
                        finish();
                    }catch (Exception e){
                        Log.e("mediadraft","error");
                        ToastUtils.s(getApplicationContext(),"保存草稿失败，请重试");
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                EventBus.getDefault().post(new MyEvent("finish"));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and start follow the activity lifecycle so the looping preview only plays while
        // visible.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only when the activity is destroyed.
        mVideoView.stopPlayback();
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        // The uploader reports a fraction from 0 to 1: 0.42 gives 42 on the bar.
        mProgressBarDeterminate.setProgress((int) (percent * 100));
        // The bar hides only on an exact 1.0.
        if (1.0 == percent) {
            mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Replaces the primary clipboard clip with the text as plain text labelled "VideoFilePath".
     */
    public void copyToClipboard(String text) {
        ClipData textToCopy = ClipData.newPlainText("VideoFilePath", text);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(textToCopy);
    }

    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        try {
            // the video goes up with FILE_TOKEN like the cover, so it is served under MEDIA_URL
            final String video_url = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+response.getString("key");
            PLShortVideoTrimmer plShortVideoTrimmer = new PLShortVideoTrimmer(getApplicationContext(), mVideoPath, OUT_PATH);
            PLVideoFrame pl_frame = plShortVideoTrimmer.getVideoFrameByTime(0,false);
            Bitmap cover = pl_frame == null ? null : pl_frame.toBitmap();
            // The cover is the frame at time 0, or the system's video thumbnail when the trimmer
            // gives no frame.
            if (cover == null) cover = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            // The cover always goes to the same fixed file, so each upload overwrites the previous
            // one.
            BitmapUtils.compressAndGenImage(BitmapUtils.centerCropBitmap(cover,960,540),OUT_PATH+"mediacover",100);
            // The record is sent only after the cover upload returns its data, which is appended
            // to MEDIA_URL as the cover URL.
            new UploadActionImpl().uploadFile(OUT_PATH+"mediacover", new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e("playupload",videoWidth +"  "+ videoHeight);
                    Log.e("playupload",Constant.CURRENT_USER +Uri.encode(emojiconEditText.getText().toString(),"UTF-8")+" "+ videoWidth +"  "+ videoHeight + " "+
                            video_url + " " +groupId+" "+mVideoView.getDuration() + " "+com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+data);
                    String content = emojiconEditText.getText().toString();
                    // An empty caption is replaced by a default line built from the current user's
                    // name, so the record is never sent without text.
                    if (content.equals("")){
                        content = Constant.CURRENT_USER_NAME+"上传了一段瞬间，欢迎观看";
                    }
                    // Duration comes from the player at this moment, and the width and height are
                    // the last values from the frame listener.
                    new MediaActionImpl().uploadMedia(video_url, Uri.encode(content,"UTF-8"), com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+data,
                            mVideoView.getDuration(), videoWidth, videoHeight, Constant.CURRENT_USER, groupId, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.s(getApplicationContext(),"上传成功");
                            // mIsUpload is left true here because the activity closes straight
                            // away.
                            EventBus.getDefault().post(new MyEvent("finish"));
                            finish();
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            mIsUpload = false;
                            ToastUtils.s(getApplicationContext(),"上传出现问题，请重试");
                        }
                    });

                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    mIsUpload = false;
                    ToastUtils.s(getApplicationContext(),"获取视频封面失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            mIsUpload = false;
            ToastUtils.s(getApplicationContext(),"上传出现问题，请重试");
        } catch (IOException e) {
            e.printStackTrace();
            mIsUpload = false;
            ToastUtils.s(getApplicationContext(),"上传出现问题，请重试");
        }
    }

    @Override
    public void onUploadVideoFailed(int code, String error) {
        Log.e(TAG, "upload fail" + code + " " + error);
        mIsUpload = false;
        mVideoUploadManager.cancelUpload();
        mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        ToastUtils.s(getApplicationContext(),"上传失败，请稍候重试");
        new UploadActionImpl().getTokenUrl();
    }

    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = new PLMediaPlayer.OnVideoFrameListener() {
        // Runs for each decoded frame, so the stored size follows the stream and ends up matching
        // its latest frame.
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height,
                                          int format, long ts) {
            // a 90 or 270 degree rotated video swaps its width and height
            if (orientation .equals("90") || orientation.equals("270"))  {
                // For example, a 1280x720 frame with orientation "90" stores videoWidth 720 and
                // videoHeight 1280.
                videoHeight = width;
                videoWidth = height;
            }else{
                videoWidth = width;
                videoHeight = height;
            }
        }

    };

    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = new PLMediaPlayer.OnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel,
                                          int datawidth, long ts) {
        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case 10001: // video rotation changed
                    // The view is turned the opposite way: extra 90 gives orientation 270, and
                    // extra 0 gives 360.
                    mVideoView.setDisplayOrientation(360-extra);
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // The returned flag tells the player whether this listener handled the error.
            boolean isHandled;
            switch (errorCode) {
                case -3: // IO error: left to the player, activity stays open
                    Log.e(TAG, "IO Error!");
                    isHandled = false;
                    break;
                default:
                    // Any error other than -3 closes the screen.
                    finish();
                    isHandled = true;
                    break;
            }
            return isHandled;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Closes the screen when the player reports that playback has finished.
            finish();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
        }
    };


    /**
     * Toggles the upload. It does nothing but show a toast until a group is chosen. Otherwise the
     * first click starts the upload and the next one cancels it.
     */
    public class UploadOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!groupId.equals("")){
                if (!mIsUpload) {
                    // The whole file at mVideoPath is uploaded with FILE_TOKEN; the result arrives
                    // in onUploadVideoSuccess or onUploadVideoFailed.
                    mVideoUploadManager.startUpload(mVideoPath, com.galnora.luo_dm.core.Util.Constant.FILE_TOKEN);
                    mProgressBarDeterminate.setVisibility(View.VISIBLE);
                    mIsUpload = true;
                    ToastUtils.s(getApplicationContext(),"开始上传瞬间");
                } else {
                    mVideoUploadManager.cancelUpload();
                    mProgressBarDeterminate.setVisibility(View.INVISIBLE);
                    mIsUpload = false;
                    ToastUtils.s(getApplicationContext(),"取消上传");
                }
            }else{
                ToastUtils.s(getApplicationContext(),"请选择发送到群组");
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed pick leaves the earlier group unchanged.
        if (resultCode == RESULT_OK) {
            groupName = data.getStringExtra("groupName");
            groupLogo = data.getStringExtra("groupLogo");
            textGroup.setText(groupName);
            imageGroup.setImageURI(groupLogo);
            // A missing "groupId" extra becomes "0", not empty, so after any successful pick the
            // group checks pass.
            groupId = String.valueOf(data.getIntExtra("groupId",0));
        }
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while an upload runs; otherwise it opens the same draft dialog as the
        // back button.
        if (mIsUpload) {
            ToastUtils.s(getApplicationContext(), "视频正在上传中");
        } else {
            showCustomDialog();
        }
    }
}
