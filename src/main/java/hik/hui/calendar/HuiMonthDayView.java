/*
 * Draws one day cell of a month page as centred day-number text over up to two shapes. A
 * full-width band is drawn when the day lies in the selected range, then either a filled brand
 * circle for a selected enabled day or a 1 dp brand ring for today. Text colour follows the same
 * state and is chosen in updateTextColor whenever selection, enablement or range membership
 * changes. Cells of neighbouring months are invisible but keep their space.
 */
package hik.hui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.ColorUtils;

/**
 * One day cell of a month page. Selected days get a brand circle, days inside a selected range a
 * light band, today a brand ring.
 */
class HuiMonthDayView extends AppCompatTextView {

    private final CalendarDay mDate;
    /**
     * Reused for the band, circle and ring; style and colour are set again before each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setupSelection; shapes are drawn only for days of the page's own month.
     */
    private boolean mInMonth = true;
    private boolean mInSelectedRange;

    public HuiMonthDayView(Context context, @NonNull CalendarDay date) {
        super(context);
        this.mDate = date;
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setText(String.valueOf(date.getDay()));
        updateTextColor();
    }

    public CalendarDay getDate() {
        return mDate;
    }

    /**
     * Whether this day comes after today.
     */
    public boolean afterToday() {
        // Compares against today at call time, so the answer changes once the date passes.
        return mDate.isAfter(CalendarDay.today());
    }

    /**
     * Days of the neighbouring months keep their cell but are not shown.
     */
    public void setupSelection(boolean inMonth, boolean enabled) {
        this.mInMonth = inMonth;
        // INVISIBLE rather than GONE keeps the grid cell, so the remaining days stay in their
        // weekday columns.
        setVisibility(inMonth ? VISIBLE : INVISIBLE);
        // A day outside the month is disabled whatever the caller passes.
        setEnabled(inMonth && enabled);
    }

    public void setInSelectedRange(boolean inSelectedRange) {
        // Redraws only on a real change, since pages set this on every cell whenever a range is
        // pushed.
        if (mInSelectedRange != inSelectedRange) {
            mInSelectedRange = inSelectedRange;
            updateTextColor();
            invalidate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextColor();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateTextColor();
    }

    private void updateTextColor() {
        // setSelected and setEnabled are overridden, so a call from a superclass constructor lands
        // here before mDate is assigned; colouring is skipped then.
        if (mDate == null) {
            return;
        }
        // Disabled beats selected and selected beats today, so a disabled today shows the disabled
        // colour.
        if (!isEnabled()) {
            setTextColor(ColorUtils.getNeutral5(getContext()));
        } else if (isSelected()) {
            setTextColor(ColorUtils.getNeutralf(getContext()));
        } else if (mDate.equals(CalendarDay.today())) {
            setTextColor(ColorUtils.getBrand(getContext()));
        } else {
            setTextColor(ColorUtils.getNeutral2(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 40 dp height whatever the spec; the month row adapter sizes pages from the same 40
        // dp.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Circle diameter and band thickness both come from the 32 dp dimension.
        float radius = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2f;
        if (mInMonth && mInSelectedRange) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ColorUtils.getNeutral9(getContext()));
            // The band spans the full cell width so adjacent range days join into one strip.
            canvas.drawRect(0, cy - radius, getWidth(), cy + radius, mPaint);
        }
        if (mInMonth && isSelected() && isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ColorUtils.getBrand(getContext()));
            canvas.drawCircle(cx, cy, radius, mPaint);
        } else if (mInMonth && mDate.equals(CalendarDay.today())) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics()));
            mPaint.setColor(ColorUtils.getBrand(getContext()));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
        // Text is drawn last so it sits above the band and circle.
        super.onDraw(canvas);
    }
}
