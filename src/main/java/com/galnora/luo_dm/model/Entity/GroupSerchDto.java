/*
 * Read-only result of a search for groups by category: identity, logo, member count, address
 * parts, distance, an authed value, theme activity count and type name. No method assigns a field,
 * so a plain new instance keeps zeros and nulls.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 按类别找群的结果
 */
public class GroupSerchDto {
    private int id;
    private String name;
    private String logo;
    private int memberNum;
    private String province;
    private String city;
    private String area;
    private String detail;
    /**
     * Held as text rather than a number, so no unit or rounding is applied here.
     */
    private String distance;
    /**
     * A String here, not a Boolean, so callers compare text to decide whether the group is authed.
     */
    private String isAuthed;
    private int themeActivityNum;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public String getDistance() {
        return distance;
    }

    public String getIsAuthed() {
        return isAuthed;
    }

    public int getThemeActivityNum() {
        return themeActivityNum;
    }

    public String getTypeName() {
        return typeName;
    }
}
