// Stand-in for com.cf.androidpickerlibrary (wheelview.WheelView), which Maven Central does not serve:
// a vertical wheel of text items. Dragging turns it, a fling turns it further, a tap on an item above
// or below the middle turns to that item; on release it settles on the nearest item and reports it to
// the OnItemSelectedListener. With setLoop(true) the items repeat endlessly.
package com.cf.androidpickerlibrary.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private List<String> mItems = new ArrayList<>();
    private boolean mLoop;
    private int mVisibleItemCount = 7;
    private DividerType mDividerType = DividerType.FILL;
    private int mDividerColor = Color.LTGRAY;
    private int mTextColorCenter = Color.DKGRAY;
    private int mTextColorOut = Color.GRAY;
    private OnItemSelectedListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final float mItemHeight;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    /** Distance turned, in pixels; item i is in the middle at i * mItemHeight. */
    private float mOffset;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = textSize * 2.4f;
        mDividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    /** The items to show; the wheel keeps this list, so later changes to it show on the next draw. */
    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        setCurrentItem(getCurrentItem());
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public void setDividerType(DividerType type) {
        mDividerType = type;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Turns the wheel to item {@code index} without telling the listener. */
    public void setCurrentItem(int index) {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        int count = mItems.size();
        mOffset = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1)) * mItemHeight;
        invalidate();
    }

    /** Index of the item in the middle. */
    public int getCurrentItem() {
        return itemAt(Math.round(mOffset / mItemHeight));
    }

    /** The item index shown at wheel step {@code step}, or -1 when that step shows nothing. */
    private int itemAt(int step) {
        int count = mItems.size();
        if (count == 0) {
            return -1;
        }
        if (mLoop) {
            return ((step % count) + count) % count;
        }
        return step < 0 || step >= count ? -1 : step;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * mVisibleItemCount) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        for (String item : mItems) {
            width = Math.max(width, (int) mTextPaint.measureText(item == null ? "" : item));
        }
        width += getPaddingLeft() + getPaddingRight() + (int) mItemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int middleStep = Math.round(mOffset / mItemHeight);
        int half = mVisibleItemCount / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int step = middleStep - half; step <= middleStep + half; step++) {
            int index = itemAt(step);
            if (index < 0) {
                continue;
            }
            float y = centerY + step * mItemHeight - mOffset;
            boolean middle = Math.abs(y - centerY) < mItemHeight / 2;
            mTextPaint.setColor(middle ? mTextColorCenter : mTextColorOut);
            String text = mItems.get(index);
            canvas.drawText(text == null ? "" : text, centerX, y + baselineShift, mTextPaint);
        }
        mDividerPaint.setColor(mDividerColor);
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            int current = getCurrentItem();
            float textWidth = current < 0 || mItems.get(current) == null ? 0 : mTextPaint.measureText(mItems.get(current));
            left = centerX - textWidth / 2 - mItemHeight / 2;
            right = centerX + textWidth / 2 + mItemHeight / 2;
        }
        canvas.drawLine(left, centerY - mItemHeight / 2, right, centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(left, centerY + mItemHeight / 2, right, centerY + mItemHeight / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mDownY = event.getY();
                mLastY = mDownY;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    mOffset = clampOffset(mOffset + mLastY - event.getY());
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float target;
                if (mMoved) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getYVelocity();
                    float fling = Math.abs(velocity) > mMinFlingVelocity ? -velocity * 0.25f : 0;
                    target = clampOffset(mOffset + fling);
                } else {
                    // A tap turns to the item under the finger.
                    target = clampOffset(mOffset + (event.getY() - getHeight() / 2f));
                }
                settleTo(Math.round(target / mItemHeight));
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(mOffset / mItemHeight));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float clampOffset(float offset) {
        if (mLoop) {
            return offset;
        }
        return Math.max(0, Math.min(offset, (mItems.size() - 1) * mItemHeight));
    }

    /** Turns smoothly to wheel step {@code step}, then reports the item there. */
    private void settleTo(int step) {
        final float end = step * mItemHeight;
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, end);
        mSettleAnimator.setDuration(200);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                int count = mItems.size();
                // Keep the offset small on a looping wheel: same item, first turn.
                mOffset = count == 0 ? 0 : getCurrentItem() * mItemHeight;
                invalidate();
                if (mListener != null && count > 0) {
                    mListener.onItemSelected(getCurrentItem());
                }
            }
        });
        mSettleAnimator.start();
    }
}
