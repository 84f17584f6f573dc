/*
 * Holds one short comment on a memory. It has its author, text, a time kept both as a long
 * timestamp and a commentTime string, a like count and a liked flag, and fields for a replied-to
 * user and that user's content. Accessors return and store fields unchanged.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 回忆短评
 */
public class MemoryCommentDto {
    /**
     * id, userId, likeNum and replyToUserId are boxed, so they may be null. Unboxing a null
     * getLikeNum() into an int throws NullPointerException.
     */
    private Integer id;
    private String content;
    private Integer userId;
    private String userName;
    private String userAvatar;
    /**
     * timestamp has a setter, but commentTime has only a getter, and nothing here derives one from
     * the other, so they can disagree.
     */
    private long timestamp;
    private String commentTime;
    private Integer likeNum;
    private boolean liked;
    private Integer replyToUserId;
    private String replyToUserName;
    /**
     * replyToUserAvatar has a setter but no getter, unlike the other replyTo fields.
     */
    private String replyToUserAvatar;
    private String replyToContent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public Integer getReplyToUserId() {
        return replyToUserId;
    }

    public void setReplyToUserId(Integer replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }

    public void setReplyToUserAvatar(String replyToUserAvatar) {
        this.replyToUserAvatar = replyToUserAvatar;
    }

    public String getReplyToContent() {
        return replyToContent;
    }

    public void setReplyToContent(String replyToContent) {
        this.replyToContent = replyToContent;
    }
}
