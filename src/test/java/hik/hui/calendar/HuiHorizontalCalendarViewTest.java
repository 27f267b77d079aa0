/*
 * Checks the horizontal calendar in a Robolectric activity. A tap on a day must be reported once
 * with a zero-based month and become the single selection, and the range must limit the forward
 * arrow. A week title that starts on Monday must hold seven day labels ending on Sunday. findDay
 * walks the view tree depth first for a visible day view of a given date, so the tap test can
 * click the real cell.
 */
package hik.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hik.hui.calendar.data.CalendarDay;

@RunWith(RobolectricTestRunner.class)
public class HuiHorizontalCalendarViewTest {

    @Test
    public void tappedDayIsReportedWithZeroBasedMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiHorizontalCalendarView calendarView = new HuiHorizontalCalendarView(activity);
        activity.setContentView(calendarView);

        // monthEnd is the last day of the current month, taken from getActualMaximum (30 in a
        // thirty-day month, for example). With no minimum and this maximum, the current month is
        // the last page the view can show.
        Calendar monthEnd = Calendar.getInstance();
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        calendarView.setCalendarRangeDates(null, CalendarDay.from(monthEnd));
        // The selection is cleared before the first day is selected, so after the tap exactly one
        // date can be selected.
        calendarView.clearSelection();
        calendarView.setSelectedDate(first);
        // The listener is attached only after the selection made in code, so only the tap can be
        // reported.
        calendarView.setCurrentDate(first);
        final List<CalendarDay> picked = new ArrayList<>();
        calendarView.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull CalendarDay date, boolean selected) {
                picked.add(date);
            }
        });
        // Measuring 720 wide and at most 1280 tall, then laying out, gives the day views their
        // size before one is clicked.
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        calendarView.layout(0, 0, 720, calendarView.getMeasuredHeight());

        // Day 2 of the current month, built with the Calendar month, which is zero-based (0 for
        // January). The assertions expect the reported month in the same base.
        CalendarDay second = CalendarDay.from(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 2);
        HuiMonthDayView day = findDay(calendarView, second);
        assertNotNull(day);
        day.performClick();

        assertEquals(1, picked.size());
        assertEquals(first.get(Calendar.YEAR), picked.get(0).getYear());
        assertEquals(first.get(Calendar.MONTH), picked.get(0).getMonth());
        assertEquals(2, picked.get(0).getDay());
        assertEquals(second, calendarView.getSelectedDate());
        assertEquals(1, calendarView.getSelectedDates().size());

        // The last page is the month of the maximum date.
        assertEquals(calendarView.getCurrentDate().getMonth(), first.get(Calendar.MONTH));
        // On the last page the back arrow is shown and the forward arrow is disabled.
        assertEquals(View.VISIBLE, calendarView.findViewById(R.id.hui_calendar_go_back).getVisibility());
        assertEquals(false, calendarView.findViewById(R.id.hui_calendar_go_forward).isEnabled());
    }

    @Test
    public void weekTitleStartingOnMondayShowsSevenLabels() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiWeekTitleView weekTitle = new HuiWeekTitleView(activity);

        weekTitle.setFirstDayOfWeek(Calendar.MONDAY);

        assertEquals(7, weekTitle.getChildCount());
        assertEquals(Calendar.MONDAY, ((HuiWeekDayView) weekTitle.getChildAt(0)).getDayOfWeek());
        assertEquals(Calendar.SUNDAY, ((HuiWeekDayView) weekTitle.getChildAt(6)).getDayOfWeek());
    }

    /**
     * Returns the first match in depth-first order, or null when there is none. Day views that are
     * not visible are passed over even if their date matches.
     */
    private static HuiMonthDayView findDay(View view, CalendarDay date) {
        if (view instanceof HuiMonthDayView && view.getVisibility() == View.VISIBLE
                && ((HuiMonthDayView) view).getDate().equals(date)) {
            return (HuiMonthDayView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HuiMonthDayView found = findDay(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
