/*
 * Stand-in for the geocode search of the map SDK (com.amap.*), which its maker's servers answer
 * and which cannot be had here. Queries are answered from the app's file of places
 * (PlaceData), later, on the main looper.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.SearchQueue;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Point types of a RegeocodeQuery: the map's own and GPS. */
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        SearchQueue.post(new SearchQueue.Search<Object[]>() {
            @Override
            public Object[] work() {
                PlaceData data = PlaceData.get(context);
                if (data == null) {
                    return new Object[]{null, AMapException.CODE_AMAP_NO_DATA};
                }
                if (query == null || query.getPoint() == null) {
                    return new Object[]{null, AMapException.CODE_AMAP_INVALID_PARAMETER};
                }
                PlaceData.Address a = data.regeocode(query.getPoint().getLatitude(),
                        query.getPoint().getLongitude(), query.getRadius());
                RegeocodeAddress address = new RegeocodeAddress(a.formatted, a.province, a.city, a.district);
                return new Object[]{new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS};
            }

            @Override
            public void deliver(Object[] result) {
                if (listener != null) {
                    listener.onRegeocodeSearched((RegeocodeResult) result[0], (Integer) result[1]);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        SearchQueue.post(new SearchQueue.Search<Object[]>() {
            @Override
            public Object[] work() {
                PlaceData data = PlaceData.get(context);
                if (data == null) {
                    return new Object[]{null, AMapException.CODE_AMAP_NO_DATA};
                }
                if (query == null || query.getLocationName() == null || query.getLocationName().trim().isEmpty()) {
                    return new Object[]{null, AMapException.CODE_AMAP_INVALID_PARAMETER};
                }
                List<GeocodeAddress> addresses = new ArrayList<>();
                for (PlaceData.Address a : data.geocode(query.getLocationName(), query.getCity())) {
                    addresses.add(new GeocodeAddress(a.city, new LatLonPoint(a.latitude, a.longitude)));
                }
                return new Object[]{new GeocodeResult(addresses), AMapException.CODE_AMAP_SUCCESS};
            }

            @Override
            public void deliver(Object[] result) {
                if (listener != null) {
                    listener.onGeocodeSearched((GeocodeResult) result[0], (Integer) result[1]);
                }
            }
        });
    }
}
