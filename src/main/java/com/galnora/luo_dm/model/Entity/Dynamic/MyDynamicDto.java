/*
 * Read-only holder for one dynamic post with an id, text, a release time string and a media URL
 * list; nothing in the class assigns its fields, so a plain new instance keeps 0 and nulls.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicDto {
    private int id;
    private String content;
    private String releaseTime;
    private ArrayList<String> mediaUrls;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public ArrayList<String> getMediaUrls() {
        return mediaUrls;
    }
}
