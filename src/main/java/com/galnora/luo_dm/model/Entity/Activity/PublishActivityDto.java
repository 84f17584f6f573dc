/*
 * Carries the full detail of one activity: its text, place, coordinates, counts, status flags,
 * type names, creator and group. Only the descriptive and location fields have setters; the id,
 * start time, counts, flags, creator and group data are read-only here. Every number is boxed, so
 * any of them can be null, and the class is Serializable, which requires each field type to be
 * serializable too.
 */
package com.galnora.luo_dm.model.Entity.Activity;

import java.io.Serializable;

/**
 * 活动详情
 */
public class PublishActivityDto implements Serializable {
    /**
     * No setter: apart from reflection or deserialization, nothing in this class assigns the id,
     * so it stays null on an instance built with new.
     */
    private Integer id;
    private String title;
    private String publishCoverUrl;
    /**
     * Boxed Long: unboxing a null start time into a long, as in long t = getStartTime(), throws
     * NullPointerException.
     */
    private Long startTime;
    private String activityDetail;
    private String activityTheme;
    private String province;
    private String city;
    private String area;
    /**
     * Latitude and longitude are boxed and settable, so a caller can clear a location by passing
     * null; any arithmetic on them must check for null first.
     */
    private Double latitude;
    private Double longitude;
    /**
     * numLimit, applicantsNum, applyNum and the status Integers below are get-only; compare them
     * with equals or after a null check, since == on two Integer objects compares references
     * outside the small cached range.
     */
    private Integer numLimit;
    private Integer applicantsNum;
    private Integer applyNum;
    private Integer applyStatus;
    private Integer activityStarted;
    private Integer end;
    private String parentTypeName;
    private String childTypeName;
    private Integer creatorId;
    private String creatorName;
    private Integer groupId;
    private String groupName;
    private String groupLogo;
    private Integer groupLevel;
    /**
     * isAdmin, isCreator, isCertification and isPublic are Integer flags rather than booleans, so
     * a reader must handle null as well as numeric values.
     */
    private Integer isAdmin;
    private Integer isCreator;
    private Integer isCertification;
    private Integer isPublic;
    private Integer questionNum;

    public Integer getId() {
        return id;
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

    public Long getStartTime() {
        return startTime;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getNumLimit() {
        return numLimit;
    }

    public Integer getApplicantsNum() {
        return applicantsNum;
    }

    public Integer getApplyNum() {
        return applyNum;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public Integer getActivityStarted() {
        return activityStarted;
    }

    public Integer getEnd() {
        return end;
    }

    public String getParentTypeName() {
        return parentTypeName;
    }

    public String getChildTypeName() {
        return childTypeName;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public Integer getGroupLevel() {
        return groupLevel;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public Integer getIsCreator() {
        return isCreator;
    }

    public Integer getIsCertification() {
        return isCertification;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }
}
