/*
 * Plain mutable record of one comment: its string id, the commenting user's id, name and avatar,
 * the text, the user, name and content it replies to, and a Long comment time. Every field is
 * boxed or a String, so each reads null until its setter runs.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 经历秀评论
 */
public class FeedComment {
    private String id;
    private Integer userId;
    private String userName;
    private String userAvatar;
    private String content;
    /**
     * Together with replyToUserName and replyToContent it describes the comment being answered;
     * the class does not check that the three are set together.
     */
    private Integer replyToUserId;
    private String replyToUserName;
    private String replyToContent;
    /**
     * Boxed Long: getCommentTime returns null when unset, and unboxing that result to long throws
     * NullPointerException.
     */
    private Long commentTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReplyToContent() {
        return replyToContent;
    }

    public void setReplyToContent(String replyToContent) {
        this.replyToContent = replyToContent;
    }

    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
    }
}
