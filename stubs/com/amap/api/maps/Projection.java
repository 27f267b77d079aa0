/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: turns
 * points into pixels of the map view and back (Web Mercator, 256 pixels per tile), for the
 * current camera.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Uses only the camera's target and zoom, so tilt and bearing never move a pixel, unlike the SDK's
 * projection, which follows a tilted or rotated map.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double size = worldSize(camera.zoom);
        double x = worldX(point.longitude, size) - worldX(camera.target.longitude, size) + width / 2d;
        double y = worldY(point.latitude, size) - worldY(camera.target.latitude, size) + height / 2d;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + point.x - width / 2d;
        double y = worldY(camera.target.latitude, size) + point.y - height / 2d;
        double lng = x / size * 360d - 180d;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y / size))));
        return new LatLng(lat, lng);
    }

    static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180d) / 360d * size;
    }

    static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size;
    }
}
