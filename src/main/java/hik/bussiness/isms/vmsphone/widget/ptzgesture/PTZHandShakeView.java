/*
 * Turns a drag that begins on the round centre knob into eight-way direction commands for a
 * PTZHandsShakeCallBack, and draws the knob, arrows and background. onTouchEvent classifies each
 * touch by its sector around the view centre with getSection. onActionDown accepts only touches
 * inside the inner circle, onActionMove drags the knob (clamped to mMaxDistance) and posts a start
 * command when the sector changes, and onActionUp schedules a delayed stop and recentres the knob.
 * onDraw reads the shared state left by these handlers: the knob centre, mLastSection and
 * mInnerCircleIsTouchToOuter. onMeasure must run before touches or drawing, because it sets the
 * centre and both radii.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.R;

/**
 * 扇形手势
 */
public class PTZHandShakeView extends FrameLayout {

    private static final String TAG = "PTZHandShakeView";
    /**
     * A move is ignored until the finger is more than this many pixels from where it went down.
     */
    private static final float ACTION_SPACE = 20;
    /**
     * True only while the finger is outside mMaxDistance and the knob is pinned to the outer
     * circle; onDraw draws the bottom and grey bitmaps only then.
     */
    private boolean mInnerCircleIsTouchToOuter;
    /**
     * Set when a start command is posted in the current gesture; onActionUp sends a stop only if
     * it is set, and the pending stop reads it to tell whether a new gesture has started.
     */
    private boolean mStartPTZDirectionCmd;
    /**
     * Sector read by the start runnable when it runs, not when it is posted.
     */
    private int mCurSection;
    private int mViewCenterX;
    private int mViewCenterY;
    /**
     * Radius the knob may travel from the centre; starts need at least half of it.
     */
    private double mMaxDistance;
    /**
     * Radius around the view centre in which a down starts a gesture.
     */
    private float mInnerCircleDistance;
    private int mDownX;
    private int mDownY;
    private boolean mDownPointInInnerCircle = false;
    /**
     * Sector of the last posted start; drawableDirectionBitmap uses it to pick highlighted arrows,
     * and it is reset to CENTER on down and up so the first qualifying move always fires.
     */
    private int mLastSection = 0;
    /**
     * Sector codes run 1 to 8 clockwise on screen from RIGHT; CENTER (0) means no direction.
     */
    private static final int LEFT_UP = 6;
    private static final int LEFT = 5;
    private static final int LEFT_DOWN = 4;
    private static final int DOWN = 3;
    private static final int RIGHT_DOWN = 2;
    private static final int RIGHT = 1;
    private static final int RIGHT_UP = 8;
    private static final int UP = 7;

    private static final int CENTER = 0;
    private PTZHandsShakeCallBack mCallBack = null;

    private static final int BG_WIDTH = 174;
    private static final int INNER_DIAMETER = 68;

    private int mInnerCircleCenterX = 0;
    private int mInnerCircleCenterY = 0;

