/*
 * Mutable entry in a list of groups: the group's id, name, logo, a certification flag, a grade, a
 * user name, two int counts, content, a long time, a view count and a string value. groupId,
 * groupUserName and content have setters but no getters, so this class never hands them out once
 * stored.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 我的群列表项
 */
public class GroupStatusInfoDto {
    private int groupId;
    private String groupName;
    private String groupLogo;
    /**
     * Boxed Boolean, so getCertification returns null until set and unboxing it to boolean then
     * throws NullPointerException.
     */
    private Boolean certification;
    private int grade;
    private String groupUserName;
    private int personNumber;
    private int number;
    private String content;
    /**
     * A primitive long that reads 0 until setTime runs; the class applies no unit or format to it.
     */
    private long time;
    private int viewNumber;
    private String pptString;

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

    public Boolean getCertification() {
        return certification;
    }

    public void setCertification(Boolean certification) {
        this.certification = certification;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGroupUserName(String groupUserName) {
        this.groupUserName = groupUserName;
    }

    public int getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(int personNumber) {
        this.personNumber = personNumber;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getPptString() {
        return pptString;
    }

    public void setPptString(String pptString) {
        this.pptString = pptString;
    }
}
