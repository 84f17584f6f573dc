/*
 * Root of the province → city → district tree: a province name and its CityModel list, all
 * Serializable so the whole tree can be written at once.
 */
package com.galnora.luo_dm.model.Entity.map;

import java.io.Serializable;
import java.util.List;

/**
 * 省份
 */
public class ProvinceModel implements Serializable {
    private String name;
    /**
     * The list is kept and returned as given, not copied.
     */
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
