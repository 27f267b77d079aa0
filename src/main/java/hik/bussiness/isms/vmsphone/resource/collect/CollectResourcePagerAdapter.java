/*
 * Supplies a fixed list of CollectResourceListView pages to a ViewPager, using each view as its
 * own page object. instantiateItem adds the view to the container, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class CollectResourcePagerAdapter extends PagerAdapter {
    private List<CollectResourceListView> mViews;

    CollectResourcePagerAdapter(List<CollectResourceListView> views) {
        mViews = views;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (mViews != null) ? mViews.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page reports POSITION_NONE, so notifyDataSetChanged makes the pager destroy and
        // re-instantiate all pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
