/*
 * Carries the details of one video item: its text, cover and media URLs, upload time, the
 * uploader's id, name and head image, heart, comment and view counts, width, height, length and a
 * hearted flag. Each field is a boxed type behind a plain getter and setter with no checks. A
 * value that was never set reads back as null, and unboxing it into a primitive throws
 * NullPointerException.
 */
package com.galnora.luo_dm.model.Entity.Media;

/**
 * 视频详情dto
 */
public class MediaDetailDto {
    /**
     * The fields have package access, so classes in com.galnora.luo_dm.model.Entity.Media can read
     * and write them without going through the accessors.
     */
    Integer mediaId;
    String mediaContent;
    String mediaCover;
    String mediaUrl;
    /**
     * uploadTime, mediaWidth, mediaHeight and mediaLength are Long, while the counts are Integer;
     * the code sets no unit for any of them.
     */
    Long uploadTime;
    Integer userId;
    String userName;
    String userHead;
    Integer heartCount;
    Integer commentCount;
    Long mediaWidth;
    Long mediaHeight;
    /**
     * Because it is a Boolean, the flag has three states: true, false, and null when it was never
     * set.
     */
    Boolean hearted;
    Integer viewCount;
    Long mediaLength;

    /**
     * The mediaLength accessors come first in the class but behave exactly like the others.
     */
    public Long getMediaLength() {
        return mediaLength;
    }

    public void setMediaLength(Long mediaLength) {
        this.mediaLength = mediaLength;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public Integer getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(Integer heartCount) {
        this.heartCount = heartCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Long getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(Long mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public Long getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(Long mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public Boolean getHearted() {
        return hearted;
    }

    public void setHearted(Boolean hearted) {
        this.hearted = hearted;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }
}
