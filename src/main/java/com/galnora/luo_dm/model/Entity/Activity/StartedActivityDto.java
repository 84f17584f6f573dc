package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 进行中的活动
 */
public class StartedActivityDto {
    private int activityId;
    private String activityName;
    private String activityCover;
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
}
