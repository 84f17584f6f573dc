/*
 * Read-only suggestion item whose id and date are kept as strings, not numbers; with no setters or
 * constructor, only reflection can fill its fields.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 推荐活动
 */
public class ActivitySuggestDto {
    private String id;
    private String name;
    private String type;
    private String date;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getLogo() {
        return logo;
    }
}
