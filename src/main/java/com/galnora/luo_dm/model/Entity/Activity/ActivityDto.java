/*
 * Holds one activity for a list: id, title, cover URL, start time, detail text, participant count
 * and several int flags, each read and written through plain getters and setters. All fields are
 * primitives or strings, so a missing number reads 0 and a missing string reads null.
 */
package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 活动列表项
 */
public class ActivityDto {
    private int id;
    private String title;
    private String publishCoverUrl;
    /**
     * Start time as a primitive long, so it reads 0 when never set.
     */
    private long startTime;
    private String activityDetail;
    private int participatorNumber;
    /**
     * Write-only here: setIsPublic stores it, and no getter in this class reads it back.
     */
    private int isPublic;
    private int groupId;
    /**
     * isFriend and isRead are flags kept as int, not boolean, so callers compare them with numbers
     * rather than test them directly.
     */
    private int isFriend;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishCoverUrl() {
        return publishCoverUrl;
    }

    public void setPublishCoverUrl(String publishCoverUrl) {
        this.publishCoverUrl = publishCoverUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public int getParticipatorNumber() {
        return participatorNumber;
    }

    public void setParticipatorNumber(int participatorNumber) {
        this.participatorNumber = participatorNumber;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
