/*
 * Read-only group entry with an id, a name and a type kept as text; with no setters, only
 * reflection can fill it.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

/**
 * 可发布动态的群
 */
public class DynamicGroupTypeDto {
    private int groupId;
    private String groupName;
    private String groupType;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
