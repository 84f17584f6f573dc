// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): the shared playback state. No
// video ever plays here, so there is no playing position (-1) and no play tag.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private int playPosition = -1;
    private String playTag = "";
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
