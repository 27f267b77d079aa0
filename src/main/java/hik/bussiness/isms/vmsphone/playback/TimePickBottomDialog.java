/*
 * Bottom sheet for choosing a date, hour and minute for a record query. It seeds a working copy of
 * the condition's current calendar, or a default start if that is null. The calendar view and two
 * looping wheels each write their field into that copy. The done button zeroes seconds and
 * milliseconds before passing the copy to the listener. The sheet is stretched to full screen
 * height and becomes non-cancelable once shown; either title button makes it cancelable again and
 * hides it.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener;
import com.cf.androidpickerlibrary.wheelview.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.hui.calendar.HuiHorizontalCalendarView;
import hik.hui.calendar.OnDateSelectedListener;
import hik.hui.calendar.data.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickBottomDialog extends BottomSheetDialog {
    private HuiHorizontalCalendarView calendarView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private BottomSheetBehavior mBehavior;
    private OnButtonClickListener mListener;
    /**
     * Working copy, so picks never change the query condition's own calendar; the listener
     * receives this same instance.
     */
    private Calendar mSelectedCalender;

    public TimePickBottomDialog(@NonNull Context context, RecordQueryCondition condition) {
        super(context);
        initView(condition);
    }

    public TimePickBottomDialog(@NonNull Context context, @StyleRes int theme, RecordQueryCondition condition) {
        super(context, theme);
        initView(condition);
    }

    private void initView(@NonNull RecordQueryCondition queryCondition) {
        View view = getLayoutInflater().inflate(R.layout.vmsphone_dialog_playback_time_pick, null);
        setContentView(view);
        Calendar currentClendar = queryCondition.getCurrCalendar();
        if (currentClendar == null) {
            currentClendar = HikTimeUtils.getDefaultStartCalendar();
        }
        mSelectedCalender = copyCalendar(currentClendar);
        IsmsCommonTitleBar titleBar = view.findViewById(R.id.time_picker_titler);
        titleBar.setLeftTextStr(getContext().getString(R.string.vmsphone_cancel));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelability is restored before hiding, since show() turned it off.
                setCancelable(true);
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCancelable(true);
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // Without a listener the sheet still hides and the selection is simply dropped.
                if (mListener != null) {
                    // Example: a pick of 14:05 taken at second 37.250 is delivered as
                    // 14:05:00.000.
                    mSelectedCalender.set(Calendar.SECOND, 0);
                    mSelectedCalender.set(Calendar.MILLISECOND, 0);
                    mListener.onDoneClick(mSelectedCalender);
                }
           }
        });
        calendarView = view.findViewById(R.id.calendarView);
        //当前月最大日期
        calendarView.setCalendarRangeDates(null, CalendarDay.from(getCurrentMonthEndDay()));
        calendarView.clearSelection();
        calendarView.setSelectedDate(currentClendar);
        calendarView.setCurrentDate(currentClendar);
        calendarView.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull CalendarDay date, boolean selected) {
                GLog.i("timePick", "year is: " + date.getYear() + " ,month is :" + date.getMonth() + " ,day is :" + date.getDay());
                // Only year, month and day change; the hour and minute already chosen are kept.
                mSelectedCalender.set(date.getYear(), date.getMonth(), date.getDay());
            }
        });
        hourWheelView = view.findViewById(R.id.hour_select_wv);
        // Items are "00" to "23", so the selected index is the hour itself and is written straight
        // into HOUR_OF_DAY.
        hourWheelView.setItems(getItemString(24));
        hourWheelView.setLoop(true);
        hourWheelView.setDividerType(WheelView.DividerType.FILL);
        hourWheelView.setCurrentItem(currentClendar.get(Calendar.HOUR_OF_DAY));
        hourWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectedCalender.set(Calendar.HOUR_OF_DAY, index);
            }
        });
        minuteWheelView = view.findViewById(R.id.minute_select_wv);
        minuteWheelView.setItems(getItemString(60));
        minuteWheelView.setLoop(true);
        minuteWheelView.setDividerType(WheelView.DividerType.FILL);
        minuteWheelView.setCurrentItem(currentClendar.get(Calendar.MINUTE));
        minuteWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectedCalender.set(Calendar.MINUTE, index);
            }
        });
        initHeight(view);
    }

    /**
     * Single digits get a leading zero: for count 3 the result is "00", "01", "02".
     */
    private List<String> getItemString(int count) {
        List<String> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            if (i < 10) {
                items.add("0" + i);
            } else {
                items.add(String.valueOf(i));
            }
        }
        return items;
    }

    /**
     * Uses today's month: in a 30-day month maxDay is 30, and the result keeps the current time of
     * day.
     */
    private Calendar getCurrentMonthEndDay() {
        Calendar calendar = Calendar.getInstance();
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DAY_OF_MONTH, maxDay);
        return calendar;
    }

    /**
     * Copies only the instant; the new Calendar uses the default time zone and locale, not those
     * of c.
     */
    private Calendar copyCalendar(Calendar c) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c.getTimeInMillis());
        return calendar;
    }

    /**
     * Must run after setContentView so the view already has the bottom-sheet container as its
     * parent. The peek height equals the screen height, so the sheet opens fully, top-aligned and
     * full height.
     */
    private void initHeight(View view) {
        View parent = (View) view.getParent();
        mBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        mBehavior.setPeekHeight(ScreenUtils.getScreenHeight());
        mBehavior.setSkipCollapsed(false);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so back presses and outside taps cannot dismiss the sheet.
        setCancelable(false);
    }

    /**
     * Resets the working copy and all three pickers, falling back to the default start calendar
     * when given null.
     */
    public void updateSelectedCalendar(Calendar calendar) {
        if (calendar == null) {
            calendar = HikTimeUtils.getDefaultStartCalendar();
        }
        mSelectedCalender = copyCalendar(calendar);
        calendarView.clearSelection();
        calendarView.setSelectedDate(mSelectedCalender);
        calendarView.setCurrentDate(mSelectedCalender);
        hourWheelView.setCurrentItem(mSelectedCalender.get(Calendar.HOUR_OF_DAY));
        minuteWheelView.setCurrentItem(mSelectedCalender.get(Calendar.MINUTE));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnButtonClickListener {
        void onDoneClick(Calendar selectCalendar);
    }
}
