package com.galnora.luo_dm.core.Util;

/**
 * describe：网络层全局常量（七牛外链、上传凭证、当前登录用户）
 * 与 groupapp.Util.Constant 不同：这里只放 Action 层读写的值
 */
public class Constant {

    public static String MEDIA_URL;//七牛外链地址，上传结果拼在其后
    public static String FILE_TOKEN;//七牛上传凭证
    public static String USERID;//当前登录用户id
    public static long LOGIN_TIME;//登录时间
}
