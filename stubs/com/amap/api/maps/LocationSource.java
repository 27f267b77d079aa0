/*
 * Part of the stand-in for the map SDK (com.amap.api.maps), which cannot be had here: where the
 * map's "my location" comes from. The map activates the source while my location is enabled.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
