/*
 * Holds one media comment: the commenting user (id, name, head image), its text, the user it
 * replies to, a time, a heart count and an isHeart flag kept as an int. Getters and setters pass
 * each field through unchanged.
 */
package com.galnora.luo_dm.model.Entity.Media;

/**
 * 视频评论
 */
public class MediaCommentDto {
    private String commentId;
    private int commentUserId;
    /**
     * The getter and setter are named after this field exactly as it is spelled, commnetUserName.
     */
    private String commnetUserName;
    private String commentUserHead;
    private String content;
    /**
     * replyUserId is a primitive, so it reads 0 when it was never set, and replyUserName reads
     * null.
     */
    private int replyUserId;
    private String replyUserName;
    private long time;
    private int heartNumber;
    /**
     * isHeart is an int rather than a boolean, so callers compare it with a value themselves.
     * heartNumber is a separate count that nothing here keeps in step with it.
     */
    private int isHeart;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommnetUserName() {
        return commnetUserName;
    }

    public void setCommnetUserName(String commnetUserName) {
        this.commnetUserName = commnetUserName;
    }

    public String getCommentUserHead() {
        return commentUserHead;
    }

    public void setCommentUserHead(String commentUserHead) {
        this.commentUserHead = commentUserHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHeartNumber() {
        return heartNumber;
    }

    public void setHeartNumber(int heartNumber) {
        this.heartNumber = heartNumber;
    }

    public int getIsHeart() {
        return isHeart;
    }

    public void setIsHeart(int isHeart) {
        this.isHeart = isHeart;
    }
}
