/*
 * Read-only record of one comment with its author, the earlier person it answers, a time string
 * and its group. The comment id and earlier person id are boxed Integers that can be null, while
 * personId and groupId are ints that read 0 when unset; with no setters, only reflection can fill
 * any field.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

/**
 * 我的全部评论
 */
public class CommentAllDto {
    private Integer commentId;
    private String content;
    private int personId;
    private String personName;
    private String imageUser;
    private Integer prePersonId;
    private String prePersonName;
    private String time;
    private int groupId;
    private String groupName;

    public Integer getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public int getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getImageUser() {
        return imageUser;
    }

    public Integer getPrePersonId() {
        return prePersonId;
    }

    public String getPrePersonName() {
        return prePersonName;
    }

    public String getTime() {
        return time;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
