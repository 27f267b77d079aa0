/*
 * Stand-in for the district search of the map SDK (com.amap.*), which its maker's servers
 * answer and which cannot be had here. Queries are answered from the district tree of the app's
 * file of places (PlaceData), each found district with the districts one level below it, later,
 * on the main looper. A name that matches nothing is answered with an empty list.
 */
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.SearchQueue;

import java.util.ArrayList;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Context context;
    private OnDistrictSearchListener listener;
    private DistrictSearchQuery query;

    public DistrictSearch(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void searchDistrictAsyn() {
        final String keywords = query == null ? null : query.getKeywords();
        SearchQueue.post(new SearchQueue.Search<DistrictResult>() {
            @Override
            public DistrictResult work() {
                ArrayList<DistrictItem> items = new ArrayList<>();
                PlaceData data = PlaceData.get(context);
                if (data == null) {
                    return new DistrictResult(items, new AMapException(AMapException.CODE_AMAP_NO_DATA));
                }
                if (keywords == null || keywords.trim().isEmpty()) {
                    return new DistrictResult(items, new AMapException(AMapException.CODE_AMAP_INVALID_PARAMETER));
                }
                for (PlaceData.District d : data.findDistricts(keywords)) {
                    DistrictItem item = new DistrictItem(d.name, d.adcode);
                    for (PlaceData.District child : d.children) {
                        item.getSubDistrict().add(new DistrictItem(child.name, child.adcode));
                    }
                    items.add(item);
                }
                return new DistrictResult(items, new AMapException(AMapException.CODE_AMAP_SUCCESS));
            }

            @Override
            public void deliver(DistrictResult result) {
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }
}
