/*
 * Holds one local video entry for a picker list. The constructor fixes title, path, size,
 * thumbnail path and duration. The checked flag (false by default) and activityId (null until set)
 * can change afterwards.
 */
package com.galnora.luo_dm.groupapp.Util.Photo;

import java.io.File;

/**
 * describe：本地视频条目（标题、路径、大小、缩略图路径、时长毫秒）
 */
public class BitmapEntity {

    private String title;
    private String uri;
    private long size;
    private String uri_thum;
    private long duration;
    private boolean checked;
    private Integer activityId;

    public BitmapEntity(String title, String uri, long size, String uri_thum, long duration) {
        this.title = title;
        this.uri = uri;
        this.size = size;
        this.uri_thum = uri_thum;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 文件名
     */
    public String getName() {
        // Taken from the path's last segment, so /a/b/clip.mp4 gives clip.mp4.
        return new File(uri).getName();
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public String getUri_thum() {
        return uri_thum;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }
}
