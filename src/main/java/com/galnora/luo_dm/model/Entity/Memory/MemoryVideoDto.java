/*
 * Describes one video in a memory arrangement: its file and icon URIs, shot time and address,
 * length, file size and a short URL. The numeric fields are primitive long, so an unset one reads
 * 0 rather than null, while an unset string reads null.
 */
package com.galnora.luo_dm.model.Entity.Memory;

//排列视频数据格式dto
public class MemoryVideoDto {
    private String fileUri;//视频url
    private String icoUri;//视频显示图片路径
    private long shotTime;//视频拍摄时间
    private String shotAddr;//视频拍摄地址
    private long videoLength;//视频长度
    private long fileSize;//视频文件大小
    private String videoShortUrl;

    public String getVideoShortUrl() {
        return videoShortUrl;
    }

    public void setVideoShortUrl(String videoShortUrl) {
        this.videoShortUrl = videoShortUrl;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getIcoUri() {
        return icoUri;
    }

    public void setIcoUri(String icoUri) {
        this.icoUri = icoUri;
    }

    public long getShotTime() {
        return shotTime;
    }

    public void setShotTime(long shotTime) {
        this.shotTime = shotTime;
    }

    public String getShotAddr() {
        return shotAddr;
    }

    public void setShotAddr(String shotAddr) {
        this.shotAddr = shotAddr;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order and wraps strings in single quotes, so an
        // unset fileUri prints as fileUri='null' and an unset shotTime as shotTime=0.
        return "MemoryVideoDto{" +
                "fileUri='" + fileUri + '\'' +
                ", icoUri='" + icoUri + '\'' +
                ", shotTime=" + shotTime +
                ", shotAddr='" + shotAddr + '\'' +
                ", videoLength=" + videoLength +
                ", fileSize=" + fileSize +
                ", videoShortUrl='" + videoShortUrl + '\'' +
                '}';
    }
}
