/*
 * Formats a CalendarDay as text with a SimpleDateFormat pattern.
 */
package hik.hui.calendar.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import hik.hui.calendar.data.CalendarDay;

/**
 * Formats a day with a SimpleDateFormat pattern.
 */
public class HuiDefaultDateFormatYMDFormatter implements DateFormatYMFormatter {

    private final DateFormat dateFormat;

    public HuiDefaultDateFormatYMDFormatter(String pattern) {
        // The pattern and the default locale are fixed once here; a later locale change does not
        // affect this instance.
        this.dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public CharSequence format(CalendarDay day) {
        if (day == null) {
            // Null returns an empty string instead of formatting.
            return "";
        }
        // Formats midnight of the day, as built by CalendarDay.getDate.
        return dateFormat.format(day.getDate());
    }
}
