/*
 * Read-only group information: identity, logo, address parts, notice, regulations, the user's
 * group name, type name, a public flag, member and theme activity counts, and an authed flag. No
 * method assigns a field, so a plain new instance holds nulls, zeros and false.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群信息
 */
public class GroupDto {
    private Integer id;
    private String name;
    private String logo;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private String groupNotice;
    private String groupRegulations;
    private String userGroupName;
    private String groupTypeName;
    /**
     * Stored as an int rather than a boolean and returned unchanged by getIsPublic; the class does
     * not interpret its values.
     */
    private int isPublic;
    private int memberNums;
    private int themeActivityNum;
    /**
     * A primitive boolean, so it is false rather than null when never assigned.
     */
    private boolean isAuthed;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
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

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupRegulations() {
        return groupRegulations;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getMemberNums() {
        return memberNums;
    }

    public int getThemeActivityNum() {
        return themeActivityNum;
    }

    public boolean isAuthed() {
        return isAuthed;
    }
}
