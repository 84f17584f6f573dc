/*
 * Read-only suggested group entry with a string id, name, type, icon and two counts. No method
 * assigns a field, so a plain new instance keeps nulls and zeros.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 推荐群
 */
public class GroupSuggestDto {
    private String id;
    private String name;
    private String type;
    private String icon;
    private int mainActivityNum;
    private int memberNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getMainActivityNum() {
        return mainActivityNum;
    }

    public int getMemberNum() {
        return memberNum;
    }
}
