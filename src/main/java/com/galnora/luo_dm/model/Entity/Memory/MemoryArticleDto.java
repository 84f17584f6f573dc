/*
 * Gives a view of one memory article through getters only: id, title, cover, author name, visit
 * count and zanNum. The class declares no setter or constructor that assigns these fields.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 回忆文章
 */
public class MemoryArticleDto {
    private int id;
    private String title;
    private String cover;
    private String userName;
    private int visitNum;
    private int zanNum;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUserName() {
        return userName;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getZanNum() {
        return zanNum;
    }
}
