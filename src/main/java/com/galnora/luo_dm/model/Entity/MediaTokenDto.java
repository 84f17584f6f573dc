/*
 * Pairs an upload token with a URL through two getters; both stay null until assigned.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 七牛上传凭证
 */
public class MediaTokenDto {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
