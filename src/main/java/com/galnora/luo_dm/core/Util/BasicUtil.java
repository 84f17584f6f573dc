/*
 * Hashes text to a lowercase hex MD5 string and passes millisecond-to-text formatting through to
 * the groupapp BasicUtil.
 */
package com.galnora.luo_dm.core.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe：Action 层工具：密码 MD5、时间格式化（时间格式与 groupapp.Util.BasicUtil 相同）
 */
public class BasicUtil {

    /**
     * 32 位小写 MD5
     */
    public static String getMD5Code(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes two digits wide (-1 prints "ff"), so the
                // 16 digest bytes always give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8; the wrap spares callers checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    public static String getDateTimeFromMillisecond(long millisecond) {
        return com.galnora.luo_dm.groupapp.Util.BasicUtil.getDateTimeFromMillisecond(millisecond);
    }
}
