/*
 * Mutable holder for one recommended memory, carrying the owning group's id, name and logo next to
 * the memory's own id, name, cover, time and category. A list entry can therefore show the group
 * from this one object.
 */
package com.galnora.luo_dm.model.Entity.Recommend;

/**
 * 推荐回忆
 */
public class RecommendMemoryDto {
    /**
     * The memory id is a boxed Integer and may be null; the group id below is a primitive int and
     * defaults to 0.
     */
    private Integer id;
    private String name;
    private String cover;
    private long time;
    /**
     * groupId, groupName and groupLogo describe the group the memory belongs to, not the memory
     * itself.
     */
    private int groupId;
    private String groupName;
    private String groupLogo;
    private String category;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
