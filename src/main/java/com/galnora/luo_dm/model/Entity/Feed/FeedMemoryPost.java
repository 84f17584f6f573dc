/*
 * Models one memory-post feed item. FeedBaseBean supplies the fields that every feed item shares,
 * and this class adds an activity id, a title, a cover, like, comment and picture counts, a like
 * flag and the picture list. The copy constructor lifts the shared fields out of an existing base
 * bean, and the post-specific fields are then filled through setters. getPicUrls derives a URL
 * list from picList each time it is called.
 */
package com.galnora.luo_dm.model.Entity.Feed;

import java.util.ArrayList;

/**
 * 【经历秀】内容实体
 */
public class FeedMemoryPost extends FeedBaseBean{
    private Integer activityId;//	活动标识
    private String title;//	活动主题
    private String coverUrl;//	短视频封面
    private Integer zanNum;//	点赞数量
    private Integer commentNum;//	评论数量
    private Integer picNum;//	照片数量
    private Boolean isZan;//	是否已经点赞
    private ArrayList<FeedPic> picList;//	关联的照片列表

    public FeedMemoryPost() {
    }

    /**
     * Copies only the inherited fields; activityId, title, coverUrl, the counts, isZan and picList
     * stay null until they are set.
     */
    public FeedMemoryPost(FeedBaseBean bean) {
        this.setFeedId(bean.getFeedId());
        this.setUserId(bean.getUserId());
        this.setUserGroupName(bean.getUserGroupName());
        this.setNickName(bean.getNickName());
        this.setUserGroupName(bean.getUserGroupName());
        this.setHeaderUrl(bean.getHeaderUrl());
        this.setReleaseTime(bean.getReleaseTime());
        this.setGroupName(bean.getGroupName());
        this.setGroupId(bean.getGroupId());
        this.setItemType(bean.getItemType());
        this.setGroupType(bean.getGroupType());
        this.setGroupPic(bean.getGroupPic());
        this.setDistance(bean.getDistance());
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getPicNum() {
        return picNum;
    }

    public void setPicNum(Integer picNum) {
        this.picNum = picNum;
    }

    public Boolean getZan() {
        return isZan;
    }

    public void setZan(Boolean zan) {
        isZan = zan;
    }

    /**
     * Maps an integer flag to the boolean: 1 gives true, and any other value, such as 0 or 2,
     * gives false. A null argument throws NullPointerException when it is unboxed for the
     * comparison.
     */
    public void setZan(Integer isZan) {
        if (isZan == 1) {
            this.isZan = true;
        } else {
            this.isZan = false;
        }
    }

    /**
     * 图片路径列表，无图片时返回null
     */
    public ArrayList<String> getPicUrls() {
        // A fresh list is built on every call, so changing it does not touch picList; two pictures
        // yield their two URLs in list order.
        ArrayList<String> list = new ArrayList<>();
        if (picList != null && picList.size() > 0) {
            for (FeedPic bean : picList) {
                list.add(bean.getUrl());
            }
        } else {
            list = null;
        }
        return list;
    }

    public ArrayList<FeedPic> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<FeedPic> picList) {
        this.picList = picList;
    }

    @Override
    public String toString() {
        // Uses the base class's string form, so the fields declared here do not appear in it.
        return super.toString();
    }
}
