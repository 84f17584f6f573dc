/*
 * Mutable holder for one like or comment entry on a dynamic post: the acting user's id, name and
 * logo, a long time value, text, a media list, two int codes and the post's own content. Every
 * field has a setter, but userId and startType have no getter, so once set they can be read only
 * by code with direct field access.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的赞和评论
 */
public class ZanCommentDto {
    private int id;
    private int userId;
    private String userName;
    private String userLogo;
    private long time;
    private String content;
    private ArrayList<String> media;
    /**
     * An int code that this class stores without interpreting; it reads 0 until setType runs.
     */
    private int type;
    private int startType;
    private String dynamicContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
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

    public ArrayList<String> getMedia() {
        return media;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through
     * getMedia.
     */
    public void setMedia(ArrayList<String> media) {
        this.media = media;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }
}
