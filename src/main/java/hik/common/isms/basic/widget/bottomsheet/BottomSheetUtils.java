package hik.common.isms.basic.widget.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Utils for views having bottom sheet.
 *
 */
public final class BottomSheetUtils {

    /**
     * Setup the given ViewPager to the parent bottom sheet of this view if existed.
     *
     * @param viewPager The view pager to be searched for the parent bottom sheet.
     */
    public static void setupViewPager(ViewPager viewPager) {
        // Does nothing when no ancestor carries a ViewPagerBottomSheetBehavior. Calling it twice
        // on the same pager adds two listeners.
        View bottomSheet = findBottomSheetParent(viewPager);
        if (bottomSheet != null) {
            viewPager.addOnPageChangeListener(new BottomSheetViewPagerListener(viewPager, bottomSheet));
        }
    }

    /**
     * Search for the most likely BottomSheet for the given View.
     *
     * @param view The view to search from.
     * @return The Bottom Sheet in which given View lives;
     * <code>null</code> if given View isn't in one.
     */
    private static View findBottomSheetParent(View view) {
        // The search starts at the view itself, so a pager that is itself the sheet is found.
        View viewParent = view;
        while (viewParent != null) {
            ViewGroup.LayoutParams layoutParams = viewParent.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams &&
                    ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior()
                            instanceof ViewPagerBottomSheetBehavior) {
                return viewParent;
            }

            final ViewParent parent = viewParent.getParent();
            // The root's parent is not a View, so the walk ends there with null instead of
            // looping.
            viewParent = parent != null && parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private static class BottomSheetViewPagerListener extends ViewPager.SimpleOnPageChangeListener {

        private final ViewPager viewPager;

        private final ViewPagerBottomSheetBehavior<View> behavior;

        private BottomSheetViewPagerListener(ViewPager viewPager, View bottomSheetView) {
            this.viewPager = viewPager;
            behavior = ViewPagerBottomSheetBehavior.from(bottomSheetView);
        }

        @Override
        public void onPageSelected(int position) {
            // Posted so the call runs on a later pass of the main loop, after the page change has
            // finished, not inside the listener callback.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    behavior.invalidateScrollingChild();
                }
            });
        }
    }
}
