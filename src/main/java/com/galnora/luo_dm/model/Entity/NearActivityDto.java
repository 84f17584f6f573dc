/*
 * Describes one nearby activity. It has string fields for id, name, icon, location, date, group,
 * type, cost, distance and group icon, plus a Boolean autho flag. Strings pass through accessors
 * unchanged; autho alone is converted as it is set.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 附近的活动
 */
public class NearActivityDto {
    private String id;
    private String name;
    private String icon;
    private String location;
    /**
     * date, cost and distance are kept as text, so nothing here compares them by value. Sorted as
     * strings, "10" comes before "9".
     */
    private String date;
    private String group;
    private String type;
    private String cost;
    private String distance;
    /**
     * autho is a Boolean, but its setter takes an int. It is never null once the setter runs, and
     * before that getAutho returns null.
     */
    private Boolean autho;
    private String groupIcon;

    public Boolean getAutho() {
        return autho;
    }

    /**
     * 1 为已认证
     */
    public void setAutho(int autho) {
        // Only 1 maps to true; 0, 2 and -1 all give false.
        this.autho = autho == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
