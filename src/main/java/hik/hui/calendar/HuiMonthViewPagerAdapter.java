/*
 * Backs the horizontal month pager. setRangeDates fixes the first month and page count,
 * instantiateItem builds a HuiMonthView for a position and hands it every stored setting, and
 * destroyItem drops it. Instantiated views are tracked in mCurrentViews, and each setter both
 * stores its value for pages built later and updates those views directly. After a range change,
 * getItemPosition re-indexes surviving pages by month or discards those now out of range.
 */
package hik.hui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page per month between the minimum and maximum dates (without bounds: 100 years either
 * side of today). Holds the selection and pushes it to the pages on screen.
 */
class HuiMonthViewPagerAdapter extends PagerAdapter {

    /**
     * Default years before and after today's year when a bound is null; 100 each way gives 2401
     * pages.
     */
    private static final int DEFAULT_YEARS = 100;

    private final Context mContext;
    private final int mFirstDayOfWeek;
    /**
     * Passed to every page; when false, days after today are disabled.
     */
    private final boolean mAfterTodayEnable;
    /**
     * Pages between instantiateItem and destroyItem; these are the only views that setters and
     * invalidateSelection reach.
     */
    private final List<HuiMonthView> mCurrentViews = new ArrayList<>();
    private final List<CalendarDay> mSelectedDates = new ArrayList<>();
    private CalendarDay mMinDate;
    private CalendarDay mMaxDate;
    private CalendarDay mFirstMonth;
    private int mCount;
    private List<CalendarDay> mEnabledDates;
    private boolean mSelectionEnabled = true;
    private CalendarDay mRangeStart;
    private CalendarDay mRangeEnd;
    private OnDateClickListener mOnDateClickListener;

    HuiMonthViewPagerAdapter(Context context, int firstDayOfWeek, boolean afterTodayEnable) {
        this.mContext = context;
        this.mFirstDayOfWeek = firstDayOfWeek;
        this.mAfterTodayEnable = afterTodayEnable;
        // Computes the default range; no views exist yet, so only the count and first month
        // change.
        setRangeDates(null, null);
    }

    public void setRangeDates(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        this.mMinDate = min;
        this.mMaxDate = max;
        CalendarDay today = CalendarDay.today();
        CalendarDay first = min != null ? min : CalendarDay.from(today.getYear() - DEFAULT_YEARS, today.getMonth(), 1);
        CalendarDay last = max != null ? max : CalendarDay.from(today.getYear() + DEFAULT_YEARS, today.getMonth(), 1);
        mFirstMonth = CalendarDay.from(first.getYear(), first.getMonth(), 1);
        // Example: minimum in month 3 of year Y and maximum in month 1 of Y+1 gives 12 + 1 - 3 + 1
        // = 11 pages; a maximum before the minimum still yields one page.
        mCount = Math.max(1, monthsBetween(mFirstMonth, last) + 1);
        for (HuiMonthView view : mCurrentViews) {
            view.setRangeDate(mMinDate, mMaxDate);
        }
        // Makes ViewPager ask getItemPosition for each live page, so each page keeps or loses its
        // slot under the new count.
        notifyDataSetChanged();
    }

    private static int monthsBetween(CalendarDay from, CalendarDay to) {
        return (to.getYear() - from.getYear()) * 12 + to.getMonth() - from.getMonth();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.mOnDateClickListener = listener;
        for (HuiMonthView view : mCurrentViews) {
            view.setOnDateClickListener(listener);
        }
    }

    public void setDatesEnabled(List<CalendarDay> enabledDates) {
        this.mEnabledDates = enabledDates;
        for (HuiMonthView view : mCurrentViews) {
            view.setDatesEnabled(enabledDates);
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        this.mSelectionEnabled = enabled;
        for (HuiMonthView view : mCurrentViews) {
            view.setSelectionEnabled(enabled);
        }
    }

    @NonNull
    public List<CalendarDay> getSelectedDates() {
        // Returns a copy so callers cannot change the stored selection.
        return new ArrayList<>(mSelectedDates);
    }

    public void clearSelections() {
        mSelectedDates.clear();
        mRangeStart = null;
        mRangeEnd = null;
        invalidateSelection();
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            // Prevents duplicate entries, so a single remove fully deselects a day.
            if (!mSelectedDates.contains(day)) {
                mSelectedDates.add(day);
            }
        } else {
            mSelectedDates.remove(day);
        }
        invalidateSelection();
    }

    public void setSelectedRangeDate(CalendarDay start, CalendarDay end) {
        this.mRangeStart = start;
        this.mRangeEnd = end;
        invalidateSelection();
    }

    public void clearSelectRangeDate() {
        setSelectedRangeDate(null, null);
    }

    private void invalidateSelection() {
        for (HuiMonthView view : mCurrentViews) {
            view.setSelectedDates(mSelectedDates);
            view.setSelectedRangeDate(mRangeStart, mRangeEnd);
        }
    }

    public CalendarDay getItem(int position) {
        // No clamping here: positions past the range give months past the range.
        Calendar calendar = mFirstMonth.getCalendar();
        calendar.add(Calendar.MONTH, position);
        return CalendarDay.from(calendar);
    }

    public int getIndexForDay(CalendarDay day) {
        if (day == null) {
            // With no day, the middle page is used; under the default range that is 2401 / 2 =
            // 1200, the month 100 years after the first, which is today's month.
            return mCount / 2;
        }
        return Math.max(0, Math.min(mCount - 1, monthsBetween(mFirstMonth, day)));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Settings are applied in the same order as in the vertical list adapter, with selection
        // last.
        HuiMonthView view = new HuiMonthView(mContext, getItem(position), mFirstDayOfWeek, mAfterTodayEnable);
        view.setOnDateClickListener(mOnDateClickListener);
        view.setSelectionEnabled(mSelectionEnabled);
        view.setRangeDate(mMinDate, mMaxDate);
        view.setDatesEnabled(mEnabledDates);
        view.setSelectedDates(mSelectedDates);
        view.setSelectedRangeDate(mRangeStart, mRangeEnd);
        container.addView(view);
        // Registered so later setter calls reach this page.
        mCurrentViews.add(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        HuiMonthView view = (HuiMonthView) object;
        mCurrentViews.remove(view);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        HuiMonthView view = (HuiMonthView) object;
        CalendarDay month = view.getMonth();
        // The index comes from the page's month, not its old position, so a shifted minimum moves
        // surviving pages to their new index.
        int index = monthsBetween(mFirstMonth, month);
        if (index < 0 || index >= mCount) {
            // Months outside the new range are dropped; ViewPager builds new pages where needed.
            return POSITION_NONE;
        }
        return index;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the object returned by instantiateItem.
        return view == object;
    }
}
