/*
 * Post item in the feed that adds a post id, title, content, picture URL, module id, name and
 * picture, three counts and a liked flag to the shared feed fields. The constructor copies the
 * common fields from an existing FeedBaseBean, and every post field is null until set. The liked
 * flag can be set either as a Boolean or as an integer flag.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 【帖子】内容实体
 */
public class FeedTiezi extends FeedBaseBean {
    private Integer tieziId;
    private String title;
    private String content;
    private String picUrl;
    private Integer moduleId;
    private String moduleName;
    private String modulePic;
    private Integer tieziNum;
    private Integer zanNum;
    private Integer commentNum;
    private Boolean isZan;

    public FeedTiezi(FeedBaseBean bean) {
        super(bean);
    }

    /**
     * Returns null, not false, when neither setZan overload has run, so unboxing the result needs
     * a null check.
     */
    public Boolean getZan() {
        return isZan;
    }

    public void setZan(Boolean zan) {
        isZan = zan;
    }

    /**
     * Exactly 1 gives true and any other value, such as 0 or 2, gives false. A null Integer is
     * unboxed for the comparison and throws NullPointerException.
     */
    public void setZan(Integer isZan) {
        this.isZan = isZan == 1;
    }

    public Integer getTieziId() {
        return tieziId;
    }

    public void setTieziId(Integer tieziId) {
        this.tieziId = tieziId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModulePic() {
        return modulePic;
    }

    public void setModulePic(String modulePic) {
        this.modulePic = modulePic;
    }

    public Integer getTieziNum() {
        return tieziNum;
    }

    public void setTieziNum(Integer tieziNum) {
        this.tieziNum = tieziNum;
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
}
