/*
 * A horizontal slider view that draws a rounded track split at a draggable point bitmap and maps
 * that point's x position to an integer progress in minValue..maxValue. Measuring or setProcess
 * derives the point position from the progress, and touch handling derives the progress from the
 * position; both keep the point inside the track between lineEdges and measuredWidth - lineEdges.
 * onDraw reads the shared mTouchX, measuredWidth and barWidth, so the point and track only become
 * meaningful after the first measure pass. Drag events reach the registered ProcessCallBack, and
 * subclasses can paint under the track or point through the two empty hooks.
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

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class HuiSeekBar extends View {
    protected Context context;
    protected int mProgress = 0;
    /**
     * Horizontal inset in pixels on each side; the track and the point center are confined between
     * lineEdges and measuredWidth - lineEdges.
     */
    protected int lineEdges = 30;
    protected int lineHeight = 6;
    protected int minValue = 0;
    protected int maxValue = 100;
    /**
     * The four bounds clamp the drawable's intrinsic size into the desired size reported from
     * onMeasure.
     */
    protected int mMinWidth = 24;
    protected int mMaxWidth = 208;
    protected int mMinHeight = 24;
    protected int mMaxHeight = 208;
    protected int paddingHeight = 10;
    /**
     * Track length (measuredWidth - 2 * lineEdges); it stays 0 until calcProcess runs from
     * onMeasure or setProcess.
     */
    int barWidth = 0;
    /**
     * Pixel x of the point center, shared by drawing, touch handling and the turn bar's buttons.
     */
    protected int mTouchX = lineEdges;

    protected Drawable mProgressDrawable;
    protected Drawable mDrawableDisable;
    protected Bitmap mCurrentBitmap, mDisableBitmap;

    protected int measuredWidth;
    protected int measuredHeight;
    protected ProcessCallBack callBack = null;
    private Paint linePaintOverlay, linePaintDefault;


    public HuiSeekBar(Context context) {
        this(context, null);
    }

    public HuiSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        // defStyleAttr reaches only the attribute lookup; the two-argument super constructor
        // ignores it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiSeekBar, defStyleAttr, 0);
        mProgressDrawable = typedArray.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
        if (mProgressDrawable == null) {
            mProgressDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_current_node);
        }
        mCurrentBitmap = drawableToBitmap(mProgressDrawable);
        mDrawableDisable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);

        typedArray.recycle();
        initLinePaint();
    }

    private void initLinePaint() {
        linePaintOverlay = new Paint();
        linePaintOverlay.setColor(Color.parseColor("#ff0000"));
        linePaintOverlay.setStyle(Paint.Style.FILL);

        linePaintDefault = new Paint();
        linePaintDefault.setColor(Color.parseColor("#CCCCCC"));
        linePaintDefault.setStyle(Paint.Style.FILL);
        // The dimension resource replaces the field's default of 6, so the track thickness comes
        // from resources.
        lineHeight = (int) context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);

    }


    public int getLineEdges() {
        return lineEdges;
    }

    public void setDefaultColor(@ColorInt int color) {
        linePaintDefault.setColor(color);
    }

    public void setOverlayColor(@ColorInt int color) {
        linePaintOverlay.setColor(color);
    }

    /**
     * Neither range setter moves the point; the new range applies at the next setProcess or
     * measure pass.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Moves only the drawn point; mProgress and the callback stay untouched, so a later measure
     * pass puts the point back at the stored progress.
     */
    public void scrollTo(int stopX) {
        this.mTouchX = stopX;
        if (mTouchX < lineEdges) {
            mTouchX = lineEdges;
        }
        if (mTouchX > measuredWidth - lineEdges) {
            mTouchX = measuredWidth - lineEdges;
        }
        invalidate();
    }


    /**
     * The value is not clamped, so a progress outside minValue..maxValue places the point beyond
     * the track ends.
     */
    public void setProcess(int process) {
        this.mProgress = process;
        calcProcess();
        invalidate();
    }


    protected Bitmap drawableToBitmap(Drawable placeDraw) {
        int width = placeDraw.getIntrinsicWidth();
        int height = placeDraw.getIntrinsicHeight();
        // Non-opaque drawables need an alpha channel; fully opaque ones fit into the smaller
        // RGB_565 format.
        Bitmap.Config config = placeDraw.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        placeDraw.setBounds(0, 0, width, height);
        placeDraw.draw(canvas);
        return bitmap;
    }

    /**
     * Nothing is redrawn or remeasured here; a new bitmap size only counts at the next layout
     * pass.
     */
    public void setDrawableRes(int drawableRes, int drawableResDisable) {
        mProgressDrawable = context.getResources().getDrawable(drawableRes);
        mCurrentBitmap = drawableToBitmap(mProgressDrawable);
        mDrawableDisable = context.getResources().getDrawable(drawableResDisable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = mProgressDrawable;
        int dw = 0;
        int dh = 0;
        if (d != null) {
            // A 40 px wide thumb asks for 40 (inside 24..208); a 300 px thumb asks for 208.
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, d.getIntrinsicWidth()));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, d.getIntrinsicHeight()));
        }
        measuredWidth = resolveSizeAndState(dw, widthMeasureSpec, 0);
        measuredHeight = resolveSizeAndState(dh, heightMeasureSpec, 0);
        // Extra pixels are added after the measure spec is resolved, so the final height can
        // exceed what the parent offered.
        measuredHeight = measuredHeight + paddingHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
        calcProcess();
    }

    private void calcProcess() {
        barWidth = measuredWidth - lineEdges * 2;
        // With measuredWidth 260, lineEdges 30 and range 0..100, barWidth is 200 and progress 50
        // gives 200 * 50 / 100 + 30 = 130. maxValue must differ from minValue for the integer
        // division.
        mTouchX = barWidth * (mProgress - minValue) / (maxValue - minValue) + lineEdges;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When disabled, the whole track uses the default color with no overlay part, and the
        // disabled bitmap replaces the thumb.
        if (!isEnabled()) {
            onDrawLineBefore(canvas);
            RectF patchRect = new RectF(lineEdges, getLineTop(), measuredWidth - lineEdges, getLineBottom());
            canvas.drawRoundRect(patchRect, lineHeight / 2.0F, lineHeight / 2.0F, linePaintDefault);
            onDrawPointBefore(canvas);
            onDrawDisablePoint(canvas);
        } else {
            onDrawLineBefore(canvas);
            onDrawLine(canvas);
            onDrawPointBefore(canvas);
            onDrawPoint(canvas);
        }
    }

    protected int getLineTop() {
        return (measuredHeight - lineHeight) / 2;
    }

    protected int getLineBottom() {
        return (measuredHeight + lineHeight) / 2;
    }

    /**
     * The disabled bitmap is also placed with this value, so both bitmaps are centered using the
     * current drawable's height.
     */
    protected int getPointTop() {
        return (measuredHeight - mProgressDrawable.getIntrinsicHeight()) / 2;
    }

    private void onDrawLine(Canvas canvas) {
        // The overlay covers the track from its start up to the point and the default color covers
        // the rest.
        RectF patchRect1 = new RectF(lineEdges, getLineTop(), mTouchX, getLineBottom());
        canvas.drawRoundRect(patchRect1, lineHeight / 2.0F, lineHeight / 2.0F, linePaintOverlay);

        RectF patchRect2 = new RectF(mTouchX, getLineTop(), measuredWidth - lineEdges, getLineBottom());
        canvas.drawRoundRect(patchRect2, lineHeight / 2.0F, lineHeight / 2.0F, linePaintDefault);
    }


    private void onDrawPoint(Canvas canvas) {
        if (mProgressDrawable != null) {
            // Shifting left by half the width centers the bitmap on mTouchX.
            int pointLeft = mTouchX - mProgressDrawable.getIntrinsicWidth() / 2;
            canvas.save();
            canvas.drawBitmap(mCurrentBitmap, pointLeft, getPointTop(), new Paint());
            canvas.restore();
        }
    }

    //绘制失能时的进度点位置
    private void onDrawDisablePoint(Canvas canvas) {
        if (mDrawableDisable != null) {
            int pointLeft = mTouchX - mDrawableDisable.getIntrinsicWidth() / 2;
            canvas.save();
            canvas.drawBitmap(mDisableBitmap, pointLeft, getPointTop(), new Paint());
            canvas.restore();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even while disabled, so they do not pass to views behind the slider.
        if (!isEnabled()) {
            return true;
        }
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEventDeal(x);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDeal(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchActionUp();
                break;
            default:
                break;
        }
        return true;
    }

    protected void onTouchActionUp() {
        if (callBack != null) {
            callBack.release();
        }
    }

    /**
     * 设置进程回调
     *
     * @param callBack
     */
    public void setProcessCallBack(ProcessCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ProcessCallBack {
        /**
         * 滑到指定位置回调
         *
         * @param touchX
         * @param barWidth
         */
        void scrollTo(int touchX, int barWidth);

        /**
         * 滑动结束回调
         */
        void release();

        /**
         * 滑动进度回调
         */
        void process(int process);

    }

    protected void onDrawLineBefore(Canvas canvas) {
    }

    protected void onDrawPointBefore(Canvas canvas) {
    }

    /**
     * Clamps x like scrollTo, keeps the progress it gives, then reports the offset from the track
     * start (0..barWidth). A touch at x 10 with lineEdges 30 reports scrollTo(0, barWidth).
     */
    protected void onTouchEventDeal(int x) {
        mTouchX = x;
        if (mTouchX < lineEdges) {
            mTouchX = lineEdges;
        }
        if (mTouchX > measuredWidth - lineEdges) {
            mTouchX = measuredWidth - lineEdges;
        }

        mProgress = calcMoveProcess();
        if (callBack != null) {
            callBack.scrollTo(mTouchX - lineEdges, barWidth);
            callBack.process(mProgress);
        }
        invalidate();
    }

    private int calcMoveProcess() {
        int offsetX = mTouchX - lineEdges;
        // Inverse of calcProcess: mTouchX 130 with lineEdges 30, barWidth 200 and range 0..100
        // gives 100 * 100 / 200 + 0 = 50. barWidth must be nonzero, which holds only after
        // measurement.
        int maxProcess = maxValue - minValue;
        return offsetX * maxProcess / barWidth + minValue;
    }


}
