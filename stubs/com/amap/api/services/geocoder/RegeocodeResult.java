/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: the answer of a
 * reverse geocode query.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
