/*
 * Holds one photo URL, which nothing in the class assigns.
 */
package com.galnora.luo_dm.model.Entity.Feed;

/**
 * 经历秀照片
 */
public class FeedPic {
    private String url;

    public String getUrl() {
        return url;
    }
}
