/*
 * Replaces the default smooth scroll of a LinearLayoutManager with one that ends with the target
 * item centred horizontally. Each smoothScrollToPosition call builds a fresh
 * CustomerLinearSmoothScroller, and that scroller's calculateDxToMakeVisible returns the gap
 * between the item's centre and the container's centre.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于记录recyclerView居中的LinearLayoutManager
 *
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {

    public PagerLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        CustomerLinearSmoothScroller linearSmoothScroller = new CustomerLinearSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    class CustomerLinearSmoothScroller extends LinearSmoothScroller {

        CustomerLinearSmoothScroller(Context context) {
            super(context);
        }

        /**
         * The snap preference is ignored. For example, a 1080 px wide list and an item spanning
         * 100 to 300 px have centres at 540 and 200, so the result is 340 and the item moves right
         * until it is centred. A manager that cannot scroll horizontally gets 0.
         */
        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0;
            }
            final int left = view.getLeft();
            final int right = view.getRight();
            final int horizontalViewCenter = (left + right) / 2;
            int horizontalContainerCenter = layoutManager.getWidth() / 2;
            return horizontalContainerCenter - horizontalViewCenter;
        }

    }
}
