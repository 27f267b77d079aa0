/*
 * A drag-to-rest cycle is tracked with two flags: mTouching, set on finger down and cleared on up
 * or cancel, and mWaitingStop, set by the first scroll change seen while touching. That first
 * change fires onScrollStart, and every change is forwarded to onScrollChanged. On lift, if a
 * scroll was started, a runnable polls getScrollX every 100 ms until two reads match and then
 * fires onScrollStop, so a fling after lift counts as part of the scroll. A new finger down
 * cancels a pending poll.
 */
package hik.business.ga.video.playback.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the playback time bar. It reports when the user's drag first moves the
 * bar (a tap that moves nothing reports nothing), every scroll change, and when the bar has come to
 * rest after the finger is lifted.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollBarScrollListener {
        void onScrollStart(HorizontalScrollView view);

        void onScrollStop(HorizontalScrollView view);

        void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView view);
    }

    /**
     * Poll period in milliseconds. For example, a fling that ends 250 ms after lift differs at the
     * 100, 200 and 300 ms checks and is reported stopped at the 400 ms check.
     */
    private static final int STOP_CHECK_DELAY = 100;

    private TimeScrollBarScrollListener mListener;

    private boolean mTouching;

    private boolean mWaitingStop;

    /**
     * Scroll X from the previous poll; -1 until the first lift sets it from getScrollX.
     */
    private int mLastCheckX = -1;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            // Equal reads one period apart mean the bar has come to rest. Clearing mWaitingStop
            // lets the next drag fire onScrollStart again.
            if (getScrollX() == mLastCheckX) {
                mWaitingStop = false;
                if (mListener != null) {
                    mListener.onScrollStop(TimeBarHorizontalScrollView.this);
                }
            } else {
                mLastCheckX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeScrollBarScrollListener(TimeScrollBarScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a pending stop check so a bar grabbed again while settling reports no stop
                // mid-drag; mWaitingStop stays set, so no second onScrollStart fires.
                removeCallbacks(mStopCheck);
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // Only a drag that actually scrolled starts the poll; a tap that moved nothing
                // leaves mWaitingStop false and reports no stop.
                if (mWaitingStop) {
                    mLastCheckX = getScrollX();
                    postDelayed(mStopCheck, STOP_CHECK_DELAY);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll changes made while no finger is down, such as a fling after lift or a
        // programmatic scroll, never fire onScrollStart.
        if (mTouching && !mWaitingStop && mListener != null) {
            mWaitingStop = true;
            mListener.onScrollStart(this);
        }
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }

    public boolean isTouching() {
        return mTouching;
    }
}
