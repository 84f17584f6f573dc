/*
 * Holds an activity that is underway together with its group: activity id, name, cover and type
 * text, member count, and group id, name and logo. Ids and the member count are primitive ints, so
 * they read 0 when unset, while the string fields read null.
 */
package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 进行中的活动
 */
public class StartedActivityDto {
    /**
     * activityId and groupId are separate ids; setActivityId and setGroupId each change only their
     * own field, so keeping them consistent is up to the caller.
     */
    private int activityId;
    private String activityName;
    private String activityCover;
    /**
     * activityType is kept as a String rather than a numeric id.
     */
    private String activityType;
    private int memberNum;
    private int groupId;
    private String groupName;
    private String groupLogo;

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityCover() {
        return activityCover;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityCover(String activityCover) {
        this.activityCover = activityCover;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }
}
