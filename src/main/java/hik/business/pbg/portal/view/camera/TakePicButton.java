/*
 * Draws a round capture button: a filled outer ring, a white disc on top of it, and, in video mode
 * while recording, a green arc that sweeps clockwise from the top. In picture mode a press pulses
 * the disc and asks the callback to take a picture. In video mode a press grows the ring, shrinks
 * the disc and starts recording; release, cancel or a full sweep ends it. Radii come from layout
 * attributes given in dp. ValueAnimator updates write the current radius and angle fields and
 * trigger a redraw.
 */
package hik.business.pbg.portal.view.camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import hik.business.pbg.portal.R;

public class TakePicButton extends View {

    private static final String TAG = "TakePicButton";

    /**
     * Reads no attributes, so the radii are whatever the static fields last held, which is zero
     * until the two-argument constructor has run.
     */
    public TakePicButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TakePicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each attribute is a whole dp number with a default of 1, and is converted to pixels once
        // here.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TakePicButton_style);
        // The radii are static, so each inflated button overwrites them and all instances share
        // the last values read.
        INNER_CIRCLE_MAX_RADIUS = dip2px(array.getInt(R.styleable.TakePicButton_style_inner_circle_max_radius, 1));
        INNER_CIRCLE_MIN_RADIUS = dip2px(array.getInt(R.styleable.TakePicButton_style_inner_circle_min_radius, 1));
        OUTER_RING_MAX_RADIUS = dip2px(array.getInt(R.styleable.TakePicButton_style_outer_circle_max_radius, 1));
        OUTER_RING_MIN_RADIUS = dip2px(array.getInt(R.styleable.TakePicButton_style_outer_circle_min_radius, 1));
        progress_line_width = dip2px(array.getInt(R.styleable.TakePicButton_style_progress_line_width, 1));
        array.recycle();
        // The field initializers below ran before the statics were set, so the current radii are
        // reset here: the disc starts large and the ring starts small.
        current_inner_radius = INNER_CIRCLE_MAX_RADIUS;
        current_outer_radius = OUTER_RING_MIN_RADIUS;
        init();
    }

    /**
     * Like the one-argument constructor, this ignores attrs and defStyle when sizing.
     */
    public TakePicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private Context context;

    public int getMode() {
        return mode;
    }

    /** 拍摄模式：拍照模式和录影模式 */
    public static final int MODE_PICTURE = 0;
    /**
     * Touch handling treats any mode other than MODE_PICTURE as video, but onDraw draws the
     * progress arc only for MODE_VIDEO.
     */
    public static final int MODE_VIDEO   = 1;

    private int mode = MODE_PICTURE;

    private static int INNER_CIRCLE_MAX_RADIUS;
    private static int INNER_CIRCLE_MIN_RADIUS;
    private static int OUTER_RING_MAX_RADIUS;
    private static int OUTER_RING_MIN_RADIUS;

    private int current_inner_radius = INNER_CIRCLE_MAX_RADIUS;
    private int current_outer_radius = OUTER_RING_MIN_RADIUS;
    private int progress_line_width = 0;

    /**
     * Sweep of the progress arc in degrees, from 0 to 360, written by the video progress animator.
     */
    private float currentAngle = 0;

    private RectF rectF = new RectF();

    //中心的坐标
    private int mCenterX;
    private int mCenterY;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mVideoProgressPaint;

    private TakePictureCallBack callBack;

    /**
     * preDownTime changes only when a recording starts, so the one-second guard counts from the
     * last press that actually began recording.
     */
    private long preDownTime = 0;
    private long downTime = 0;
    private long upTime = 0;

    /**
     * Shared by touch handling and the progress animator; clearing it makes the animator cancel
     * itself on its next frame.
     */
    private boolean isRecording = false;

    private void init() {
        initCirclePaint();
        initRingPaint();
        initVideoProgressPaint();
        // The arc bounds are inset by half the stroke width so the stroke stays inside the 2 *
        // OUTER_RING_MAX_RADIUS square; with a 60 px radius and a 6 px stroke the box is (3, 3,
        // 117, 117).
        rectF = new RectF(progress_line_width / 2, progress_line_width / 2, OUTER_RING_MAX_RADIUS
                * 2 - progress_line_width / 2, OUTER_RING_MAX_RADIUS * 2 - progress_line_width/ 2);
        // Drawing is anchored to that square at the view's top-left, whatever size onMeasure
        // reports.
        mCenterX = mCenterY = OUTER_RING_MAX_RADIUS;
    }

    private void initCirclePaint() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    private void initRingPaint(){
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(getResources().getColor(R.color.take_pic_btn_ring));
        mRingPaint.setStyle(Paint.Style.FILL);
    }

    private void initVideoProgressPaint(){
        mVideoProgressPaint = new Paint();
        mVideoProgressPaint.setAntiAlias(true);
        mVideoProgressPaint.setColor(Color.GREEN);
        mVideoProgressPaint.setStyle(Paint.Style.STROKE);
        mVideoProgressPaint.setStrokeWidth(progress_line_width);
    }

    public void setTakePictureCallBack(TakePictureCallBack callBack){
        this.callBack = callBack;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.画外环
        canvas.drawCircle(mCenterX, mCenterY, current_outer_radius, mRingPaint);
        //2.画内部的实心圆
        canvas.drawCircle(mCenterX, mCenterY, current_inner_radius, mCirclePaint);
        //3.画进度环
        if(mode == MODE_VIDEO && isRecording){
            // The arc starts at -90 degrees, the top, sweeps clockwise by currentAngle, and is not
            // joined to the center, so only the stroked ring shows.
            canvas.drawArc(rectF, -90, currentAngle, false, mVideoProgressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // wrap_content on either axis resolves to the outer ring's full diameter; other spec modes
        // use the size they are given.
        int width = OUTER_RING_MAX_RADIUS * 2;
        int height = OUTER_RING_MAX_RADIUS * 2;

        // 判断模式是不是MeasureSpec.AT_MOST
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // 宽度是wrap_content
            setMeasuredDimension(width, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            // 高度是wrap_content
            setMeasuredDimension(widthSpecSize, height);
        } else {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(mode == MODE_PICTURE){
                    zoomInner(INNER_CIRCLE_MAX_RADIUS, INNER_CIRCLE_MIN_RADIUS, INNER_CIRCLE_MAX_RADIUS);
                    callBack.startTakePicture();
                    // Returning false on the down means this gesture's later events are not
                    // delivered here, so the up and cancel branch never runs in picture mode.
                    return false;
                }
                else{
                    downTime = System.currentTimeMillis();
                    // A press within 1000 ms of the last recording start only pulses the disc
                    // (max, min, max) and starts nothing; presses at 5000 and 5600 ms give 600 <
                    // 1000.
                    if(downTime -preDownTime <1000){
                        zoomInner(INNER_CIRCLE_MAX_RADIUS, INNER_CIRCLE_MIN_RADIUS, INNER_CIRCLE_MAX_RADIUS);
                        return false;
                    }
                    preDownTime = downTime;
                    isRecording = true;
                    zoomLongPressDown();
                    callBack.startRecording();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the full sweep already ended the recording, isRecording is false and this
                // block is skipped, so finish is not reported twice.
                if(isRecording){
                    isRecording = false;
                    upTime = System.currentTimeMillis();
                    zoomLongPressUp();
                    Log.d(TAG, "录像总时间：" + (upTime - downTime));
                    // A hold of one second or less cancels and a longer one finishes: a press at
                    // 2000 ms with release at 2800 cancels, while release at 3500 finishes.
                    if(upTime - downTime <=1000){
                        callBack.cancelRecording();
                    }
                    else{
                        callBack.finishRecording();
                    }
                }
                break;
        }
        // Every other path consumes the event, so moves and the release keep arriving.
        return true;
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    private int dip2px(int dpVa) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        return (int) (dpVa * scale + 0.5f);
    }

    /**
     * 创建一个内圆环的属性动画
     */
    private ValueAnimator createInnerAnimator(int... values) {
        // With three values the radius passes through each in turn within the same 300 ms, which
        // gives the press pulse.
        ValueAnimator animator = ValueAnimator.ofInt(values).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                current_inner_radius = ((Integer) animation.getAnimatedValue()).intValue();
                // postInvalidate queues a redraw so that onDraw reads the new radius.
                postInvalidate();
            }
        });
        return animator;
    }

    /**
     * 创建一个外圆环的属性动画
     */
    private ValueAnimator createOuterAnimator(int... values)
    {
        ValueAnimator animator = ValueAnimator.ofInt(values).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                current_outer_radius = ((Integer) animation.getAnimatedValue()).intValue();
                postInvalidate();
            }
        });
        return animator;
    }

    private void zoomInner(int... values) {
        ValueAnimator animator = createInnerAnimator(values);
        animator.start();
    }

    private void zoomOuter(int... values) {
        ValueAnimator animator = createOuterAnimator(values);
        animator.start();
    }

    private void zoomLongPressDown(){
        // Both animators start from the current radii, so an interrupted animation carries on
        // instead of jumping.
        ValueAnimator outterAnimator = createOuterAnimator(current_outer_radius, OUTER_RING_MAX_RADIUS);
        ValueAnimator innerAnimator = createInnerAnimator(current_inner_radius, INNER_CIRCLE_MIN_RADIUS);
        Animator videoProcessChangeAnimator = startVideoAngle();
        AnimatorSet set = new AnimatorSet();
        // The radius animations end after 300 ms, while the progress sweep in the same set runs
        // its full 10 s.
        set.playTogether(outterAnimator, innerAnimator, videoProcessChangeAnimator);
        set.start();
    }

    private void zoomLongPressUp(){
        ValueAnimator outterAnimator = createOuterAnimator(current_outer_radius, OUTER_RING_MIN_RADIUS);
        ValueAnimator innerAnimator = createInnerAnimator(current_inner_radius, INNER_CIRCLE_MAX_RADIUS);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outterAnimator, innerAnimator);
        set.start();
    }

    /**
     * 录制视频进度动画
     */
    private Animator startVideoAngle(){
        // 360 degrees over 10000 ms is 36 degrees per second, so the arc caps a recording at ten
        // seconds.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 360).setDuration(10000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //判断当前计时器 是否为取消状态
                if (!isRecording) {
                    // Release or cancel clears isRecording, and the next frame stops the sweep
                    // here.
                    valueAnimator.cancel();
                    return;
                }
                currentAngle = (int) ((animation.getAnimatedValue()));
                TakePicButton.this.postInvalidate();
                // On a full sweep the button ends the recording itself, shrinks back and reports
                // finish; currentAngle stays at 360 but is hidden until the next recording's first
                // frame.
                if(currentAngle == 360F){
                    isRecording = false;
                    zoomLongPressUp();
                    callBack.finishRecording();
                }
            }
        });
        return valueAnimator;
    }
}
