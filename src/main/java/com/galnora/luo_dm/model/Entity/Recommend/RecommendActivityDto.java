/*
 * Mutable holder for one recommended activity: its id, name, cover, category and a long time
 * value, each set and read through plain accessors.
 */
package com.galnora.luo_dm.model.Entity.Recommend;

/**
 * 推荐活动
 */
public class RecommendActivityDto {
    /**
     * id is a boxed Integer and stays null until set, while the primitive time defaults to 0.
     */
    private Integer id;
    private String name;
    private String cover;
    private long time;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
