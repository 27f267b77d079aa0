/*
 * Shows a vertical list of adapter texts where the middle row is the current item. Rows are drawn
 * around that item, shifted by a pixel offset that touch drags build up. onTouchEvent turns the
 * offset into item steps once a drag passes half a row. On release or cancel the offset goes back
 * to zero and the callback gets the current item. The adapter, the cyclic flag and the current
 * item are the state that drawing and touch handling share.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel picker: the adapter's items in rows, the middle row is the current one. A drag
 * moves the rows; on release it settles on the nearest row and reports that row.
 */
public class WheelView extends View {

    /**
     * Called on each release or cancel of a touch this view handles, with the item the wheel
     * settled on, even if the finger did not move.
     */
    public interface WheelViewScrollCallback {
        void onWheelViewScrollCallback(int position);
    }

    /**
     * Row count across the view's height; each row is one third of the height, and the current row
     * sits in the middle.
     */
    private static final int VISIBLE_ITEMS = 3;

    private IWheelAdapter mAdapter;

    private boolean mCyclic;

    /**
     * Index of the middle row; kept in 0..count-1 by setCurrentItem and move, and 0 when there are
     * no items.
     */
    private int mCurrentItem;

    /**
     * Pixel shift of all rows from rest, positive when dragged down; the move loops keep it within
     * half a row except at the ends of a non-cyclic list.
     */
    private float mOffset;

    private float mLastY;

    private WheelViewScrollCallback mScrollCallback;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text size of 16sp in pixels for this display, so text scales with the user's font
        // setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setAdapter(IWheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter may have fewer items, so the old index and drag shift are dropped.
        mCurrentItem = 0;
        mOffset = 0;
        invalidate();
    }

    public IWheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            mCurrentItem = 0;
            return;
        }
        if (mCyclic) {
            // Wraps both ways, e.g. index -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
            index = ((index % count) + count) % count;
        } else {
            // Non-cyclic lists clamp instead, so -1 becomes 0 and 9 with 5 items becomes 4.
            index = Math.max(0, Math.min(count - 1, index));
        }
        mCurrentItem = index;
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setWheelViewScrollCallback(WheelViewScrollCallback callback) {
        mScrollCallback = callback;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float getItemHeight() {
        int h = getHeight();
        // Before the first layout the height is 0, so two text heights stand in to keep step and
        // draw maths from dividing by zero.
        return h > 0 ? (float) h / VISIBLE_ITEMS : mPaint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets an empty or disabled wheel pass the touch on to its parents.
        if (getCount() == 0 || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float itemHeight = getItemHeight();
                // Each half row of drag moves one item, e.g. with 40px rows a 25px drag down gives
                // item - 1 and offset 25 - 40 = -15, so the text keeps following the finger.
                while (mOffset >= itemHeight / 2 && canMove(-1)) {
                    mCurrentItem = move(-1);
                    mOffset -= itemHeight;
                }
                // Mirror of the loop above for upward drags; at a non-cyclic end canMove fails and
                // the offset keeps growing until release.
                while (mOffset <= -itemHeight / 2 && canMove(1)) {
                    mCurrentItem = move(1);
                    mOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the row already chosen by the move loops, so no extra rounding happens
                // here.
                mOffset = 0;
                invalidate();
                if (mScrollCallback != null) {
                    mScrollCallback.onWheelViewScrollCallback(mCurrentItem);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Cyclic wheels can always step; otherwise the next index must stay in range.
     */
    private boolean canMove(int step) {
        int next = mCurrentItem + step;
        return mCyclic || (next >= 0 && next < getCount());
    }

    private int move(int step) {
        int count = getCount();
        // The double modulo wraps -1 to count - 1; on non-cyclic lists canMove has already kept
        // the index in range, so it changes nothing there.
        return ((mCurrentItem + step) % count + count) % count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f + mOffset;
        // Draws the three visible rows plus one extra on each side (i from -2 to 2), so a row
        // slides in while dragging instead of popping up.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of (descent + ascent) moves the baseline so the glyphs are centred
            // on the row's middle line.
            float y = centerY + i * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, mPaint);
        }
    }
}
