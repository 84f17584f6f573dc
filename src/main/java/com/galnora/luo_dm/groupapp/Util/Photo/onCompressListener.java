package com.galnora.luo_dm.groupapp.Util.Photo;

public interface onCompressListener {

    /**
     * 压缩之前
     */
    void onStart();

    /**
     * 压缩成功
     *
     * @param file
     */
    void onSuccess(String file);

    /**
     * 压缩失败
     *
     * @param e
     */
    void onError(Throwable e);
}
