/*
 * Article item in the feed that adds an article id, titles, content, covers, picture, like and
 * view counts and a liked flag to the shared feed fields. It starts from a FeedBaseBean whose
 * common fields are copied, and every article field is null until set. The liked flag can be set
 * either as a Boolean or as an integer flag.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 【文章】内容实体
 */
public class FeedArticle extends FeedBaseBean {
    private Integer activityId;
    private String title;
    private String memoryCover;
    private String articleCover;
    private Integer articleId;
    private String articleTitle;
    private String articleContent;
    private Integer picNum;
    private Integer zanNum;
    private Integer viewNum;
    private Boolean isZan;

    public FeedArticle(FeedBaseBean bean) {
        super(bean);
    }

    /**
     * Returns null, not false, when neither setZan overload has run, so code that unboxes the
     * result to boolean must check for null first.
     */
    public Boolean getZan() {
        return isZan;
    }

    public void setZan(Boolean zan) {
        isZan = zan;
    }

    /**
     * Maps an integer flag: exactly 1 gives true and any other value, such as 0 or 2, gives false.
     * A null Integer is unboxed for the comparison and throws NullPointerException.
     */
    public void setZan(Integer isZan) {
        this.isZan = isZan == 1;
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

    public String getMemoryCover() {
        return memoryCover;
    }

    public void setMemoryCover(String memoryCover) {
        this.memoryCover = memoryCover;
    }

    public String getArticleCover() {
        return articleCover;
    }

    public void setArticleCover(String articleCover) {
        this.articleCover = articleCover;
    }

    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public Integer getPicNum() {
        return picNum;
    }

    public void setPicNum(Integer picNum) {
        this.picNum = picNum;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }
}
