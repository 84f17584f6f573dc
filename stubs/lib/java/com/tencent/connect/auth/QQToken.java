// Stand-in for the QQ SDK (com.tencent.connect.auth.QQToken): the session of a QQ login.
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String openId;

    public QQToken(String appId) {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
