/*
 * Lays out a month as DEFAULT_MAX_WEEKS weeks of HuiMonthDayView cells, starting from the
 * configured first weekday on or before the 1st. It keeps each cell's visibility, enablement,
 * selection and range marking in step with what the adapters pass in. updateDays recomputes
 * enablement whenever bounds or enabled dates change, while the selection and range setters touch
 * only their own flag on each cell. Each cell's clicks go to this view as listener.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.annotation.Nullable;

import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * One month page: six weeks of day cells, starting on the configured first weekday.
 */
class HuiMonthView extends HuiCalendarPagerView {

    private final List<HuiMonthDayView> mDayViews = new ArrayList<>();
    private final CalendarDay mMonth;
    private CalendarDay mMinDate;
    private CalendarDay mMaxDate;
    /**
     * Null means every day passes the enabled-dates check.
     */
    private List<CalendarDay> mEnabledDays;

    public HuiMonthView(Context context, CalendarDay month, int firstDayOfWeek, boolean afterTodayEnable) {
        super(context);
        this.mMonth = month;
        this.mAfterTodayEnable = afterTodayEnable;
        Calendar calendar = month.getCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back from the 1st to the nearest configured first weekday; e.g. the 1st on
        // Wednesday (4) with Monday (2) first gives (4 - 2 + 7) % 7 = 2 days back.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DEFAULT_DAYS_IN_WEEK) % DEFAULT_DAYS_IN_WEEK;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        resetFirstViewDay(CalendarDay.from(calendar));
        // Cells are created in date order, one per grid slot, by advancing the calendar one day
        // after each.
        for (int i = 0; i < DEFAULT_MAX_WEEKS * DEFAULT_DAYS_IN_WEEK; i++) {
            HuiMonthDayView dayView = new HuiMonthDayView(context, CalendarDay.from(calendar));
            dayView.setOnClickListener(this);
            addView(dayView, new LayoutParams());
            mDayViews.add(dayView);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Runs before any bounds are set, so enablement here uses null bounds until setRangeDate
        // is called.
        updateDays();
    }

    public CalendarDay getMonth() {
        return mMonth;
    }

    @Override
    protected int getRows() {
        return DEFAULT_MAX_WEEKS;
    }

    private void updateDays() {
        for (HuiMonthDayView dayView : mDayViews) {
            CalendarDay day = dayView.getDate();
            boolean inMonth = day.getYear() == mMonth.getYear() && day.getMonth() == mMonth.getMonth();
            // A day is enabled only if it is within the bounds, passes the enabled-dates check,
            // and either future days are allowed or it is not after today.
            boolean enabled = day.isInRange(mMinDate, mMaxDate) && isDayEnabled(day)
                    && (mAfterTodayEnable || !dayView.afterToday());
            dayView.setupSelection(inMonth, enabled);
        }
    }

    @Override
    public void setSelectedDates(Collection<CalendarDay> days) {
        for (HuiMonthDayView dayView : mDayViews) {
            // A null collection clears every cell's selection.
            dayView.setSelected(days != null && days.contains(dayView.getDate()));
        }
    }

    @Override
    public void setRangeDate(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        this.mMinDate = min;
        this.mMaxDate = max;
        updateDays();
    }

    @Override
    public void setSelectedRangeDate(CalendarDay rangeStart, CalendarDay rangeEnd) {
        for (HuiMonthDayView dayView : mDayViews) {
            CalendarDay day = dayView.getDate();
            // Both ends must be non-null; otherwise every cell leaves the range.
            dayView.setInSelectedRange(rangeStart != null && rangeEnd != null
                    && day.isInRange(rangeStart, rangeEnd));
        }
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        return mEnabledDays == null || mEnabledDays.contains(day);
    }

    @Override
    public void setDatesEnabled(List<CalendarDay> enabledDays) {
        this.mEnabledDays = enabledDays;
        updateDays();
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        for (HuiMonthDayView dayView : mDayViews) {
            // Only clicks are switched; enablement and text colour are left as they are.
            dayView.setClickable(enabled);
        }
    }
}
