/*
 * Shows the short weekday name for one Calendar day-of-week value, in the default locale, at a
 * fixed 32 dp height.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import hik.hui.calendar.utils.ColorUtils;

import java.text.DateFormatSymbols;

/**
 * Label of one weekday (1 = Sunday ... 7 = Saturday) in {@link HuiWeekTitleView}.
 */
@SuppressLint("AppCompatCustomView")
class HuiWeekDayView extends TextView {

    private final int mDayOfWeek;

    public HuiWeekDayView(Context context, int dayOfWeek) {
        super(context);
        this.mDayOfWeek = dayOfWeek;
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setTextColor(ColorUtils.getNeutral5(context));
        // Short weekday names are indexed by Calendar day-of-week constants, 1 for Sunday through
        // 7 for Saturday.
        setText(DateFormatSymbols.getInstance().getShortWeekdays()[dayOfWeek]);
    }

    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the 32 dp dimension whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp), MeasureSpec.EXACTLY));
    }
}
