/*
 * Carries the detail of one memory: id, title, cover, start time as text, location parts with
 * latitude and longitude, group and type ids, type names, a first ppt URL, a comment count and a
 * list of MemoryCommentDto. Fields pass through accessors unchanged. id, typeName, bigTypeName,
 * firstPptUrl, commentCount and comments have getters only.
 */
package com.galnora.luo_dm.model.Entity.Memory;

import java.util.List;

/**
 * 回忆详情
 */
public class MemoryInfoDto {
    private Integer id;
    private String title;
    private String cover;
    private String startTime;
    private String province;
    private String city;
    private String area;
    private String detail;
    /**
     * Latitude and longitude are boxed, so a missing coordinate stays null instead of 0.0, which
     * is a real position. Check for null before unboxing.
     */
    private Double latitude;
    private Double longitude;
    /**
     * groupId and typeId are Integer, so they may be null, and unboxing a null one throws
     * NullPointerException.
     */
    private Integer groupId;
    private Integer typeId;
    private String typeName;
    private String bigTypeName;
    private String firstPptUrl;
    /**
     * commentCount is stored apart from comments and defaults to 0. A count of 12 may sit beside a
     * list of 3, because neither is computed from the other.
     */
    private int commentCount;
    /**
     * getComments returns the stored list itself, or null if it was never assigned.
     */
    private List<MemoryCommentDto> comments;

    public Integer getId() {
        return id;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBigTypeName() {
        return bigTypeName;
    }

    public String getFirstPptUrl() {
        return firstPptUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<MemoryCommentDto> getComments() {
        return comments;
    }
}
