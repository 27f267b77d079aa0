// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which Maven Central does not serve.
// A layout around one scrolling content view: pulling the content down past a threshold when it is at
// its top starts a refresh, pulling it up when it is at its bottom starts a load-more; autoRefresh starts
// a refresh by itself; the finish calls end either state. No header or footer art: the content follows
// the finger while it is pulled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final float mTriggerDistance;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = STATE_NONE;

    private float mDownY;
    private boolean mDragging;
    private float mOffset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh after {@code delayed} milliseconds, unless one is running then. */
    public boolean autoRefresh(int delayed) {
        if (mState != STATE_NONE) {
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The state and the content offset end at once here, whereas SmartRefreshLayout first
        // animates its header closed before a new refresh can start.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        resetOffset();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        resetOffset();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, Math.max(0, delayed));
        return this;
    }

    private void startRefresh() {
        if (mState != STATE_NONE) {
            return;
        }
        mState = STATE_REFRESHING;
        // With no refresh listener, a refresh started by autoRefresh stays running until
        // finishRefresh is called, unlike SmartRefreshLayout, which finishes such a refresh by
        // itself after a delay.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mState != STATE_NONE) {
            return;
        }
        mState = STATE_LOADING;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mState == STATE_NONE;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset = canPull(dy) ? dy / 2 : 0;
                    View content = getContent();
                    if (content != null) {
                        content.setTranslationY(mOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float offset = mOffset;
                    mDragging = false;
                    resetOffset();
                    if (offset >= mTriggerDistance) {
                        startRefresh();
                    } else if (offset <= -mTriggerDistance) {
                        startLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                resetOffset();
                return true;
            default:
                return true;
        }
    }

    /** Down pulls refresh when the content is at its top, up pulls load more when it is at its bottom. */
    private boolean canPull(float dy) {
        View target = findScrollingView(getContent());
        if (target == null) {
            target = getContent();
        }
        if (dy > 0) {
            // A pull down is only taken when a refresh listener is set; SmartRefreshLayout allows
            // refresh by default even without one.
            return mRefreshListener != null && (target == null || !target.canScrollVertically(-1));
        } else if (dy < 0) {
            return mLoadMoreListener != null && (target == null || !target.canScrollVertically(1));
        }
        return false;
    }

    private void resetOffset() {
        mOffset = 0;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static View findScrollingView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                View found = findScrollingView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
