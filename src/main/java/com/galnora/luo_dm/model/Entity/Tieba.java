/*
 * Serializable holder for one board: id, name, icon, post count, minimum posting level and an
 * unread count. Every field except unReadCount has a setter; unReadCount can only be read.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;

/**
 * 版块
 */
public class Tieba implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int tieziCount;
    /**
     * The underscore form is kept in both the field and its accessors; because the class is
     * Serializable, renaming the field would stop older serialized forms from restoring this
     * value.
     */
    private int release_least_level;
    private int unReadCount;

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

    public int getTieziCount() {
        return tieziCount;
    }

    public void setTieziCount(int tieziCount) {
        this.tieziCount = tieziCount;
    }

    public int getRelease_least_level() {
        return release_least_level;
    }

    public void setRelease_least_level(int release_least_level) {
        this.release_least_level = release_least_level;
    }

    /**
     * There is no matching setter, so within this class unReadCount only changes by
     * deserialization or field-level population.
     */
    public int getUnReadCount() {
        return unReadCount;
    }
}
