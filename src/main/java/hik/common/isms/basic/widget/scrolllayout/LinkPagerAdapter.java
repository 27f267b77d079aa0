package hik.common.isms.basic.widget.scrolllayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

/**
 * <p>用于 ScrollLayout 内的 ViewPager 的适配器基类</p>
 */
public abstract class LinkPagerAdapter extends PagerAdapter {

    /**
     * Also takes a null page object, so subclasses may declare it nullable.
     */
    @Override
    public int getItemPosition(@Nullable Object object) {
        return POSITION_UNCHANGED;
    }
}
