/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: one answer of a
 * geocode query.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String city;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String city, LatLonPoint latLonPoint) {
        this.city = city;
        this.latLonPoint = latLonPoint;
    }

    public String getCity() {
        return city;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
