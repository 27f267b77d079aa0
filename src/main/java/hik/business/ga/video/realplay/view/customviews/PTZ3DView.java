/*
 * Lets the user drag out a red rectangle over the view and reports it as a 3D zoom request.
 * ACTION_DOWN stores the start point and sets IsDraw. Each ACTION_MOVE sets the rectangle edges
 * from the start point and the finger, then invalidates so onDraw paints them. ACTION_UP clears
 * IsDraw, which erases the rectangle on the next draw. It then scales both corners to 0–255 per
 * axis and passes them to the Zoom3DListener with the screen index. setOnZoom3DListener must be
 * called before the first touch is released.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import hik.business.ga.common.tools.log.EFLog;

public class PTZ3DView extends View {
    /**
     * Screen index passed unchanged as the first argument of onZoom3D.
     */
    private int mCurScreen;
    private Canvas cashCanvas;
    /**
     * Touch-down point in pixels; on release it is overwritten with its 0–255 scaled value.
     */
    private float lastX;
    private float lastY;
    private int mCurrX;
    private int mCurrY;
    private Zoom3DListener mOnViewChangeListener;
    private Context ctx;
    private Paint pen;
    /**
     * Rectangle edges, kept ordered so left <= right and top <= bottom by ACTION_MOVE and zeroed
     * by onDraw while not drawing.
     */
    private float left;
    private float right;
    private float bottom;
    private float top;
    private static final String TAG = "PTZ3DView";

    public PTZ3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public PTZ3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }

    /**
     * True from ACTION_DOWN until ACTION_UP; onDraw paints the rectangle only while it is set.
     */
    private boolean IsDraw = false;

    public PTZ3DView(Context context) {
        super(context);
        ctx = context;
        Init(context);
    }

    void Init(Context context) {

    }

    /**
     * Creates the red one-pixel stroke paint once; onDraw calls it, so the paint exists before the
     * first rectangle is drawn.
     */
    public void init() {
        // 调色板
        if (pen == null) {
            pen = new Paint();
            pen.setColor(Color.RED);
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(1);
            // 设置抗锯齿
            pen.setAntiAlias(true);
            // 防抖动
            pen.setDither(true);
        }
    }

    private Bitmap cashBitmap;

    public void setScreenIndex(int index) {
        mCurScreen = index;
    }

    public void setOnZoom3DListener(Zoom3DListener invoke) {
        mOnViewChangeListener = invoke;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!IsDraw) {
            // Zeroing the edges here means a new drag never shows the previous rectangle before
            // its first move.
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        } else {
            init();
            int w = getWidth();
            int h = getHeight();
            // A new view-sized bitmap is made on every frame, the rectangle is drawn on it and
            // copied to the canvas, and then the bitmap is recycled.
            cashBitmap = null;
            if (cashBitmap == null) {
                cashBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            cashCanvas = new Canvas(cashBitmap);

            cashCanvas.drawRect(left, top, right, bottom, pen);
            EFLog.e(TAG, "left:" + left + "--right:" + right + "---top:" + top + "---bottom:" + bottom);


            canvas.drawBitmap(cashBitmap, 0, 0, pen);
            if (cashBitmap != null && !cashBitmap.isRecycled()) {
                cashBitmap.recycle();
            }
            cashBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoom3D(event);
        // Returning true keeps the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    public void zoom3D(MotionEvent event) {
        mCurrX = (int) event.getX();
        mCurrY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获得最初始的X,Y坐标位置
                Init(ctx);
                lastX = mCurrX;
                lastY = mCurrY;
                IsDraw = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // 限制Y坐标在控件内，并以按下点和当前点确定矩形
                if (mCurrY < 0) {
                    mCurrY = 0;
                } else if (mCurrY > getHeight()) {
                    mCurrY = getHeight();
                }
                // Whichever of the two X values is smaller becomes left, e.g. down at 200 and
                // finger at 120 gives left 120, right 200.
                if (lastX - mCurrX > 0) {
                    left = mCurrX;
                    right = lastX;
                } else {
                    left = lastX;
                    right = mCurrX;
                }
                if (lastY - mCurrY > 0) {
                    top = mCurrY;
                    bottom = lastY;
                } else {
                    top = lastY;
                    bottom = mCurrY;
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                IsDraw = false;
                invalidate();
                EFLog.e("send3D", "downX:" + lastX + "---downY:" + lastY + "---upX:" + mCurrX + "---upY:" + mCurrY);
                // 坐标换算到0~255范围
                lastX = lastX * 255 / this.getWidth();
                // The up point is clamped to the view and then scaled in integer math, e.g. x 300
                // of 1080 gives 76500/1080 = 70.
                mCurrX = Math.max(0, Math.min(mCurrX, this.getWidth())) * 255 / this.getWidth();
                lastY = lastY * 255 / this.getHeight();
                mCurrY = Math.max(0, Math.min(mCurrY, this.getHeight())) * 255 / this.getHeight();
                mOnViewChangeListener.onZoom3D(mCurScreen, (int) lastX, (int) lastY, mCurrX, mCurrY);
                break;
        }
    }

    /**
     * Receives the screen index and both corners in 0–255 units.
     */
    public interface Zoom3DListener {
        void onZoom3D(int index, int downX, int downY, int upX, int upY);
    }
}
