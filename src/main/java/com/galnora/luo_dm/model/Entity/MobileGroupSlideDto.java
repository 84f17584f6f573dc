/*
 * Holds one slide's id and image URL, both read through getters only.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群首页轮播图
 */
public class MobileGroupSlideDto {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
