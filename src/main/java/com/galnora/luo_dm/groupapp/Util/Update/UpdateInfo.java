package com.galnora.luo_dm.groupapp.Util.Update;

/**
 * describe：新版本信息，由 IUpdateParser 从服务器返回中解析
 */
public class UpdateInfo {
    // 是否有新版本
    public boolean hasUpdate = false;
    // 是否静默
    public boolean isSilent = false;
    // 是否强制安装：不安装无法使用 app
    public boolean isForce = false;
    public String versionName;
    public String updateContent;
    public String url;
    public String md5;
    // 安装包大小（M）
    public int size;
}
