package hik.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 0: days of each month, 1: months of each year.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({0, 1})
public @interface CalendarMode {
}
