/*
 * Leaf of the province → city → district tree, holding just a district name.
 */
package com.galnora.luo_dm.model.Entity.map;

import java.io.Serializable;

/**
 * 区县
 */
public class DistrictModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
