/*
 * Holds the filter and sort options for a query: a type id, a theme limit, two status codes, a
 * sort order, a position as latitude and longitude strings, and a parent id with a father flag.
 * Fields start with defaults, so an untouched instance already has values: -1 for typeId, isAuthed
 * and isCertification, 0 for themeLimit and sortOrder, and true for isFather. parentId, latitude
 * and longitude start null.
 */
package com.galnora.luo_dm.model.Entity;

public class ConditionDto {

	private Integer typeId = -1;
	private Integer themeLimit = 0;
	private Integer isAuthed = -1;
	private Integer isCertification = -1;
	private Integer sortOrder = 0;
	/**
	 * The field is spelled Latitude with a capital L, but its accessors still use the usual
	 * getLatitude and setLatitude names.
	 */
	private String Latitude;
	private String longitude;

	private Integer parentId;
	/**
	 * isFather is public, so it can be changed directly without going through setFather.
	 */
	public Boolean isFather = true;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getThemeLimit() {
		return themeLimit;
	}

	public void setThemeLimit(Integer themeLimit) {
		this.themeLimit = themeLimit;
	}

	public Integer getIsAuthed() {
		return isAuthed;
	}

	public void setIsAuthed(Integer isAuthed) {
		this.isAuthed = isAuthed;
	}

	public Integer getIsCertification() {
		return isCertification;
	}

	public void setIsCertification(Integer isCertification) {
		this.isCertification = isCertification;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Boolean getFather() {
		return isFather;
	}

	public void setFather(Boolean father) {
		isFather = father;
	}

}
