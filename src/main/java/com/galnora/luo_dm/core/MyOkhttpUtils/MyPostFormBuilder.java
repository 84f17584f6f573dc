/*
 * Wraps an OkHttpUtils PostFormBuilder for form POSTs, optionally with headers and file parts;
 * every method forwards to the wrapped builder and returns this, and build yields the RequestCall
 * to execute.
 */
package com.galnora.luo_dm.core.MyOkhttpUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

/**
 * describe：表单 POST 构建器（可带文件），链式调用返回自身
 */
public class MyPostFormBuilder {

    /**
     * Created per instance, so each MyOkHttpUtils.post() call starts from an empty form.
     */
    private PostFormBuilder builder = OkHttpUtils.post();

    public MyPostFormBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public MyPostFormBuilder addParams(String key, String val) {
        builder.addParams(key, val);
        return this;
    }

    public MyPostFormBuilder addHeader(String key, String val) {
        builder.addHeader(key, val);
        return this;
    }

    public MyPostFormBuilder addFile(String name, String filename, File file) {
        builder.addFile(name, filename, file);
        return this;
    }

    /**
     * 同一个表单字段 key 下上传多个文件，map 的键为文件名
     */
    public MyPostFormBuilder files(String key, Map<String, File> files) {
        builder.files(key, files);
        return this;
    }

    public RequestCall build() {
        return builder.build();
    }
}
