/*
 * Fixed media paths, built once when the class loads from the external storage root; the edited
 * video and the draft folder sit under the media folder.
 */
package com.galnora.luo_dm.groupapp.Util.Media;

import android.os.Environment;

/**
 * describe：短视频文件路径
 */
public class Config {

    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/isqun/media/";
    /**
     * 编辑完成的视频
     */
    public static final String EDITED_FILE_PATH = VIDEO_STORAGE_DIR + "edited.mp4";
    /**
     * 草稿箱目录
     */
    public static final String MEIDA_DRAFT_DIR = VIDEO_STORAGE_DIR + "draft/";
}
