/*
 * Builds a one-row strip of seven weekday labels and rebuilds it only when the first day of the
 * week changes.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.ColorUtils;

/**
 * 星期标题控件
 */
class HuiWeekTitleView extends HuiCalendarPagerView {
    private static final int DEFAULT_SUNDAY = 1;

    /**
     * Starts at 0, which no weekday value uses, so the constructor's call with 1 always builds the
     * labels.
     */
    private int mFirstDayOfWeek;

    public HuiWeekTitleView(Context context) {
        this(context, null);
    }

    public HuiWeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ColorUtils.getNeutralf(getContext()));
        setFirstDayOfWeek(DEFAULT_SUNDAY);

    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        if (mFirstDayOfWeek == firstDayOfWeek) {
            return;
        }
        this.mFirstDayOfWeek = firstDayOfWeek;
        removeAllViews();
        buildWeekDays(firstDayOfWeek);

    }


    /**
     * Counts weekdays from 1 to 7 and wraps after 7, so starting at 2 gives 2, 3, 4, 5, 6, 7, 1.
     */
    private void buildWeekDays(int firstDayOfWeek) {
        int startWeekday = firstDayOfWeek;
        for (int index = 0; index < 7; index++) {
            HuiWeekDayView labelView = new HuiWeekDayView(getContext(), startWeekday);
            addView(labelView);
            startWeekday++;
            if (startWeekday > 7) {
                startWeekday %= 7;
            }
        }
    }

    @Override
    protected int getRows() {
        return 1;
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        return true;
    }
}
