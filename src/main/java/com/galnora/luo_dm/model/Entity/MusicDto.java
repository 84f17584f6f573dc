/*
 * Its own methods do not change it after construction: the constructor sets id, name, url and
 * theme, and only url and theme have getters.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 回忆背景音乐
 */
public class MusicDto {
    private String id;
    private String name;
    private String url;
    private String theme;

    public MusicDto(String id, String name, String url, String theme) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.theme = theme;
    }

    public String getUrl() {
        return url;
    }

    public String getTheme() {
        return theme;
    }
}
