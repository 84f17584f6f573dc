/*
 * Memory item in the feed that adds an activity id, title, start time, cover URL, activity type
 * and a theme flag to the shared feed fields, which the constructor copies from an existing
 * FeedBaseBean. The theme flag is set only from an integer.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 【新回忆】内容实体
 */
public class FeedMemory extends FeedBaseBean {
    private Integer activityId;
    private String title;
    private String startTime;
    private String coverUrl;
    private String activityType;
    private Boolean isTheme;

    public FeedMemory(FeedBaseBean bean) {
        super(bean);
    }

    /**
     * Returns null until setTheme has run.
     */
    public Boolean getTheme() {
        return isTheme;
    }

    /**
     * 1 为主题回忆，其他数字为普通回忆
     */
    public void setTheme(Integer isTheme) {
        // The Integer is unboxed for the comparison with 1, so null throws NullPointerException;
        // unlike the like flag on the other feed items, there is no Boolean overload.
        this.isTheme = isTheme == 1;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
