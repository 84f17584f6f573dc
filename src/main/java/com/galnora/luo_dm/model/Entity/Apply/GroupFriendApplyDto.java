/*
 * One friend-group request: apply id, group id, name and logo, a verify flag, a type string, a
 * person count, a status code and an apply time, all with getters and setters.
 */
package com.galnora.luo_dm.model.Entity.Apply;

/**
 * 友群申请
 */
public class GroupFriendApplyDto {
    private int applyId;
    private int groupId;
    private String groupName;
    private String logo;
    /**
     * isVerify is a boxed Boolean with three states: true, false or null; if (getIsVerify())
     * throws NullPointerException when it is null.
     */
    private Boolean isVerify;
    private String type;
    private int personNumber;
    private int status;
    /**
     * applyTime is a String here, unlike the long times in the other request classes, so no
     * arithmetic or ordering can be done on it without parsing.
     */
    private String applyTime;

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(Boolean isVerify) {
        this.isVerify = isVerify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(int personNumber) {
        this.personNumber = personNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
