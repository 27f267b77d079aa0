/*
 * A ViewPager whose touch interception swallows IllegalArgumentException thrown by the base class.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * <p>与可缩放图片配合的 ViewPager: 忽略多点触控时 ViewPager 抛出的越界异常</p>
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so a multi-touch gesture there
            // continues instead of crashing.
            return false;
        }
    }
}
