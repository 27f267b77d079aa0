/*
 * The scroll offset mStartDrawX is kept in pixels, clamped to 0 through 24 hours of mUnit pixels,
 * and turned into seconds of the day as x * 3600 / mUnit. The hosting scroll view sets the offset
 * and reads the time back through getCurrentTime and getShowTime. Record slices are stored as
 * seconds from midnight of mTimeDate, clipped to one day, and onDraw maps seconds back to pixels
 * with xOf, shifted by mMiddleLinePadding. Each slice is converted when it is added, against the
 * day held then, so setTimeDate should come before addTimeSlice.
 */
package hik.business.ga.video.playback.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The 24-hour ruler of playback. It is as wide as 24 hours plus the bar, scrolled inside a
 * TimeBarHorizontalScrollView; the middle line marks the current time, which is the scroll
 * offset (startDrawX) turned into seconds of the day. Record slices are drawn as bars.
 */
public class TimeLineView extends View {

    /**
     * One hour spans 60 dp; on a density-2 screen mUnit is 120 px, so the full day is 2880 px.
     */
    private static final int DEFAULT_UNIT_DP = 60;

    private final int mUnit;

    private int mStartDrawX;

    private int mMiddleLinePadding;

    /**
     * Only its date part matters, as the base midnight in secondsOfDay.
     */
    private Calendar mTimeDate = Calendar.getInstance();

    private long mBeginCalendarTime;

    private long mEndCalendarTime;

    private long mTagCalendarTime;

    private DaylightSavingTimeConfig mDaylightSavingTimeConfig;

    /**
     * Each entry is {startSeconds, endSeconds, recordType}, with seconds counted from midnight of
     * mTimeDate.
     */
    private final List<long[]> mSlices = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mUnit = (int) (DEFAULT_UNIT_DP * context.getResources().getDisplayMetrics().density);
        mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Pixels per hour. */
    public int getUintValue() {
        return mUnit;
    }

    public void setMiddleLinePadding(int padding, int top, int bottom) {
        mMiddleLinePadding = padding;
        invalidate();
    }

    public void setStartDrawX(int startDrawX) {
        // Clamps to the ruler: with mUnit 120, an offset of 3000 becomes 2880, which reads as
        // 24:00:00.
        mStartDrawX = Math.max(0, Math.min(startDrawX, mUnit * 24));
        invalidate();
    }

    public int getStartDrawX() {
        return mStartDrawX;
    }

    /** Seconds from the start of the shown day to the middle line. */
    public long getCurrentTime() {
        // Computed in long with truncating division: with mUnit 120, offset 150 gives 150 * 3600 /
        // 120 = 4500 s. A zero unit returns 0 instead of dividing by zero.
        return mUnit <= 0 ? 0 : (long) mStartDrawX * 3600 / mUnit;
    }

    /** The middle line's time as HH:mm:ss. */
    public String getShowTime() {
        long seconds = getCurrentTime();
        // For example, 4500 s formats as 01:15:00, and 86400 s at the clamp shows 24:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The played time arrived; the caller scrolls the bar to it. */
    public void updateCurrentTime(Calendar calendar) {
        // Only repaints; the middle line follows mStartDrawX, which the caller moves.
        invalidate();
    }

    public void setTimeDate(Calendar calendar) {
        if (calendar != null) {
            // Keeps a clone, so later changes to the caller's calendar do not move the ruler's
            // day; a null keeps the previous day.
            mTimeDate = (Calendar) calendar.clone();
        }
        invalidate();
    }

    public void setDaylightSavingTimeConfig(Context context, DaylightSavingTimeConfig config) {
        mDaylightSavingTimeConfig = config;
        invalidate();
    }

    public void setBeginCalendarTime(long time) {
        mBeginCalendarTime = time;
        invalidate();
    }

    public void setEndCalendarTime(long time) {
        mEndCalendarTime = time;
        invalidate();
    }

    public void setTagCalendarTime(long time) {
        mTagCalendarTime = time;
        invalidate();
    }

    public void cleanTimeSlice() {
        mSlices.clear();
        invalidate();
    }

    /** Adds a record from start to end (clipped to the shown day). */
    public void addTimeSlice(int index, Calendar start, Calendar end, int recordType) {
        if (start == null || end == null) {
            return;
        }
        // Start and end are converted now against the current mTimeDate, and recordType is widened
        // to long so it can share the array.
        mSlices.add(new long[]{secondsOfDay(start), secondsOfDay(end), recordType});
        invalidate();
    }

    private long secondsOfDay(Calendar calendar) {
        // Midnight of mTimeDate is the base. A time on an earlier day gives a negative difference
        // clipped to 0, and one on a later day clips to 86400, so a record spanning midnight is
        // drawn only within this day; 01:30:00 on the shown day gives 5400.
        Calendar day = (Calendar) mTimeDate.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long seconds = (calendar.getTimeInMillis() - day.getTimeInMillis()) / 1000;
        return Math.max(0, Math.min(24 * 3600, seconds));
    }

    private float xOf(long seconds) {
        // Example: with padding 40 and mUnit 120, 5400 s maps to 40 + 5400 * 120 / 3600 = 220 px.
        return mMiddleLinePadding + seconds * mUnit / 3600f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(Color.rgb(0x4a, 0x90, 0xe2));
        // Slices fill the lower half of the view, from the middle height down.
        for (long[] slice : mSlices) {
            canvas.drawRect(xOf(slice[0]), height / 2f, xOf(slice[1]), height, mPaint);
        }
        // A tag time of 0 or below means no tag. Otherwise a red full-height line marks it,
        // clipped into the day like the slices.
        if (mTagCalendarTime > 0) {
            Calendar tag = Calendar.getInstance();
            tag.setTimeInMillis(mTagCalendarTime);
            mPaint.setColor(Color.RED);
            float x = xOf(secondsOfDay(tag));
            canvas.drawLine(x, 0, x, height, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        // Draws 25 ticks, 00:00 through 24:00, so both ends of the day are labelled; the labels
        // sit just above the middle height.
        for (int hour = 0; hour <= 24; hour++) {
            float x = xOf(hour * 3600L);
            canvas.drawLine(x, height / 2f, x, height, mPaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x + 2, height / 2f - 2, mPaint);
        }
        mPaint.setColor(Color.rgb(0xff, 0x80, 0x00));
        // Drawn last so it stays above slices and ticks. It lands at padding + mStartDrawX, the
        // same x that xOf gives for getCurrentTime.
        float middle = mMiddleLinePadding + mStartDrawX;
        canvas.drawLine(middle, 0, middle, height, mPaint);
    }
}
