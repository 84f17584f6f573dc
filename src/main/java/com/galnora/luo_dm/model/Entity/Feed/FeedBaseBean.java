/*
 * Common part of every feed item: feed and group identity, the posting user's details, release
 * time, item type, group type, distance and group membership. Each content subclass receives an
 * already filled bean, copies its fields through the protected constructor and then adds its own
 * fields. Apart from plain accessors, getDistanceString turns the nullable distance into display
 * text.
 */
package com.galnora.luo_dm.model.Entity.Feed;

import java.util.Locale;

/**
 * Feed 流各类内容的公共部分
 */
public class FeedBaseBean {
    private String feedId;
    private Integer groupId;
    private String groupName;
    private String groupPic;
    private Integer userId;
    private String nickName;
    private String userGroupName;
    private String headerUrl;
    private String releaseTime;
    /**
     * A primitive field, so it reads 0 until set, while the boxed fields in this class read null.
     */
    private int itemType;
    private String groupType;
    private Double distance;
    private Boolean inGroup;

    public FeedBaseBean() {
    }

    /**
     * 复制公共部分，供各子类的构造方法使用
     */
    protected FeedBaseBean(FeedBaseBean bean) {
        // Copies each reference, so both beans share the same String, Integer, Double and Boolean
        // objects; these types are immutable, so a later setter on one bean does not change the
        // other. A null bean throws NullPointerException at this first read.
        this.feedId = bean.feedId;
        this.groupId = bean.groupId;
        this.groupName = bean.groupName;
        this.groupPic = bean.groupPic;
        this.userId = bean.userId;
        this.nickName = bean.nickName;
        this.userGroupName = bean.userGroupName;
        this.headerUrl = bean.headerUrl;
        this.releaseTime = bean.releaseTime;
        this.itemType = bean.itemType;
        this.groupType = bean.groupType;
        this.distance = bean.distance;
        this.inGroup = bean.inGroup;
    }

    /**
     * 距离（米）的显示文字，1000 米以上以公里显示
     */
    public String getDistanceString() {
        // A missing distance gives an empty string rather than a bare unit.
        if (distance == null) {
            return "";
        }
        // Values below 1000 are truncated, not rounded, so 999.9 gives "999m".
        if (distance < 1000) {
            return distance.intValue() + "m";
        }
        // Divides by 1000 and keeps one decimal with a dot separator: 1234 gives "1.2km", 2560
        // gives "2.6km" and exactly 1000 gives "1.0km".
        return String.format(Locale.CHINA, "%.1fkm", distance / 1000);
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean getInGroup() {
        return inGroup;
    }

    public void setInGroup(Boolean inGroup) {
        this.inGroup = inGroup;
    }
}
