/*
 * One comment: id, text, poster id, name and avatar, a time string, the comment it replies to, a
 * floor number and a delete flag, each with a getter and setter. The reply fields and floor are
 * boxed or strings, so a comment that replies to nothing can hold null there.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 帖子评论
 */
public class CommentDto {
    private int id;
    private String content;
    private int posterId;
    private String posterName;
    private String avatar;
    private String time;
    /**
     * replyToId is a boxed Integer; replyToUser and replyToContent are stored separately, and
     * setting one does not fill the others.
     */
    private Integer replyToId;
    private String replyToUser;
    private String replyToContent;
    /**
     * floor is boxed and may be null, so unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer floor;
    private boolean delete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(Integer replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToUser() {
        return replyToUser;
    }

    public void setReplyToUser(String replyToUser) {
        this.replyToUser = replyToUser;
    }

    public String getReplyToContent() {
        return replyToContent;
    }

    public void setReplyToContent(String replyToContent) {
        this.replyToContent = replyToContent;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    /**
     * delete is a primitive boolean that reads false until setDelete is called.
     */
    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
