/*
 * Holds one group's summary: id, name, icon, publish time and member count, all kept as strings,
 * plus an int relationType. There is no no-argument constructor, so every instance is built with
 * all six values. Each value can then be changed through its setter. Nothing is checked or
 * converted.
 */
package com.galnora.luo_dm.model.Entity;

public class GroupFriend {

    private String groupId;
    private String groupName;
    private String groupIcon;
    private String groupPublishTime;
    /**
     * The member count is a String, so callers must parse it before doing any arithmetic on it.
     */
    private String groupPersonNumber;
    /**
     * relationType is a primitive int, so it can never be null, unlike the string fields.
     */
    private int relationType;

    public GroupFriend(String groupId, String groupName, String groupIcon, String groupPublishTime, String groupPersonNumber, int relationType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.groupPublishTime = groupPublishTime;
        this.groupPersonNumber = groupPersonNumber;
        this.relationType = relationType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupPublishTime() {
        return groupPublishTime;
    }

    public void setGroupPublishTime(String groupPublishTime) {
        this.groupPublishTime = groupPublishTime;
    }

    public String getGroupPersonNumber() {
        return groupPersonNumber;
    }

    public void setGroupPersonNumber(String groupPersonNumber) {
        this.groupPersonNumber = groupPersonNumber;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }
}
