/*
 * Read-only record of one activity the user took part in: id, name, address, cover, participant
 * count and a long time value.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 参加过的活动
 */
public class UserActivityDto {
    private int activityId;
    private String activityName;
    private String address;
    private String cover;
    /**
     * Primitive counters and time read 0 when absent.
     */
    private int personNumber;
    private long time;

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public int getPersonNumber() {
        return personNumber;
    }

    public long getTime() {
        return time;
    }
}
