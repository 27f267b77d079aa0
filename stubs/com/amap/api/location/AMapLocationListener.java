/*
 * Part of the stand-in for the location SDK of the map maker (com.amap.api.location), which
 * cannot be had here.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
