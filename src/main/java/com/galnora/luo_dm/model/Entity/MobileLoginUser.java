/*
 * Holds the signed-in user's profile and session data: account, names, contact details, avatar,
 * sex as text, a platform score, an authed flag, a session token and a Qiniu upload token and URL.
 * Only getters are declared.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 登录用户
 */
public class MobileLoginUser {
    private Integer id;
    private String account;
    private String nickName;
    private String realName;
    private String email;
    private String phone;
    private String avatar;
    private String sex;
    private int platformScore;
    /**
     * authed is a boxed Boolean and may be null. Using it directly in an if throws
     * NullPointerException on null, so compare it with Boolean.TRUE instead.
     */
    private Boolean authed;
    private String token;
    private String qiNiuToken;
    private String qiNiuUrl;

    public Integer getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public int getPlatformScore() {
        return platformScore;
    }

    public Boolean getAuthed() {
        return authed;
    }

    public String getToken() {
        return token;
    }

    public String getQiNiuToken() {
        return qiNiuToken;
    }

    public String getQiNiuUrl() {
        return qiNiuUrl;
    }
}
