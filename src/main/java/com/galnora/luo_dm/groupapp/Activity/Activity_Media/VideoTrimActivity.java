/*
 * Reuses the video record screen as it is and only swaps its title and hint text, so a whole local
 * video can be picked as a moment.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

/**
 * 选本地视频发瞬间（裁剪）。没有编解码器时不裁剪，选中的视频整段交给预览发布页，其余同 VideoRecordActivity。
 */
public class VideoTrimActivity extends VideoRecordActivity {

    @Override
    protected String getTitleText() {
        return "裁剪视频";
    }

    @Override
    protected String getTipText() {
        return "选择一段本机视频，整段作为瞬间";
    }
}
