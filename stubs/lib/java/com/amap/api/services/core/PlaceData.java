// Part of the AMap search stand-in (com.amap.api.services.*), not of AMap's API: the places it answers from,
// read from the class path resource /amap_places.txt (stubs/lib/resources), and distances between points.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaceData {

    private static List<PoiItem> places;

    public static synchronized List<PoiItem> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PlaceData.class.getResourceAsStream("/amap_places.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    places.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])),
                            f[3], f[4], f[5], f[6], f[7], f[8], f[9]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem item : places()) {
            if (nearest == null || distance(point, item.getLatLonPoint()) < distance(point, nearest.getLatLonPoint())) {
                nearest = item;
            }
        }
        return nearest;
    }

    /**
     * The full address of a place, e.g. 北京市海淀区颐和园路5号 (the city is left out when it repeats the province).
     */
    public static String address(PoiItem item) {
        String city = item.getCityName().equals(item.getProvinceName()) ? "" : item.getCityName();
        return item.getProvinceName() + city + item.getAdName() + item.getSnippet();
    }
}