    /**
     * At most one start is pending, because onActionMove removes it before each post; several
     * sector changes before it runs send only the latest sector.
     */
    private Runnable startPTZDirectionCmdRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCallBack != null) {
                GLog.d(TAG, "onActionMove::" + mCurSection);
                mCallBack.startPTZDirectionCmd(getCmd(mCurSection));
            }
        }
    };

    private final Paint mPaintDirection = new Paint();
    /**
     * 最底部
     */
    private Bitmap mBottomBitmap;
    /**
     * 中心圈
     */
    private Bitmap mCenterCircleBitmap;
    /**
     * 中间灰色部分
     */
    private Bitmap mHonerBitmap;

    public PTZHandShakeView(Context context) {
        this(context, null);
    }

    public PTZHandShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bitmaps are loaded here so onDraw has them even before the view is attached.
     */
    public PTZHandShakeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //使用硬件加速层
        setLayerType(LAYER_TYPE_HARDWARE, mPaintDirection);
        loadBitmaps();
    }

    /**
     * Loads the knob's bitmaps; onDetachedFromWindow recycles them and onAttachedToWindow loads
     * them again.
     */
    private void loadBitmaps() {
        mBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_bg2_skin);
        mBottomBitmap = scaleBitmap(mBottomBitmap, 0.9411765f);
        mCenterCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_pole);
        mHonerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_bg3);
        mHonerBitmap = scaleBitmap(mHonerBitmap, 0.9411765f);
    }

    /**
     * Returns a new bitmap scaled by ratio in both axes and recycles origin, so callers must
     * replace their reference with the result; null in gives null out.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre comes from the spec sizes, not the measured size.
        mViewCenterX = MeasureSpec.getSize(widthMeasureSpec) / 2;
        mViewCenterY = MeasureSpec.getSize(heightMeasureSpec) / 2;
        // Example: a 348 px wide spec gives 174 * 0.6091954 ≈ 106 px.
        mMaxDistance = (MeasureSpec.getSize(widthMeasureSpec) / 2.0) * 0.6091954112052917;

        mMaxDistance = (MeasureSpec.getSize(widthMeasureSpec) / 2.0) * 0.6091954112052917;
        // Example: a 348 px wide spec gives 348 * 68 / 348 = 68 px.
        mInnerCircleDistance = MeasureSpec.getSize(widthMeasureSpec) * 68 / 348.0f;
        //初始化内环圆心在view的中心
        mInnerCircleCenterX = mViewCenterX;
        mInnerCircleCenterY = mViewCenterY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order sets stacking: bottom and grey parts, then arrows, then the knob last so it
        // sits on top.
        if (mInnerCircleIsTouchToOuter) {
            canvas.drawBitmap(mBottomBitmap, mViewCenterX - (float) (mBottomBitmap.getWidth() / 2.0),
                    mViewCenterY - (float) (mBottomBitmap.getHeight() / 2.0), mPaintDirection);
            // When the width is twice mViewCenterX this is centre + 0.15 * (centre - knob), so the
            // grey part shifts opposite to the knob; a knob 100 px right of centre puts it 15 px
            // left of centre.
            float bgX = getWidth() - mInnerCircleCenterX - ((mViewCenterX - mInnerCircleCenterX) * 0.85f);
            float bgY = getHeight() - mInnerCircleCenterY - ((mViewCenterY - mInnerCircleCenterY) * 0.85f);
            //绘制中间灰色部分
            canvas.drawBitmap(mHonerBitmap, bgX - (float) (mHonerBitmap.getWidth() / 2.0),
                    bgY - (float) (mHonerBitmap.getHeight() / 2.0), mPaintDirection);
        }
        drawableDirectionBitmap(canvas);
        //绘制中心圈
        canvas.drawBitmap(mCenterCircleBitmap, mInnerCircleCenterX - (float) (mCenterCircleBitmap.getWidth() / 2.0),
                mInnerCircleCenterY - (float) (mCenterCircleBitmap.getHeight() / 2.0), mPaintDirection);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the bottom bitmap is checked, because onDetachedFromWindow recycles all three
        // together.
        if (mBottomBitmap.isRecycled()) {
            loadBitmaps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBottomBitmap.recycle();
        mCenterCircleBitmap.recycle();
        mHonerBitmap.recycle();
    }

    /**
     * Diagonal sectors highlight two arrows; each arrow with no selected drawable falls back to
     * its normal one. Drawables are fetched on every draw, and arrows sit 10 px in from the edges.
     */
    private void drawableDirectionBitmap(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        //判断当前扇区，绘制移动部分
        BitmapDrawable upDrawable = null,
                downDrawable = null,
                leftDrawable = null,
                rightDrawable = null;
        switch (mLastSection) {
            case UP:
                upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                break;
            case DOWN:
                downDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            case LEFT:
                leftDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                break;
            case RIGHT:
                rightDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                break;
            case LEFT_UP:
                leftDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                break;
            case LEFT_DOWN:
                leftDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                downDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            case RIGHT_UP:
                upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                rightDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                break;
            case RIGHT_DOWN:
                rightDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                downDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            default:
                break;
        }
        if (upDrawable == null) {
            upDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_up_black_nor_24);
        }
        if (downDrawable == null) {
            downDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_down_black_nor_24);
        }
        if (leftDrawable == null) {
            leftDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_left_black_nor_24);
        }
        if (rightDrawable == null) {
            rightDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.vmsphone_ic_ptz_control_arrow_right_black_nor_24);
        }
        if (upDrawable != null) {
            int updrawWidth = upDrawable.getIntrinsicWidth();
            canvas.drawBitmap(upDrawable.getBitmap(), (width / 2.0f) - (updrawWidth / 2.0f),
                    10, mPaintDirection);
        }
        // The down arrow's vertical position uses the right arrow's height, so it is drawn only
        // when both drawables are present.
        if (downDrawable != null && rightDrawable != null) {
            int rightdrawHeight = rightDrawable.getIntrinsicHeight();
            int downdrawWidth = downDrawable.getIntrinsicWidth();
            canvas.drawBitmap(downDrawable.getBitmap(), (width / 2.0f) - (downdrawWidth / 2.0f),
                    height - rightdrawHeight - 10, mPaintDirection);
        }
        if (leftDrawable != null) {
            int leftdrawHeight = leftDrawable.getIntrinsicHeight();
            canvas.drawBitmap(leftDrawable.getBitmap(), 10,
                    (height / 2.0f) - (leftdrawHeight / 2.0f), mPaintDirection);
        }
        if (rightDrawable != null) {
            int rightdrawHeight = rightDrawable.getIntrinsicHeight();
            int rightdrawWidth = rightDrawable.getIntrinsicWidth();
            canvas.drawBitmap(rightDrawable.getBitmap(), width - rightdrawWidth - 10,
                    (height / 2.0f) - (rightdrawHeight / 2.0f), mPaintDirection);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float offsetX = x - (getWidth() / 2.0f);
        float offsetY = y - (getHeight() / 2.0f);
        int section = getSection(offsetX, offsetY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(x, y, section);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionUp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A down outside mInnerCircleDistance clears mDownPointInInnerCircle, so every later move of
     * that gesture is ignored.
     */
    private void onActionDown(float x, float y) {
        double distance = Math.sqrt((x - (getWidth() / 2.0)) * (x - (getWidth() / 2.0))
                + (y - (getHeight() / 2.0)) * (y - (getHeight() / 2.0)));
        if (distance > mInnerCircleDistance) {
            mDownPointInInnerCircle = false;
            return;
        }
        GLog.d(TAG, "onActionDown");
        mInnerCircleIsTouchToOuter = false;
        mDownPointInInnerCircle = true;
        mLastSection = CENTER;
        //记录一下刚开始的坐标
        mDownX = (int) x;
        mDownY = (int) y;
    }

    /**
     * Sends a start only when a callback is set, the sector differs from mLastSection and the
     * finger is at least mMaxDistance / 2 from the centre; with no callback, mLastSection stays
     * CENTER and no arrow highlights.
     */
    private void onActionMove(float x, float y, int section) {
        if (!mDownPointInInnerCircle) {
            return;
        }
        //算下滑动距离，超过一定阈值才算移动。否则不处理
        float spaceDistance = calculateTwoPointerSpace(x, y, mDownX, mDownY);
        if (spaceDistance <= ACTION_SPACE) {
            return;
        }
        mInnerCircleIsTouchToOuter = false;
        //中心坐标和当前坐标的距离
        double distance = Math.sqrt((x - (getWidth() / 2.0f)) * (x - (getWidth() / 2.0f))
                + (y - (getHeight() / 2.0f)) * (y - (getHeight() / 2.0f)));
        if (mCallBack != null && mLastSection != section) {
            //超过最大半径的一半才发送方向命令
            if (distance >= mMaxDistance / 2.0) {
                mStartPTZDirectionCmd = true;
                mCurSection = section;
                removeCallbacks(startPTZDirectionCmdRunnable);
                post(startPTZDirectionCmdRunnable);
                mLastSection = section;
            }
        }
        //手指没有离开最大圆，内部小圈圈就跟着跑
        mInnerCircleCenterX = (int) x;
        mInnerCircleCenterY = (int) y;
        //手指走出大圆，于view的中心点和大圆相交在大圆上
        if (distance > mMaxDistance) {
            double sinA = (x - getWidth() / 2) / distance;
            double cosA = (y - getHeight() / 2) / distance;
            mInnerCircleCenterX = (int) (sinA * mMaxDistance + getWidth() / 2);
            mInnerCircleCenterY = (int) (cosA * mMaxDistance + getHeight() / 2);
            mInnerCircleIsTouchToOuter = true;
        }
        invalidate();
    }

    /**
     * Plain Euclidean distance; offsets of 12 and 16 give 20, which equals ACTION_SPACE and is
     * still ignored.
     */
    private float calculateTwoPointerSpace(float x1, float y1, int x2, int y2) {
        float distanceXABS = Math.abs(x1 - x2);
        float distanceYABS = Math.abs(y1 - y2);
        return (float) (Math.sqrt((distanceXABS * distanceXABS)
                + (distanceYABS * distanceYABS)));
    }

    private void onActionUp() {
        // A stop is sent only if a start was issued during this gesture. It is delayed 500 ms and
        // sends the section current at the up, then resets mCurSection to CENTER unless a new
        // gesture has started a command.
        if (mStartPTZDirectionCmd) {
            mStartPTZDirectionCmd = false;
            removeCallbacks(startPTZDirectionCmdRunnable);
            // Captured so a later gesture that changes mCurSection does not change which stop is
            // sent.
            final int stopSection = mCurSection;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        GLog.d(TAG, "onActionUp::" + stopSection);
                        mCallBack.stopPTZDirectionCmd(getCmd(stopSection));
                        if (!mStartPTZDirectionCmd) {
                            mCurSection = CENTER;
                        }
                    }
                }
            }, 500);
        }
        // Resetting mLastSection lets the next gesture fire a start even in the same sector.
        mLastSection = CENTER;
        mDownPointInInnerCircle = false;
        mInnerCircleIsTouchToOuter = false;
        // Shifting by one halves the size, returning the knob to the view centre.
        mInnerCircleCenterX = getWidth() >> 1;
        mInnerCircleCenterY = getHeight() >> 1;
        invalidate();
    }

    /**
     * Picks the larger of the two offset magnitudes as the axis and switches to the diagonal when
     * the smaller divided by the larger reaches 0.6, or when both are equal. Example: offset (100,
     * 50) gives 0.5, so RIGHT; (100, 70) gives 0.7, so RIGHT_DOWN. Screen y grows downward, so
     * positive offsetY means DOWN.
     */
    private int getSection(float offsetX, float offsetY) {
        int section;
        if (offsetX > 0) {
            if (offsetY > 0) {
                // 第一象限
                if (offsetX > offsetY) {
                    section = RIGHT;
                    if (offsetY / offsetX > 0.6) {
                        section = RIGHT_DOWN;
                    }
                } else if (offsetX < offsetY) {
                    section = DOWN;
                    if (offsetX / offsetY >= 0.6) {
                        section = RIGHT_DOWN;
                    }
                } else {
                    section = RIGHT_DOWN;
                }
            } else if (offsetY < 0) {
                // 第四象限
                float offset_y = Math.abs(offsetY);
                if (offsetX > offset_y) {
                    section = RIGHT;
                    if (offset_y / offsetX >= 0.6) {
                        section = RIGHT_UP;
                    }
                } else if (offsetX < offset_y) {
                    section = UP;
                    if (offsetX / offset_y > 0.6) {
                        section = RIGHT_UP;
                    }
                } else {
                    section = RIGHT_UP;
                }
            } else {
                // x轴 右方向
                section = RIGHT;
            }
        } else if (offsetX < 0) {
            if (offsetY > 0) {
                // 第2象限
                float offset_x = Math.abs(offsetX);
                if (offset_x > offsetY) {
                    section = LEFT;
                    if (offsetY / offset_x >= 0.6) {
                        section = LEFT_DOWN;
                    }
                } else if (offset_x < offsetY) {
                    section = DOWN;
                    if (offset_x / offsetY > 0.6) {
                        section = LEFT_DOWN;
                    }
                } else {
                    section = LEFT_DOWN;
                }
            } else if (offsetY < 0) {
                // 第3象限
                float offset_x = Math.abs(offsetX);
                float offset_y = Math.abs(offsetY);
                if (offset_x > offset_y) {
                    section = LEFT;
                    if (offset_y / offset_x > 0.6) {
                        section = LEFT_UP;
                    }
                } else if (offset_x < offset_y) {
                    section = UP;
                    if (offset_x / offset_y >= 0.6) {
                        section = LEFT_UP;
                    }
                } else {
                    section = LEFT_UP;
                }
            } else {
                // x轴 左方向
                section = LEFT;
            }
        } else {
            if (offsetY > 0) {
                // y轴 下方向
                section = DOWN;
            } else if (offsetY < 0) {
                // y轴 上方向
                section = UP;
            } else {
                // 原点 无方向
                section = CENTER;
            }
        }
        return section;
    }

    /**
     * A null callback is allowed: moves then post no starts, and a pending stop sends nothing.
     */
    public void setPTZControlCallBack(PTZHandsShakeCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Maps each sector to the integer passed to the callback; CENTER and any unknown value give 0.
     */
    private int getCmd(int section) {
        int cmd = 0;
        switch (section) {
            case CENTER:
                break;
            case RIGHT:
                cmd = 24;
                break;
            case RIGHT_DOWN:
                cmd = 28;
                break;
            case DOWN:
                cmd = 22;
                break;
            case LEFT_DOWN:
                cmd = 27;
                break;
            case LEFT:
                cmd = 23;
                break;
            case LEFT_UP:
                cmd = 25;
                break;
            case UP:
                cmd = 21;
                break;
            case RIGHT_UP:
                cmd = 26;
                break;
            default:
                break;
        }
        return cmd;
    }

    /**
     * PTZ云台控制回调
     */
    public interface PTZHandsShakeCallBack {
        /**
         * 开始云台控制
         *
         * @param cmd 云台方向命令
         */
        void startPTZDirectionCmd(int cmd);

        /**
         * 结束云台控制
         *
         * @param cmd 云台方向命令
         */
        void stopPTZDirectionCmd(int cmd);
    }
}
