/*
 * Stores the Weibo sign-in uid and access token in a private SharedPreferences file, replacing
 * earlier values; apply writes asynchronously.
 */
package com.galnora.luo_dm.groupapp.Util.OtherPlatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * describe：保存微博授权的 token 和 uid
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // Only uid and token are kept; no other field of the token object is saved.
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.apply();
    }
}
