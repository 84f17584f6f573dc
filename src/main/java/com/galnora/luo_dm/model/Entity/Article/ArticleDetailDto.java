/*
 * One article paragraph with text and an image URL; its id can be set but no getter reads it back,
 * and the id reads 0 until set.
 */
package com.galnora.luo_dm.model.Entity.Article;

/**
 * 文章段落
 */
public class ArticleDetailDto {
    private int id;
    private String content;
    private String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
