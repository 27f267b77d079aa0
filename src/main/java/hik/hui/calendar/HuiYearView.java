/*
 * Builds one page of twelve month cells for a given year, laid out through the column and row
 * counts it returns to the pager base class. Each cell holds the first day of its month, and this
 * view is the click listener for all of them. The cells are refreshed in two ways. A new min or
 * max bound re-runs the range check on every cell. A new selection marks the cells whose first day
 * is in the collection.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.annotation.Nullable;

import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One year page: the twelve months in three rows of four.
 */
class HuiYearView extends HuiCalendarPagerView {

    /**
     * Three rows times four columns give room for exactly the twelve cells the constructor adds.
     */
    static final int ROWS = 3;
    private static final int COLUMNS = 4;

    /**
     * Holds the twelve cells in month order, 0 to 11, so each refresh can walk them.
     */
    private final List<HuiYearMonthView> mMonthViews = new ArrayList<>();
    private CalendarDay mMinDate;
    private CalendarDay mMaxDate;

    public HuiYearView(Context context, int year) {
        super(context);
        // Months run 0 to 11 because CalendarDay uses the 0-based Calendar.MONTH numbering.
        for (int month = 0; month < 12; month++) {
            HuiYearMonthView monthView = new HuiYearMonthView(context);
            monthView.setDate(CalendarDay.from(year, month, 1));
            monthView.setDayFormatter(null);
            monthView.setOnClickListener(this);
            addView(monthView, new LayoutParams());
            mMonthViews.add(monthView);
        }
        // Both bounds are still null here, so isInRange passes for every month and only
        // isDayEnabled decides.
        updateMonths();
    }

    @Override
    protected int getColumn() {
        return COLUMNS;
    }

    @Override
    protected int getRows() {
        return ROWS;
    }

    private void updateMonths() {
        for (HuiYearMonthView monthView : mMonthViews) {
            CalendarDay month = monthView.getDate();
            // Rounds min down to the first of its month because each cell's date is day 1. For
            // example, with min 2023-3-15, the cell 2023-3-1 would test as before min and be left
            // out; with min rounded to 2023-3-1 it is kept. Max needs no rounding, since day 1 is
            // never after a max in the same month.
            CalendarDay min = mMinDate == null ? null : CalendarDay.from(mMinDate.getYear(), mMinDate.getMonth(), 1);
            monthView.setupSelection(month.isInRange(min, mMaxDate) && isDayEnabled(month));
        }
    }

    @Override
    public void setSelectedDates(Collection<CalendarDay> days) {
        for (HuiYearMonthView monthView : mMonthViews) {
            // Matches only when the collection holds the first of a month, because CalendarDay
            // equality compares year, month and day. A null collection clears every cell.
            monthView.setSelected(days != null && days.contains(monthView.getDate()));
        }
    }

    @Override
    public void setRangeDate(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        // Both bounds may be null, which leaves that side of the range open.
        this.mMinDate = min;
        this.mMaxDate = max;
        updateMonths();
    }
}
