/*
 * Holds one runnable and posts it on the main looper: startTime replaces any earlier one,
 * pauseUpdateTime blocks re-arming until resumeUpdateTime posts it at once, and stopTime forgets
 * it.
 */
package hik.business.ga.video.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main looper. The runnable touches views, so it runs on the main thread;
 * updataTime arms the same runnable again.
 */
public class TimerUtil {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunnable;

    private boolean mPaused;

    public void startTime(Runnable runnable, long delayMs) {
        // Removes the earlier runnable's pending post before it is replaced, so it cannot fire
        // later.
        cancelTime();
        mRunnable = runnable;
        mPaused = false;
        if (runnable != null) {
            mHandler.postDelayed(runnable, delayMs);
        }
    }

    public void startTime(Runnable runnable) {
        startTime(runnable, 0);
    }

    public void updataTime(int delayMs) {
        if (mRunnable != null && !mPaused) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMs);
        }
    }

    public void cancelTime() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void stopTime() {
        cancelTime();
        mRunnable = null;
    }

    public void pauseUpdateTime() {
        mPaused = true;
        cancelTime();
    }

    public void resumeUpdateTime() {
        if (mPaused && mRunnable != null) {
            mPaused = false;
            // Posts with no delay, so the runnable runs on the next turn of the main loop rather
            // than after the old delay.
            mHandler.post(mRunnable);
        }
    }
}
