/*
 * Carries one post: its text, author, counters, module, the group it belongs to and the viewer's
 * own read and liked state. It implements Serializable, so instances can go through Java
 * serialization as a whole. The copy constructor copies only part of the fields, and setLikedCount
 * clamps negative counts to zero; everything else is plain storage.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;

public class ArticleDto implements Serializable {
	private Integer id;
	private String theme;
	private String content;
	private String time;
	/**
	 * visit_count is a primitive int, so it defaults to 0, while the Integer counters stay null
	 * until set.
	 */
	private int visit_count;
	private Integer posterId;
	private String posterName;//发言人
	private Integer likedCount;//点赞数
	private Integer commentCount;//评论数
	private String avatar;
	private String originPosterName;//原发言人
	private String moduleName;
	private Boolean isIngroup;
	private Integer readed;


	private Integer groupId;//梯友圈id
	private String groupName;//梯友圈名字
	private String groupLogo;//梯友圈log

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

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	/**
	 * Returns the boxed flag as stored, so it is null when setIngroup was never called.
	 */
	public Boolean getIngroup() {
		return isIngroup;
	}

	public void setIngroup(Boolean ingroup) {
		isIngroup = ingroup;
	}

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
		// Stores the count, then raises any negative value to 0, so -3 becomes 0. A null argument
		// is stored first, and the comparison then unboxes it and throws NullPointerException.
		this.likedCount = likedCount;
		if (this.likedCount < 0)
			this.likedCount = 0;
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

	public Boolean getZan() {
		return isZan;
	}

	public void setZan(Boolean zan) {
		isZan = zan;
	}
	/**
	 * isZan is declared below its accessors, which Java allows; the copy constructor copies it and
	 * toString prints it last.
	 */
	private Boolean isZan;

	public ArticleDto() {
	}

	public ArticleDto(ArticleDto dto){
		// Copies id, avatar, counters, module, poster, theme, time, visit count, read and liked
		// state from dto. content, originPosterName, isIngroup and the three group fields are not
		// copied and stay null. likedCount is assigned directly, so the clamp in setLikedCount
		// does not run. A null dto throws NullPointerException at the first getter.
		this.id = dto.getId();
		this.avatar = dto.getAvatar();
		this.commentCount = dto.getCommentCount();
		this.likedCount = dto.getLikedCount();
		this.moduleName = dto.getModuleName();
		this.posterName = dto.getPosterName();
		this.posterId = dto.getPosterId();
		this.theme = dto.getTheme();
		this.time = dto.getTime();
		this.visit_count = dto.getVisit_count();
		this.readed = dto.getReaded();
		this.isZan = dto.getZan();
	}

	@Override
	public String toString() {
		// Lists all eighteen fields by name, including the ones the copy constructor leaves out.
		// String values are wrapped in single quotes, and null values appear as the text null.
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
				", readed=" + readed +
				", groupId=" + groupId +
				", groupName='" + groupName + '\'' +
				", groupLogo='" + groupLogo + '\'' +
				", isZan=" + isZan +
				'}';
	}
}
