/*
 * Creates request builders; each call returns a new builder, so no two requests share parameters.
 */
package com.galnora.luo_dm.core.MyOkhttpUtils;

/**
 * describe：mobile 接口的请求入口，构建器与 OkHttpUtils 共用同一个 OkHttpClient
 */
public class MyOkHttpUtils {

    public static MyGetBuilder get() {
        return new MyGetBuilder();
    }

    public static MyPostFormBuilder post() {
        return new MyPostFormBuilder();
    }
}
