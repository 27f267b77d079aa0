/*
 * Holds an immutable year, 0-based month and day, with no check on the ranges. It converts to and
 * from Calendar and Date using the default time zone. It orders days field by field and equals on
 * all three fields. It also writes and reads itself through a Parcel. The values are stored as
 * given, so month 12 or day 0 are kept as they are.
 */
package hik.hui.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar. The month is 0-based, as in {@link Calendar#MONTH}.
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @NonNull
    public static CalendarDay today() {
        // Reads year, month and day from a Calendar for the current moment in the default zone and
        // locale.
        return from(Calendar.getInstance());
    }

    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    @Nullable
    public static CalendarDay from(@Nullable Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Nullable
    public static CalendarDay from(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        // The Date is read in the default time zone, so the same instant can give a different day
        // in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @NonNull
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes hour, minute, second and millisecond, so getDate is midnight of
        // the day. Without it, the current time of day would carry into the result.
        calendar.clear();
        // Calendar is lenient by default, so out-of-range fields roll over. For example, month 12
        // becomes January of the next year.
        calendar.set(year, month, day);
        return calendar;
    }

    @NonNull
    public Date getDate() {
        return getCalendar().getTime();
    }

    /**
     * Compares year first, then month, then day. A later field decides only when all earlier
     * fields are equal.
     */
    public boolean isBefore(@NonNull CalendarDay other) {
        if (year != other.year) {
            return year < other.year;
        }
        if (month != other.month) {
            return month < other.month;
        }
        return day < other.day;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        if (year != other.year) {
            return year > other.year;
        }
        if (month != other.month) {
            return month > other.month;
        }
        return day > other.day;
    }

    /**
     * Whether this day lies between min and max, both inclusive; a null bound is open.
     */
    public boolean isInRange(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        // A day equal to a bound is neither before nor after it, so it counts as in range. For
        // example, with min 2024-0-10, the day 2024-0-10 is in, and 2024-0-9 fails because
        // min.isAfter(day) is true.
        return !(min != null && min.isAfter(this)) && !(max != null && max.isBefore(this));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Packs the fields as year·10000 + month·100 + day; for example, 2024-0-15 gives 20240015.
        // Equal days always give equal hashes.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take year, month and day
            // in the order writeToParcel wrote them.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
