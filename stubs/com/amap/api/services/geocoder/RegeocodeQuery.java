/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: a reverse
 * geocode query (point to address), looking for places within radius metres.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    /** latLonType (GeocodeSearch.AMAP or GPS) is taken as the map's own; the two differ little here. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    float getRadius() {
        return radius;
    }
}
