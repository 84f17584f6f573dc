/*
 * Sets up the app's libraries once at process start: the Fresco image pipeline, a shared OkHttp
 * client for OkHttpUtils, the RongIM chat client with its user, group and group-member info
 * providers, JPush, and the ZXing display options. Every request made through that client passes
 * an interceptor that runs serverUrl on it. This lets one system property send all traffic to
 * another server.
 */
package com.galnora.luo_dm.groupapp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.galnora.luo_dm.groupapp.Util.Rong.RongGroupInfoProvider;
import com.galnora.luo_dm.groupapp.Util.Rong.RongGroupUserInfoProvider;
import com.galnora.luo_dm.groupapp.Util.Rong.RongUserInfoProvider;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * describe：初始化图片加载、融云、极光推送、二维码与网络请求
 */
public class MyApplication extends Application {

    /**
     * 设置项 groupapp.server=HOST:PORT：所有请求改发到该地址，路径不变；未设置时不变
     */
    public static String serverUrl(String url) {
        // Read on each call, so a change to the property affects the next request.
        String server = System.getProperty("groupapp.server");
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || httpUrl == null) {
            return url;
        }
        String[] hostPort = server.split(":");
        // Only the scheme, host and port are replaced, and the path and query stay. For example,
        // with the property set to HOST:8080, an https request for /a/b?x=1 becomes an http
        // request to HOST on port 8080 for /a/b?x=1.
        return httpUrl.newBuilder().scheme("http").host(hostPort[0])
                .port(Integer.parseInt(hostPort[1])).build().toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片内存块放在 Java 堆上、缩放旋转用 Java 转码器（不依赖 libimagepipeline.so 与 native-imagetranscoder）
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        // Connect and read each time out after 10 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(serverUrl(chain.request().url().toString())).build()))
                .build();
        OkHttpUtils.initClient(okHttpClient);
        RongIM.init(this);
        RongIM.setUserInfoProvider(new RongUserInfoProvider(), true);
        RongIM.setGroupInfoProvider(new RongGroupInfoProvider(), true);
        RongIM.setGroupUserInfoProvider(new RongGroupUserInfoProvider(), true);
        JPushInterface.init(this);
        ZXingLibrary.initDisplayOpinion(this);
    }
}
