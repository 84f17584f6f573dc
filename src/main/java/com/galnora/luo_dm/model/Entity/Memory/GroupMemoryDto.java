/*
 * Describes one memory entry in a group's list: activity id, title, cover, person count, a
 * location in four parts, a time, the group id, a theme flag, two type strings and a read flag.
 * Flags are ints rather than booleans, and each accessor passes its field through unchanged.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 群回忆列表项
 */
public class GroupMemoryDto {
    private int activityId;
    private String title;
    private String cover;
    private int personNumber;
    /**
     * Each of the four location parts may be null. Java string concatenation turns null into the
     * text null, so province + city with a null city yields that text.
     */
    private String province;
    private String city;
    private String area;
    private String detail;
    /**
     * time is a long, and this class does not fix its unit.
     */
    private long time;
    private int groupId;
    /**
     * isTheme and isRead are ints, so a new instance holds 0 for both, like every other int field
     * here.
     */
    private int isTheme;
    private String bigType;
    private String secType;
    private int isRead;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(int personNumber) {
        this.personNumber = personNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public int getIsTheme() {
        return isTheme;
    }

    public void setIsTheme(int isTheme) {
        this.isTheme = isTheme;
    }

    /**
     * bigType has a setter but no getter, while secType has both.
     */
    public void setBigType(String bigType) {
        this.bigType = bigType;
    }

    public String getSecType() {
        return secType;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
