/*
 * Maps time to pixels with msPerPx() (mSpan divided by the width), placing mCurrentTime under the
 * middle line, so every band, tick and label is positioned by that one ratio. Pinching changes
 * only mSpan and rescales everything around the middle, while a drag changes only mCurrentTime, by
 * the finger's travel times the ratio. mMoving is set from the first real move until up or cancel,
 * and makes setCurrentTime ignore external updates meanwhile. addFileInfoList replaces the segment
 * list wholesale, and reset clears it.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.RecordSegment;

/**
 * Playback time bar: a horizontal time line whose middle line marks the current time, with the
 * record segments drawn as bands. Dragging moves the time (reported while moving and when let go),
 * pinching changes the scale between one minute and one day across the view.
 */
public class TimeBarView extends View {

    /**
     * These are the clamp limits for mSpan: MIN_SPAN when fully zoomed in, MAX_SPAN when fully
     * zoomed out.
     */
    private static final long MIN_SPAN = 60 * 1000L;
    private static final long MAX_SPAN = 24 * 60 * 60 * 1000L;

    public interface TimePickedCallBack {
        void onTimePickedCallback(long time);

        void onMoveTimeCallback(long time);

        void onBarMoving(long totalMoveTime);

        void onMaxScale();

        void onMinScale();
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSegmentPaint = new Paint();
    private final Paint mMiddlePaint = new Paint();
    /**
     * Each entry holds {begin, end} in epoch milliseconds.
     */
    private final List<long[]> mSegments = new ArrayList<>();
    private final ScaleGestureDetector mScaleDetector;
    private TimePickedCallBack mCallBack;
    private String mResourceIndexCode;
    /** Time under the middle line, ms. */
    private long mCurrentTime = System.currentTimeMillis();
    /** Time shown across the whole width, ms. */
    private long mSpan = 2 * 60 * 60 * 1000L;
    /**
     * The x of the pointer driving the drag, updated on each move so every step counts only the
     * new distance.
     */
    private float mLastX;
    /**
     * mCurrentTime at touch down, the base for the total that onBarMoving reports.
     */
    private long mDownTime;
    /**
     * While true, setCurrentTime is ignored.
     */
    private boolean mMoving;

    public TimeBarView(Context context) {
        this(context, null);
    }

