/*
 * Describes one media list entry: its id, text, cover, width and height, heart and comment counts,
 * the posting user's id, name and head image, and the media URL. Every field except userId has
 * both a getter and a setter; userId has only a setter.
 */
package com.galnora.luo_dm.model.Entity.Media;

/**
 * 视频列表项
 */
public class MediaListItemDto {
    private int mediaId;
    private String mediaContent;
    private String mediaCover;
    /**
     * Width and height default to 0. In int arithmetic 720 / 1280 is 0, so a ratio needs a float
     * cast first, and a height of 0 would divide by zero.
     */
    private int mediaWidth;
    private int mediaHeight;
    private int heartCount;
    private int commentCount;
    private int userId;
    private String userName;
    private String userHead;
    private String mediaUrl;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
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

    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setUserId(int userId) {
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

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
