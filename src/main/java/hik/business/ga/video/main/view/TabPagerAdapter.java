/*
 * Serves a caller-owned list of fragments to a ViewPager by position.
 */
package hik.business.ga.video.main.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The fragments of the module's main screen, one per tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes the caller makes to the list show up here.
     */
    private final ArrayList<Fragment> mFragments;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager asks for no item.
        return mFragments == null ? 0 : mFragments.size();
    }
}
