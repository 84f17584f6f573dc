/*
 * Basic group details: name, code, logo, address, introduction, notice, rule, type id and name,
 * and a public flag. Only typeId and the public flag have setters, so the other fields keep null
 * unless assigned from outside these methods.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群基本信息
 */
public class GroupBasicInfoDto {
    private String groupName;
    private String groupCode;
    private String groupLogo;
    private String address;
    private String introduction;
    private String notice;
    private String rule;
    /**
     * A primitive field that reads 0 until setTypeId runs.
     */
    private int typeId;
    private String typeName;
    /**
     * A primitive boolean, so it reads false until setPublic runs.
     */
    private boolean isPublic;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNotice() {
        return notice;
    }

    public String getRule() {
        return rule;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        this.isPublic = aPublic;
    }
}
