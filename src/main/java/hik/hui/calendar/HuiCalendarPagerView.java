/*
 * Lays out one page of calendar days as a grid and passes clicks on them to a listener. Children
 * are placed in the order they were added, left to right, in getColumn() columns and getRows()
 * rows; subclasses must supply getRows(). The grid sits inside horizontal padding taken from a
 * dimension resource and a fixed 8dp top and bottom padding. When this view is set as a child's
 * click listener, onClick hands the clicked view to the OnDateClickListener set through
 * setOnDateClickListener. The first day shown is stored by resetFirstViewDay and read back by
 * getFirstViewDay, and the selection methods are hooks that subclasses may override.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import hik.hui.calendar.data.CalendarDay;

import java.util.Collection;
import java.util.List;

/**
 * HUI 日历控件，里面将某一个月的日历数据都封装好
 */
abstract class HuiCalendarPagerView extends ViewGroup implements OnClickListener {
    protected static final int DEFAULT_MAX_WEEKS = 6;
    protected static final int DEFAULT_DAYS_IN_WEEK = 7;
    //填充高度，（默认上下padding都是8dp）
    private final int mPaddingTop;
    //左右padding
    private final int mPaddingLeft;
    //今天之后的日期是否可以点击
    protected boolean mAfterTodayEnable = true;
    //当前页显示的第一天
    private CalendarDay mFirstViewDay;
    //日期点击监听
    private OnDateClickListener mOnDateClickListener;

    public HuiCalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //默认左右padding以及上下padding
        mPaddingLeft = getCommonPadding();
        // Converts 8dp to pixels for the current screen density; for example, density 2.0 gives
        // 16px, and the cast drops any fraction.
        mPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public HuiCalendarPagerView(Context context) {
        this(context, null);
    }

    //获取公共的Padding
    private int getCommonPadding() {
        // The same pixel value is used on the left and the right, and onMeasure subtracts it twice
        // from the width.
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    /**
     * 重置当前页显示的第一天
     */
    public void resetFirstViewDay(CalendarDay calendarDay) {
        this.mFirstViewDay = calendarDay;
    }

    @Nullable
    protected CalendarDay getFirstViewDay() {
        return mFirstViewDay;
    }

    @Override
    public void onClick(View v) {
        if (mOnDateClickListener != null) {
            mOnDateClickListener.onDateClickListener(v);
        }
    }

    public void setOnDateClickListener(OnDateClickListener onClickListener) {
        this.mOnDateClickListener = onClickListener;
    }

    protected int getColumn() {
        return DEFAULT_DAYS_IN_WEEK;
    }

    /**
     * Used as a divisor in onMeasure and as a multiplier for the final height, so it must be
     * greater than zero.
     */
    protected abstract int getRows();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division drops the remainder; for example, width 1080 with padding 32 gives
        // (1080 - 64) / 7 = 145, leaving 1px unused at the right.
        int cellWidth = (width - mPaddingLeft * 2) / getColumn();
        int cellHeight = (height - mPaddingTop * 2) / getRows();

        int childCount = getChildCount();
        int measureHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // Every child gets the same exact size, so every cell in the grid is the same size.
            childView.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));

            // Since all children share one spec, the last child's height stands for every row;
            // with no children it stays 0 and the view is only 2 * mPaddingTop tall.
            measureHeight = childView.getMeasuredHeight();
        }
        // The height is rebuilt from the rows rather than taken from the height spec; for example,
        // height 900 with padding 16 and 6 rows gives cells of (900 - 32) / 6 = 144, so the view
        // is 144 * 6 + 32 = 896 tall.
        setMeasuredDimension(width, measureHeight * getRows() + 2 * mPaddingTop);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // The l and t arguments are ignored, and positions start from this view's own padding.
        int currentLeft = mPaddingLeft;
        int currentTop = mPaddingTop;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            int measureWidth = childView.getMeasuredWidth();
            int measureHeight = childView.getMeasuredHeight();

            childView.layout(currentLeft, currentTop, measureWidth + currentLeft, measureHeight + currentTop);

            // 一行排满后换到下一行
            if (i % getColumn() == getColumn() - 1) {
                currentLeft = mPaddingLeft;
                currentTop += measureHeight;
            } else {
                currentLeft += measureWidth;
            }
        }
    }

    public void setSelectionEnabled(boolean enabled) {
    }

    /**
     * 设置选中的日期
     */
    public void setSelectedDates(Collection<CalendarDay> days) {
    }

    public void setRangeDate(@Nullable CalendarDay min, @Nullable CalendarDay max) {
    }

    public void setSelectedRangeDate(CalendarDay rangeStart, CalendarDay rangeEnd) {
    }


    protected boolean isDayEnabled(CalendarDay day) {
        // By default every day is enabled; subclasses may narrow this.
        return true;
    }

    public void setDatesEnabled(List<CalendarDay> enabledDays) {

    }


    /**
     * Child layout params default to wrap_content in both directions.
     */
    protected static class LayoutParams extends MarginLayoutParams {

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }
}
