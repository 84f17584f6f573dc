/*
 * One participant of an activity: id, name, avatar and a signed flag, all mutable through setters.
 */
package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 活动参与者
 */
public class ParticipatorDto {
    private int id;
    private String name;
    private String avatar;
    private boolean signed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * signed is a primitive boolean, so it reads false until set; the is-prefix getter follows the
     * JavaBeans rule for booleans.
     */
    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
