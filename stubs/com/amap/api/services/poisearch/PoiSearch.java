/*
 * Stand-in for the place (POI) search of the map SDK (com.amap.*), which its maker's servers
 * answer and which cannot be had here. Queries are answered from the app's file of places
 * (PlaceData), a page at a time, later, on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchQueue;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: keyword, place type (empty for all), city (empty for the whole country). */
    public static class Query implements Cloneable {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public Query clone() {
            Query copy = new Query(query, category, city);
            copy.pageSize = pageSize;
            copy.pageNum = pageNum;
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return same(query, other.query) && same(category, other.category) && same(city, other.city)
                    && pageSize == other.pageSize && pageNum == other.pageNum;
        }

        @Override
        public int hashCode() {
            return (String.valueOf(query) + '|' + category + '|' + city).hashCode() * 31 + pageSize * 7 + pageNum;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context == null ? null : context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query asked = query == null ? null : query.clone();
        SearchQueue.post(new SearchQueue.Search<Object[]>() {
            @Override
            public Object[] work() {
                PlaceData data = PlaceData.get(context);
                if (data == null) {
                    return new Object[]{null, AMapException.CODE_AMAP_NO_DATA};
                }
                if (asked == null || asked.query == null || asked.query.trim().isEmpty()
                        || asked.pageSize <= 0 || asked.pageNum < 1) {
                    return new Object[]{null, AMapException.CODE_AMAP_INVALID_PARAMETER};
                }
                List<PlaceData.Place> places = data.findPlaces(asked.query, asked.category, asked.city);
                int pageCount = (places.size() + asked.pageSize - 1) / asked.pageSize;
                ArrayList<PoiItem> page = new ArrayList<>();
                int from = (asked.pageNum - 1) * asked.pageSize;
                for (int i = from; i < places.size() && i < from + asked.pageSize; i++) {
                    PlaceData.Place p = places.get(i);
                    page.add(new PoiItem(p.name, p.address, p.district == null ? "" : p.district.nameAt("province"),
                            p.district == null ? "" : p.district.nameAt("city"),
                            p.district == null ? "" : p.district.nameAt("district"),
                            new LatLonPoint(p.latitude, p.longitude)));
                }
                return new Object[]{new PoiResult(asked, page, pageCount), AMapException.CODE_AMAP_SUCCESS};
            }

            @Override
            public void deliver(Object[] result) {
                if (listener != null) {
                    listener.onPoiSearched((PoiResult) result[0], (Integer) result[1]);
                }
            }
        });
    }
}
