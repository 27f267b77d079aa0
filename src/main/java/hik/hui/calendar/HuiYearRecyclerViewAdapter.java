/*
 * Supplies year rows for the vertical calendar. computeRange turns the bound years, or 100 years
 * either side of this year, into a first year and a row count. Each position maps to a year view
 * built from its year alone.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.annotation.Nullable;

import hik.hui.calendar.data.CalendarDay;

/**
 * One row per year between the minimum and maximum dates; each row picks a month.
 */
class HuiYearRecyclerViewAdapter extends HuiCalendarRecyclerViewAdapter {

    private int mFirstYear;
    private int mCount;

    HuiYearRecyclerViewAdapter(Context context) {
        super(context);
        computeRange();
    }

    @Override
    public void setRangeDates(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        this.mMinDate = min;
        this.mMaxDate = max;
        computeRange();
        super.setRangeDates(min, max);
    }

    private void computeRange() {
        int thisYear = CalendarDay.today().getYear();
        mFirstYear = mMinDate != null ? mMinDate.getYear() : thisYear - DEFAULT_YEARS;
        int lastYear = mMaxDate != null ? mMaxDate.getYear() : thisYear + DEFAULT_YEARS;
        // Example: bounds in years Y and Y+2 give 3 rows and the default bounds give 201; a
        // maximum year before the minimum still yields one row.
        mCount = Math.max(1, lastYear - mFirstYear + 1);
    }

    @Override
    protected HuiCalendarPagerView createPage(CalendarDay first) {
        return new HuiYearView(mContext, first.getYear());
    }

    @Override
    protected int getPageHeight() {
        // HuiYearView.ROWS rows of the 48 dp dimension plus 16 dp extra.
        return HuiYearView.ROWS * mContext.getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp)
                + (int) (16 * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    protected CharSequence getTitle(CalendarDay first) {
        return String.valueOf(first.getYear());
    }

    @Override
    public CalendarDay getItem(int position) {
        // Negative positions map to the first year; the page and title read only the year of this
        // day.
        return CalendarDay.from(mFirstYear + Math.max(0, position), 0, 1);
    }

    @Override
    public int getIndexForDay(CalendarDay day) {
        // Years outside the range clamp to the first or last row.
        return Math.max(0, Math.min(mCount - 1, day.getYear() - mFirstYear));
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
