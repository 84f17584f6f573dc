/*
 * Pairs a photo URL with its shot time as a long; both fields can only be set.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 待上传的回忆照片
 */
public class UploadMemoryPicDto {
    private String url;
    private long shotTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShotTime(long shotTime) {
        this.shotTime = shotTime;
    }
}
