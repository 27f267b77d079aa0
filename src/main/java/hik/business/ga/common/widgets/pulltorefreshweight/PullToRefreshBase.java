/*
 * Vertical container that stacks a hidden header progress bar, the subclass's scrollable view and
 * a hidden footer progress bar, and turns a long vertical drag into a refresh.
 * onInterceptTouchEvent records the press and takes over the gesture once the drag passes the
 * threshold at an edge the subclass reports as ready; onTouchEvent then measures the drag on
 * release and calls startRefresh. The refreshing flag blocks further pulls until the owner calls
 * onRefreshComplete.
 */
package hik.business.ga.common.widgets.pulltorefreshweight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * <p>下拉刷新/上拉加载容器: 头部放进度条，中间是可刷新的视图</p>
 * A pull from the start or the end past the touch slop (and the mode allowing it) shows the
 * progress bar and calls the listener; {@link #onRefreshComplete()} hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pull directions may start a refresh; DISABLED makes the container ignore touches.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    /**
     * Four times the platform touch slop so small scroll jitters never refresh; e.g. a slop of 8
     * px needs a drag of more than 32 px.
     */
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
        // Called from this constructor, before a subclass's own field initialisers run, so
        // implementations must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(headerView, barParams);
        // Zero height with weight 1 gives the refreshable view all the space left after the two
        // bars.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(footerView, footParams);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // Null maps to DISABLED, so mode is never null in the touch handlers.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Shows the header and calls the listener as if pulled from the start.
     */
    public void setRefreshing() {
        startRefresh(true);
    }

    /**
     * The owner must call this after loading, or every later pull is ignored.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        // Requests while a refresh runs are dropped, so the listener fires once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        (fromStart ? headerView : footerView).setVisibility(VISIBLE);
        // Only one listener is called: the single-method listener wins when both are set.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, drags reach the child view as ordinary scrolls.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stored even when the press is not intercepted, because onTouchEvent later
                // measures the drag from it.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Positive dy is a downward drag toward the start; the child must already sit at
                // that edge, so ordinary scrolling is not taken over.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    return true;
                }
                if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        // The drag from press to release picks the direction: a press at y 100 and a release at y
        // 140 give dy 40, a pull from the start once it exceeds the threshold.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.permitsPullFromStart()) {
                startRefresh(true);
            } else if (-dy > touchSlop && mode.permitsPullFromEnd()) {
                startRefresh(false);
            }
        }
        // Consuming every event keeps the rest of the gesture coming here until the release.
        return true;
    }
}
