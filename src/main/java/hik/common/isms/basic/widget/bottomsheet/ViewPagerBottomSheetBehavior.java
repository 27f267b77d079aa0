/*
 * Extends the lockable bottom sheet behavior for sheets that hold a ViewPager, where the base
 * behavior's scrolling child must follow the page shown. onLayoutChild keeps a weak reference to
 * the sheet. from looks the behavior up on a CoordinatorLayout child. invalidateScrollingChild
 * searches the sheet for the scrollable view of the current page and stores it by reflection in
 * the base class's private nestedScrollingChildRef field.
 */
package hik.common.isms.basic.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * <p>内含 ViewPager 的 BottomSheetBehavior: 嵌套滚动只跟随当前页的可滚动视图，可锁定</p>
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends LockableBottomSheetBehavior<V> {

    private WeakReference<V> sheetRef;

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Refreshed on every layout. The reference is weak, so the behavior does not keep a
        // removed sheet alive.
        sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Points the nested scrolling at the scrollable view of the page now shown.
     */
    public void invalidateScrollingChild() {
        // Before the first layout there is no sheet, so a call at that point does nothing.
        V sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet == null) {
            return;
        }
        // Null when no page holds a nested-scrolling view; the field then holds an empty
        // reference.
        View scrollingChild = findScrollingChild(sheet);
        try {
            // Depends on the private field name in the Material library. If the lookup or the
            // access fails, the catch takes over.
            Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            field.setAccessible(true);
            field.set(this, new WeakReference<>(scrollingChild));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // the base behavior looks the child up again on its next layout
            sheet.requestLayout();
        }
    }

    private View findScrollingChild(View view) {
        // The search is depth-first. A view with nested scrolling enabled wins, including the
        // sheet itself. A ViewPager is entered only through its current page, so views on other
        // pages are skipped. Other groups are searched child by child in order, and the first hit
        // returns.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            View current = currentPage(pager);
            return current == null ? null : findScrollingChild(current);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View currentPage(ViewPager pager) {
        int current = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            // The shown page is the non-decor child whose left edge equals the scroll offset. With
            // pages 1080px wide on item 2, scrollX is 2160, so the child laid out at left 2160 is
            // picked.
            if (!params.isDecor && child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        // Used when no child is aligned, for example mid-scroll: it returns the child at the
        // item's index, if that many children exist.
        return current < pager.getChildCount() ? pager.getChildAt(current) : null;
    }
}
