package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

/**
 * Single-method callback that receives the CalendarDay of a month change.
 */
public interface OnMonthChangedListener {
    void onMonthChanged(CalendarDay date);
}
