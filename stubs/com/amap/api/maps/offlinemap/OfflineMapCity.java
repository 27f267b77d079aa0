/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: a city
 * whose offline map can be had.
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;

    OfflineMapCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
