/*
 * Describes one request for an activity: request id, activity id, title, two long times, group id,
 * name and logo, a status code and a cover string, each with a getter and setter. All numbers are
 * primitives, so none can be null and unset ones read 0.
 */
package com.galnora.luo_dm.model.Entity.Apply;

/**
 * 活动分享申请
 */
public class ApplyActivityDto {
    /**
     * id and activityId are separate fields; setting one leaves the other unchanged.
     */
    private int id;
    private int activityId;
    private String title;
    /**
     * time and applyTime are both longs; nothing here ties one to the other or checks their order.
     */
    private long time;
    private int groupId;
    private String groupName;
    private String groupLogo;
    private long applyTime;
    private int status;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
