/*
 * Holds a city name and its coordinates. lng and lat are boxed Doubles, so they can be null, and
 * unboxing a null one throws.
 */
package com.galnora.luo_dm.groupapp.View;

/**
 * 城市：名称和经纬度
 */
public class City {
    private String name;
    private Double lng;
    private Double lat;

    public City(String name, Double lng, Double lat) {
        this.name = name;
        this.lng = lng;
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public Double getLng() {
        return lng;
    }

    public Double getLat() {
        return lat;
    }
}
