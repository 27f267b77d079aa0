/*
 * Makes every scroll this Scroller starts run for one configurable duration, whatever duration was
 * asked for. It swaps itself into a ViewPager by writing the pager's private scroller field
 * through reflection. Call initViewPagerScroll once per pager. setScrollDuration may be called
 * before or after that, since the value is read at each scroll start.
 */
package hik.common.isms.basic.widget.cardpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * <p>可设置翻页时长的 Scroller</p>
 */
public class ViewPagerScroller extends Scroller {

    /**
     * In milliseconds, and read by both startScroll overloads.
     */
    private int scrollDuration = 600;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a duration the pager computes itself has no effect.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Puts this scroller in place of the pager's own.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // the pager keeps its default scroll duration
        }
    }
}
