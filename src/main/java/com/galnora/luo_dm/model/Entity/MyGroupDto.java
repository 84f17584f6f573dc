/*
 * Holds a group summary: id, name, logo, an index string, member count, an isAuthed flag, a count
 * of theme activities, the group type name and a detailed address. Every field is reached through
 * a plain getter and setter with no checks.
 */
package com.galnora.luo_dm.model.Entity;

public class MyGroupDto {

    private int id;
    private String name;
    private String logo;
    private String index;

    /**
     * These detailAddress accessors sit above the field declarations and use the field declared
     * further down.
     */
    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    private int memberNums;
    private Boolean isAuthed;
    private int themeActivityNum;
    private String groupTypeName;
    private String detailAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getMemberNums() {
        return memberNums;
    }

    public void setMemberNums(int memberNums) {
        this.memberNums = memberNums;
    }

    /**
     * Returns the boxed flag, which is null until setAuthed is called; the int counts default to 0
     * instead.
     */
    public Boolean getAuthed() {
        return isAuthed;
    }

    public void setAuthed(Boolean authed) {
        isAuthed = authed;
    }

    public int getThemeActivityNum() {
        return themeActivityNum;
    }

    public void setThemeActivityNum(int themeActivityNum) {
        this.themeActivityNum = themeActivityNum;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }
}
