/*
 * Gathers the fields of a new activity: text, address parts, coordinates, a start time kept as a
 * string, type and group ids, a participant limit and a picture path. Every field has both a
 * getter and a setter. It is Serializable, so any field added later must be of a serializable
 * type.
 */
package com.galnora.luo_dm.model.Entity.Activity;

import java.io.Serializable;

/**
 * 发起活动时逐步填写的内容
 */
public class RegisterActivityDto implements Serializable {
    private String title;
    private String detailAddress;
    private String activityTheme;
    private String province;
    private String city;
    private String area;
    /**
     * isPublic, verifyType, certification, launcher and typeId are primitive ints, so an unset one
     * reads 0 and cannot be told apart from an explicit 0.
     */
    private int isPublic;
    private int verifyType;
    private int certification;
    /**
     * Primitive doubles: an unset location reads 0.0 for both coordinates rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Unlike the other activity classes here, the start time is a String, so its format is
     * whatever the caller stores; nothing here parses or checks it.
     */
    private String startTime;
    private int launcher;
    /**
     * groupId and numLimit are boxed, so null is a distinct value from 0; code that unboxes them
     * must check for null first.
     */
    private Integer groupId;
    private int typeId;
    private Integer numLimit;
    private String picPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(String activityTheme) {
        this.activityTheme = activityTheme;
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

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getLauncher() {
        return launcher;
    }

    public void setLauncher(int launcher) {
        this.launcher = launcher;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public Integer getNumLimit() {
        return numLimit;
    }

    public void setNumLimit(Integer numLimit) {
        this.numLimit = numLimit;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
