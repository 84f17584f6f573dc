/*
 * Middle level of a province → city → district tree: a city name plus its districts. Serializable,
 * and the list holds DistrictModel, which is Serializable too, so a whole city can be written out.
 */
package com.galnora.luo_dm.model.Entity.map;

import java.io.Serializable;
import java.util.List;

/**
 * 城市
 */
public class CityModel implements Serializable {
    private String name;
    /**
     * The list is stored and returned as given, so changes made through getDistrictList affect
     * this city.
     */
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
