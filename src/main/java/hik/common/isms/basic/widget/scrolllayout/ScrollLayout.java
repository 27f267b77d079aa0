/*
 * A vertical drawer that moves its content through its own scroll position, where scrollY is minus
 * the content's offset. onInterceptTouchEvent claims a drag, and onTouchEvent follows it between
 * the closed and opened places. On release it animates to one of them through the single
 * ValueAnimator, as the scrollTo* methods do. Every position change passes through the overridden
 * scrollTo, which reports offset and progress to the listener. The status field changes only in
 * finish, once a move reaches its target.
 */
package hik.common.isms.basic.widget.scrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * <p>可上下拖动的抽屉布局。</p>
 * Content offset from the top: 0 when CLOSED (full screen), maxOffset when OPENED (half way),
 * exitOffset when EXIT. A drag moves the content; on release it settles on the nearer of
 * CLOSED/OPENED. Progress reported to the listener is 1 at CLOSED and 0 at OPENED.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private static final long DURATION = 250;

    private final int touchSlop;
    private int maxOffset;
    private int exitOffset;
    private boolean enable = true;
    private boolean allowScrollTo = true;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;
    /**
     * Finger Y and scrollY at the down event, which each move is measured from. Both handlers
     * record them because after an interception the gesture reaches onTouchEvent without its own
     * down event.
     */
    private float downY;
    private int downScroll;
    private boolean dragging;
    /**
     * Each new move or animation cancels the running one first. A cancelled run never calls
     * finish, so status keeps its old value.
     */
    private ValueAnimator animator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAllowScrollTo(boolean allowScrollTo) {
        this.allowScrollTo = allowScrollTo;
    }

    public Status getCurrentStatus() {
        return status;
    }

    /**
     * Puts the content at the OPENED place at once.
     */
    public void setToOpen() {
        moveTo(-maxOffset);
        finish(Status.OPENED);
    }

    public void scrollToOpen() {
        animateTo(-maxOffset, Status.OPENED);
    }

    public void scrollToClose() {
        animateTo(0, Status.CLOSED);
    }

    public void scrollToExit() {
        animateTo(-exitOffset, Status.EXIT);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (listener != null) {
            listener.onChildScroll(-y);
            if (maxOffset > 0) {
                // Example: maxOffset 600 and scrollY -150 give 1 - 0.25 = 0.75, and places past
                // OPENED, such as EXIT, clamp to 0. With maxOffset 0 no progress is sent, which
                // avoids a division by zero.
                float progress = 1f - Math.min(1f, Math.max(0f, -y / (float) maxOffset));
                listener.onScrollProgressChanged(progress);
            }
        }
    }

    private void moveTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, y);
    }

    private void animateTo(final int y, final Status target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ScrollLayout.this.scrollTo(0, (Integer) animation.getAnimatedValue());
                // A run that completes lands exactly on its target on its last frame, including a
                // run that already starts there, so every completed run reaches finish.
                if ((Integer) animation.getAnimatedValue() == y) {
                    finish(target);
                }
            }
        });
        animator.start();
    }

    private void finish(Status target) {
        status = target;
        if (listener != null) {
            listener.onScrollFinished(target);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || !allowScrollTo) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downScroll = getScrollY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger has moved past the slop and lies below the
                // content's shifted top edge (-scrollY).
                if (Math.abs(ev.getY() - downY) > touchSlop && ev.getY() > -getScrollY()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || !allowScrollTo) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downScroll = getScrollY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = downScroll - (int) (ev.getY() - downY);
                // A finger moving down 200 px from a closed start gives y = 0 - 200 = -200, so the
                // content moves down 200. The clamp keeps drags between CLOSED (0) and OPENED
                // (-maxOffset), so EXIT is reached only through scrollToExit.
                moveTo(Math.max(-maxOffset, Math.min(0, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles on the nearer place: with maxOffset 600, an offset of 350 opens, while
                // 300 (not above 600 / 2) closes.
                if (-getScrollY() > maxOffset / 2) {
                    scrollToOpen();
                } else {
                    scrollToClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
