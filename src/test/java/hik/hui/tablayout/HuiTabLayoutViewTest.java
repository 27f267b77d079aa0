/*
 * Checks that the tab layout wrapper and a ViewPager keep each other's selection in step. It uses
 * a three-page adapter and three tab titles, selects a tab and expects the pager to follow, then
 * moves the pager and expects the selected tab to follow. Finally it expects resetAllTabs to leave
 * the inner TabLayout empty.
 */
package hik.hui.tablayout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HuiTabLayoutViewTest {

    @Test
    public void tabsAndPagerFollowEachOther() {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HuiTabLayoutView tabs = new HuiTabLayoutView(activity);
        ViewPager pager = new ViewPager(activity);
        // Minimal adapter: each page is a blank View added to the container and matched by
        // identity, which is enough for the pager to hold three pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(activity);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Three titles for three pages, so the expected tab count is 3 whether the tabs come from
        // the titles or from the adapter.
        tabs.addTab(Arrays.asList("All", "Faces", "Vehicles"));
        tabs.setupWithViewPager(pager);
        assertEquals(3, tabs.getTabLayout().getTabCount());

        // Selecting tab 2 must move the pager to page 2 without any looper idling, because the
        // check follows at once.
        tabs.getTabLayout().getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertEquals(1, tabs.getTabLayout().getSelectedTabPosition());

        // The count drops from 3 to 0, so every tab is removed and none is kept back.
        tabs.resetAllTabs();
        assertEquals(0, tabs.getTabLayout().getTabCount());
    }
}
