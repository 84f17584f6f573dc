// Stand-in for AMap search (com.amap.api.services.geocoder.RegeocodeResult): the answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

/**
 * GeocodeSearch pairs a query with its nearest place's address here.
 */
public class RegeocodeResult {

    private RegeocodeQuery query;
    private RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress regeocodeAddress) {
        this.query = query;
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
