/*
 * One post with its id, poster id, name and head image, a long time, text, a list of picture
 * strings and a status code, each with a getter and setter.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

import java.util.List;

/**
 * 动态
 */
public class DynamicDto {
    private int dynamicId;
    private int postUserId;
    private String postUserName;
    private String userHead;
    private long time;
    private String content;
    /**
     * The list is stored and returned by reference: setList_pic keeps the caller's list and
     * getList_pic hands back that same object, so changes on either side show in both; it is null
     * until set.
     */
    private List<String> list_pic;
    private int status;

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(int postUserId) {
        this.postUserId = postUserId;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getList_pic() {
        return list_pic;
    }

    public void setList_pic(List<String> list_pic) {
        this.list_pic = list_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
