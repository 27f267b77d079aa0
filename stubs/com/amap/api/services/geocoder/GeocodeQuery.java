/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: a geocode query
 * (address text to point), within a city or, with an empty city, the whole country.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
