/*
 * Backs a ViewPager with a list of already-built RegionResListView pages. Each page is attached to
 * the container when the pager asks for it and detached when the pager destroys it, and the page
 * view itself is the item key.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 区域资源卡片的ViewPager适配器类
 */
class RegionResCardPagerAdapter extends PagerAdapter {
    private List<RegionResListView> mFragments;

    RegionResCardPagerAdapter(List<RegionResListView> fragments) {
        mFragments = fragments;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mFragments.get(position));
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager drop and re-add every page after
        // notifyDataSetChanged, so a changed list is always laid out afresh.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the same view it added.
        return view == object;
    }
}
