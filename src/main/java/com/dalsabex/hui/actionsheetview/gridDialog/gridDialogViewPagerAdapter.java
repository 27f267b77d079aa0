/*
 * Serves a fixed list of fragments to a ViewPager, one per page, in list order.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of {@link GridDialog}: one fragment per page.
 */
public class gridDialogViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public gridDialogViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the page on screen is resumed; the other pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
