// Stand-in for zhy okhttputils (com.zhy:okhttputils): builders that carry request parameters.
package com.zhy.http.okhttp.builder;

import java.util.Map;

public interface HasParamsable {

    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
