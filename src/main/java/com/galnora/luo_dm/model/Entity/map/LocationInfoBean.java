/*
 * Mutable result of one location lookup: coordinates plus province, city, area and address text.
 */
package com.galnora.luo_dm.model.Entity.map;

/**
 * 定位结果
 */
public class LocationInfoBean {
    /**
     * Coordinates are boxed Doubles so a missing fix can be null; assigning an unset getLatitude()
     * or getLongitude() to a primitive double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The place names are independent strings; nothing here checks they agree with the
     * coordinates.
     */
    private String province;
    private String cityName;
    private String area;
    private String address;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
