package hik.business.ga.video.playback.view.customviews.datepickerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of the date picker: key 0 the years from 1970 to next year, key 1 the months 1-12,
 * key 2 the days 1-31 (a picked day past the month's end is cut to its last day).
 */
public class PickerDataContent {

    public static final int YEARS = 0;
    public static final int MONTHS = 1;
    public static final int DAYS = 2;

    private static Map<Integer, Object> sData;

    public static synchronized Map<Integer, Object> getAll(Context context) {
        if (sData == null) {
            Map<Integer, Object> data = new HashMap<>();
            int lastYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
            data.put(YEARS, range(1970, lastYear));
            data.put(MONTHS, range(1, 12));
            data.put(DAYS, range(1, 31));
            sData = data;
        }
        return sData;
    }

    public static synchronized void clearResource() {
        sData = null;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
