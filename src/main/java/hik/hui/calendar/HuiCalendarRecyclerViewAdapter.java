/*
 * Backs a vertical list of calendar rows where each row is a title TextView above one freshly
 * built page. Subclasses decide each row's period, title, page type and fixed page height.
 * Configuration setters store a value and call notifyDataSetChanged, because pages only receive
 * those values in onBindViewHolder. Selection setters instead update the stored selection and push
 * it straight to every page held in mBoundHolders, so visible rows change without a rebind.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of {@link HuiVerticalCalendarView}: each row is a title and one page (a month of days or a
 * year of months). Holds the selection and pushes it to the rows on screen.
 */
abstract class HuiCalendarRecyclerViewAdapter extends RecyclerView.Adapter<HuiCalendarRecyclerViewAdapter.PageHolder> {

    /**
     * Years before and after today's year that subclasses use when no minimum or maximum date is
     * set.
     */
    protected static final int DEFAULT_YEARS = 100;

    protected final Context mContext;
    /**
     * Holders that are bound and not yet recycled; these are the only pages invalidateSelection
     * reaches. Rows bound later get the selection in onBindViewHolder.
     */
    private final Set<PageHolder> mBoundHolders = new HashSet<>();
    /**
     * Kept free of duplicates by setDateSelected; this list itself is handed to pages on every
     * push.
     */
    private final List<CalendarDay> mSelectedDates = new ArrayList<>();
    protected CalendarDay mMinDate;
    protected CalendarDay mMaxDate;
    private List<CalendarDay> mEnabledDates;
    private boolean mSelectionEnabled = true;
    /**
     * Pages mark a range only when both ends are set; clearSelectRangeDate nulls both.
     */
    private CalendarDay mRangeStart;
    private CalendarDay mRangeEnd;
    private OnDateClickListener mOnDateClickListener;

    HuiCalendarRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The page of one row, for the first day of the row's period.
     */
    protected abstract HuiCalendarPagerView createPage(CalendarDay first);

    /**
     * Height of one page in pixels.
     */
    protected abstract int getPageHeight();

    protected abstract CharSequence getTitle(CalendarDay first);

    public abstract CalendarDay getItem(int position);

    public abstract int getIndexForDay(CalendarDay day);

    /**
     * Subclasses override this to recompute their row count before calling up here, so the rebind
     * sees the new count.
     */
    public void setRangeDates(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        this.mMinDate = min;
        this.mMaxDate = max;
        notifyDataSetChanged();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.mOnDateClickListener = listener;
        notifyDataSetChanged();
    }

    public void setDatesEnabled(List<CalendarDay> enabledDates) {
        this.mEnabledDates = enabledDates;
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean enabled) {
        this.mSelectionEnabled = enabled;
        notifyDataSetChanged();
    }

    @NonNull
    public List<CalendarDay> getSelectedDates() {
        // Returns a copy so callers cannot change the adapter's selection list.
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
            // Skipping days already present keeps the list duplicate-free, so selecting a day
            // twice leaves one entry and a single remove clears it.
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

    /**
     * Only the selection and range are pushed here; min/max, enabled dates and the listener reach
     * pages only through a rebind.
     */
    private void invalidateSelection() {
        for (PageHolder holder : mBoundHolders) {
            if (holder.page != null) {
                holder.page.setSelectedDates(mSelectedDates);
                holder.page.setSelectedRangeDate(mRangeStart, mRangeEnd);
            }
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        // Vertical padding is half the horizontal margin, e.g. a 16 px margin gives 8 px top and
        // bottom.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.hui_margin);
        title.setPadding(padding, padding / 2, padding, padding / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(ColorUtils.getNeutral2(mContext));
        layout.addView(title);
        return new PageHolder(layout, title);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        CalendarDay first = getItem(position);
        holder.title.setText(getTitle(first));
        // A recycled holder still carries the page of its previous row; removing it first keeps
        // one page per row layout.
        if (holder.page != null) {
            holder.layout.removeView(holder.page);
        }
        // A new page is built on each bind and given every stored setting before it is added, so
        // it matches the rows already on screen.
        HuiCalendarPagerView page = createPage(first);
        page.setOnDateClickListener(mOnDateClickListener);
        page.setSelectionEnabled(mSelectionEnabled);
        page.setRangeDate(mMinDate, mMaxDate);
        page.setDatesEnabled(mEnabledDates);
        page.setSelectedDates(mSelectedDates);
        page.setSelectedRangeDate(mRangeStart, mRangeEnd);
        // The page height is fixed by the subclass rather than wrapped.
        holder.layout.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPageHeight()));
        holder.page = page;
        // Because this is a HashSet, repeated binds of the same holder add it only once.
        mBoundHolders.add(holder);
    }

    @Override
    public void onViewRecycled(@NonNull PageHolder holder) {
        // Stops selection pushes to a page whose holder may next be bound to another row.
        mBoundHolders.remove(holder);
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView title;
        /**
         * Null until the first bind; replaced on every later bind.
         */
        HuiCalendarPagerView page;

        PageHolder(LinearLayout layout, TextView title) {
            super(layout);
            this.layout = layout;
            this.title = title;
        }
    }
}
