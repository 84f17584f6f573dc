/*
 * Mutable activity notice details: the notice id, the activity's id, name, cover, time and
 * address, the group's id, name and logo, money and person number, the sender's id, name and logo,
 * a notice time string and the content. id, groupId, money and personNumber have setters but no
 * getters, so this class stores them without handing them out. Both the activity time and the
 * notice time are strings, and no parsing or formatting is applied to them here.
 */
package com.galnora.luo_dm.model.Entity.Inform;

/**
 * 活动通知详情
 */
public class ActivityInformMainDto {
    private int id;
    /**
     * Boxed Integer, so getActivityId returns null when it was never set, while the primitive id
     * and groupId read 0.
     */
    private Integer activityId;
    private String activityName;
    private String activityCover;
    private String activityTime;
    private int groupId;
    private String address;
    /**
     * Boxed Double, so it can hold null, and setMoney stores whatever value it is given without a
     * range check.
     */
    private Double money;
    /**
     * A primitive int, so it reads 0 until setPersonNumber runs.
     */
    private int personNumber;
    private String groupName;
    private String groupLogo;
    /**
     * Boxed Integer, so getUserId returns null until set, and unboxing it to int then throws
     * NullPointerException.
     */
    private Integer userId;
    private String userName;
    private String userLogo;
    /**
     * Held as text, unlike the long time values in the other notice entries, so it is returned
     * exactly as it was stored.
     */
    private String informTime;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityCover() {
        return activityCover;
    }

    public void setActivityCover(String activityCover) {
        this.activityCover = activityCover;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setPersonNumber(int personNumber) {
        this.personNumber = personNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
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

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getInformTime() {
        return informTime;
    }

    public void setInformTime(String informTime) {
        this.informTime = informTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
