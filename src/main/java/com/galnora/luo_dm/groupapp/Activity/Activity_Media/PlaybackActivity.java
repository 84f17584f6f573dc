/*
 * Previews an edited video in a square, looping player and lets the user either upload it or keep
 * it as a local draft. Tapping upload hands the file to the chunked uploader, whose progress and
 * result callbacks come back to this activity. On success, a cover from the first frame is
 * uploaded separately, and then both URLs, the duration and the frame-derived width and height go
 * to uploadMedia. The mIsUpload flag is shared by the upload button, back press and every failure
 * path. The rotation string read in onCreate decides how the frame listener orders width and
 * height.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//视频预览页面
public class PlaybackActivity extends Activity implements PLUploadResultListener, PLUploadProgressListener {
    private static final String TAG = "PlaybackActivity";//log日志tag

    private PLVideoTextureView mVideoView;
    private LinearLayout mUploadBtn;//上传按钮

    /**
     * Chunked uploader built in onCreate; this activity is registered as both its progress and
     * result listener.
     */
    private PLShortVideoUploader mVideoUploadManager;
    private String mVideoPath;
    /**
     * Intent extra key written by start and read back in onCreate to get the video path.
     */
    private static final String MP4_PATH = "MP4_PATH";
    private ProgressBar mProgressBarDeterminate;
    /**
     * Root folder for generated covers: draft covers go under a draftcover subfolder, and the
     * uploaded cover is one fixed file named mediacover.
     */
    private String OUT_PATH = Environment.getExternalStorageDirectory() +"/isqun/";
    /**
     * Set when the upload button starts an upload and cleared on cancel or on any failure path;
     * onBackPressed refuses to leave while it is true, and the button uses it to choose start or
     * cancel.
     */
    private boolean mIsUpload = false;//是否正在上传
    private boolean isUpload = false;
    private LinearLayout ll_back;
    private EmojiconEditText emojiconEditText;
    /**
     * Rotation metadata read once in onCreate; it is null when the file carries no rotation tag.
     */
    private String orientation;
    private int videoWidth;
    private int videoHeight;
    /**
     * Opens the preview for a video file path, which onCreate reads back under MP4_PATH.
     */
    public static void start(Activity activity, String mp4Path) {
        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra(MP4_PATH, mp4Path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_playback);
        PLUploadSetting setting = new PLUploadSetting();
        // Chunk size is 4 × 512 × 1024 = 2,097,152 bytes (2 MiB), and the put threshold is 8 × 512
        // × 1024 = 4 MiB.
        setting.setChunkSize(4 * 512 * 1024)      // Set the chunk size for resumable upload
                .setPutThreshhold(8 * 512 * 1024) // Set the size threshold for resumable upload
                .setConnectTimeout(10)            // Set http connection timeout.  The unit is second
                .setResponseTimeout(60)           // Set http response timeout.  The unit is second
                .setZone(PLUploadSetting.PLUploadZone.ZONE0);
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        // Because both listeners are this activity, onUploadProgress, onUploadVideoSuccess and
        // onUploadVideoFailed all run here.
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
        mUploadBtn = (LinearLayout) findViewById(R.id.ll_upload);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        emojiconEditText = (EmojiconEditText) findViewById(R.id.edit_text);
        // The on-screen back button opens the same save-to-draft dialog that showCustomDialog
        // builds.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });

        mUploadBtn.setOnClickListener(new UploadOnClickListener());
        mProgressBarDeterminate = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBarDeterminate.setMax(100);
        mVideoView = (PLVideoTextureView) findViewById(R.id.video);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both sides of the player are set to the screen width, so on a 1080-pixel-wide screen the
        // view is 1080 × 1080.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.width = dm.widthPixels ;
        layoutParams.height = dm.widthPixels ;
        mVideoView.setLayoutParams(layoutParams);
        mVideoPath = getIntent().getStringExtra(MP4_PATH);
        mVideoView.setLooping(true);
        AVOptions option = new AVOptions();
        mVideoView.setAVOptions(option);
        // Starts at display orientation 0; the info listener may rotate the view later when the
        // player reports a rotation change.
        mVideoView.setDisplayOrientation(0);
        mVideoView.setVideoPath(mVideoPath);

        //读取视频旋转角度
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // A separate retriever opens the same file only to read its rotation tag; an unreadable or
        // null path makes setDataSource throw here.
        mmr.setDataSource(mVideoPath);
        orientation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            // The release is wrapped so that a failure in it cannot stop onCreate before the
            // player listeners below are attached.
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener fields are initialised when the object is constructed, so they already
        // exist when onCreate attaches them.
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);
    }

    //退出提示
    private void showCustomDialog(){

        // onSuccess saves the video as a draft; onFailure only broadcasts a finish event and
        // closes, discarding the edit.
        new BasicActionImpl().showBasicDialog(this, "提示", "需要将该视频保存到草稿箱吗,取消将退出编辑？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The source is Config.EDITED_FILE_PATH, not mVideoPath. The copy is named by
                    // the current time in milliseconds plus .mp4.
                    File srcFile = new File(Config.EDITED_FILE_PATH);
                    File distFile = new File(Config.MEIDA_DRAFT_DIR+System.currentTimeMillis()+".mp4");
                    // Parent folders are created before the copy so that the target directory
                    // exists.
                    if(!distFile.exists()){
                        File distDir = distFile.getParentFile();
                        if(distDir != null) distDir.mkdirs();
                    }
                    FileUtil.copyfile(srcFile,distFile,true);
                    PLVideoFrame frame = new PLShortVideoTrimmer(getApplicationContext(),mVideoPath,OUT_PATH).getVideoFrameByTime(0L,false);
                    Bitmap cover = frame == null ? null : frame.toBitmap();
                    if(cover == null) cover = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    String filename = ""+System.currentTimeMillis();
                    // The first frame (time 0), or the system's thumbnail of the video when the
                    // trimmer gives none, is center-cropped to 960 × 540 for the draft cover.
                    // Its file name is a separate timestamp, so it can differ from the video
                    // draft's name.
                    BitmapUtils.compressAndGenImage(BitmapUtils.centerCropBitmap(cover, 960, 540), OUT_PATH + "/draftcover/"+filename, 100);
                    // The draft record links the copied video, the cover path, the typed text, the
                    // save time, and the current user and group taken from Constant; MediaDraftDAO
                    // stores it.
                    MediaDraft mediaDraft = new MediaDraft();
                    mediaDraft.setContent(emojiconEditText.getText().toString());
                    mediaDraft.setGroupId(Constant.CURRENT_GROUP);
                    mediaDraft.setGroupLogo(Constant.CURRENT_GROUP_LOGO);
                    mediaDraft.setGroupName(Constant.CURRENT_GROUP_NAME);
                    mediaDraft.setMediaCover(OUT_PATH + "/draftcover/"+filename);
                    mediaDraft.setMediaPath(distFile.getPath());
                    mediaDraft.setTime(BasicUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
                    mediaDraft.setUserId(Constant.CURRENT_USER);
                    new MediaDraftDAO(getApplicationContext()).add(mediaDraft);
                    ToastUtils.l(getApplicationContext(),"保存成功，请在个人中心草稿箱查看");
                    EventBus.getDefault().post(new MyEvent("finish"));
                    finish();
                }
                catch (Exception e)
                {
                    // Any exception from the copy, cover creation or insert lands here and leaves
                    // the screen open for another try; a video copied before the failure stays in
                    // the draft folder.
                    Log.e("mediadraft","error");
                    ToastUtils.l(getApplicationContext(),"保存失败，请重试");
                    e.printStackTrace();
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
        // Pausing here and starting in onResume ties playback to visibility; onResume also starts
        // the first playback after onCreate.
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
        // Playback is stopped when the activity is destroyed, so the player does not keep running
        // after the screen is gone.
        mVideoView.stopPlayback();
    }

    @Override
    public void onUploadProgress(String filePath, double percent) {
        // percent is a 0–1 fraction, and the cast truncates: 0.37 sets the bar to 37 of the max
        // 100, and 0.999 shows 99.
        mProgressBarDeterminate.setProgress((int) (percent * 100));
        // The bar hides only when the reported value equals 1.0 exactly.
        if (1.0 == percent){
            mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        Log.e(TAG, "response");
        try {
            //获取文件key，添加到路径
            // the video goes up with FILE_TOKEN like the cover, so it is served under MEDIA_URL
            String mediaUrl = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+response.getString("key");
            PLVideoFrame frame = new PLShortVideoTrimmer(getApplicationContext(),mVideoPath,OUT_PATH).getVideoFrameByTime(0L,false);
            Bitmap cover = frame == null ? null : frame.toBitmap();
            if(frame == null){
                Log.e(TAG,"frame null");
            }
            if(cover == null){
                Log.e(TAG,"bitmap null");
                cover = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            // The cover (the first frame, or the system's thumbnail of the video when the trimmer
            // gives none) is written to one fixed path, OUT_PATH + "mediacover", so each upload
            // overwrites the previous cover. The media record is created only after this cover
            // file has been uploaded.
            BitmapUtils.compressAndGenImage(cover, OUT_PATH + "mediacover", 100);
            // The cover file is uploaded on its own. The data returned in onSuccess is appended to
            // MEDIA_URL to form the cover URL that uploadMedia receives.
            new UploadActionImpl().uploadFile(OUT_PATH + "mediacover", new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e("playupload",Constant.CURRENT_USER +Uri.encode(emojiconEditText.getText().toString(),"UTF-8")+" "+videoWidth+"  " +videoHeight +" " +mediaUrl +" " +Constant.CURRENT_GROUP+" "+mVideoView.getDuration()+ " " +com.galnora.luo_dm.core.Util.Constant.MEDIA_URL +data );

                    // An empty caption is replaced by a default sentence built from the current
                    // user name, and the caption is passed through Uri.encode before it is sent.
                    String media_tip = emojiconEditText.getText().toString();
                    if(media_tip.equals(""))
                        media_tip = Constant.CURRENT_USER_NAME+"上传了一段瞬间，欢迎观看";
                    // Sends the video URL, the caption, the cover URL, the player's duration, and
                    // the rotation-corrected width and height, with the current user and group.
                    new MediaActionImpl().uploadMedia(mediaUrl, Uri.encode(media_tip,"UTF-8"), com.galnora.luo_dm.core.Util.Constant.MEDIA_URL +data, mVideoView.getDuration(), videoWidth, videoHeight, Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The refresh flag is set before the group media list is reopened.
                            // CLEAR_TOP removes screens above an existing instance of the list,
                            // and then this preview closes.
                            Constant.GROUP_MEDIA_REFRESH = true;
                            ToastUtils.s(getApplicationContext(),"上传成功");
                            Intent intent = new Intent(PlaybackActivity.this,GroupMediaListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // Clearing the flag lets the upload button start a fresh upload and
                            // allows back navigation again.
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

        }
        catch (Exception e)
        {
            // Catches failures before the cover upload is handed off, such as a response without
            // "key", for which getString throws JSONException, or an error while writing the cover
            // file.
            Log.e(TAG, "post-upload handling failed", e);
            mIsUpload = false;
            mProgressBarDeterminate.setVisibility(View.INVISIBLE);
            ToastUtils.s(getApplicationContext(),"上传失败，请稍候重试");
        }
    }

    @Override
    public void onUploadVideoFailed(int statusCode, String error) {
        Log.e(TAG, "upload fail" +statusCode +" " +error);
        mIsUpload = false;
        // After a failure, the uploader is cancelled and getTokenUrl is called again before the
        // user can retry.
        mVideoUploadManager.cancelUpload();
        mProgressBarDeterminate.setVisibility(View.INVISIBLE);

        ToastUtils.s(getApplicationContext(),"上传失败，请稍候重试");
        new UploadActionImpl().getTokenUrl();
    }

    @Override
    public void onBackPressed()
    {
        // While an upload runs, back only shows a notice; otherwise it opens the draft dialog
        // instead of closing at once.
        if(mIsUpload == true)
            ToastUtils.s(getApplicationContext(),"视频正在上传中");
        else
            showCustomDialog();
    }
    /**
     * Toggles on mIsUpload: a tap starts uploading mVideoPath with FILE_TOKEN, and a tap during an
     * upload cancels it and resets the flag directly.
     */
    public class UploadOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!mIsUpload) {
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
        }
    }

    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = new PLMediaPlayer.OnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            // Only the exact strings "90" and "270" swap the decoded width and height. Any other value,
            // including null from a file with no rotation tag, keeps the decoder's order. The
            // sizes stay 0 until the first frame is decoded, and those values are what uploadMedia
            // sends.
            if("90".equals(orientation) || "270".equals(orientation))
            {
                videoHeight = width;
                videoWidth = height;
            }
            else
            {
                videoWidth = width;
                videoHeight = height;
            }
        }
    };
    //音频解码回调接口
    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = new PLMediaPlayer.OnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {

        }
    };
    /**
     * Code 10001 reports a rotation change with the angle in extra. The view is turned by 360 −
     * extra, so an extra of 90 sets the orientation to 270.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case 10001:
                    //视频旋转角度变化
                    mVideoView.setDisplayOrientation(360 - extra);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Code -3 (network IO) is only logged, returns false, and leaves the screen open.
            // Every other code broadcasts finish, closes this screen, and returns true.
            switch (errorCode) {
                case -3:
                    //IO_Error,网络异常
                    Log.e(TAG, "IO Error!");
                    isNeedReconnect = false;
                    break;

                default:
                    EventBus.getDefault().post(new MyEvent("finish"));
                    finish();
                    isNeedReconnect = true;
                    break;
            }
            return isNeedReconnect;
        }
    };

    /**
     * 播放完成回调接口
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Closes the preview once the player reports completion.
            finish();
        }
    };
    /**
     * 预加载缓冲区变化回调接口
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        // Left empty; buffering progress is not shown anywhere.
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
        }
    };
     //视频大小发生变化回调接口
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        // Left empty; the width and height used for the upload come from the decoded frames
        // instead.
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
        }
    };
}
