/*
 * Displays a vertically scrolling calendar whose mode attribute picks either a day grid (month
 * adapter, with weekday header, range text and confirm button) or a month grid (year adapter, with
 * a second confirm button). The adapter holds the selection; this view turns clicks and public
 * calls into adapter updates, refreshes the range text after each change, and tells an
 * OnDateSelectedListener about individual selected or deselected days. The confirm buttons report
 * the selection to an OnDateSelectedConfirmListener as an ordered start and end. Range bounds,
 * scroll position and selection are carried across recreation by SavedState.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.data.CalendarMode;
import hik.hui.calendar.data.SelectionMode;
import hik.hui.calendar.format.HuiDefaultDateFormatYMDFormatter;
import hik.hui.calendar.utils.ColorUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 滚动日历自定义控件
 */
public class HuiVerticalCalendarView extends RelativeLayout
    implements OnDateClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Either a month adapter or a year adapter, chosen once in initView; it stores the selected
     * dates and the selected range, which this view reads back rather than keeping its own copy.
     */
    private HuiCalendarRecyclerViewAdapter mRecyclerViewAdapter;
    @CalendarMode
    private int mCalendarMode;
    private TextView mSelectRangeDateTextView;
    private CalendarDay mMinDate;
    private CalendarDay mMaxDate;
    private OnDateSelectedListener mDateSelectedListener;
    private OnDateSelectedConfirmListener mConfirmListener;
    private TextView mConfirmBtnTextView;
    private TextView mConfirmBtnTextView2;
    @SelectionMode
    private int mSelectionMode = 2;
    private HuiDefaultDateFormatYMDFormatter formatter;
    private int mFirstDayOfWeek;

    public HuiVerticalCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public HuiVerticalCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be loaded before initView, because initView branches on mCalendarMode and
     * passes mFirstDayOfWeek to the adapter.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        setBackgroundColor(ColorUtils.getNeutralf(context));
        loadAttributeSet(attrs);
        initView(context);
    }

    private void loadAttributeSet(@Nullable AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
            R.styleable.HuiVerticalCalendarView);
        // When an attribute is absent, the defaults are Sunday as the first weekday, mode 1 (the
        // month grid) and selection mode 2.
        mFirstDayOfWeek = array
            .getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_firstweekday, Calendar.SUNDAY);
        mCalendarMode = array
            .getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_mode, 1);
        mSelectionMode = array
            .getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_selection_mode, 2);
        array.recycle();
    }

    private void initView(Context context) {
        formatter = new HuiDefaultDateFormatYMDFormatter(
            getResources().getString(R.string.hui_calendar_ymd));
        LayoutInflater.from(context).inflate(R.layout.hui_calendar_recyclerview_layout,
            HuiVerticalCalendarView.this, true);
        HuiWeekTitleView weekTitleView = findViewById(R.id.hui_calendar_week_title);
        weekTitleView.setBackgroundColor(ColorUtils.getNeutralf(context));
        View divideLine = findViewById(R.id.hui_calendar_recyclerview_divide_line);
        divideLine.setBackgroundColor(ColorUtils.getNeutral6(context));
        mSelectRangeDateTextView = findViewById(R.id.hui_calendar_select_date_show_view);
        mSelectRangeDateTextView.setBackgroundColor(ColorUtils.getNeutralf(context));
        mSelectRangeDateTextView.setTextColor(ColorUtils.getNeutral2(context));
        mSelectRangeDateTextView.setPadding(getCommonPadding(),
            mSelectRangeDateTextView.getPaddingTop(),
            mSelectRangeDateTextView.getPaddingRight(),
            mSelectRangeDateTextView.getPaddingBottom());
        mConfirmBtnTextView = findViewById(R.id.hui_calendar_confirm_btn);
        mConfirmBtnTextView.setBackgroundColor(ColorUtils.getBrand(context));
        mConfirmBtnTextView.setTextColor(ColorUtils.getNeutralf(context));
        mConfirmBtnTextView2 = findViewById(R.id.hui_calendar_confirm_btn2);
        mConfirmBtnTextView2.setBackgroundColor(ColorUtils.getNeutralf(context));
        mConfirmBtnTextView2.setTextColor(ColorUtils.getBrand(context));
        mRecyclerView = findViewById(R.id.hui_calendar_recyclerview);
        mRecyclerView.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        CalendarDay currentDate = CalendarDay.today();
        // 0: 按照天选择模式，其他: 按照月选择模式
        if (mCalendarMode == 0) {
            // Day mode forces range selection and overrides the selection mode read from
            // attributes; the month branch below forces single selection instead.
            mRecyclerViewAdapter = new HuiMonthRecyclerViewAdapter(getContext(),
                mFirstDayOfWeek);
            mConfirmBtnTextView2.setVisibility(GONE);
            mSelectRangeDateTextView.setVisibility(VISIBLE);
            mConfirmBtnTextView.setVisibility(VISIBLE);
            weekTitleView.setVisibility(VISIBLE);
            divideLine.setVisibility(VISIBLE);
            mSelectionMode = 2;
        } else {
            mRecyclerViewAdapter = new HuiYearRecyclerViewAdapter(getContext());
            mConfirmBtnTextView2.setVisibility(VISIBLE);
            mSelectRangeDateTextView.setVisibility(GONE);
            mConfirmBtnTextView.setVisibility(GONE);
            weekTitleView.setVisibility(GONE);
            divideLine.setVisibility(GONE);
            mSelectionMode = 1;
            // Today is snapped to the first of its month before it is scrolled to and selected, so
            // the 17th becomes the 1st of the same month.
            currentDate = CalendarDay.from(currentDate.getYear(), currentDate.getMonth(),
                1);
        }
        // Passes nulls for both bounds, which matches mMinDate and mMaxDate because neither has
        // been set yet.
        mRecyclerViewAdapter.setRangeDates(null, null);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Scrolls to today (or to its month) and preselects it. setDateSelected updates only the
        // adapter and the range text, so no listener is told about this preselection.
        setCurrentDate(currentDate);
        setDateSelected(currentDate, true);
        setListener();
    }

    private int getCommonPadding() {
        return getResources()
            .getDimensionPixelSize(R.dimen.hui_margin);
    }

    /**
     * Both confirm buttons share one handler. initView makes exactly one of them visible in each
     * mode.
     */
    private void setListener() {
        mRecyclerViewAdapter.setOnDateClickListener(this);
        mConfirmBtnTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchOnSelectedConfirm();
            }
        });
        mConfirmBtnTextView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchOnSelectedConfirm();
            }
        });
    }

    /**
     * With no selection, nothing is reported. A single date is reported as both start and end.
     * With two dates the earlier goes first, so a list of the 20th then the 5th yields start 5th
     * and end 20th. If isBefore is false for equal dates, the second entry becomes the start. Only
     * the first two entries are read.
     */
    private void dispatchOnSelectedConfirm() {
        List<CalendarDay> selectedDates = getSelectedDates();
        if (selectedDates.size() == 0) {
            return;
        }
        if (selectedDates.size() == 1) {
            if (mConfirmListener != null) {
                mConfirmListener.onDateSelectedConfirm(selectedDates.get(0),
                    selectedDates.get(0));
            }
        } else if (selectedDates.get(0).isBefore(selectedDates.get(1))) {
            if (mConfirmListener != null) {
                mConfirmListener.onDateSelectedConfirm(selectedDates.get(0),
                    selectedDates.get(1));
            }
        } else {
            if (mConfirmListener != null) {
                mConfirmListener.onDateSelectedConfirm(selectedDates.get(1),
                    selectedDates.get(0));
            }
        }
    }

    /**
     * 可以选择的日期集合
     */
    public void setDatesEnabled(@NonNull List<CalendarDay> dates) {
        mRecyclerViewAdapter.setDatesEnabled(dates);
    }

    /**
     * 设置日历显示的可选起始和终止日期
     */
    public void setCalendarRangeDates(CalendarDay minDate, CalendarDay maxDate) {
        // The bounds are stored here as well as passed on, so the getters and onSaveInstanceState
        // can return them without going through the adapter.
        this.mMinDate = minDate;
        this.mMaxDate = maxDate;
        mRecyclerViewAdapter.setRangeDates(mMinDate, mMaxDate);
    }

    /**
     * 设置选择日期方式
     * 0 - 不可选择；1 - 单选；2 - 选择起止日期
     *
     * @param selectionMode selection mode: 0, 1 or 2
     */
    public void setSelectionMode(@SelectionMode int selectionMode) {
        // The previous mode is captured before the field is overwritten because each case compares
        // old and new. Entering 0 clears only when the old mode allowed selection, entering 2
        // always clears, and entering 1 from 2 keeps only the last selected date. Any value other
        // than 0, 1 or 2 is stored as 0.
        int lastSelectionMode = mSelectionMode;
        this.mSelectionMode = selectionMode;
        switch (selectionMode) {
            case 0:
            default:
                this.mSelectionMode = 0;
                if (lastSelectionMode != 0) {
                    clearSelection();
                }
                break;
            case 2:
                clearSelection();
                break;
            case 1:
                // This runs after mSelectionMode is already 1, so setSelectedDate clears the
                // adapter and reselects only the last date. No deselection event is sent for the
                // date that is dropped.
                if (lastSelectionMode == 2 && !getSelectedDates().isEmpty()) {
                    // 将最后选中的日期作为选中日期
                    setSelectedDate(getSelectedDate());
                }
                break;
        }
        boolean selectable = selectionMode != 0;
        mRecyclerViewAdapter.setSelectionEnabled(selectable);
    }

    /**
     * 清空之前的选择
     */
    public void clearSelection() {
        // The selection is read before the adapter is cleared. After the range text is emptied,
        // the listener receives a deselection call for each date in the list that was read.
        List<CalendarDay> oldSelectedDates = getSelectedDates();
        mRecyclerViewAdapter.clearSelections();
        setSelectedRangeDateText(null);
        for (CalendarDay day : oldSelectedDates) {
            dispatchOnDateSelected(day, false);
        }
    }

    /**
     * 选中日期
     */
    public void setSelectedDate(@Nullable CalendarDay date) {
        // In single mode the new date replaces any earlier one; otherwise it is added to the
        // adapter's selection. This path never notifies the listener, whereas passing null clears
        // the selection and does notify.
        if (date != null) {
            if (mSelectionMode == 1) {
                mRecyclerViewAdapter.clearSelections();
            }
            setDateSelected(date, true);
        } else {
            clearSelection();
        }
    }

    /**
     * 获取最后选中的日期
     *
     * @return 最后选中的日期，无选中日期时返回 null
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> result = mRecyclerViewAdapter.getSelectedDates();
        return result.isEmpty() ? null : result.get(result.size() - 1);
    }

    /**
     * 选中起始末日期集合
     */
    @NonNull
    public List<CalendarDay> getSelectedDates() {
        return mRecyclerViewAdapter.getSelectedDates();
    }

    /**
     * 设置当前显示月份
     */
    public void setCurrentDate(@Nullable Calendar calendar) {
        setCurrentDate(CalendarDay.from(calendar));
    }

    /**
     * 设置当前显示月份
     */
    public void setCurrentDate(@Nullable CalendarDay day) {
        if (day == null) {
            return;
        }
        // The day is turned into an adapter row by getIndexForDay, so scrolling lands on the row
        // that contains that day.
        int position = mRecyclerViewAdapter.getIndexForDay(day);
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * 获取当前显示月份
     */
    public CalendarDay getCurrentDate() {
        LinearLayoutManager manager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        // The first fully visible row counts as current, so a row that is only partly scrolled
        // into view is passed over in favour of the next one.
        int firstVisiblePos = manager.findFirstCompletelyVisibleItemPosition();
        return mRecyclerViewAdapter.getItem(firstVisiblePos);
    }

    /**
     * 滚动日历允许显示的最小日期
     */
    public CalendarDay getMinimumDate() {
        return mMinDate;
    }

    /**
     * 滚动日历允许显示的最大日期
     */
    public CalendarDay getMaximumDate() {
        return mMaxDate;
    }

    /**
     * 指定日期是否为选中状态
     */
    public void setDateSelected(@Nullable CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        // Only the adapter and the range text change here; unlike a tap, this path never calls the
        // OnDateSelectedListener.
        mRecyclerViewAdapter.setDateSelected(day, selected);
        setSelectedRangeDateText(mRecyclerViewAdapter.getSelectedDates());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener mDateSelectedListener) {
        this.mDateSelectedListener = mDateSelectedListener;
    }

    /**
     * 设置起始末日期选择完毕监听器
     */
    public void setOnDateSelectedConfirmListener(OnDateSelectedConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    /**
     * 内部使用
     * 选择日期监听
     */
    @Override
    public void onDateClickListener(View view) {
        // The requested state is the inverse of the clicked cell's current state, so tapping a
        // selected cell asks to deselect it. Clicks from any other view type are ignored.
        if (view instanceof HuiMonthDayView) {
            HuiMonthDayView dayView = ((HuiMonthDayView) view);
            onDateClicked(dayView.getDate(), !view.isSelected());
        } else if (view instanceof HuiYearMonthView) {
            HuiYearMonthView monthView = (HuiYearMonthView) view;
            onDateClicked(monthView.getDate(), !view.isSelected());
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentDate = this.getCurrentDate();
        ss.maxDate = this.getMaximumDate();
        ss.minDate = this.getMinimumDate();
        ss.selectedDates = this.getSelectedDates();
        ss.selectionMode = this.mSelectionMode;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Bounds are restored before scrolling. The selection is then rebuilt from scratch: it is
        // cleared, each saved date is reselected, and a two-date selection gets its range set with
        // the earlier date first.
        setCalendarRangeDates(ss.minDate, ss.maxDate);
        setCurrentDate(ss.currentDate);
        clearSelection();
        for (CalendarDay day : ss.selectedDates) {
            setDateSelected(day, true);
        }
        if (ss.selectedDates.size() == 2) {
            if (ss.selectedDates.get(0).isAfter(ss.selectedDates.get(1))) {
                mRecyclerViewAdapter.setSelectedRangeDate(ss.selectedDates.get(1), ss.selectedDates.get(0));
            } else {
                mRecyclerViewAdapter.setSelectedRangeDate(ss.selectedDates.get(0), ss.selectedDates.get(1));
            }
        }
    }

    /**
     * Mode 0 drops any selection. Mode 1 replaces the selection with the tapped date and always
     * reports it as selected. Mode 2 applies the tap first and then acts on the count: a third
     * date restarts the selection with only that date, two dates form a range ordered earliest
     * first with no listener call, and zero or one date clears the range. For example, tapping the
     * 3rd, then the 9th, then the 15th leaves only the 15th selected.
     */
    private void onDateClicked(CalendarDay day, boolean selected) {
        switch (mSelectionMode) {
            case 0:
                mRecyclerViewAdapter.clearSelections();
                setSelectedRangeDateText(null);
                break;
            case 1:
                mRecyclerViewAdapter.clearSelections();
                mRecyclerViewAdapter.setDateSelected(day, true);
                setSelectedRangeDateText(mRecyclerViewAdapter.getSelectedDates());
                dispatchOnDateSelected(day, true);
                break;
            case 2:
                mRecyclerViewAdapter.setDateSelected(day, selected);
                if (mRecyclerViewAdapter.getSelectedDates().size() > 2) {
                    mRecyclerViewAdapter.clearSelections();
                    mRecyclerViewAdapter.setDateSelected(day, selected);
                    dispatchOnDateSelected(day, selected);
                } else if (mRecyclerViewAdapter.getSelectedDates().size() == 2) {
                    List<CalendarDay> selectedDates = mRecyclerViewAdapter.getSelectedDates();
                    if (selectedDates.get(0).isAfter(selectedDates.get(1))) {
                        mRecyclerViewAdapter.setSelectedRangeDate(selectedDates.get(1), selectedDates.get(0));
                    } else {
                        mRecyclerViewAdapter.setSelectedRangeDate(selectedDates.get(0), selectedDates.get(1));
                    }
                } else {
                    mRecyclerViewAdapter.clearSelectRangeDate();
                    dispatchOnDateSelected(day, selected);
                }
                setSelectedRangeDateText(mRecyclerViewAdapter.getSelectedDates());
                break;
        }
    }

    /**
     * A null or empty list shows nothing and one date shows its formatted value. Two or more dates
     * show the first two as earlier - later by swapping the placeholders, so entries for the 9th
     * then the 3rd render the 3rd first. Entries after the second are not shown.
     */
    private void setSelectedRangeDateText(List<CalendarDay> dates) {
        if (dates == null || dates.size() == 0) {
            mSelectRangeDateTextView.setText("");
        } else if (dates.size() == 1) {
            mSelectRangeDateTextView.setText(formatter.format(dates.get(0)));
        } else {
            if (dates.get(0).isAfter(dates.get(1))) {
                mSelectRangeDateTextView.setText(
                    MessageFormat.format("{1} - {0}", formatter.format(dates.get(0)),
                        formatter.format(dates.get(1))));
            } else {
                mSelectRangeDateTextView.setText(
                    MessageFormat.format("{0} - {1}", formatter.format(dates.get(0)),
                        formatter.format(dates.get(1))));
            }
        }
    }

    private void dispatchOnDateSelected(CalendarDay day, boolean selected) {
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(day, selected);
        }
    }

    public interface OnDateSelectedConfirmListener {
        /**
         * 选择开始末日期监听，确认后执行当前接口
         *
         * @param startDate 选择起始日期
         * @param endDate   选择末日期
         */
        void onDateSelectedConfirm(CalendarDay startDate, CalendarDay endDate);
    }

    /**
     * The field defaults apply only to a state built from the superstate. The Parcel constructor
     * must read fields in exactly the order writeToParcel writes them: min, max, selected list,
     * mode, current.
     */
    private static class SavedState extends BaseSavedState {
        CalendarDay minDate = null;
        CalendarDay maxDate = null;
        List<CalendarDay> selectedDates = new ArrayList<>();
        int selectionMode = 2;
        CalendarDay currentDate = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            minDate = in.readParcelable(CalendarDay.class.getClassLoader());
            maxDate = in.readParcelable(CalendarDay.class.getClassLoader());
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            selectionMode = in.readInt();
            currentDate = in.readParcelable(CalendarDay.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(minDate, 0);
            out.writeParcelable(maxDate, 0);
            out.writeTypedList(selectedDates);
            out.writeInt(selectionMode);
            out.writeParcelable(currentDate, 0);
        }

        public static final Creator<HuiVerticalCalendarView.SavedState> CREATOR = new Creator<HuiVerticalCalendarView.SavedState>() {
            @Override
            public HuiVerticalCalendarView.SavedState createFromParcel(Parcel in) {
                return new HuiVerticalCalendarView.SavedState(in);
            }

            @Override
            public HuiVerticalCalendarView.SavedState[] newArray(int size) {
                return new HuiVerticalCalendarView.SavedState[size];
            }
        };
    }
}
