/*
 * Extends ViewPager with a switch that, when off, blocks swipes and reports no horizontal scroll.
 * It also measures wrap-content height itself. When the height spec is not exact, it measures
 * every current child at the padded width with unlimited height, takes the tallest, and passes
 * that to ViewPager as an exact height.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Month pager of {@link HuiHorizontalCalendarView}. Swiping can be turned off; without an exact
 * height it takes the height of its tallest page.
 */
public class HuiCalendarViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public HuiCalendarViewPager(Context context) {
        super(context);
    }

    public HuiCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.mPagingEnabled = pagingEnabled;
    }

    public boolean isPagingEnabled() {
        return mPagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, touches are not intercepted, so they still go on to the page's own
        // children.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports no horizontal scroll in either direction while paging is off.
        return mPagingEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = 0;
            // Only pages currently added as children are measured, so pages not yet instantiated
            // do not affect the height.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // Example: tallest child 288 px, padding 8 px top and bottom, AT_MOST 280 px gives
            // 304, clamped to 280.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Passing an exact spec makes ViewPager use the computed height instead of its own
            // default.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
