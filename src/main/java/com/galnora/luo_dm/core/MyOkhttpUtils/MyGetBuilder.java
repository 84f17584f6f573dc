/*
 * Wraps an OkHttpUtils GetBuilder behind a fluent API: url and addParams forward to the wrapped
 * builder and return this, and build hands back the library's RequestCall to execute.
 */
package com.galnora.luo_dm.core.MyOkhttpUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * describe：GET 请求构建器，链式调用返回自身
 */
public class MyGetBuilder {

    private GetBuilder builder = OkHttpUtils.get();

    public MyGetBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public MyGetBuilder addParams(String key, String val) {
        builder.addParams(key, val);
        return this;
    }

    public RequestCall build() {
        return builder.build();
    }
}
