/*
 * Activity item in the feed that adds an activity id, title, start time, address and cover URL to
 * the shared feed fields. It is built from an existing FeedBaseBean whose common fields the super
 * constructor copies. After construction the activity fields are null and are filled through the
 * setters.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 【活动】内容实体
 */
public class FeedActivity extends FeedBaseBean {
    private Integer activityId;
    private String activityTitle;
    private String startTime;
    private String address;
    private String coverUrl;

    public FeedActivity(FeedBaseBean bean) {
        super(bean);
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
