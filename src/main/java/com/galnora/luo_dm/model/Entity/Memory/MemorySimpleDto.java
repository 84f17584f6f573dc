/*
 * Pairs an image id with its URL. The id can only be set, while the URL can be both set and read.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 回忆图片
 */
public class MemorySimpleDto {
    private int id;
    private String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
