/*
 * Read-only list row for an article: id, title, cover, time string, and visit and zan counts. With
 * no setters or constructor the fields stay 0 or null unless filled by reflection.
 */
package com.galnora.luo_dm.model.Entity.Article;

/**
 * 个人文章列表项
 */
public class ArticleListDto {
    private int id;
    private String title;
    private String cover;
    private String time;
    private int visit;
    private int zan;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTime() {
        return time;
    }

    public int getVisit() {
        return visit;
    }

    public int getZan() {
        return zan;
    }
}
