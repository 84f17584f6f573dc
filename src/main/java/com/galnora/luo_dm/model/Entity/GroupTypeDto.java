/*
 * Group category with an id, name, icon URL, parent id and group count, marked Serializable.
 * groupCount has a getter but no setter, so it keeps 0 unless assigned from outside these methods.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;

/**
 * 群类别
 */
public class GroupTypeDto implements Serializable {
    private int id;
    private String typeName;
    private String icoUrl;
    /**
     * Boxed, so it can hold null, unlike id and groupCount, which default to 0.
     */
    private Integer parentId;
    private int groupCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public int getGroupCount() {
        return groupCount;
    }
}
