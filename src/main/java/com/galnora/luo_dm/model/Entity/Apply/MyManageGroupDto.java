/*
 * Small group entry with an id, a logo string and a name, each read and written through one getter
 * and one setter; the id reads 0 until set.
 */
package com.galnora.luo_dm.model.Entity.Apply;

/**
 * 我管理的群
 */
public class MyManageGroupDto {
    private int groupId;
    private String logo;
    private String name;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
