// Stand-in for the framework's usage statistics (hik.common.hi core client): counts events and
// times the timed ones in memory, and logs them; nothing is sent anywhere.
package hik.common.hi.core.function.datastatistics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class HiDataStatistics {
    private static final String TAG = "HiDataStatistics";
    private static final HiDataStatistics INSTANCE = new HiDataStatistics();

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Long> started = new HashMap<>();

    public static HiDataStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(Context context, String eventId) {
        Integer count = counts.get(eventId);
        counts.put(eventId, count == null ? 1 : count + 1);
        Log.d(TAG, "event " + eventId);
    }

    public synchronized void onEventStart(Context context, String eventId, Map attributes, boolean restart) {
        if (restart || !started.containsKey(eventId)) {
            started.put(eventId, SystemClock.elapsedRealtime());
        }
    }

    public synchronized void onEventEnd(Context context, String eventId, Map attributes) {
        Long start = started.remove(eventId);
        if (start != null) {
            Log.d(TAG, "event " + eventId + " lasted " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
