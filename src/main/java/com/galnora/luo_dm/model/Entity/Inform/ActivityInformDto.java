/*
 * Mutable activity notice entry: the sender's picture, name and id, a long time value, the
 * activity name and id, and the notice detail. activityId has a setter but no getter, so this
 * class never hands it out once stored. The primitive fields time, activityId and userId read 0
 * until set.
 */
package com.galnora.luo_dm.model.Entity.Inform;

/**
 * 活动通知
 */
public class ActivityInformDto {
    private String userPic;
    /**
     * A primitive long that getTime returns unchanged; the class applies no unit or format to it.
     */
    private long time;
    private String userName;
    private String activityName;
    private String informDetail;
    private int activityId;
    private int userId;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getInformDetail() {
        return informDetail;
    }

    public void setInformDetail(String informDetail) {
        this.informDetail = informDetail;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
