/*
 * Mutable pair of parent and child category names with the chosen type id. Every field is a String
 * or boxed Integer, so each reads null until its setter runs, and the class does not check that
 * the names match the id.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群类别（父类别、子类别）
 */
public class GroupTypeInfoBean {
    private String parentType;
    private String childType;
    private Integer typeId;

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
