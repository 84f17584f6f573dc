/*
 * Holds the details of one app release: version string, release notes, download link, size,
 * release time, a forced-update flag and an apkMD5 string. Values come in through one of two
 * constructors or through the setters. The only logic is in getForceUpdate, which reads an unset
 * flag as false.
 */
package com.galnora.luo_dm.model.Entity;

public class AppVersionDto{
    //版本号
	private String version;

	//版本内容
	private String content;

	//下载地址
	private String downloadUrl;

	//app大小
	private Integer appSize;

	//发布时间
	private String releaseTime;

	//是否需要强制更新
	private Boolean forceUpdate;

	/**
	 * 构造函数
	 */
	public AppVersionDto(String version, String content, String downloadUrl, Integer appSize, String releaseTime) {
		// The five-argument form leaves forceUpdate null, so getForceUpdate reports false until
		// the flag is set.
		this.version = version;
		this.content = content;
		this.downloadUrl = downloadUrl;
		this.appSize = appSize;
		this.releaseTime = releaseTime;
	}

	public AppVersionDto(String version, String content, String downloadUrl, Integer appSize, String releaseTime, Boolean forceUpdate) {
		this.version = version;
		this.content = content;
		this.downloadUrl = downloadUrl;
		this.appSize = appSize;
		this.releaseTime = releaseTime;
		this.forceUpdate = forceUpdate;
	}

	public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getAppSize() {
        return appSize;
    }

    public void setAppSize(Integer appSize) {
        this.appSize = appSize;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public boolean getForceUpdate() {
        // Unboxes the stored Boolean and returns false when it was never set, so callers never hit
        // a NullPointerException from auto-unboxing.
        return forceUpdate==null?false:forceUpdate;
    }

    /**
     * Takes a primitive, so this setter cannot store null; only the six-argument constructor can
     * pass a null flag in.
     */
    public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
    }

	private String apkMD5;

	public String getApkMD5() {
		return apkMD5;
	}

	public void setApkMD5(String apkMD5) {
		this.apkMD5 = apkMD5;
	}
}
