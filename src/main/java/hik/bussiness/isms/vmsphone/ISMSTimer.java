/*
 * Schedules a Runnable on a Handler, which is taken from the given View and may be null when the
 * view has no handler. startTime posts the task once. Repetition only happens when the task or its
 * caller calls updateTime to post it again. mTimerMark decides whether updateTime reposts, and
 * mPauseUpdateTime holds reposting until resumeUpdateTime. stopTime drops the handler, so a later
 * startTime builds a new Handler for the calling thread.
 */
package hik.bussiness.isms.vmsphone;

import android.os.Handler;
import android.util.Log;
import android.view.View;

public class ISMSTimer {
    private Handler mHandler;
    private Runnable mTask;
    private int mUpdateTime;
    private boolean mTimerMark;
    private boolean mPauseUpdateTime;

    public ISMSTimer(View v) {
        mHandler = null;
        mTask = null;
        mUpdateTime = 0;
        mTimerMark = false;
        mPauseUpdateTime = false;
        mHandler = v.getHandler();
    }

    public void startTime(Runnable update, int updateTime) {
        if ((update == null) || (updateTime < 0)) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mTask = update;
        mTimerMark = true;
        mUpdateTime = updateTime;
        mPauseUpdateTime = false;
        // The first run waits updateTime ms; the same interval is stored for later updateTime()
        // reposts.
        mHandler.postDelayed(mTask, mUpdateTime);
        Log.d("ISMSTimer", "ISMSTimer startTime, updateTime=" + updateTime);
    }

    public void startTime(Runnable update) {
        if (update == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mTask = update;
        mTimerMark = true;
        mPauseUpdateTime = false;
        // Runs the task without delay but leaves mUpdateTime unchanged, so later updateTime()
        // calls repost with the previous interval (0 if never set).
        mHandler.postDelayed(mTask, 0);
        Log.d("ISMSTimer", "ISMSTimer startTime !");
    }

    public boolean isStop() {
        return !mTimerMark;
    }

    /**
     * Setting false makes the next updateTime call skip reposting the task; it does not remove an
     * already posted run.
     */
    public void setTimeMark(boolean timerMark) {
        mTimerMark = timerMark;
    }

    public void updateTime() {
        if (null == mHandler) {
            return;
        }
        if (mTimerMark) {
            if (!mPauseUpdateTime) {
                mHandler.postDelayed(mTask, mUpdateTime);
            }
        } else {
            mHandler.postDelayed(null, 0);
        }
    }

    /**
     * Uses the given delay for this one repost only; mUpdateTime is not changed.
     */
    public void updateTime(int updateTime) {
        if (null == mHandler) {
            return;
        }
        if (mTimerMark) {
            if (!mPauseUpdateTime) {
                mHandler.postDelayed(mTask, updateTime);
            }
        } else {
            mHandler.postDelayed(null, 0);
        }
    }

    /**
     * Only blocks future reposts from updateTime; a run already posted still executes.
     */
    public void pauseUpdateTime() {
        mPauseUpdateTime = true;
        Log.d("ISMSTimer", "ISMSTimer pauseUpdateTime !");
    }

    public void resumeUpdateTime() {
        if (mPauseUpdateTime) {
            mPauseUpdateTime = false;
            updateTime();
        }
        Log.d("ISMSTimer", "ISMSTimer resumeUpdateTime !");
    }

    /**
     * Removes pending runs but keeps mTimerMark and the handler, so a later updateTime call
     * schedules the task again.
     */
    public void cancelTime() {
        if (null != mHandler) {
            mHandler.removeCallbacks(mTask);
        }
        Log.d("ISMSTimer", "ISMSTimer cancelTime !");
    }

    /**
     * Clears the mark and releases the handler. After this, updateTime and cancelTime return early
     * until startTime runs again.
     */
    public void stopTime() {
        mTimerMark = false;
        if (null != mHandler) {
            mHandler.removeCallbacks(mTask);
            mHandler = null;
        }
        Log.d("ISMSTimer", "ISMSTimer stopTime !");
    }
}
