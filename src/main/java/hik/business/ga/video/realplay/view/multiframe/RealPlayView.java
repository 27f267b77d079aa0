/*
 * Lays out adapter windows in a row x col grid, one page per screen width, and turns raw touches
 * into tap, double tap, long-press drag and page swipe events. dispatchTouchEvent passes every
 * event to handleGesture before any child sees it. That method records the down window, schedules
 * the long-press runnable and, on release, picks drag end, tap or swipe. The fields mDownPosition,
 * mMoved, mDragging and mLongPressed carry state between those events. Page changes only set
 * mCurrentPage and request a layout, and onLayout places each window relative to that page.
 */
package hik.business.ga.video.realplay.view.multiframe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-window grid of live view: the adapter's windows laid out row x col per page, pages side
 * by side. A tap selects a window, a double tap switches single/multi window, a long press picks
 * a window up to drag it (onto another window to swap them, or onto the delete bar), and a
 * sideways swipe turns the page.
 */
public class RealPlayView extends AdapterView<ListAdapter> {

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(int position);
    }

    public interface OnDragPositionListener {
        void onDragStart(int upPosition);

        void onDragging(int upPosition);

        boolean onDragEnd(int upPosition, int dragSelectPosition);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnItemClickUpListener {
        void onItemClickUp(int position);
    }

    /**
     * Also the delay before a single tap is reported, because a second tap within it becomes a
     * double tap.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private ListAdapter mAdapter;

    private int mRow = 2;

    private int mCol = 2;

    private int mCurrentPage;

    private boolean mNeedGesture = true;

    /**
     * Delay before a held window counts as a long press; changeLongClickTime sets it to the system
     * value or twice that.
     */
    private int mLongClickTime = ViewConfiguration.getLongPressTimeout();

    private OnRearrangeListener mOnRearrangeListener;

    private OnDoubleClickListener mOnDoubleClickListener;

    private OnDragPositionListener mOnDragPositionListener;

    private OnPageChangeListener mOnPageChangeListener;

    private OnItemClickUpListener mOnItemClickUpListener;

    /**
     * Windows in adapter order, so a list index is an adapter position; rebuilt on every onLayout.
     */
    private final List<View> mWindows = new ArrayList<>();

    private float mDownX;

    private float mDownY;

    /**
     * -1 when the down landed on no window; then no long press is scheduled and the release is not
     * a tap.
     */
    private int mDownPosition = -1;

    /**
     * Set once the pointer leaves the touch slop on either axis; it cancels the long press and,
     * with gestures on, makes this view intercept from children.
     */
    private boolean mMoved;

    /**
     * Only the long-press runnable sets this, and only when a long-click listener exists and
     * gestures are on; while set, children get no events.
     */
    private boolean mDragging;

    /**
     * Set on every long press even without a listener, so that release is neither a tap nor a
     * swipe.
     */
    private boolean mLongPressed;

    private long mLastTapTime;

    /**
     * Window of the previous tap; a second tap has to hit the same window to be a double tap.
     */
    private int mLastTapPosition = -1;

    private final int mTouchSlop;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            // The runnable may still fire if the finger moved between posting and running, so that
            // is checked again here.
            if (mDownPosition < 0 || mMoved) {
                return;
            }
            mLongPressed = true;
            OnItemLongClickListener listener = getOnItemLongClickListener();
            if (listener != null && mNeedGesture) {
                View view = mWindows.get(mDownPosition);
                listener.onItemLongClick(RealPlayView.this, view, mDownPosition, mDownPosition);
                mDragging = true;
                if (mOnDragPositionListener != null) {
                    // getTop() + y turns the touch y into the parent's coordinates, which the drag
                    // listener works in.
                    mOnDragPositionListener.onDragStart((int) (getTop() + mDownY));
                }
            }
        }
    };

    private final Runnable mSingleTap = new Runnable() {
        @Override
        public void run() {
            int position = mLastTapPosition;
            // Checked at run time, because the windows may have been rebuilt during the double-tap
            // delay.
            if (position >= 0 && position < mWindows.size()) {
                performItemClick(mWindows.get(position), position, position);
            }
        }
    };

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter change reruns onLayout, which fetches all views again.
            requestLayout();
            invalidate();
        }
    };

    public RealPlayView(Context context) {
        this(context, null);
    }

    public RealPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter must no longer trigger layouts of this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // This view keeps no selection of its own, so there is no selected view to return.
        return null;
    }

    @Override
    public void setSelection(int position) {
        setCurrentItem(position);
    }

    public void setRowColNum(int row, int col) {
        // At least 1 row and column, so perPage is never 0 in the divisions of setCurrentItem,
        // getPageCount and onLayout.
        mRow = Math.max(1, row);
        mCol = Math.max(1, col);
        requestLayout();
    }

    public int getRowCount() {
        return mRow;
    }

    public void needGesture(boolean need) {
        mNeedGesture = need;
    }

    /** A shorter long press in multi-window, a longer one in single window. */
    public void changeLongClickTime(boolean shortTime) {
        int base = ViewConfiguration.getLongPressTimeout();
        mLongClickTime = shortTime ? base : base * 2;
    }

    /** Shows the page holding the window at position. */
    public void setCurrentItem(int position) {
        int perPage = mRow * mCol;
        // Page of a position, e.g. 2x2 and position 5 gives 5 / 4 = page 1; the page is not capped
        // here, but onLayout caps it at the last page.
        int page = position < 0 ? 0 : position / perPage;
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(page);
            }
        }
        requestLayout();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mOnRearrangeListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    public void setOnDragPositionListener(OnDragPositionListener listener) {
        mOnDragPositionListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnItemClickUpListener(OnItemClickUpListener listener) {
        mOnItemClickUpListener = listener;
    }

    private int getPageCount() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int perPage = mRow * mCol;
        // Ceiling division, e.g. 5 windows at 4 per page gives (5 + 3) / 4 = 2 pages; no windows
        // still count as 1 page.
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWindows.clear();
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convertView is passed, so each layout asks the adapter for every view; a view
            // that is already a child is kept as it is.
            View view = mAdapter.getView(i, null, this);
            if (view.getParent() != this) {
                // A view still held by another parent is taken off first, because addViewInLayout
                // needs a view without a parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // addViewInLayout adds the view without another layout request, which matters
                // because this runs inside onLayout.
                addViewInLayout(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT), true);
            }
            mWindows.add(view);
        }
        // Runs backwards so removals don't shift the children still to be checked; children the
        // adapter no longer returned are dropped.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!mWindows.contains(getChildAt(i))) {
                removeViewInLayout(getChildAt(i));
            }
        }
        // Caps the page after the window count shrinks; getPageCount is at least 1, so the result
        // is never negative.
        mCurrentPage = Math.min(mCurrentPage, getPageCount() - 1);
        int width = right - left;
        int height = bottom - top;
        int perPage = mRow * mCol;
        int cellW = width / mCol;
        // Integer division, so leftover pixels at the right and bottom stay empty.
        int cellH = height / mRow;
        for (int i = 0; i < mWindows.size(); i++) {
            View view = mWindows.get(i);
            int page = i / perPage;
            int index = i % perPage;
            // Pages sit side by side, e.g. width 800 with 2x2 and i = 5 on page 0 gives page 1,
            // index 1, x = 800 + 400 = 1200, which is off screen to the right.
            int x = (page - mCurrentPage) * width + (index % mCol) * cellW;
            int y = (index / mCol) * cellH;
            view.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
            view.layout(x, y, x + cellW, y + cellH);
        }
    }

    /** The window under the point (view coordinates), or -1. */
    public int pointToPosition(float x, float y) {
        // Checks every window, including those laid out off screen on other pages; left and top
        // edges count as inside, right and bottom edges do not.
        for (int i = 0; i < mWindows.size(); i++) {
            View view = mWindows.get(i);
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep getting events until a drag starts or, with gestures on, the finger moves
        // past the slop.
        return mDragging || (mMoved && mNeedGesture);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are tracked here rather than in onTouchEvent, so they still work when a child
        // consumes the touch.
        handleGesture(ev);
        if (mDragging) {
            return true;
        }
        super.dispatchTouchEvent(ev);
        // Always true, so this view keeps getting the rest of the touch stream.
        return true;
    }

    private void handleGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                mDragging = false;
                mLongPressed = false;
                mDownPosition = pointToPosition(mDownX, mDownY);
                // Clears a long press left over from an earlier touch before the next one may be
                // posted.
                removeCallbacks(mLongPress);
                if (mDownPosition >= 0) {
                    postDelayed(mLongPress, mLongClickTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move past the slop on either axis counts, so diagonal and vertical moves also
                // cancel the long press.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    if (!mMoved) {
                        mMoved = true;
                        removeCallbacks(mLongPress);
                    }
                }
                if (mDragging && mOnDragPositionListener != null) {
                    mOnDragPositionListener.onDragging((int) (getTop() + ev.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                // Checked in order: an active drag ends first, then an unmoved short press is a
                // tap, then a move with gestures on is a swipe; a long press that started no drag
                // does nothing.
                if (mDragging) {
                    endDrag(ev);
                } else if (!mMoved && !mLongPressed && mDownPosition >= 0) {
                    tap(mDownPosition);
                } else if (mMoved && mNeedGesture) {
                    swipe(ev.getX() - mDownX);
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                // A cancelled drag reports only the item-up event, without onDragEnd or a
                // rearrange.
                if (mDragging && mOnItemClickUpListener != null) {
                    mOnItemClickUpListener.onItemClickUp(mDownPosition);
                }
                mDragging = false;
                break;
            default:
                break;
        }
    }

    private void tap(int position) {
        long now = System.currentTimeMillis();
        // A second tap on the same window within the timeout is a double tap; mLastTapTime goes to
        // 0 so a third tap starts a new pair.
        if (mNeedGesture && position == mLastTapPosition && now - mLastTapTime <= DOUBLE_TAP_TIMEOUT) {
            removeCallbacks(mSingleTap);
            mLastTapTime = 0;
            if (mOnDoubleClickListener != null) {
                mOnDoubleClickListener.onDoubleClick(position);
            }
            return;
        }
        mLastTapTime = now;
        mLastTapPosition = position;
        // Without a double-click listener, or with gestures off, a tap is reported at once instead
        // of after the double-tap delay.
        if (mOnDoubleClickListener == null || !mNeedGesture) {
            mSingleTap.run();
        } else {
            postDelayed(mSingleTap, DOUBLE_TAP_TIMEOUT);
        }
    }

    private void endDrag(MotionEvent ev) {
        int dragPosition = mDownPosition;
        boolean handled = false;
        if (mOnDragPositionListener != null) {
            // The drag listener is asked first with the release y in parent coordinates; returning
            // true means it handled the drop, so no rearrange happens.
            handled = mOnDragPositionListener.onDragEnd((int) (getTop() + ev.getY()), dragPosition);
        }
        if (!handled) {
            int target = pointToPosition(ev.getX(), ev.getY());
            // Dropping on another window reports old and new positions, then refreshes a
            // BaseAdapter and lays out again to show the new order.
            if (target >= 0 && target != dragPosition && mOnRearrangeListener != null) {
                mOnRearrangeListener.onRearrange(dragPosition, target);
                if (mAdapter instanceof android.widget.BaseAdapter) {
                    ((android.widget.BaseAdapter) mAdapter).notifyDataSetChanged();
                }
                requestLayout();
            }
        }
        // Reported after every drag end, whether or not anything was dropped or swapped.
        if (mOnItemClickUpListener != null) {
            mOnItemClickUpListener.onItemClickUp(dragPosition);
        }
    }

    private void swipe(float dx) {
        int pages = getPageCount();
        // The swipe must cover a quarter of the width, e.g. 200px on an 800px view; with a single
        // page nothing happens.
        if (Math.abs(dx) < getWidth() / 4f || pages <= 1) {
            return;
        }
        // A leftward swipe (dx < 0) goes to the next page and a rightward one to the previous
        // page; there is no wrap at either end.
        int page = mCurrentPage + (dx < 0 ? 1 : -1);
        if (page < 0 || page >= pages) {
            return;
        }
        mCurrentPage = page;
        requestLayout();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(page);
            // Reports the idle state (0) right after selection, because the page jumps on the next
            // layout without scrolling.
            mOnPageChangeListener.onPageScrollStateChanged(0);
        }
    }
}
