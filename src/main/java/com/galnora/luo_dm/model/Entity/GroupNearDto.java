/*
 * Mutable entry for a nearby group. Apart from themeActivityNum, every field is a String or
 * Boolean, including member and distance, so counts and distances arrive as text. It can be built
 * empty and filled by setters, or built with five display values through the second constructor.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 附近的群
 */
public class GroupNearDto {
    private String id;
    private String name;
    private String type;
    private String icon;
    private String member;
    private String position;
    /**
     * Boxed Boolean, so getIsAuthed returns null when it was never set.
     */
    private Boolean isAuthed;
    private String distance;
    private int themeActivityNum;

    public GroupNearDto() {
    }

    /**
     * Maps parameters onto differently named fields: logo goes to icon, memberNum to member and
     * detail to position, with id fourth in the parameter list. type, isAuthed and distance stay
     * null, and themeActivityNum stays 0.
     */
    public GroupNearDto(String logo, String memberNum, String detail, String id, String name) {
        this.icon = logo;
        this.member = memberNum;
        this.position = detail;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Boolean getIsAuthed() {
        return isAuthed;
    }

    public void setIsAuthed(Boolean isAuthed) {
        this.isAuthed = isAuthed;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getThemeActivityNum() {
        return themeActivityNum;
    }

    public void setThemeActivityNum(int themeActivityNum) {
        this.themeActivityNum = themeActivityNum;
    }
}
