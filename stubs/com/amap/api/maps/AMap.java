/*
 * Stand-in for the map controller of the map SDK (com.amap.api.maps.AMap), whose renderer is a
 * native library fed by its maker's tile servers, neither of which can be had here. It keeps the
 * camera, the markers, the map type, the listeners and "my location" of its MapView, which draws
 * them plainly.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    /** Zoom the camera goes to with the first "my location" fix. */
    static final float LOCATION_ZOOM = 17f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapLoadedListener loadedListener;
    private OnMapTouchListener touchListener;
    private OnMapClickListener clickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;

    AMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                AMap.this.mapView.invalidate();
            }
        });
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only types 1 and 2 are accepted and any other value is silently ignored, whereas the public
     * AMap also offers night, navigation and bus map types.
     */
    public void setMapType(int type) {
        if (type == MAP_TYPE_NORMAL || type == MAP_TYPE_SATELLITE) {
            mapType = type;
            mapView.invalidate();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition next = update.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        mapView.invalidate();
    }

    /** Moves the camera at once; nothing is animated here. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mapView.invalidate();
            }
        });
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (myLocationEnabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onMyLocation(location);
                }
            });
        } else if (!myLocationEnabled && locationActive) {
            locationActive = false;
            myLocation = null;
            locationSource.deactivate();
            mapView.invalidate();
        }
    }

    /** The first fix brings the camera to it. */
    private void onMyLocation(Location location) {
        if (location == null || !locationActive) {
            return;
        }
        boolean first = myLocation == null;
        myLocation = location;
        if (first) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                    Math.max(camera.zoom, LOCATION_ZOOM)));
        } else {
            mapView.invalidate();
        }
    }

    // ---------------------------------------------------------------- for the map view

    List<Marker> markers() {
        return markers;
    }

    int mapType() {
        return mapType;
    }

    Location myLocation() {
        return myLocation;
    }

    void mapLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void clicked(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        if (locationActive && locationSource != null) {
            locationActive = false;
            locationSource.deactivate();
        }
        myLocation = null;
        markers.clear();
        loadedListener = null;
        touchListener = null;
        clickListener = null;
    }
}
