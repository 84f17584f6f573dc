/*
 * Plays back a saved video draft and lets the user edit its caption, delete it, or publish it to
 * the draft's group. onCreate reads the draft, loops its video in a square texture view, and reads
 * the file's rotation tag, which the frame listener uses to record display width and height.
 * Tapping upload starts a chunked upload of the video file. On success a frame is saved and
 * uploaded as a cover, and only after both uploads is the media record posted, the draft deleted
 * and RESULT_OK returned. The mIsUpload flag is shared by the button toggle and the failure paths,
 * so the button can start again after an error.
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
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Media.ToastUtils;
import com.galnora.luo_dm.groupapp.View.Media_Views.MediaController;
import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.galnora.luo_dm.model.Ormlite.DAO.MediaDraftDAO;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaDraftPostActivity extends Activity implements PLUploadResultListener,
        PLUploadProgressListener {
    private static final String TAG = "MediaDraftPostActivity";

    private PLVideoTextureView mVideoView;
    private PLShortVideoUploader mVideoUploadManager;

    private MediaDraft mediaDraft;
    private static final String MP4_PATH = "MP4_PATH";
    private Bundle bundle;
    private LinearLayout ll_back;
    private EmojiconEditText emojiconEditText;
    private SimpleDraweeView imageGroup;
    private TextView textGroup;
    private LinearLayout llDelete;
    /**
     * Rotation tag string read once in onCreate; it is null when the file has no rotation tag,
     * which the frame listener treats as unrotated.
     */
    private String orientation;
    /**
     * Display-oriented size written by the frame listener on each decoded frame; it stays 0 if no
     * frame has been decoded before the media record is posted.
     */
    private int videoHeight ;
    private int videoWidth ;
    /**
     * Directory for the trimmer output and the cover image; it is assigned only when the video
     * upload succeeds.
     */
    private String OUT_PATH;
    public static void start(Activity from ,String path) {
        Intent intent = new Intent(from, MediaDraftPostActivity.class);
        intent.putExtra(MP4_PATH, path);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_activity_playback_draft);

        PLUploadSetting uploadSetting = new PLUploadSetting();
        // The upload is split into 2 MB chunks (2*1024*1024 = 2,097,152 bytes), with a 4 MB put
        // threshold, connect timeout 10, response timeout 60 and region ZONE0.
        uploadSetting.setChunkSize(2*1024*1024).setPutThreshhold(4 * 1024 * 1024)
                .setConnectTimeout(10).setResponseTimeout(60).setZone(PLUploadSetting.PLUploadZone.ZONE0);

        // Precondition: the starting intent carries the MediaDraft as a Serializable extra named
        // "draft", and every later step reads from it.
        bundle = getIntent().getExtras();
        mediaDraft = (MediaDraft) bundle.getSerializable("draft");

        // The activity itself receives the progress and result callbacks, so onUploadProgress and
        // onUploadVideoSuccess or onUploadVideoFailed drive the rest of the publish flow.
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), uploadSetting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);

        mUploadBtn = (LinearLayout) findViewById(R.id.ll_upload);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        emojiconEditText = (EmojiconEditText) findViewById(R.id.edit_text);
        imageGroup = (SimpleDraweeView) findViewById(R.id.image_group );
        textGroup = (TextView) findViewById(R.id.text_group);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        // The editor starts from the saved caption, and the back button writes any edits back into
        // the draft.
        emojiconEditText.setText(mediaDraft.getContent());
        Log.e(TAG,mediaDraft.toString() +" ddd "+mediaDraft.getGroupLogo() +" ffff "+mediaDraft.getGroupName() +" ");
        imageGroup.setImageURI(mediaDraft.getGroupLogo());
        textGroup.setText(mediaDraft.getGroupName());

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the edited caption before leaving keeps the text even when nothing is
                // published.
                mediaDraft.setContent(emojiconEditText.getText().toString());
                MediaDraftDAO mediaDraftDAO = new MediaDraftDAO(getApplicationContext());
                mediaDraftDAO.update(mediaDraft);
                // the list reloads only on RESULT_OK
                setResult(RESULT_OK);
                finish();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });
        mUploadBtn.setOnClickListener(new UploadOnClickListener());
        mProgressBarDeterminate = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBarDeterminate.setMax(100);

        mVideoView = (PLVideoTextureView) findViewById(R.id.video);
        // Any exception during player setup, for example setDataSource throwing because the file
        // is gone, is handled as a missing video: the draft is deleted and the screen closes.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            // The height is set to the screen width, making the player a square as wide as the
            // display.
            layoutParams.height =  dm.widthPixels;
            mVideoView.setLayoutParams(layoutParams);

            // Common Options
            mVideoView.setLooping(true);

            mVideoView.setAVOptions(new AVOptions());
            mVideoView.setDisplayOrientation(0);
            mVideoView.setVideoPath(mediaDraft.getMediaPath());
            // Rotation is read with a separate retriever so the frame listener can swap axes;
            // releasing it in finally frees it even when setDataSource throws.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(mediaDraft.getMediaPath());
                orientation = (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } finally {
                retr.release();
            }
            mVideoView.setOnInfoListener(mOnInfoListener);
            mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mVideoView.setOnCompletionListener(mOnCompletionListener);
            mVideoView.setOnErrorListener(mOnErrorListener);
            mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
            mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);


        }catch (Exception e){
            ToastUtils.s(getApplicationContext(),"该视频不存在");
            MediaDraftDAO mediaDraftDAO1 = new MediaDraftDAO(getApplicationContext());
            mediaDraftDAO1.delete(mediaDraft);
            // Returns result code 9 rather than RESULT_OK after the draft has been removed for a
            // missing file.
            setResult(9);
            finish();
        }
    }

    /**
     * 删除草稿确认框
     */
    private void showCustomDialog() {
        BasicActionImpl basicAction = new BasicActionImpl();
        // Confirming deletes the draft and closes with RESULT_OK; cancelling also closes the
        // screen but sets no result.
        basicAction.showBasicDialog(this, "提示", "确定删除该草稿吗？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                MediaDraftDAO mediaDraftDAO1 = new MediaDraftDAO(getApplicationContext());
                mediaDraftDAO1.delete(mediaDraft);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                finish();
            }
        });

    }

    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    protected void onResume() {
        super.onResume();
        // Playback starts here rather than in onCreate, so the first play happens on resume after
        // the path is set; onPause halts it again.
        mVideoView.start();
    }


    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the screen is destroyed.
        mVideoView.stopPlayback();
    }

    private LinearLayout mUploadBtn;
    /**
     * True from the tap that starts an upload until a failure path or a second tap clears it; the
     * upload button uses it as a start/cancel toggle.
     */
    private boolean mIsUpload = false;
    private ProgressBar mProgressBarDeterminate;


    @Override
    public void onUploadProgress(String uploadKey, double percent) {
        // percent is a fraction from 0 to 1, scaled to the bar's 0–100 range; for example 0.42
        // shows 42.
        mProgressBarDeterminate.setProgress((int) (100 * percent));
        // Only an exact 1.0 hides the bar, which happens once every byte is reported as sent.
        if (1.0 == percent) {
            mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        }
    }

    public void copyToClipboard(String path) {
        // Places the given path on the system clipboard as plain text labelled VideoFilePath.
        ClipData clip = ClipData.newPlainText("VideoFilePath", path);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(clip);
    }

    /**
     * 主要是通过上传七牛返回的数据获取mediaUrl，并将走接口。
     * @param response
     */
    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        // Both the trimmer output and the cover file go under isqun/media on external storage.
        OUT_PATH = Environment.getExternalStorageDirectory()+"/isqun/media/";
        try {
            // the video goes up with FILE_TOKEN like the cover, so it is served under MEDIA_URL
            final String mediaUrl = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+response.getString("key");
            //上传封面
            PLShortVideoTrimmer mShortVideoTrimmer = new PLShortVideoTrimmer(getApplicationContext(),mediaDraft.getMediaPath(),OUT_PATH);
            // A frame at time 0 becomes the cover; if the trimmer returns no frame or no bitmap,
            // the platform MINI_KIND thumbnail is used instead.
            PLVideoFrame nPlVideoFrame = mShortVideoTrimmer.getVideoFrameByTime(0, false);
            Bitmap bitmap = nPlVideoFrame == null ? null : nPlVideoFrame.toBitmap();
            if (bitmap == null) bitmap = ThumbnailUtils.createVideoThumbnail(mediaDraft.getMediaPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            // The chosen frame goes through BitmapUtils at 960 by 540 and is written to OUT_PATH
            // plus "mediacover" with argument 100, and that file is what gets uploaded next.
            Bitmap target = BitmapUtils.centerCropBitmap(bitmap,960 ,540);
            BitmapUtils.compressAndGenImage(target,OUT_PATH+"mediacover",100);
            // The cover upload runs only after the video upload succeeded; its result data,
            // appended to MEDIA_URL, becomes the cover URL.
            new UploadActionImpl().uploadFile(OUT_PATH+"mediacover", new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e("playupload",
                            Constant.CURRENT_USER
                            +Uri.encode(emojiconEditText.getText().toString(), "UTF-8")

                            +" "+videoWidth+
                            "  "+videoHeight+
                            " "+mediaUrl+" "+mediaDraft.getGroupId()+" "
                            +mVideoView.getDuration()+" "+ com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+data);

                    // The media record is posted only once both URLs exist. It sends the
                    // URL-encoded caption, the player's duration, and the rotation-adjusted width
                    // and height from the frame listener.
                    new MediaActionImpl().uploadMedia(mediaUrl, Uri.encode(emojiconEditText.getText().toString(), "UTF-8"),
                            com.galnora.luo_dm.core.Util.Constant.MEDIA_URL+data,
                            mVideoView.getDuration(),videoWidth,videoHeight, Constant.CURRENT_USER,mediaDraft.getGroupId(),
                            new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtils.s(getApplicationContext(),"已经上传到该群组");
                                    MediaDraftDAO mediaDraftDAO = new MediaDraftDAO(getApplicationContext());
                                    // Publishing consumes the draft: it is deleted locally and the
                                    // screen closes with RESULT_OK.
                                    mediaDraftDAO.delete(mediaDraft);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    // Clearing the flag lets the next tap on the upload button
                                    // start a fresh upload.
                                    mIsUpload = false;
                                    ToastUtils.s(getApplicationContext(),"接口失败");
                                }
                            });
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // A failed cover upload stops the flow before the media record is posted, and
                    // the flag is cleared so the user can retry.
                    mIsUpload = false;
                    ToastUtils.s(getApplicationContext(),"封面失败");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            mIsUpload = false;
            ToastUtils.s(getApplicationContext(), "上传失败，请稍候重试");
        } catch (IOException e) {
            e.printStackTrace();
            mIsUpload = false;
            ToastUtils.s(getApplicationContext(), "上传失败，请稍候重试");
        }
    }

    @Override
    public void onUploadVideoFailed(int status_code, String err_msg) {
        Log.e(TAG, "upload fail" + status_code+" "+err_msg);
        mIsUpload = false;
        // Cancels the uploader, hides the bar, and calls getTokenUrl on a new UploadActionImpl,
        // leaving the button ready for another try.
        mVideoUploadManager.cancelUpload();
        mProgressBarDeterminate.setVisibility(View.INVISIBLE);
        ToastUtils.s(getApplicationContext(), "上传失败，请稍候重试");
        new UploadActionImpl().getTokenUrl();

    }

    /**
     * The first tap starts the upload with FILE_TOKEN and shows the bar. A tap while mIsUpload is
     * true cancels it and hides the bar, and the next tap starts again.
     */
    public class UploadOnClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (mIsUpload == false) {
                mVideoUploadManager.startUpload(mediaDraft.getMediaPath(), com.galnora.luo_dm.core.Util.Constant.FILE_TOKEN);
                mProgressBarDeterminate.setVisibility(View.VISIBLE);
                mIsUpload = true;
            } else {
                mVideoUploadManager.cancelUpload();
                mProgressBarDeterminate.setVisibility(View.INVISIBLE);
                mIsUpload = false;
            }
        }
    }

    /**
     * Speed choices for a MediaController; each one passes the speed value named in its comment to
     * the video view.
     */
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // 0x00010001 为默认正常播放速度
            mVideoView.setPlaySpeed(0x00010001);
        }

        @Override
        public void onClickFaster() {
            // 0x00020001 为 2倍速播放
            mVideoView.setPlaySpeed(0x00020001);
        }

        @Override
        public void onClickSlower() {
            // 0x00010002 为 0.5 倍速播放
            mVideoView.setPlaySpeed(0x00010002);
        }
    };


    /**
     * 根据视频旋转角度记录视频的宽高
     */
    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = new PLMediaPlayer.OnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            // Only the exact rotation strings "90" and "270" swap the axes. A 1280x720 decoded frame with
            // rotation 90 is recorded as width 720, height 1280. Any other value, including null,
            // keeps the decoded size.
            if("90".equals(orientation) || "270".equals(orientation)){
                videoHeight = width;
                videoWidth = height;
            }else {
                videoWidth = width;
                videoHeight = height;
            }
        }
    };

    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = new PLMediaPlayer.OnAudioFrameListener() {
        // Audio frames are received and ignored.
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long pts) {

        }
    };

    /**
     * 播放器信息回调，旋转角度改变时调整显示方向
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                // 视频旋转角度改变
                case 10001:
                    // extra holds the new rotation, and the view orientation is set to 360 minus
                    // it; for example, extra 90 gives 270.
                    mVideoView.setDisplayOrientation(360 - extra);
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 播放器错误回调：IO 错误只记录日志，其他错误直接关闭页面
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Code -3 is only logged and returns false. Every other code finishes the screen and
            // returns true.
            boolean isNeedReconnect = false;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -3:
                    Log.e(TAG, "IO Error!");
                    break;
                default:
                    finish();
                    isNeedReconnect = true;
                    break;
            }

            return isNeedReconnect;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Reaching the end closes the screen without saving the caption or setting a result.
            finish();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {

        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {

        }
    };
}
