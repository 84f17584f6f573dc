/*
 * Video item in the feed that adds a video id, description, video and cover URLs, length, width,
 * height, play count, like and comment counts and a liked flag to the shared feed fields, which
 * the constructor copies from an existing FeedBaseBean. The video fields are null until set.
 * videoLength and playTimes have setters but no getters, so this class never hands them out.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 【视频】内容实体
 */
public class FeedVideo extends FeedBaseBean {
    private Integer videoId;
    private String description;
    private String videoUrl;
    private String videoCoverUrl;
    private Integer videoLength;
    private Integer videoWidth;
    private Integer videoHeight;
    private Integer playTimes;
    private Integer zanNum;
    private Integer commentNum;
    private Boolean isZan;

    public FeedVideo(FeedBaseBean bean) {
        super(bean);
    }

    /**
     * Returns null, not false, when neither setZan overload has run.
     */
    public Boolean getZan() {
        return isZan;
    }

    public void setZan(Boolean zan) {
        isZan = zan;
    }

    /**
     * Exactly 1 gives true and any other value gives false; a null Integer is unboxed and throws
     * NullPointerException.
     */
    public void setZan(Integer isZan) {
        this.isZan = isZan == 1;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoLength(Integer videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * Boxed, so width and height are null until set, and size arithmetic on them needs a null
     * check.
     */
    public Integer getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(Integer videoWidth) {
        this.videoWidth = videoWidth;
    }

    public Integer getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(Integer videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setPlayTimes(Integer playTimes) {
        this.playTimes = playTimes;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }
}
