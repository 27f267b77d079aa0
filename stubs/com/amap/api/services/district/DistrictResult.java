/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: the districts a
 * query found, and the result code.
 */
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> district;
    private final AMapException exception;

    DistrictResult(ArrayList<DistrictItem> district, AMapException exception) {
        this.district = district;
        this.exception = exception;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    /** Its code is AMapException.CODE_AMAP_SUCCESS for an answered query. */
    public AMapException getAMapException() {
        return exception;
    }
}
