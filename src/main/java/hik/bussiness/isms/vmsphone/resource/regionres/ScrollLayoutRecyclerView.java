package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * The pull-to-refresh list of a region card inside the ScrollLayout: the list scrolls itself
 * first, the ScrollLayout takes the rest.
 */
public class ScrollLayoutRecyclerView extends EasyRecyclerView {

    public ScrollLayoutRecyclerView(Context context) {
        super(context);
    }

    public ScrollLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshLayout) {
                return (SwipeRefreshLayout) child;
            }
        }
        return null;
    }

    /** Makes this card's list the one that scrolls nested inside the ScrollLayout. */
    public void setAssociatedRecyclerView() {
        SwipeRefreshLayout refreshLayout = getSwipeToRefresh();
        if (refreshLayout == null) {
            return;
        }
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            View child = refreshLayout.getChildAt(i);
            if (child instanceof RecyclerView) {
                child.setNestedScrollingEnabled(true);
            }
        }
    }
}
