/*
 * Read-only post on a board: title, content, the author as a GroupUserDto, post time, counters and
 * a list of photo strings.
 */
package com.galnora.luo_dm.model.Entity;

import java.util.Date;
import java.util.List;

/**
 * 版块帖子
 */
public class TiebaPost {
    private String title;
    private String content;
    private GroupUserDto user;
    /**
     * The getters hand back the stored Date and List themselves, so a caller that mutates them
     * changes this post.
     */
    private Date postTime;
    private int commentNum;
    private int likeNum;
    /**
     * Photos are held as strings; the list may be null if it was never populated.
     */
    private List<String> postPhotos;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public GroupUserDto getUser() {
        return user;
    }

    public Date getPostTime() {
        return postTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public List<String> getPostPhotos() {
        return postPhotos;
    }
}
