/*
 * Shows a month calendar: a title row with back and forward arrows and formatted month text, above
 * a ViewPager whose HuiMonthViewPagerAdapter supplies one page per month. Construction first reads
 * the styled attributes, then inflates the layout, attaches the adapter, moves to today's month
 * and marks today selected. Day clicks come back from the adapter through onDateClickListener and
 * are handled by onDateClicked according to the selection mode (none, single or range), which
 * reports changes through OnDateSelectedListener. Page changes update mCurrentMonth, the title and
 * the arrows, then notify OnMonthChangedListener. The selection itself is held by the adapter and
 * read back from it, and SavedState carries the range, the selection and the current page across
 * state saves.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.data.SelectionMode;
import hik.hui.calendar.format.DateFormatYMFormatter;
import hik.hui.calendar.format.HuiDefaultDateFormatYMDFormatter;
import hik.hui.calendar.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HuiHorizontalCalendarView extends RelativeLayout
        implements ViewPager.OnPageChangeListener, OnDateClickListener {
    // 一周默认从周日开始
    private static final int DEFAULT_FIRST_DAY_OF_WEEK = Calendar.SUNDAY;
    // 当前选择的模式，默认为单选
    @SelectionMode
    private int mSelectionMode = 1;
    // 当前显示的月份
    private CalendarDay mCurrentMonth;
    // 日期文字的格式化工具
    private DateFormatYMFormatter formatter;

    //ViewPager 的适配器
    private HuiMonthViewPagerAdapter mMonthPagerAdapter;
    //最少的时间，最多的时间
    private CalendarDay mMinDate;
    /**
     * Both bounds stay null until setCalendarRangeDates is called, so the adapter is first given a
     * null range.
     */
    private CalendarDay mMaxDate;

    //日期选择、月份切换监听
    private OnDateSelectedListener mDateSelectedChangelistener;
    private OnMonthChangedListener mMonthChangeListener;


    private ImageView mCalendarGoForwardBtn;
    private ImageView mCalendarGoBackBtn;
    private TextView mCalendarDateTextView;
    private HuiCalendarViewPager mCalendarViewPager;

    /**
     * These four values are filled by loadAttributeSet and are read once in initView.
     */
    private boolean mPagingEnabled;
    private boolean mTitleVisible;
    private boolean mAfterDayEnable;
    private int mFirstDayOfWeek;

    public HuiHorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The default formatter is built from a string resource and can be replaced through
        // setDateFormatYMFormatter.
        formatter = new HuiDefaultDateFormatYMDFormatter(getResources().getString(R.string.hui_calendar_month_title));
        // The attributes must be loaded before initView, because initView uses the title
        // visibility, paging, future-day and first-weekday values when it builds the views and the
        // adapter.
        loadAttributeSet(attrs);
        initView();
    }

    private void loadAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HuiHorizontalCalendarView);
        // 一周第一天
        mFirstDayOfWeek = typedArray.getInt(R.styleable.HuiHorizontalCalendarView_hui_calendar_firstweekday, DEFAULT_FIRST_DAY_OF_WEEK);
        //日期是否可以滑动
        mPagingEnabled = typedArray.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_paging_enabled, true);
        //标题头是否可见
        mTitleVisible = typedArray.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_title_visible, true);
        //当前日期之后是否可以选
        mAfterDayEnable = typedArray.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_aftertoday_enable, true);

        // The TypedArray goes back to the pool, so every attribute must be read before this line.
        typedArray.recycle();
    }

    private void initView() {
        // 设置整个背景色
        setBackgroundColor(ColorUtils.getNeutralf(getContext()));

        // Overrides any layout params the parent gave, making the view fill its parent.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化布局
        LayoutInflater.from(getContext()).inflate(R.layout.hui_calendar_viewpager_layout, this, true);
        //前进
        mCalendarGoForwardBtn = (ImageView) findViewById(R.id.hui_calendar_go_forward);
        mCalendarGoForwardBtn.setVisibility(mTitleVisible ? VISIBLE : GONE);
        //后退
        mCalendarGoBackBtn = (ImageView) findViewById(R.id.hui_calendar_go_back);
        mCalendarGoBackBtn.setVisibility(mTitleVisible ? VISIBLE : GONE);
        //时间显示
        mCalendarDateTextView = (TextView) findViewById(R.id.hui_calendar_date_textview);
        mCalendarDateTextView.setVisibility(mTitleVisible ? VISIBLE : GONE);
        mCalendarDateTextView.setTextColor(ColorUtils.getNeutral2(getContext()));
        //分隔线
        View divideLine = findViewById(R.id.hui_calendar_viewpager_divide_line);
        divideLine.setBackgroundColor(ColorUtils.getNeutral6(getContext()));
        //日历日期ViewPager
        mCalendarViewPager = (HuiCalendarViewPager) findViewById(R.id.hui_calendar_viewpager);
        mCalendarViewPager.setPagingEnabled(mPagingEnabled);
        //日历日期ViewPager Adapter
        mMonthPagerAdapter = new HuiMonthViewPagerAdapter(getContext(), mFirstDayOfWeek, mAfterDayEnable);
        mMonthPagerAdapter.setRangeDates(mMinDate, mMaxDate);
        mCalendarViewPager.setAdapter(mMonthPagerAdapter);

        // mCurrentMonth must be set before setCurrentDate, because updateUi formats it for the
        // title; selecting today goes straight to the adapter, so no selection listener is told
        // about it.
        mCurrentMonth = CalendarDay.today();
        setCurrentDate(mCurrentMonth);
        setDateSelected(mCurrentMonth, true);

        setListener();
    }

    private void setListener() {
        mCalendarGoBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back with animation; updateUi disables this button on the first
                // page.
                mCalendarViewPager.setCurrentItem(mCalendarViewPager.getCurrentItem() - 1, true);
            }
        });

        mCalendarGoForwardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarViewPager.setCurrentItem(mCalendarViewPager.getCurrentItem() + 1, true);
            }
        });

        // The adapter passes day clicks back to onDateClickListener, and the page listener drives
        // onPageSelected.
        mMonthPagerAdapter.setOnDateClickListener(this);
        mCalendarViewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置可用的日期
     */
    public void setDatesEnabled(@NonNull List<CalendarDay> enabledDays) {
        this.mMonthPagerAdapter.setDatesEnabled(enabledDays);
    }

    /**
     * 设置日历控件的最少开始时间、结束时间
     *
     * @param minDate 最少时间
     * @param maxDate 最大时间
     */
    public void setCalendarRangeDates(CalendarDay minDate, CalendarDay maxDate) {
        this.mMinDate = minDate;
        this.mMaxDate = maxDate;

        // The bounds are also kept here so that the getters and onSaveInstanceState can return
        // them.
        mMonthPagerAdapter.setRangeDates(this.mMinDate, this.mMaxDate);
    }

    /**
     * 设置当前可选模式： 单选模式、范围选择模式、不可选择模式
     */
    private void setSelectionMode(@SelectionMode int selectionMode) {
        int oldSelectionMode = mSelectionMode;
        mSelectionMode = selectionMode;

        // Mode 1 is single, mode 2 is range, and any other value is stored as 0, meaning no
        // selection.
        switch (selectionMode) {
            case 1: // 单选
                // Switching from range to single keeps only the last selected day; setSelectedDate
                // clears the adapter and selects that day again.
                if (oldSelectionMode == 2 && !getSelectedDates().isEmpty()) {
                    setSelectedDate(getSelectedDate());
                }
                break;
            case 2: // 范围选择
                clearSelection();
                break;
            default: // 不可选择
                mSelectionMode = 0;
                if (oldSelectionMode != 0) {
                    clearSelection();
                }
                break;
        }

        mMonthPagerAdapter.setSelectionEnabled(selectionMode != 0);
    }

    /**
     * 设置日期格式化,格式化之后的数据变化，都是通过下面的方法进行调用的
     * formatter.format(currentDate)
     *
     * @param formatter DateFormatYMFormatter
     */
    public void setDateFormatYMFormatter(DateFormatYMFormatter formatter) {
        // A null formatter is ignored and the previous one stays in use.
        if (formatter != null) {
            this.formatter = formatter;
            updateUi();
        }
    }

    /**
     * 获取当前处于选择状态的最后一次时间
     *
     * @return CalendarDay, 可以null。
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> calendarDays = this.mMonthPagerAdapter.getSelectedDates();
        if (calendarDays.isEmpty()) {
            return null;
        }

        // Returns the last entry in the adapter's list order, or null when nothing is selected.
        return calendarDays.get(calendarDays.size() - 1);
    }

    /**
     * 清除掉已经选中的几天
     */
    public void clearSelection() {
        // The list is fetched before the adapter is cleared, and each day in it is then reported
        // to the listener with selected set to false.
        List<CalendarDay> oldDays = getSelectedDates();
        this.mMonthPagerAdapter.clearSelections();

        // 外部需要清除上次的选中时间
        for (CalendarDay day : oldDays) {
            dispatchOnDateSelected(day, false);
        }
    }

    /**
     * 指定选择的时间
     *
     * @param calendarDay CalendarDay 时间（null 时清除已选中的时间）
     */
    public void setSelectedDate(@Nullable CalendarDay calendarDay) {
        if (calendarDay != null) {
            // In single mode earlier selections are dropped first, with no deselection events; in
            // the other modes the day is added to the existing ones, and the listener is not
            // notified either way.
            if (mSelectionMode == 1) {
                mMonthPagerAdapter.clearSelections();
            }
            setDateSelected(calendarDay, true);
        } else {
            // A null day clears everything and reports each cleared day as deselected.
            clearSelection();
        }
    }

    public void setSelectedDate(@Nullable Calendar calendar) {
        setSelectedDate(CalendarDay.from(calendar));
    }

    /**
     * 返回自然周的第一天
     */
    public int getFirstDayOfWeek() {
        return this.mFirstDayOfWeek;
    }

    public CalendarDay getMinimumDate() {
        return this.mMinDate;
    }

    public CalendarDay getMaximumDate() {
        return this.mMaxDate;
    }

    /**
     * 设置某一个时间选择或者不选择
     *
     * @param day      要修改的日期
     * @param selected true 表示 选中
     */
    public void setDateSelected(@Nullable CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }

        this.mMonthPagerAdapter.setDateSelected(day, selected);
    }

    /**
     * 获取全部已经选中的日期
     *
     * @return 返回处于选择状态的全部数据
     */
    @NonNull
    public List<CalendarDay> getSelectedDates() {
        return mMonthPagerAdapter.getSelectedDates();
    }

    /**
     * 设置当前月份为哪一天
     *
     * @param calendar Calendar
     */
    public void setCurrentDate(@Nullable Calendar calendar) {
        setCurrentDate(CalendarDay.from(calendar));
    }

    public void setCurrentDate(@Nullable CalendarDay day) {
        setCurrentDate(day, true);
    }

    public CalendarDay getCurrentDate() {
        // This is the adapter's date for the visible page, not the selected day.
        return this.mMonthPagerAdapter.getItem(this.mCalendarViewPager.getCurrentItem());
    }

    /**
     * 设置日历 某一月的某一天
     */
    public void setCurrentDate(@Nullable CalendarDay calendarDay, boolean animate) {
        if (calendarDay == null) {
            return;
        }

        int index = mMonthPagerAdapter.getIndexForDay(calendarDay);
        // The adapter maps the day to a page index, and animate decides whether the pager scrolls
        // smoothly there.
        mCalendarViewPager.setCurrentItem(index, animate);

        // The title comes from mCurrentMonth, which changes only in init and in onPageSelected, so
        // the title shows the new month once that callback has run.
        updateUi();
    }

    /**
     * 分发选择事件给外部，供外部调用。
     *
     * @param day      日期
     * @param selected 是否选中还是取消选中
     */
    protected void dispatchOnDateSelected(CalendarDay day, boolean selected) {
        if (this.mDateSelectedChangelistener != null) {
            this.mDateSelectedChangelistener.onDateSelected(day, selected);
        }
    }

    public void setOnDateSelectedListener(
            OnDateSelectedListener listener) {
        this.mDateSelectedChangelistener = listener;
    }

    protected void dispatchOnMonthChanged(CalendarDay calendarDay) {
        if (this.mMonthChangeListener != null) {
            this.mMonthChangeListener.onMonthChanged(calendarDay);
        }
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.mMonthChangeListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener onClickListener) {
        this.mCalendarDateTextView.setOnClickListener(onClickListener);
    }

    /**
     * 更新UI
     */
    private void updateUi() {
        mCalendarDateTextView.setText(formatter.format(mCurrentMonth));
        // The arrows are enabled by page position: on the first page back is disabled, and with 3
        // pages at index 2 forward is disabled.
        mCalendarGoBackBtn.setEnabled(canGoBack());
        mCalendarGoForwardBtn.setEnabled(canGoForward());
    }

    private boolean canGoBack() {
        return this.mCalendarViewPager.getCurrentItem() > 0;
    }

    private boolean canGoForward() {
        return this.mCalendarViewPager.getCurrentItem() < this.mMonthPagerAdapter.getCount() - 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page position to its month through the adapter, then refreshes the title and
        // arrows before telling the month listener.
        this.mCurrentMonth = this.mMonthPagerAdapter.getItem(position);
        updateUi();

        dispatchOnMonthChanged(mCurrentMonth);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDateClickListener(View view) {
        // Clicks on any view other than a HuiMonthDayView are ignored.
        if (view instanceof HuiMonthDayView) {
            HuiMonthDayView monthDayView = (HuiMonthDayView) view;

            CalendarDay day = monthDayView.getDate();
            // 今天之后的日期不可选时不处理
            if (monthDayView.afterToday() && !mAfterDayEnable) {
                return;
            }

            // The requested state is the opposite of the cell's current selected state, so a click
            // toggles it.
            onDateClicked(day, !view.isSelected());
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the visible page's date, the range bounds and every selected date.
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentDate = getCurrentDate();
        savedState.maxDate = getMaximumDate();
        savedState.minDate = getMinimumDate();
        savedState.selectedDates = getSelectedDates();

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the object produced by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // The range is restored first, then clearSelection reports the days selected since
        // construction (such as today) as deselected, the saved days are selected again without
        // events, and the pager finally moves to the saved page.
        setCalendarRangeDates(savedState.minDate, savedState.maxDate);
        clearSelection();

        for (CalendarDay day : savedState.selectedDates) {
            setDateSelected(day, true);
        }
        setCurrentDate(savedState.currentDate);
    }

    /**
     * 是否选中
     *
     * @param day      选中的日期
     * @param selected Flag indicating whether the selection is added or removed.
     */
    private void onDateClicked(CalendarDay day, boolean selected) {
        // In mode 1, clicking the day that is already selected arrives with selected false and
        // changes nothing, so one day always stays selected.
        switch (mSelectionMode) {
            case 0: // 不可选
                mMonthPagerAdapter.clearSelections();
                break;
            case 1: // 表示单选
                if (selected) {
                    mMonthPagerAdapter.clearSelections();
                    mMonthPagerAdapter.setDateSelected(day, true);
                    dispatchOnDateSelected(day, true);
                }
                break;
            case 2: // 表示范围选择
                // In range mode the click is applied first, and then the count decides what
                // happens: a third day clears the others and starts a new range from that day
                // alone.
                mMonthPagerAdapter.setDateSelected(day, selected);

                // For example, with A and B selected, a click on C gives 3 days, so only C is kept
                // and reported as selected.
                if (mMonthPagerAdapter.getSelectedDates().size() > 2) {
                    // 清除
                    mMonthPagerAdapter.clearSelections();
                    //又把当前日期设置进去
                    mMonthPagerAdapter.setDateSelected(day, selected);

                    dispatchOnDateSelected(day, selected);
                } else if (mMonthPagerAdapter.getSelectedDates().size() == 2) {
                    //说明前面已经选中一天了
                    List<CalendarDay> selectedDates = mMonthPagerAdapter.getSelectedDates();
                    // Whichever day was clicked first, the range is passed to the adapter with the
                    // earlier day first.
                    if (selectedDates.get(0).isAfter(selectedDates.get(1))) {
                        //保证范围的开始日期在前
                        mMonthPagerAdapter.setSelectedRangeDate(selectedDates.get(1), selectedDates.get(0));
                    } else {
                        mMonthPagerAdapter.setSelectedRangeDate(selectedDates.get(0), selectedDates.get(1));
                    }
                } else {// 用户第一次点击
                    // With 0 or 1 days left, any earlier range marking is removed and the click is
                    // reported, including a deselection that empties the list.
                    mMonthPagerAdapter.clearSelectRangeDate();

                    dispatchOnDateSelected(day, selected);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存现场的数据
     */
    private static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int length) {
                return new SavedState[length];
            }
        };
        CalendarDay minDate = null;
        CalendarDay maxDate = null;
        CalendarDay currentDate = null;
        List<CalendarDay> selectedDates = new ArrayList<>();

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Fields are read in the order writeToParcel writes them (minimum, maximum, selected list,
         * current date), and both methods must change together.
         */
        private SavedState(Parcel in) {
            super(in);
            ClassLoader loader = CalendarDay.class.getClassLoader();
            minDate = in.readParcelable(loader);
            maxDate = in.readParcelable(loader);
            // The parcelled days are added to the empty list created by the field initializer.
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            currentDate = in.readParcelable(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(minDate, 0);
            dest.writeParcelable(maxDate, 0);
            dest.writeTypedList(selectedDates);
            dest.writeParcelable(currentDate, 0);
        }
    }
}
