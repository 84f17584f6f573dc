/*
 * Describes one participant of a memory: id, name, avatar and an int inGroup flag, each read and
 * written unchanged.
 */
package com.galnora.luo_dm.model.Entity.Memory;

/**
 * 回忆参与者
 */
public class MemoryUserDto {
    private int id;
    private String name;
    private String avatar;
    /**
     * inGroup is an int and is 0 on a new instance. This class gives no meaning to any value.
     */
    private int inGroup;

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

    public int getInGroup() {
        return inGroup;
    }

    public void setInGroup(int inGroup) {
        this.inGroup = inGroup;
    }
}
