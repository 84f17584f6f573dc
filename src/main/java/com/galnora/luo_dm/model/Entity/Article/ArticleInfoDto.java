/*
 * Holds the header data for one article: id, title, cover, a time string, view and like counts,
 * author id, name and head image, two int flags and an activity id. articleId, userId and userHead
 * have setters but no getters, so once stored they are not readable through this class.
 */
package com.galnora.luo_dm.model.Entity.Article;

/**
 * 文章信息
 */
public class ArticleInfoDto {
    private int articleId;
    private String articleTitle;
    private String cover;
    /**
     * time is a String, so any formatting is done before it is stored.
     */
    private String time;
    private int pageView;
    private int appreciateNumber;
    private int userId;
    private String userName;
    private String userHead;
    /**
     * isSelf and isZan are int flags, not booleans; both read 0 until set.
     */
    private int isSelf;
    private int isZan;
    /**
     * activityId is a primitive int, so an article with no activity still reads 0 rather than
     * null.
     */
    private int activityId;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getAppreciateNumber() {
        return appreciateNumber;
    }

    public void setAppreciateNumber(int appreciateNumber) {
        this.appreciateNumber = appreciateNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
