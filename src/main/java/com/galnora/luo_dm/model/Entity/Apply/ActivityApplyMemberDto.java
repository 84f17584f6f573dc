/*
 * One person's sign-up to an activity: user id, logo, name, sex, birthday, time of applying and a
 * status code, each with a getter and setter. It is Serializable, and every field type, Date
 * included, is serializable too.
 */
package com.galnora.luo_dm.model.Entity.Apply;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动报名者
 */
public class ActivityApplyMemberDto implements Serializable {
    private int userId;
    private String logo;
    private String userName;
    private String sex;
    /**
     * The setter stores the given Date reference itself, so later changes to that mutable object
     * also show here.
     */
    private Date birthday;
    /**
     * applyTime is a boxed Long and may be null, while status is a primitive int that reads 0 when
     * unset.
     */
    private Long applyTime;
    private int status;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
