/*
 * Holds a user's profile and supports finding edits. A caller can clone an instance, change the
 * copy through setters, and compare the two with equals. equals looks at nickName, avatar, sex,
 * birthday, province, city, area, introduction and groupTypeString, and ignores id, groupUserName,
 * email, QQ, weixin, weibo and groupTypes. hashCode uses only nickName, which keeps it consistent
 * with equals.
 */
package com.galnora.luo_dm.model.Entity;

import java.util.List;

/**
 * 个人资料
 */
public class PersonInfo implements Cloneable {
    private Integer id;
    private String nickName;
    private String groupUserName;
    private String avatar;
    private Integer sex;
    private String birthday;
    private String province;
    private String city;
    private String area;
    private String email;
    private String QQ;
    private String weixin;
    private String weibo;
    private String introduction;
    private List<String> groupTypes;
    /**
     * equals compares groupTypeString but not groupTypes, so a change to the group types counts
     * only if it shows in this string.
     */
    private String groupTypeString;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 比较本页可修改的各项，用于判断资料是否改动
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonInfo)) return false;
        PersonInfo p = (PersonInfo) o;
        // Each field goes through same, so two nulls count as equal. With both avatars null and
        // all else equal, this returns true; null against "" returns false.
        return same(nickName, p.nickName) && same(avatar, p.avatar) && same(sex, p.sex)
                && same(birthday, p.birthday) && same(province, p.province) && same(city, p.city)
                && same(area, p.area) && same(introduction, p.introduction)
                && same(groupTypeString, p.groupTypeString);
    }

    @Override
    public int hashCode() {
        // Equal objects always have equal nickName, so hashing only nickName keeps equal objects
        // in the same bucket. Objects that differ only in other fields collide.
        return nickName == null ? 0 : nickName.hashCode();
    }

    /**
     * null equals only null; otherwise the result is a.equals(b).
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGroupUserName() {
        return groupUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEmail() {
        return email;
    }

    public String getQQ() {
        return QQ;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getGroupTypes() {
        return groupTypes;
    }

    public String getGroupTypeString() {
        return groupTypeString;
    }

    public void setGroupTypeString(String groupTypeString) {
        this.groupTypeString = groupTypeString;
    }
}
