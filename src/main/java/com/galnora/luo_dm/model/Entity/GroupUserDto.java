/*
 * Mutable group member entry with an id, name, icon and level. It can be built empty and filled by
 * setters, or built complete through the four-argument constructor. Both id and level are
 * primitive, so they read 0 when unset.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 群成员
 */
public class GroupUserDto {
    private int id;
    private String name;
    private String icon;
    private int level;

    public GroupUserDto() {
    }

    public GroupUserDto(int id, String name, String icon, int level) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.level = level;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
