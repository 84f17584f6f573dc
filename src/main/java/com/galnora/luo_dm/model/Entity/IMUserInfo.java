/*
 * Read-only chat user details with a String user id, a name and an avatar, none of which the class
 * assigns.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 聊天用户信息
 */
public class IMUserInfo {
    private String userId;
    private String userName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
