/*
 * Carries one interaction message: the acting user (id, name, avatar), the content it points at
 * (text, picture, id, group), a time, item and jump type codes, a message text, a read flag and an
 * open map of extra parameters. Each getter returns its field as stored, and each setter replaces
 * it with no checks and no copying.
 */
package com.galnora.luo_dm.model.Entity;

import java.util.Map;

/**
 * 互动消息
 */
public class InteractionMessage {
    private String interactionId;
    /**
     * userId and time are boxed, so they are null until set, while groupId, itemType and jumpType
     * start at 0. Unboxing a null userId or time into an int or long throws NullPointerException.
     */
    private Integer userId;
    private String userName;
    private String userAvatar;
    private String content;
    private String contentPic;
    private String contentId;
    private int groupId;
    private Long time;
    private int itemType;
    private int jumpType;
    private String message;
    /**
     * A new instance starts with read false.
     */
    private boolean read;
    /**
     * The map is stored and returned by reference, so changes made through the map from
     * getExtendParam alter this object's map. It is null until set.
     */
    private Map<String,Object> extendParam;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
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

    public String getContentPic() {
        return contentPic;
    }

    public void setContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Map<String,Object> getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(Map<String,Object> extendParam) {
        this.extendParam = extendParam;
    }
}
