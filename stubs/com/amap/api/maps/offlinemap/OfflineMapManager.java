/*
 * Stand-in for the offline map manager of the map SDK (com.amap.api.maps), whose city list and
 * downloads come from its maker's servers, which cannot be had here. The city list is the cities
 * of the app's file of places (PlaceData); nothing is downloaded.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;

public class OfflineMapManager {

    /** Download progress; nothing is downloaded here. */
    public interface OfflineMapDownloadListener {
    }

    private final Context context;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.context = context.getApplicationContext();
    }

    /** Every city; empty when the file of places cannot be read. */
    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<>();
        PlaceData data = PlaceData.get(context);
        if (data != null) {
            for (PlaceData.District city : data.cities()) {
                cities.add(new OfflineMapCity(city.name));
            }
        }
        return cities;
    }

    /** Lets go of the manager; nothing is downloading here. */
    public void destroy() {
    }
}
