// Stand-in for the PLDroid player's PLVideoTextureView (com.pili.pldroid.player.widget): video decoding is
// a device's work, so this view takes the source and the settings, and on start reports prepared (and,
// unless looping, completion) with no frames, no size and a duration of 0, as a player that decodes
// nothing would.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {

    private PLMediaPlayer mediaPlayer;
    private String videoPath;
    private boolean looping;
    private boolean playing;
    private int displayOrientation;
    private int displayAspectRatio;
    private int playSpeed;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private IMediaController mediaController;

    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnVideoFrameListener onVideoFrameListener;
    private PLMediaPlayer.OnAudioFrameListener onAudioFrameListener;

    public PLVideoTextureView(Context context) {
        super(context);
        mediaPlayer = new PLMediaPlayer(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaPlayer = new PLMediaPlayer(context);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setVideoURI(Uri uri) {
        videoPath = uri.toString();
    }

    public void start() {
        if (videoPath == null || playing) {
            return;
        }
        playing = true;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer, 0);
                }
                if (!looping) {
                    playing = false;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mediaPlayer);
                    }
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    /**
     * This is always 0 in this stub, while the real view gives the loaded video's length in
     * milliseconds.
     */
    public long getDuration() {
        return 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAVOptions(AVOptions avOptions) {
        this.avOptions = avOptions;
    }

    /**
     * Orientation, aspect ratio and play speed are stored but change nothing in this stub, unlike
     * the real view, which applies them to playback.
     */
    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setPlaySpeed(int speed) {
        playSpeed = speed;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /**
     * The controller is kept but never shown or hidden here, while the real view attaches it to
     * playback.
     */
    public void setMediaController(IMediaController controller) {
        mediaController = controller;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /**
     * This stub never reports an error, so this listener is never called, unlike the real view,
     * which calls it when playback fails.
     */
    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoFrameListener(PLMediaPlayer.OnVideoFrameListener listener) {
        onVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLMediaPlayer.OnAudioFrameListener listener) {
        onAudioFrameListener = listener;
    }
}
