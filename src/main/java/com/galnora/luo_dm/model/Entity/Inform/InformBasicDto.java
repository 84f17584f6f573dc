/*
 * Holds one group notice as a mutable record: who sent it (user id, name, avatar), the group it
 * belongs to (id, name, logo), its content, type, send time, status and level. Each setter
 * overwrites one field with no checks, so any int, including zero or a negative value, is stored
 * as given.
 */
package com.galnora.luo_dm.model.Entity.Inform;

/**
 * 群通知
 */
public class InformBasicDto {
    private int informId;
    private String content;
    private int type;
    /**
     * sendTime is a long rather than an int, so values past 2147483647 fit without overflow.
     */
    private long sendTime;
    private int userId;
    private String userName;
    private String avatar;
    private int groupId;
    private String groupName;
    private String logo;
    private int informStatus;
    private int level;

    public void setInformId(int informId) {
        this.informId = informId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setInformStatus(int informStatus) {
        this.informStatus = informStatus;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
