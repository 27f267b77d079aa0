package hik.business.ga.video.resource.organizestructure.view.viewpager;

/**
 * Adapter of the linked ViewPager.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
