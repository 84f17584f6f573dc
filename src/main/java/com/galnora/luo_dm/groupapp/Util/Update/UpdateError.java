/*
 * A Throwable that carries an integer code beside its message. The codes are grouped by thousand:
 * 1xxx for no newer version, 2xxx for check parsing and 3xxx for download.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

/**
 * describe：检查或下载更新失败
 */
public class UpdateError extends Throwable {

    public static final int UPDATE_NO_NEWER = 1001;
    public static final int CHECK_PARSE = 2001;
    public static final int DOWNLOAD_HTTP = 3001;
    public static final int DOWNLOAD_VERIFY = 3002;

    private int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
