/*
 * Turns the raw touches of one player window into taps, double taps, long presses and pinch
 * starts, and reports them to the adapter of its parent WindowGroup or to its own listeners. Its
 * position and selection live in the adapter: mWindowSerial is set there, and a tap makes this the
 * adapter's current window, which calls back setWindowSelected to draw or clear a frame over the
 * children. Outside a WindowGroup, a single tap only marks this window selected, and double taps
 * and long presses are ignored.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * One window of a {@link WindowGroup}: the player views are inflated into it. It reports taps,
 * double taps, long presses and pinches to its group and listeners, and draws a frame when it is
 * the group's current window.
 */
public class WindowItemView extends FrameLayout {

    /**
     * Tracks whether the group shows this window; the adapter keeps it in step with the
     * visibility.
     */
    private boolean mUserVisibleHint;
    /**
     * Index in the group's window list, set by the adapter; pages and cells are computed from it.
     */
    private int mWindowSerial;
    /**
     * Default frame colour, replaced by setWindowSelectedColor.
     */
    private int mSelectedColor = Color.parseColor("#FF2080F0");
    private boolean mSelected;
    private final Paint mFramePaint = new Paint();
    private OnWindowSelectedListener mOnWindowSelectedListener;
    private OnOpenDigitalZoomListener mOnOpenDigitalZoomListener;
    private OnSingleClickListener mOnSingleClickListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Set when the adapter accepts a long press, so that the next up or cancel reports the end of
     * it.
     */
    private boolean mLongPressing;

    public WindowItemView(Context context) {
        super(context);
        init();
    }

    public WindowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // The frame stroke is 2 dp wide, e.g. 6 px at a density of 3.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, so that
                // taps, double taps and long presses can be told apart.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                WindowGroup group = getGroup();
                // The serial of the previous current window is read before this window takes its
                // place, so the listener gets both; it is -1 when there was none.
                int current = -1;
                if (group != null && group.getWindowGroupAdapter().getCurrentWindowItem() != null) {
                    current = group.getWindowGroupAdapter().getCurrentWindowItem().getWindowSerial();
                }
                setCurrentWindowItemSelected();
                if (mOnSingleClickListener != null) {
                    mOnSingleClickListener.onSingleClick(mWindowSerial, current);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                WindowGroup group = getGroup();
                if (group != null) {
                    // Selecting this window before the double click makes the mode switch keep it
                    // on screen.
                    setCurrentWindowItemSelected();
                    group.getWindowGroupAdapter().onItemDoubleClick(WindowItemView.this, (int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                WindowGroup group = getGroup();
                // Only an accepted long press starts the drag state; the adapter refuses while
                // window moves are forbidden.
                if (group != null && group.getWindowGroupAdapter().onItemLongPress(WindowItemView.this)) {
                    mLongPressing = true;
                }
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mOnOpenDigitalZoomListener != null) {
                    mOnOpenDigitalZoomListener.onOpenDigitalZoom();
                }
                // Returning false ends the scale gesture at once, so a pinch only opens digital
                // zoom and never scales here.
                return false;
            }
        });
    }

    private WindowGroup getGroup() {
        ViewParent parent = getParent();
        // Null when this window is not a direct child of a WindowGroup.
        return parent instanceof WindowGroup ? (WindowGroup) parent : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        WindowGroup group = getGroup();
        // With touch disabled in the group, the gestures are skipped and the children get the
        // event unchanged.
        if (group != null && !group.getWindowGroupAdapter().isTouchEnable()) {
            return super.dispatchTouchEvent(ev);
        }
        // Both detectors see every event before the children do; nothing is consumed here.
        mGestureDetector.onTouchEvent(ev);
        mScaleGestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // An up or cancel after an accepted long press reports where the finger ended, in this
        // window's coordinates.
        if (mLongPressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mLongPressing = false;
            if (group != null) {
                group.getWindowGroupAdapter().onItemLongPressEnd(this, ev.getX(), ev.getY());
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Reports the down as handled even when no child takes it, so the later moves and the up
        // keep coming to this window.
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected) {
            mFramePaint.setColor(mSelectedColor);
            // Insetting by half the stroke keeps the whole frame inside the view.
            float half = mFramePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mFramePaint);
        }
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public int getWindowSerial() {
        return mWindowSerial;
    }

    void setWindowSerial(int windowSerial) {
        mWindowSerial = windowSerial;
    }

    /**
     * Makes this window the group's current window.
     */
    public void setCurrentWindowItemSelected() {
        // In a group, the adapter deselects the previous window and then calls setWindowSelected
        // on this one.
        WindowGroup group = getGroup();
        if (group != null) {
            group.getWindowGroupAdapter().setCurrentWindowItem(this);
        } else {
            setWindowSelected(true);
        }
    }

    void setWindowSelected(boolean selected) {
        // Repeated calls with the same state neither redraw nor notify the listener.
        if (mSelected == selected) {
            return;
        }
        mSelected = selected;
        invalidate();
        if (mOnWindowSelectedListener != null) {
            mOnWindowSelectedListener.onWindowSelected(this, selected);
        }
    }

    public void setWindowSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setOnWindowSelectedListener(OnWindowSelectedListener listener) {
        mOnWindowSelectedListener = listener;
    }

    public void setOnOpenDigitalZoomListener(OnOpenDigitalZoomListener listener) {
        mOnOpenDigitalZoomListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        mOnSingleClickListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public interface OnWindowSelectedListener {
        void onWindowSelected(WindowItemView view, boolean isShow);
    }

    public interface OnOpenDigitalZoomListener {
        void onOpenDigitalZoom();
    }

    public interface OnSingleClickListener {
        void onSingleClick(int curWindowIndex, int currentWindowIndex);
    }
}
