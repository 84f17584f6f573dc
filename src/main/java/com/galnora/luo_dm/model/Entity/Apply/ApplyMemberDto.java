/*
 * One join request: id, time, status code, and the applicant's user id, logo and name.
 */
package com.galnora.luo_dm.model.Entity.Apply;

/**
 * 入群申请
 */
public class ApplyMemberDto {
    /**
     * id has a setter but no getter, so code outside the class can store it yet not read it back.
     */
    private int id;
    /**
     * time is a primitive long and status an int, so both read 0 until set.
     */
    private long time;
    private int status;
    private int userId;
    private String logo;
    private String userName;

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
