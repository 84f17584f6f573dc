/*
 * Mutable pair of an image and the url it points to, for one advertisement slot on the recommend
 * page.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 推荐页广告
 */
public class RecommendDto {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
