/*
 * Read-only chat-group id, name and logo; the class has getters only, with no setters or
 * constructor.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 聊天群信息
 */
public class RongGroupInfo {
    private int groupId;
    private String groupName;
    private String groupLogo;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }
}
