/*
 * Callback that turns a CalendarDay into display text.
 */
package hik.hui.calendar.format;

import hik.hui.calendar.data.CalendarDay;

public interface DateFormatYMFormatter {
    CharSequence format(CalendarDay day);
}
