/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: a district with
 * the districts one level below it.
 */
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String name, String adcode) {
        this.name = name;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    /** One level below; empty at the bottom of the tree. */
    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
