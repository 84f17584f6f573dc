/*
 * A mutable carousel entry. Both fields stay null until their setters run, and only url has a
 * getter.
 */
package com.galnora.luo_dm.groupapp.View;

/**
 * 轮播图的一项：图片地址和点击后的内容（链接）
 */
public class ADInfo {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
