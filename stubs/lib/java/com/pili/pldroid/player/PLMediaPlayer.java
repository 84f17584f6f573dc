// Stand-in for the PLDroid player's PLMediaPlayer (com.pili.pldroid.player): the player handed to the
// listeners, with the listener interfaces callers implement.
package com.pili.pldroid.player;

import android.content.Context;

public class PLMediaPlayer {

    /**
     * This stub's constructor does nothing, while the real PLDroid player's sets up its native
     * player here.
     */
    public PLMediaPlayer(Context context) {
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoFrameListener {
        void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
    }

    public interface OnAudioFrameListener {
        void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
    }
}
