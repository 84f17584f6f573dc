/*
 * Read-only details of one group member: user id, name, avatar, phone, address, article counts,
 * joined activity count, age, sex and level. No method assigns a field, so a plain new instance
 * keeps nulls and zeros.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群成员详情
 */
public class GroupUserDetailDto {
    private int userId;
    private String name;
    private String avatar;
    private String phone;
    private String address;
    private int articleNum;
    private int beautyArticleNum;
    private int joinedActivityNum;
    private int age;
    /**
     * An int code that this class returns without interpreting.
     */
    private int sex;
    private int level;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getBeautyArticleNum() {
        return beautyArticleNum;
    }

    public int getJoinedActivityNum() {
        return joinedActivityNum;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }
}
