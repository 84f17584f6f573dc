/*
 * Callback for ImageLoader.downloadImage: it carries the target path in and receives the saved
 * path on success; overriding onFail is optional, since it does nothing by default.
 */
package com.galnora.luo_dm.fresco_helper.listener;

/**
 * describe：图片下载结果，filePath 为保存位置；回调可能在后台线程
 */
public abstract class IDownloadResult {

    private String filePath;

    public IDownloadResult(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public abstract void onResult(String filePath);

    public void onFail() {
    }
}
