/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here. Answers a search
 * later on the main looper, as the SDK's asynchronous searches call back there; the data file is
 * small, so the answer is made there too.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchQueue {

    /** A search: work() makes the answer, deliver() hands it to the listener. */
    public interface Search<T> {
        T work();

        void deliver(T result);
    }

    private SearchQueue() {
    }

    public static <T> void post(final Search<T> search) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                search.deliver(search.work());
            }
        });
    }
}
