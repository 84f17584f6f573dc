// Stand-in for AMap search (com.amap.api.services.core.PoiItem): one place.
package com.amap.api.services.core;

/**
 * One place, built by PlaceData from a resource line; the constructor sets all nine fields once
 * and the getters only read them back.
 */
public class PoiItem {

    private String poiId;
    private LatLonPoint latLonPoint;
    private String title;
    private String typeDes;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String snippet;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String typeDes, String provinceName,
                   String cityName, String cityCode, String adName, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.typeDes = typeDes;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getSnippet() {
        return snippet;
    }
}
