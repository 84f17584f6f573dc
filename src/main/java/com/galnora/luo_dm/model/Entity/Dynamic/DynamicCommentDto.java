/*
 * A comment on a post: id, text, commenter id and name, and an optional first person's id and
 * name, each with a getter and setter.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

/**
 * 动态评论
 */
public class DynamicCommentDto {
    private int id;
    private String content;
    private int commentPersonId;
    private String commentPersonName;
    /**
     * firstPersonId is a boxed Integer, so null can mark that no first person is set, unlike
     * commentPersonId, which reads 0; firstPersonName is set separately and is not kept in step.
     */
    private Integer firstPersonId;
    private String firstPersonName;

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

    public int getCommentPersonId() {
        return commentPersonId;
    }

    public void setCommentPersonId(int commentPersonId) {
        this.commentPersonId = commentPersonId;
    }

    public String getCommentPersonName() {
        return commentPersonName;
    }

    public void setCommentPersonName(String commentPersonName) {
        this.commentPersonName = commentPersonName;
    }

    public Integer getFirstPersonId() {
        return firstPersonId;
    }

    public void setFirstPersonId(Integer firstPersonId) {
        this.firstPersonId = firstPersonId;
    }

    public String getFirstPersonName() {
        return firstPersonName;
    }

    public void setFirstPersonName(String firstPersonName) {
        this.firstPersonName = firstPersonName;
    }
}
