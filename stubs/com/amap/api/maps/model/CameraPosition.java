/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: where the
 * map looks (centre, zoom level 3 to 20, tilt and bearing in degrees).
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
