/*
 * Describes a group offered in a menu: id, name, logo and a hasPower int, each read and written
 * unchanged.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 可发布内容的群
 */
public class MenuGroupDto {
    private int groupId;
    private String groupName;
    private String groupLogo;
    /**
     * hasPower is an int rather than a boolean and is 0 until set, so code reading it decides
     * which values count.
     */
    private int hasPower;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public int getHasPower() {
        return hasPower;
    }

    public void setHasPower(int hasPower) {
        this.hasPower = hasPower;
    }
}