    public TimeBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.GRAY);
        // 10sp converted with scaledDensity, so the label size follows the user's font scale.
        mLinePaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        // An alpha of 0x80 makes the segment bands half transparent.
        mSegmentPaint.setColor(0x802080FF);
        mMiddlePaint.setColor(0xFFFF5353);
        mMiddlePaint.setStrokeWidth(3);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers gives a factor above 1, which shrinks the span and zooms
                // in: a 2-hour span with factor 1.25 becomes 96 minutes.
                long span = (long) (mSpan / detector.getScaleFactor());
                // At or past a limit the span is clamped and the callback fires again on every
                // scale event, not just the first.
                if (span <= MIN_SPAN) {
                    span = MIN_SPAN;
                    if (mCallBack != null) {
                        mCallBack.onMaxScale();
                    }
                } else if (span >= MAX_SPAN) {
                    span = MAX_SPAN;
                    if (mCallBack != null) {
                        mCallBack.onMinScale();
                    }
                }
                mSpan = span;
                // Zooming keeps mCurrentTime, so no time callback fires, only a redraw.
                invalidate();
                return true;
            }
        });
    }

    public void setTimeBarCallback(TimePickedCallBack callBack) {
        mCallBack = callBack;
    }

    public void setResourceIndexCode(String indexCode) {
        mResourceIndexCode = indexCode;
    }

    public void removeResourceIndexCode() {
        mResourceIndexCode = null;
    }

    /** Shows these record segments (ISO times) in place of the ones shown so far. */
    public void addFileInfoList(LinkedList<RecordSegment> segments) {
        mSegments.clear();
        if (segments != null) {
            for (RecordSegment segment : segments) {
                long begin = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(segment.getBeginTime());
                long end = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(segment.getEndTime());
                // Empty or reversed segments are dropped, so they never draw.
                if (end > begin) {
                    mSegments.add(new long[]{begin, end});
                }
            }
        }
        invalidate();
    }

    /** Moves the middle line to this time unless the user is dragging the bar. */
    public void setCurrentTime(long time) {
        // Updates during a drag are dropped so the middle line stays with the finger;
        // setSelectTime below has no such guard.
        if (mMoving) {
            return;
        }
        mCurrentTime = time;
        invalidate();
    }

    /** Moves the middle line to a picked time. */
    public void setSelectTime(long time) {
        mCurrentTime = time;
        invalidate();
    }

    /** Drops the segments and puts the middle line at this date. */
    public void reset(Date date) {
        mSegments.clear();
        // Clearing mMoving here means a drag that never got its up or cancel stops blocking
        // setCurrentTime.
        mMoving = false;
        mCurrentTime = date.getTime();
        invalidate();
    }

    private float msPerPx() {
        // Before layout the width is 0, and using 1 ms per pixel keeps the divisions in onDraw
        // finite; a 1080px view showing 2 hours gives about 6667 ms per pixel.
        return getWidth() > 0 ? (float) mSpan / getWidth() : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float perPx = msPerPx();
        // The time at the left edge is the middle time minus half the width in milliseconds.
        long left = mCurrentTime - (long) (w / 2f * perPx);
        for (long[] seg : mSegments) {
            float x1 = (seg[0] - left) / perPx;
            float x2 = (seg[1] - left) / perPx;
            // Segments wholly outside the view are skipped and the rest are clipped to its edges,
            // filling from a third of the height down to the bottom.
            if (x2 >= 0 && x1 <= w) {
                canvas.drawRect(Math.max(0, x1), h / 3f, Math.min(w, x2), h, mSegmentPaint);
            }
        }
        // Six ticks per width: a 2-hour span puts one every 20 minutes.
        long step = mSpan / 6;
        // Rounds left down to a multiple of step counted from the epoch, then adds one step, so
        // the first tick lies right of the left edge, even when left already sits on a multiple.
        long first = left - left % step + step;
        for (long t = first; t < left + mSpan; t += step) {
            float x = (t - left) / perPx;
            canvas.drawLine(x, 0, x, h / 4f, mLinePaint);
            // Each label is drawn 4px right of its tick, one text height below the tick's bottom.
            canvas.drawText(HikTimeUtils.longTime2HHmmss(t), x + 4, h / 4f + mLinePaint.getTextSize(), mLinePaint);
        }
        // The middle line is drawn last, so it stays above the bands and ticks.
        canvas.drawLine(w / 2f, 0, w / 2f, h, mMiddlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, single-pointer ones included, so it can follow a
        // pinch from its start.
        mScaleDetector.onTouchEvent(event);
        // With two or more pointers down, dragging is skipped; when one lifts, mLastX moves to a
        // finger still down, so the next single-finger move does not count the gap between fingers
        // as a drag.
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDownTime = mCurrentTime;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                // A move of zero distance neither starts the drag state nor reports.
                if (dx == 0) {
                    return true;
                }
                mLastX = event.getX();
                mMoving = true;
                // Dragging right (positive dx) moves to earlier times: at 6667 ms per pixel, 30px
                // to the right subtracts about 200 seconds.
                mCurrentTime -= (long) (dx * msPerPx());
                invalidate();
                if (mCallBack != null) {
                    mCallBack.onMoveTimeCallback(mCurrentTime);
                    // The total shift since touch down, negative when dragged toward earlier
                    // times.
                    mCallBack.onBarMoving(mCurrentTime - mDownTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that actually moved reports a picked time; a plain tap reports
                // nothing.
                if (mMoving) {
                    mMoving = false;
                    if (mCallBack != null) {
                        mCallBack.onTimePickedCallback(mCurrentTime);
                    }
                }
                return true;
            default:
                // Every event returns true, so the view keeps the gesture after its down event.
                return true;
        }
    }
}
