package hik.business.ga.video.resource.organizestructure.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager that can be linked to another one: when this pager settles on a page, the linked
 * pager moves to the same page (the breadcrumb names and the lists stay on one level).
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private ViewPager mLinkageViewPager;

    private boolean mIsMaster;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mLinkageViewPager != null && mLinkageViewPager.getCurrentItem() != position
                        && mLinkageViewPager.getAdapter() != null
                        && position < mLinkageViewPager.getAdapter().getCount()) {
                    mLinkageViewPager.setCurrentItem(position, mIsMaster);
                }
            }
        });
    }

    /**
     * Links other to this pager; master tells whether the other follows with an animation.
     */
    public void setLinkageViewPager(ViewPager other, boolean master) {
        mLinkageViewPager = other;
        mIsMaster = master;
    }
}
