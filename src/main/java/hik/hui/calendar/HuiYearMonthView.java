/*
 * Draws one cell of the month grid: a centered month number with a filled circle when the cell is
 * selected and enabled, or a ring when it is today's month. setupSelection hides and disables
 * cells outside the shown range. The text color is recomputed from the enabled, selected and
 * current-month state whenever selection or enabled state changes. A circle rectangle computed in
 * onLayout sets the bounds of both drawables.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.ColorUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 月控件 {@link HuiVerticalCalendarView} 按月选择模式时使用
 */
class HuiYearMonthView extends AppCompatTextView {
    /**
     * A centered square with sides of twice mCircleRadius, recomputed on each layout; each
     * drawable copies these bounds when it is first created.
     */
    private final Rect mCircleDrawableRect = new Rect();

    private Format formatter;
    private CalendarDay mDate;
    @ColorInt
    private int mSelectionColor;
    @ColorInt
    private int mCurrentMonthColor;
    private int mCircleRadius;
    private boolean isInShowDateRange;
    private Drawable mSelectDrawable;
    private Drawable mCurrentMonthDrawable;

    public HuiYearMonthView(Context context) {
        this(context, null);
    }

    public HuiYearMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.mSelectionColor = ColorUtils.getBrand(getContext());
        this.mCurrentMonthColor = ColorUtils.getBrand(getContext());
        // The radius is half the 32dp dimension, which is also the minimum width that onMeasure
        // enforces.
        this.mCircleRadius = this.getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2;
        this.formatter = new SimpleDateFormat("M", Locale.getDefault());
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(14);
        mDate = CalendarDay.today();
    }

    public void setDate(CalendarDay date) {
        this.mDate = date;
    }

    public CalendarDay getDate() {
        return mDate;
    }

    public void setupSelection(
        boolean isInShowDateRange) {
        this.isInShowDateRange = isInShowDateRange;
        setEnabled();
    }

    public void setDayFormatter(@Nullable Format format) {
        // A null format falls back to the month-number pattern "M". Spans on the current text are
        // copied onto the new label across its full length, so styling survives a formatter
        // change.
        this.formatter = format == null ? new SimpleDateFormat("M", Locale.getDefault()) : format;
        final CharSequence currentText = getText();
        Object[] spans = null;
        if (currentText instanceof Spanned) {
            spans = ((Spanned) currentText).getSpans(0, currentText.length(), Object.class);
        }
        final SpannableString newText = new SpannableString(getLabel(this.mDate));
        if (spans != null) {
            for (Object span : spans) {
                newText.setSpan(span, 0, newText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(newText);
    }

    protected String getLabel(CalendarDay date) {
        return formatter.format(date.getDate());
    }

    /**
     * 当月样式展示
     */
    private void setCurrentMonthStyle(Canvas canvas) {
        if (!isCurrentMonth()) {
            return;
        }
        // Created on the first draw of a current-month cell and reused after that; its bounds are
        // taken from the rectangle at that moment.
        if (mCurrentMonthDrawable == null) {
            mCurrentMonthDrawable = generateCircleRingDrawable(mCurrentMonthColor);
            mCurrentMonthDrawable.setBounds(mCircleDrawableRect);
        }
        mCurrentMonthDrawable.draw(canvas);
    }

    /**
     * 获取当月样式Drawable实例
     */
    private Drawable generateCircleRingDrawable(int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
            getResources().getDisplayMetrics());
        // Only a 1dp stroke, converted to pixels, is set, with no fill, so the oval draws as a
        // ring.
        drawable.setStroke((int)px, colorInt);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(mCircleDrawableRect);
        return drawable;
    }

    private static Drawable generateCircleDrawable(int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(colorInt);
        return drawable;
    }

    @Override
    public void setSelected(boolean selected) {
        // An unchanged state is skipped. The color is refreshed after super.setSelected because
        // getTextColor reads isSelected.
        if (selected == isSelected()) {
            return;
        }
        super.setSelected(selected);
        setTextColor(getTextColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the exact width when one is given and otherwise 32dp, but never less than 32dp;
        // height is always 48dp. For example, an AT_MOST width of 20px becomes 32dp, while an
        // EXACTLY width of 200px stays 200px.
        int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(
            Math.max(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ?
                this.getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) : maximumWidth,
                this.getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp)),
            MeasureSpec.EXACTLY), MeasureSpec
            .makeMeasureSpec(this.getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp),
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the view's own size, so the circle is centered in local coordinates: with w 100, h
        // 48 and radius 16, the rect is 34, 8, 66, 40.
        int w = Math.abs(right - left);
        int h = Math.abs(bottom - top);
        mCircleDrawableRect.set(w / 2 - mCircleRadius, h / 2 - mCircleRadius, w / 2
            + mCircleRadius, h / 2 + mCircleRadius);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The filter clears no flags and adds anti-aliasing and bitmap filtering. The background
        // is drawn before super.onDraw so the text sits on top of the circle.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG));
        drawCircleBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawCircleBackground(Canvas canvas) {
        // The selected circle takes priority over the current-month ring; a disabled selected cell
        // shows only the ring, and only if it is the current month.
        if (isSelected() && isEnabled()) {
            if (mSelectDrawable == null) {
                mSelectDrawable = generateCircleDrawable(mSelectionColor);
                mSelectDrawable.setBounds(mCircleDrawableRect);
            }
            mSelectDrawable.draw(canvas);
        } else {
            setCurrentMonthStyle(canvas);
        }
    }

    private void setEnabled() {
        // Cells outside the range become INVISIBLE rather than GONE, so they keep their place in
        // the grid while also being disabled.
        boolean enable = isInShowDateRange;
        setVisibility(enable ? VISIBLE : INVISIBLE);
        setEnabled(enable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged state is skipped. A disabled cell gets the muted color directly, while an
        // enabled cell's color is recomputed from its state.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (!enabled) {
            setTextColor(ColorUtils.getNeutral5(getContext()));
        } else {
            setTextColor(getTextColor());
        }
    }

    @ColorInt
    protected int getTextColor() {
        // The order of priority is disabled, then selected, then current month, then the default
        // neutral color.
        if (!isEnabled()) {
            return ColorUtils.getNeutral5(getContext());
        } else {
            return isSelected() ? ColorUtils.getNeutralf(getContext()) : isCurrentMonth() ?
                ColorUtils.getBrand(getContext()) : ColorUtils.getNeutral2(getContext());
        }
    }

    private boolean isCurrentMonth() {
        // Compares month and year with today at call time, so the ring follows the calendar month
        // on any later redraw.
        return mDate.getMonth() == CalendarDay.today().getMonth()
            && mDate.getYear() == CalendarDay.today().getYear();
    }
}
