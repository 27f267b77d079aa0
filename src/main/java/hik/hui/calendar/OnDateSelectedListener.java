package hik.hui.calendar;

import androidx.annotation.NonNull;

import hik.hui.calendar.data.CalendarDay;

/**
 * Callback that receives a non-null day and its new selected state.
 */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull CalendarDay date, boolean selected);
}
