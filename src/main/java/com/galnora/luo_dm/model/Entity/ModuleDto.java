/*
 * Describes one section of a group home page: id, name, icon, an article count, a
 * releaseLeastLevel value and its list of ArticleDto, all read through getters only.
 */
package com.galnora.luo_dm.model.Entity;

import java.util.List;

/**
 * 群首页的版块
 */
public class ModuleDto {
    private int id;
    private String name;
    private String icon;
    private int articleCount;
    private int releaseLeastLevel;
    /**
     * articleCount is stored apart from articles, so it need not equal articles.size().
     * getArticles returns the list itself, or null.
     */
    private List<ArticleDto> articles;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getReleaseLeastLevel() {
        return releaseLeastLevel;
    }

    public List<ArticleDto> getArticles() {
        return articles;
    }
}
