/*
 * Lays out a fixed set of player windows, all created up front, as a grid of one or two columns,
 * and hands all paging and selection state to a WindowGroupAdapter. The constructor reads type,
 * count and mode from layout attributes, creates preview or playback windows, and builds the
 * adapter, whose notifyDataSetChanged hides the windows that are not on the page shown.
 * onInterceptTouchEvent feeds every touch to a fling detector without taking the touch, so the
 * windows still get their gestures; a mainly horizontal fling turns the page through the adapter.
 * onMeasure and onLayout size each cell as one column's share of the width and height and place
 * each window by its index within the page.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;

/**
 * The paged grid of player windows. The layout attribute vmsphone_window_type tells whether it
 * holds preview or playback windows, vmsphone_window_count how many. A page shows one window
 * (mode 1) or four (mode 2); a horizontal fling turns the page.
 */
public class WindowGroup extends ViewGroup {

    /**
     * Mode used when the layout gives none; as a mutable static, a change to it applies to every
     * group created afterwards.
     */
    public static int DEFAULT_MODE = 2;

    private final WindowGroupAdapter mAdapter;
    private final GestureDetector mPageDetector;

    public WindowGroup(Context context) {
        this(context, null);
    }

    public WindowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the group holds 16 preview windows (type 0) in the default mode.
        int type = 0;
        int count = 16;
        int mode = DEFAULT_MODE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vmsphone_window_group);
            type = a.getInt(R.styleable.vmsphone_window_group_vmsphone_window_type, 0);
            count = a.getInt(R.styleable.vmsphone_window_group_vmsphone_window_count, 16);
            mode = a.getInt(R.styleable.vmsphone_window_group_vmsphone_window_mode, DEFAULT_MODE);
            a.recycle();
        }
        List<WindowItemView> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Type 1 gives playback windows and any other value gives preview windows. Each window
            // goes both into the children and into the adapter's list in the same order, so a
            // window's serial equals its child index.
            WindowItemView item = type == 1 ? new PlaybackWindowView(context) : new PreviewWindowView(context);
            addView(item);
            items.add(item);
        }
        mAdapter = new WindowGroupAdapter(this, items, mode);
        // Sets the starting visibility: only the windows of page 0 that are in use stay visible,
        // and the rest go GONE.
        mAdapter.notifyDataSetChanged();
        mPageDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when paging is allowed, touch is on, and the horizontal
                // speed is at least twice the vertical; e.g. velocityX -3000 with velocityY 1000
                // turns the page, while 1500 against 1000 is ignored.
                if (e1 == null || !mAdapter.isAllowScroller() || !mAdapter.isTouchEnable()
                        || Math.abs(velocityX) < Math.abs(velocityY) * 2) {
                    return false;
                }
                // A leftward fling (negative velocityX) moves to the next page; snapToPage clamps
                // the target to the page range.
                snapToScreen(mAdapter.getCurrentPage() + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public WindowGroupAdapter getWindowGroupAdapter() {
        return mAdapter;
    }

    /** Makes the first window of the page shown the current window. */
    public void selectedCurrFirstWindow() {
        mAdapter.selectFirstOfPage();
    }

    public void snapToScreen(int page) {
        mAdapter.snapToPage(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector only watches; returning false keeps the touch with the windows.
        mPageDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the group takes a 4:3 box, e.g. a width of 1080 gives a height of
        // 810.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width * 3 / 4;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // full screen: the windows take the screen's height, the landscape controls lie over them
            height = getResources().getDisplayMetrics().heightPixels;
        }
        setMeasuredDimension(width, height);
        // Each child gets an exact cell: one column in mode 1 and two in mode 2, with as many rows
        // as columns, so mode 2 makes a 2x2 grid.
        int columns = mAdapter.getColumns();
        int childWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height / columns, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = mAdapter.getColumns();
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / columns;
        // Windows are placed by their index within the page, so windows of other pages would share
        // cells with the shown ones; the GONE visibility set by the adapter skips them. E.g. in
        // mode 2, serial 6 has index 2: column 0, row 1.
        for (WindowItemView item : mAdapter.getWindowItemStructAllList()) {
            if (item.getVisibility() == GONE) {
                continue;
            }
            int index = mAdapter.getDisplayIndex(item);
            int left = (index % columns) * cellWidth;
            int top = (index / columns) * cellHeight;
            item.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
