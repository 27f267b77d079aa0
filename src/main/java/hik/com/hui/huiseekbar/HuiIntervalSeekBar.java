/*
 * Draws a horizontal track with two draggable thumbs and colours the span between them red.
 * mTouchX holds the center of the thumb being dragged, and curPoint says which thumb that is.
 * mLeftX and mRightX hold each thumb bitmap's left edge; onDrawPoint refreshes the active one from
 * mTouchX, so the draw pass writes state that the next touch reads. A press picks the nearer thumb
 * and moves it to the touch. Moves are clamped to the track and kept from crossing the other
 * thumb, and each step reports the new x through ProcessCallBack and invalidates.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import hik.com.hui.huiseekbar.utils.LogUtil;

public class HuiIntervalSeekBar extends View {
    private Context context;
    /**
     * Horizontal margin in pixels at each end of the track; thumb centers are kept within
     * lineEdges and measuredWidth - lineEdges.
     */
    private int lineEdges = 30;
    protected int lineHeight = 6;
    private Drawable mPointDrawable;
    private Drawable mDrawableDisable;
    private Bitmap mDisableBitmap;
    private Bitmap mPointLeftBitmap;
    private Bitmap mPointRightBitmap;
    int measuredHeight;
    int measuredWidth;
    /**
     * Limits for the desired size that onMeasure takes from the thumb image.
     */
    int mMinWidth = 24;
    int mMaxWidth = 208;
    int mMinHeight = 24;
    /**
     * Extra pixels added to the measured height; half of it is also the disabled thumbs' top
     * offset.
     */
    int paddingHeight = 10;
    /**
     * Cached thumb top; -1 means it has not been computed yet.
     */
    int drawPointY = -1;
    int mMaxHeight = 208;
    /**
     * Both thumbs start with their centers at the left end of the track.
     */
    int mTouchX = lineEdges;
    int mLeftX;
    int mRightX;
    int LEFT = 0;
    int RIGHT = 1;
    /**
     * The active thumb defaults to RIGHT.
     */
    int curPoint = RIGHT;
    private Paint linePaintOverlay;
    private Paint linePaintDefault;
    private ProcessCallBack callBack = null;

    public HuiIntervalSeekBar(Context context) {
        this(context, null);
    }

    public HuiIntervalSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiIntervalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        // Without the progressDrawable attribute the left thumb takes the right thumb's image,
        // because its intrinsic width and height are read without a null check in several places.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiSeekBar, defStyle, 0);
        mPointDrawable = a.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
        if (mPointDrawable == null) {
            mPointDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_point_red);
        }
        mPointLeftBitmap = drawableToBitmap(mPointDrawable);
        mPointRightBitmap = drawableToBitmap(context.getResources().getDrawable(
                R.mipmap.hui_seek_point_red));
        mDrawableDisable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);
        // Both left edges start at the same spot; with lineEdges 30 and a 24-pixel thumb, 30 - 12
        // = 18.
        mLeftX = mTouchX - mPointDrawable.getIntrinsicWidth() / 2;
        mRightX = mTouchX - mPointDrawable.getIntrinsicWidth() / 2;
        a.recycle();

        linePaintOverlay = new Paint();
        linePaintOverlay.setColor(Color.parseColor("#ff0000"));
        linePaintOverlay.setStyle(Paint.Style.FILL);

        linePaintDefault = new Paint();
        linePaintDefault.setColor(Color.parseColor("#CCCCCC"));
        linePaintDefault.setStyle(Paint.Style.FILL);
        // Replaces the field default of 6 with the dimension resource.
        lineHeight = (int) context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);

    }

    /**
     * Renders the drawable once at its intrinsic size. Opaque drawables use RGB_565 and all others
     * use ARGB_8888, which keeps alpha.
     */
    private static Bitmap drawableToBitmap(final Drawable drawable) {
        final int bWidth = drawable.getIntrinsicWidth();
        final int bHeight = drawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(
                bWidth,
                bHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bWidth, bHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Swaps only the disabled thumb image and does not invalidate, so the change shows on the next
     * draw.
     */
    public void setDrawableRes(int drawable_progress_disable) {
        mDrawableDisable = context.getResources().getDrawable(drawable_progress_disable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);
        LogUtil.d(" " + mDrawableDisable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the thumb image clamped to 24..208 on each axis; a 300-pixel-wide
        // image asks for 208. The parent's spec then decides the size, and paddingHeight is added
        // on top of the resolved height.
        int width = mPointDrawable != null ? Math.max(mMinWidth, Math.min(mMaxWidth,
                mPointDrawable.getIntrinsicWidth())) : 0;
        int height = mPointDrawable != null ? Math.max(mMinHeight, Math.min(mMaxHeight,
                mPointDrawable.getIntrinsicHeight())) : 0;
        measuredWidth = resolveSizeAndState(width, widthMeasureSpec, 0);
        measuredHeight = resolveSizeAndState(height, heightMeasureSpec, 0);
        LogUtil.d("measuredWidth " + measuredWidth + " , widthMeasureSpec" + widthMeasureSpec);
        measuredHeight = measuredHeight + paddingHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected int getLineTop() {
        // Centers the line vertically; measuredHeight 40 and lineHeight 6 give a line from 17 to
        // 23.
        return (measuredHeight - lineHeight) / 2;
    }

    protected int getLineBottom() {
        return (measuredHeight + lineHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isEnabled()) {
            // Disabled: one grey track across the full width, plus both thumbs in the disabled
            // image at their last positions.
            RectF overlayRect = new RectF(lineEdges, getLineTop(), measuredWidth - lineEdges, getLineBottom());
            canvas.drawRoundRect(overlayRect, lineHeight / 2f, lineHeight / 2f, linePaintDefault);
            onDrawDisablePoint(canvas);
        } else {
            onDrawLine(canvas);
            onDrawPoint(canvas);
        }
    }

    private void onDrawLine(Canvas canvas) {
        // Thumb centers are the stored left edges plus half the thumb width.
        int leftLineX = mLeftX + mPointDrawable.getIntrinsicWidth() / 2;
        int rightLineX = mRightX + mPointDrawable.getIntrinsicWidth() / 2;
        // The active thumb's end follows mTouchX. The track then reads grey, red
        // between the thumbs, and grey again.
        if (curPoint == LEFT) {
            leftLineX = mTouchX;
        } else {
            rightLineX = mTouchX;
        }
        // 左线。
        RectF leftRectF = new RectF(lineEdges, getLineTop(), leftLineX, getLineBottom());
        canvas.drawRoundRect(leftRectF, lineHeight / 2f, lineHeight / 2f, linePaintDefault);
        // 中间线。
        RectF centerRectF = new RectF(leftLineX , getLineTop(), rightLineX, getLineBottom());
        canvas.drawRoundRect(centerRectF, lineHeight / 2f, lineHeight / 2f, linePaintOverlay);
        // 右线。
        RectF rightRectF = new RectF(rightLineX , getLineTop(), measuredWidth - lineEdges, getLineBottom());
        canvas.drawRoundRect(rightRectF, lineHeight / 2f, lineHeight / 2f, linePaintDefault);
    }

    private void onDrawPoint(Canvas canvas) {
        if (drawPointY == -1) {
            // Vertical centering is computed once and cached, so later height changes do not move
            // the thumbs.
            drawPointY = (measuredHeight - mPointDrawable.getIntrinsicHeight()) / 2;
        }
        if (mPointDrawable != null) {
            // The active thumb's left edge is written back here, so mLeftX or mRightX follows
            // mTouchX only after a draw.
            final int dx = mTouchX - mPointDrawable.getIntrinsicWidth() / 2;
            canvas.save();
            if (curPoint == LEFT) {
                mLeftX = dx;
                canvas.drawBitmap(mPointLeftBitmap, mLeftX, drawPointY, new Paint());
                canvas.drawBitmap(mPointRightBitmap, mRightX, drawPointY, new Paint());
            } else {
                mRightX = dx;
                canvas.drawBitmap(mPointLeftBitmap, mLeftX, drawPointY, new Paint());
                canvas.drawBitmap(mPointRightBitmap, mRightX, drawPointY, new Paint());
            }
            canvas.restore();
        }
    }

    private void onDrawDisablePoint(Canvas canvas) {
        if (mDrawableDisable != null) {
            canvas.save();
            // Disabled thumbs sit at paddingHeight / 2 from the top rather than at the cached
            // drawPointY.
            canvas.drawBitmap(mDisableBitmap, mLeftX, paddingHeight / 2, new Paint());
            canvas.drawBitmap(mDisableBitmap, mRightX, paddingHeight / 2, new Paint());
            canvas.restore();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // While disabled, every event is consumed and ignored.
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        LogUtil.d(String.format("(x, y) = (%d, %d)", x, y));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDeal(x);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDealMove(x);
                break;
            // Up and cancel only signal release through the callback; the thumbs stay where they
            // were last drawn.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callBack != null) {
                    callBack.release();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setProcessCallBack(ProcessCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * scrollTo receives the active thumb's clamped center x in view pixels, and release fires on
     * up or cancel.
     */
    public interface ProcessCallBack {
        void scrollTo(int x);

        void release();
    }

    protected void onTouchEventDeal(int x) {
        mTouchX = x;
        // On a press, x is clamped to the track only; the bound set by the other thumb is applied
        // during moves.
        if (this.mTouchX < lineEdges) {
            this.mTouchX = lineEdges;
        }
        if (this.mTouchX > measuredWidth - lineEdges) {
            this.mTouchX = measuredWidth - lineEdges;
        }

        int leftLineX = mLeftX + mPointDrawable.getIntrinsicWidth() / 2;
        int rightLineX = mRightX + mPointDrawable.getIntrinsicWidth() / 2;
        // The nearer thumb wins, and a tie goes to RIGHT. Both centers start equal, so the first
        // press always selects the right thumb.
        if (Math.abs(mTouchX - leftLineX) < Math.abs(mTouchX - rightLineX)) {
            curPoint = LEFT;
        } else {
            curPoint = RIGHT;
        }
        if (callBack != null) {
            callBack.scrollTo(mTouchX);
        }
        invalidate();
    }

    private void onTouchEventDealMove(int x) {
        LogUtil.d("curPoint=" + curPoint
                + ", mLeftX=" + mLeftX
                + ", mRightX=" + mRightX);
        // The raw x is stored first and then clamped to the bounds below.
        mTouchX = x;
        int minX = lineEdges;
        int maxX = measuredWidth - lineEdges;
        // The left thumb is bounded by one pixel left of the right thumb's center, and the right
        // thumb by one pixel right of the left thumb's center.
        if (curPoint == LEFT) {
            maxX = mRightX + mPointDrawable.getIntrinsicWidth() / 2 - 1;
        }
        if (curPoint == RIGHT) {
            minX = mLeftX + mPointDrawable.getIntrinsicWidth() / 2 + 1;
        }
        if (mTouchX < minX) {
            // Out-of-range moves land on the bound: the track end or next to the other thumb's
            // center. With thumb width 24 and mRightX 100, dragging the left thumb to 150 gives
            // 100 + 12 - 1 = 111, one pixel left of the right center at 112.
            mTouchX = minX;
        }
        if (mTouchX > maxX) {
            mTouchX = maxX;
        }
        if (this.callBack != null) {
            this.callBack.scrollTo(mTouchX);
        }
        invalidate();
    }
}
