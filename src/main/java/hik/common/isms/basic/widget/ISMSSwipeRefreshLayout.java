/*
 * A SwipeRefreshLayout whose pull gesture can be switched off with one flag, which is on by
 * default.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * <p>可禁止下拉出现刷新圈的 SwipeRefreshLayout</p>
 */
public class ISMSSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean allowShowSpinner = true;

    /**
     * <p>下拉刷新回调</p>
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public ISMSSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISMSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAllowShowSpinner(boolean allowShowSpinner) {
        this.allowShowSpinner = allowShowSpinner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, super is never called and false is returned. The layout then never
        // takes the drag, and children keep every touch. Refreshing started from code is not
        // affected.
        return allowShowSpinner && super.onInterceptTouchEvent(ev);
    }
}
