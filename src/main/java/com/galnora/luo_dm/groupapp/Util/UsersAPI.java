/*
 * Calls the Weibo users/show endpoint for one uid through OkHttpUtils. The app key, the token
 * string and the uid are sent as query parameters. The raw response or a wrapped error is
 * forwarded to a Weibo SDK RequestListener.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * describe：微博用户信息接口 users/show，结果在主线程回调
 */
public class UsersAPI {

    private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

    private String appKey;
    private Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        OkHttpUtils.get().url(URL_SHOW)
                .addParams("source", appKey)
                .addParams("access_token", accessToken.getToken())
                .addParams("uid", String.valueOf(uid))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network and HTTP errors become a WeiboException that carries only the
                        // message text. The original exception type and its stack trace don't
                        // reach the listener.
                        listener.onWeiboException(new WeiboException(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is handed over exactly as received, as an unparsed JSON string.
                        listener.onComplete(response);
                    }
                });
    }
}
