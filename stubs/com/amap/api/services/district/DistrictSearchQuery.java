/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: a district query
 * by name or adcode.
 */
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    String getKeywords() {
        return keywords;
    }
}
