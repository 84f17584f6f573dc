// Stand-in for AMap search (com.amap.api.services.geocoder.GeocodeResult): the answer to an address search,
// which the stand-in never makes.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
