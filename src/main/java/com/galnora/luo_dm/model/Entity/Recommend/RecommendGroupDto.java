/*
 * Mutable holder for one recommended group: identity, display fields, and two counters for its
 * activities and members, each exposed through plain accessors.
 */
package com.galnora.luo_dm.model.Entity.Recommend;

/**
 * 推荐群
 */
public class RecommendGroupDto {
    /**
     * A boxed id can be null when the source omits it, unlike the counters below.
     */
    private Integer id;
    private String name;
    private String cover;
    private String category;
    /**
     * activityNum and personNum are primitive ints, so they read 0 when never set rather than
     * null.
     */
    private int activityNum;
    private int personNum;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }
}
