/*
 * Supplies month rows for the vertical calendar. computeRange turns the minimum and maximum dates,
 * or 100 years either side of today's month, into a first month and a row count. Positions map to
 * months by adding months to that first month. Pages are month views that keep days after today
 * enabled.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.HuiDefaultDateFormatYMDFormatter;

import java.util.Calendar;

/**
 * One row per month between the minimum and maximum dates.
 */
class HuiMonthRecyclerViewAdapter extends HuiCalendarRecyclerViewAdapter {

    private final int mFirstDayOfWeek;
    private final HuiDefaultDateFormatYMDFormatter mFormatter;
    private CalendarDay mFirstMonth;
    private int mCount;

    HuiMonthRecyclerViewAdapter(Context context, int firstDayOfWeek) {
        super(context);
        this.mFirstDayOfWeek = firstDayOfWeek;
        // Month titles use the pattern from the hui_calendar_month_title string resource.
        this.mFormatter = new HuiDefaultDateFormatYMDFormatter(context.getString(R.string.hui_calendar_month_title));
        // Runs with null bounds here, giving the default range before any setRangeDates call.
        computeRange();
    }

    @Override
    public void setRangeDates(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        // The fields are set before computeRange reads them; the super call then sets them again
        // and rebinds.
        this.mMinDate = min;
        this.mMaxDate = max;
        computeRange();
        super.setRangeDates(min, max);
    }

    private void computeRange() {
        CalendarDay today = CalendarDay.today();
        CalendarDay first = mMinDate != null ? mMinDate : CalendarDay.from(today.getYear() - DEFAULT_YEARS, today.getMonth(), 1);
        CalendarDay last = mMaxDate != null ? mMaxDate : CalendarDay.from(today.getYear() + DEFAULT_YEARS, today.getMonth(), 1);
        mFirstMonth = CalendarDay.from(first.getYear(), first.getMonth(), 1);
        // Example: minimum in month 3 of year Y and maximum in month 1 of Y+1 gives 12 + 1 - 3 =
        // 10, so 11 rows; a maximum before the minimum still yields one row.
        mCount = Math.max(1, monthsBetween(mFirstMonth, last) + 1);
    }

    private static int monthsBetween(CalendarDay from, CalendarDay to) {
        return (to.getYear() - from.getYear()) * 12 + to.getMonth() - from.getMonth();
    }

    @Override
    protected HuiCalendarPagerView createPage(CalendarDay first) {
        return new HuiMonthView(mContext, first, mFirstDayOfWeek, true);
    }

    @Override
    protected int getPageHeight() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // One 40 dp row per week (the fixed HuiMonthDayView height) plus 16 dp extra.
        return (int) (HuiCalendarPagerView.DEFAULT_MAX_WEEKS * TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics()) + 16 * density);
    }

    @Override
    protected CharSequence getTitle(CalendarDay first) {
        return mFormatter.format(first);
    }

    @Override
    public CalendarDay getItem(int position) {
        // Negative positions map to the first month.
        if (position < 0) {
            position = 0;
        }
        Calendar calendar = mFirstMonth.getCalendar();
        calendar.add(Calendar.MONTH, position);
        return CalendarDay.from(calendar);
    }

    @Override
    public int getIndexForDay(CalendarDay day) {
        // Days before or after the range clamp to the first or last row.
        return Math.max(0, Math.min(mCount - 1, monthsBetween(mFirstMonth, day)));
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
