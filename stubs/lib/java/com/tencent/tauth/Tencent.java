// Stand-in for the QQ SDK (com.tencent.tauth.Tencent). No QQ app is installed, so a login fails at once:
// the listener hears onError on the main thread and no activity result ever comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-6, "未安装QQ", null));
            }
        });
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getAccessToken() {
        return qqToken.getAccessToken();
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public boolean isSessionValid() {
        return qqToken.getAccessToken() != null && qqToken.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
