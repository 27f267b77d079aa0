/*
 * Draws a horizontal video seek bar: a rounded track between two side margins of lineEdges pixels,
 * a thumb bitmap centred on mTouchX, and a text label at each end. Progress and thumb position are
 * kept in step both ways: calcProcess maps mProgress in minValue..maxValue onto x between
 * lineEdges and measuredWidth - lineEdges, and touch handling maps x back to a value with
 * calcMoveProcess and reports it through ProcessCallBack. When disabled, the full track is drawn
 * in the default paint with the disable thumb and dimmer text, and touches are swallowed. Drawing
 * and clamping read measuredWidth and measuredHeight, so positions only make sense after onMeasure
 * has run.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import hik.com.hui.huiseekbar.utils.LogUtil;

public class HuiVideoSeekBar extends View {

    // 进度
    private int mProgress = 0;

    // 最大最小值
    protected int minValue = 0;
    protected int maxValue = 100;


    /**
     * Limits applied to the thumb drawable's intrinsic size when onMeasure computes the desired
     * size.
     */
    int mMinWidth = 24;
    int mMaxWidth = 208;
    int mMinHeight = 24;
    int mMaxHeight = 208;

    // 留出高度
    int paddingHeight = 30;
    /**
     * Track length in pixels, measuredWidth minus both margins; recomputed only in calcProcess.
     */
    int barWidth = 0;
    /**
     * Cached by onMeasure; measuredHeight already includes paddingHeight.
     */
    int measuredWidth;
    int measuredHeight;

    private Context context;

    // 小图标
    private Drawable mCurrentDrawable; // 触发图标
    private Drawable mProgressDrawable;
    /**
     * Bitmaps are rendered once from the drawables so onDraw only blits them.
     */
    private Bitmap mCurrentBitmap;

    private Drawable mDrawableDisable;// 不能触发图标
    private Bitmap mDisableBitmap;

    private Paint linePaintOverlay;/* 覆盖线的paint */
    private Paint linePaintDefault;

    private Paint textDisablePaint;

    // 进度条的两端间距
    private int lineEdges = 150;
    /**
     * Replaced in the constructor by the dimension resource value.
     */
    protected int lineHeight = 6;

    // 两端文字
    private String leftText = "21:00";
    private String rightText = "1:00:00";

    private int textColorNormal = Color.parseColor("#FFFFFF");
    private int textColorDisable = Color.parseColor("#99FFFFFF");
    /**
     * Width of the right label, used to right-align it 10px from the right edge; a guess until
     * setText measures the real text.
     */
    private int rightTextWidth = lineEdges / 2;
    /**
     * Used to push the text baseline down so the labels sit around the vertical centre.
     */
    private int textHeight = 10;

    // 单机点，拖动点的Y坐标
    int drawPointY = -1;

    // 触摸点的X坐标
    int mTouchX = lineEdges;

    // 进度回调
    private ProcessCallBack callBack = null;

    private Paint textPaint;

    public HuiVideoSeekBar(Context context) {
        this(context, null);
    }

    public HuiVideoSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HuiVideoSeekBar(Context context, @Nullable AttributeSet attrs, int defAttr) {
        super(context, attrs);
        this.context = context;

        // The thumb may come from the progressDrawable attribute, falling back to a mipmap; the
        // disable icon is always the mipmap.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HuiSeekBar,defAttr,0);
        mCurrentDrawable = a.getDrawable(R.styleable.HuiSeekBar_progressDrawable);
        if (mCurrentDrawable == null) {
            mCurrentDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_current_node);
        }
        mCurrentBitmap = drawableToBitmap(mCurrentDrawable);
        mDrawableDisable = context.getResources().getDrawable(R.mipmap.hui_seek_point_disable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);
        a.recycle();

        linePaintOverlay = new Paint();
        linePaintOverlay.setColor(Color.parseColor("#ff0000"));
        linePaintOverlay.setStyle(Paint.Style.FILL);

        linePaintDefault = new Paint();
        linePaintDefault.setColor(Color.parseColor("#555555"));
        linePaintDefault.setStyle(Paint.Style.FILL);

        initTextPaint();

        lineHeight = (int)context.getResources().getDimension(R.dimen.hui_seek_bar_line_height);

    }

    public int getLineEdges() {
        return lineEdges;
    }

    /**
     * Does not recompute barWidth or mTouchX; they follow on the next calcProcess, from setProcess
     * or onMeasure.
     */
    public void setLineEdges(int width) {
        this.lineEdges = width;
    }

    public void setTextWidthSpace(int width) {
        setLineEdges(width);
        invalidate();
    }

    /**
     * Colour setters do not invalidate, so the change shows on the next draw.
     */
    public void setDefaultColor(@ColorInt int color) {
        linePaintDefault.setColor(color);
    }

    public void setOverlayColor(@ColorInt int color) {
        linePaintOverlay.setColor(color);
    }

    /**
     * Changing the range leaves the thumb where it is until setProcess or onMeasure recalculates
     * it.
     */
    public void setMinValue(int min) {
        this.minValue = min;
    }


    public void setMaxValue(int max) {
        this.maxValue = max;
    }


    /**
     * Moves the thumb by pixel position, clamped to the track, without changing mProgress; the
     * next onMeasure calls calcProcess and puts the thumb back at the progress-derived position.
     */
    public void scrollTo(int currentPosition) {
        mTouchX = currentPosition;
        if (mTouchX < lineEdges) {
            mTouchX = lineEdges;
        }
        if (mTouchX > measuredWidth - lineEdges) {
            mTouchX = measuredWidth - lineEdges;
        }
        invalidate();
    }

    /**
     * With measuredWidth 600 and lineEdges 150, barWidth is 300; a range of 0..100 and a value of
     * 40 give mTouchX = 300 * 40 / 100 + 150 = 270. The value is not clamped, so one outside the
     * range puts the thumb past the track ends.
     */
    public void setProcess(int process) {
        mProgress = process;
        calcProcess();
        invalidate();
    }


    /**
     * Uses the drawable's intrinsic size and keeps an alpha channel unless the drawable reports
     * itself opaque.
     */
    private static Bitmap drawableToBitmap(final Drawable drawable) {

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Resets drawPointY so the next draw recomputes the vertical position for the new icon height;
     * no invalidate is issued here.
     */
    public void setDrawableRes(int enable, int disable){
        mCurrentDrawable = context.getResources().getDrawable(enable);
        mCurrentBitmap = drawableToBitmap(mCurrentDrawable);
        mDrawableDisable = context.getResources().getDrawable(disable);
        mDisableBitmap = drawableToBitmap(mDrawableDisable);
        drawPointY = -1;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The desired size is the thumb's intrinsic size clamped to 24..208, or 0 with no thumb.
        int dw = 0;
        int dh = 0;

        if (mCurrentDrawable != null) {
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, mCurrentDrawable.getIntrinsicWidth()));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, mCurrentDrawable.getIntrinsicHeight()));
        }

        measuredWidth= resolveSizeAndState(dw, widthMeasureSpec, 0);
        measuredHeight = resolveSizeAndState(dh, heightMeasureSpec, 0);

        LogUtil.d("measuredWidth "+measuredWidth +" , widthMeasureSpec"+widthMeasureSpec);

        // paddingHeight is added after the spec is resolved, so the final height is 30px more than
        // the spec allowed.
        measuredHeight += paddingHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);

        // Recalculates the track and thumb for the new width so a progress set before layout lands
        // in the right place.
        calcProcess();
    }

    private void calcProcess() {
        barWidth = measuredWidth - lineEdges * 2;
        // Multiplying before dividing keeps integer precision; the result is truncated toward
        // zero.
        mTouchX = barWidth * (mProgress - minValue) / (maxValue - minValue) + lineEdges;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The disabled track has no overlay part, only the default colour across its full length.
        if (!isEnabled()){
            RectF rectFDefault = new RectF(lineEdges, getLineTop(), measuredWidth - lineEdges, getLineBottom());
            canvas.drawRoundRect(rectFDefault, lineHeight / 2.0F, lineHeight / 2.0F, linePaintDefault);
            onDrawDisablePoint(canvas);
            onDrawDisableText(canvas);
        }else {
            onDrawText(canvas);
            onDrawLine(canvas);
            onDrawPoint(canvas);
        }

    }

    public void setTextColorNormal(int color) {
        this.textColorNormal = color;
        textPaint.setColor(color);
    }

    public void setTextColorDisable(int color) {
        this.textColorDisable = color;
        textDisablePaint.setColor(color);
    }
    /**
     * Only the right label is measured, with the normal paint; its width drives right alignment
     * and its height becomes textHeight for both labels. No invalidate is issued.
     */
    public void setText(String left, String right) {
        this.leftText = left;
        this.rightText = right;
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(right, 0, right.length(), bounds);
        rightTextWidth = bounds.right - bounds.left;
        textHeight = bounds.height();
    }

    private void initTextPaint() {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColorNormal);

        textDisablePaint = new Paint();
        textDisablePaint.setAntiAlias(true);
        textDisablePaint.setTextSize(textSize);
        textDisablePaint.setColor(textColorDisable);



    }



    private void onDrawText(Canvas canvas) {
        // The left label starts 10px from the left edge, and both share a baseline half the text
        // height below the middle.
        canvas.drawText(leftText, 10, (measuredHeight / 2) + (textHeight / 2), textPaint);
        canvas.drawText(rightText, measuredWidth - rightTextWidth - 10, (measuredHeight / 2) + (textHeight / 2), textPaint);
    }

    private void onDrawDisableText(Canvas canvas) {
        canvas.drawText(leftText, 10, (measuredHeight / 2) + (textHeight / 2), textDisablePaint);
        canvas.drawText(rightText, measuredWidth - rightTextWidth - 10, (measuredHeight / 2) + (textHeight / 2), textDisablePaint);
    }


    /**
     * The overlay runs from the track start to the thumb and the default part from the thumb to
     * the track end; with the thumb at lineEdges the overlay rectangle is empty.
     */
    private void onDrawLine(Canvas canvas) {
        /* 画覆盖上的线 */
        RectF rectF = new RectF(lineEdges, getLineTop(), mTouchX, getLineBottom());
        canvas.drawRoundRect(rectF, lineHeight / 2.0F, lineHeight / 2.0F, linePaintOverlay);
        /* 画默认的线 */
        rectF = new RectF(mTouchX, getLineTop(), measuredWidth - lineEdges, getLineBottom());
        canvas.drawRoundRect(rectF, lineHeight / 2.0F, lineHeight / 2.0F, linePaintDefault);
    }

    private void onDrawPoint(Canvas canvas) {
        /* 画图标 */
        Drawable thumb = mCurrentDrawable;
        // drawPointY is computed once and shared with the disabled thumb, so whichever thumb draws
        // first fixes the vertical position until setDrawableRes resets it.
        if (drawPointY == -1) {
            drawPointY = measuredHeight / 2 - thumb.getIntrinsicHeight() / 2;
        }
        if (null != thumb) {
            // Shifts left by half the icon width so the icon centres on mTouchX.
            int drawThumbX = mTouchX - thumb.getIntrinsicWidth() / 2;
            canvas.save();
            canvas.drawBitmap(mCurrentBitmap, drawThumbX, drawPointY, new Paint());
            canvas.restore();
        }
    }

    private void onDrawDisablePoint(Canvas canvas) {
        /* 画图标 */
        if (drawPointY == -1) {
            drawPointY = (measuredHeight - mDrawableDisable.getIntrinsicHeight()) / 2;
        }
        if (null != mDrawableDisable) {

            int drawThumbX = mTouchX - mDrawableDisable.getIntrinsicWidth() / 2;
            canvas.save();
            canvas.drawBitmap(mDisableBitmap, drawThumbX, drawPointY, new Paint());
            canvas.restore();
        }
    }


    /**
     * Centres the track vertically; with measuredHeight 54 and lineHeight 6 it spans y 24 to 30.
     */
    protected int getLineTop() {
        return (measuredHeight - lineHeight) / 2;
    }

    protected int getLineBottom() {
        return (measuredHeight + lineHeight) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar still consumes the gesture, so it neither moves nor passes touches on.
        if (!isEnabled()){
            return true;
        }

        int x  = (int) event.getX();
        int y  = (int) event.getY();

        LogUtil.d(String.format("(x, y) = (%d, %d)", x, y));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down and move both jump the thumb straight to the finger rather than dragging by
                // a relative offset.
                onTouchEventDeal(x);
                break;
            // A cancel (a parent took the gesture) ends the drag like a lift does.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callBack != null) {
                    callBack.release();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchEventDeal(x);
                break;
        }
        return true;
    }

    public void setProcessCallBack(ProcessCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clamps x to the track, derives the value, then calls scrollTo with the offset from the track
     * start and the track length before calling process.
     */
    private void onTouchEventDeal(int x) {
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
        // Inverse of calcProcess: with mTouchX 270, lineEdges 150, barWidth 300 and range 0..100,
        // (120 * 100) / 300 + 0 = 40; any remainder is dropped.
        return (mTouchX - lineEdges) * (maxValue - minValue) / barWidth + minValue;
    }

    /**
     * scrollTo receives a pixel offset along the track with the track length, process receives the
     * value, and release follows an up or cancel.
     */
    public interface ProcessCallBack {
        void scrollTo(int currentPosition, int barWidth);

        void process(int process);

        void release();
    }
}
