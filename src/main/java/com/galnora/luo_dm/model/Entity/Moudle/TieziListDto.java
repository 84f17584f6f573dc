/*
 * Holds one post entry for list display. It carries the post's id, title, content, time and image,
 * the author's id, name and avatar, the module name and the original author. It also has visit,
 * like and comment counts, a read flag, and a flag for whether the module has been joined. It
 * implements Serializable, so whole instances can go through Java serialization. A copy
 * constructor clones most fields from another instance, and toString gives a labelled dump of the
 * fields.
 */
package com.galnora.luo_dm.model.Entity.Moudle;

import java.io.Serializable;

public class TieziListDto  implements Serializable {
    private Integer id;//文章id
    private Integer posterId;//作者id
    private String avatar;//作者头像
    private String theme;//标题
    private String posterName;//作者名称
    private String content;
    private String time;
    private String image;
    private String moduleName;//所属模块
    private String originPosterName;//原作者
    /**
     * visit_count is a primitive int, so it reads 0 when unset, unlike the boxed counters, which
     * read null.
     */
    private int visit_count;//访问次数
    private Integer readed;     //0未读取，1已读取
    private Boolean isIngroup;  //是否加入了该板块，加入：true ，否则false

    /**
     * The accessor pair for isIngroup is named getIngroup and setIngroup; the null, true and false
     * states all pass through unchanged.
     */
    public Boolean getIngroup() {
        return isIngroup;
    }

    public void setIngroup(Boolean ingroup) {
        isIngroup = ingroup;
    }

    /**
     * These two counters are declared after the methods above, but they are ordinary instance
     * fields like the rest.
     */
    private Integer likedCount;     //获赞数
    private Integer commentCount;   //评论数

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public Integer getPosterId() {
        return posterId;
    }

    public void setPosterId(Integer posterId) {
        this.posterId = posterId;
    }

    public Integer getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(Integer likedCount) {
        this.likedCount = likedCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOriginPosterName() {
        return originPosterName;
    }

    public void setOriginPosterName(String originPosterName) {
        this.originPosterName = originPosterName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getReaded() {
        return readed;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public TieziListDto(){

    }
    /**
     * Copies twelve fields from data, while content, originPosterName and isIngroup are not copied
     * and stay null. Every copied value is a String, a boxed number or an int, and all of these
     * are immutable, so later changes to data do not reach the copy. A null data throws
     * NullPointerException at the first getter.
     */
    public TieziListDto(TieziListDto data){
        this.id  = data.getId();
        this.avatar  = data.getAvatar();
        this.commentCount   = data.getCommentCount();
        this.likedCount  = data.getLikedCount();
        this.moduleName  = data.getModuleName();
        this.posterName = data.getPosterName();
        this.posterId            = data.getPosterId();
        this.theme = data.getTheme();
        this.time = data.getTime();
        this.visit_count  = data.getVisit_count();
        this.readed = data.getReaded();
        this.image = data.getImage();
    }
    @Override
    public String toString() {
        // The output is labelled ArticleDto and covers thirteen fields; image and readed are left
        // out.
        return "ArticleDto{" +
                "id=" + id +
                ", theme='" + theme + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", visit_count=" + visit_count +
                ", posterId=" + posterId +
                ", posterName='" + posterName + '\'' +
                ", likedCount=" + likedCount +
                ", commentCount=" + commentCount +
                ", avatar='" + avatar + '\'' +
                ", originPosterName='" + originPosterName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", isIngroup=" + isIngroup +
                '}';
    }

}
