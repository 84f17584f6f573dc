/*
 * Holds one system message whose eight columns all arrive as strings through the single
 * constructor. Only the date is transformed on read: getDate treats it as a millisecond timestamp
 * and formats it, while every other getter returns its string as stored.
 */
package com.galnora.luo_dm.model.Entity;

import com.galnora.luo_dm.model.Util.DateUtil;

/**
 * 系统消息，服务器各列都以字符串保存
 */
public class SystemInfoBean {
    private String id;
    private String tittle;
    private String content;
    private String picture;
    private String type;
    private String uri;
    private String date;
    /**
     * isRead is kept as a string like the other columns and has no getter here.
     */
    private String isRead;

    public SystemInfoBean(String id, String tittle, String content, String picture, String type,
                          String uri, String date, String isRead) {
        this.id = id;
        this.tittle = tittle;
        this.content = content;
        this.picture = picture;
        this.type = type;
        this.uri = uri;
        this.date = date;
        this.isRead = isRead;
    }

    /**
     * date 为毫秒时间戳，显示为时间文字
     */
    public String getDate() {
        // Returned unchanged when parsing fails: Long.parseLong throws on null or non-numeric
        // text, and the empty catch keeps this fallback. For example "abc" yields "error time",
        // while a digit string is formatted with the pattern below.
        String date1 = "error time";
        try {
            date1 = DateUtil.longToDateS(Long.parseLong(date), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
        }
        return date1;
    }

    public String getId() {
        return id;
    }

    public String getTittle() {
        return tittle;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
