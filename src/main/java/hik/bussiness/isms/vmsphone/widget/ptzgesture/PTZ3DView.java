/*
 * Draws a red outline rectangle while a finger drags across the view. On release it reports the
 * press point and the release point to a listener, each scaled to 0–255 of the view's width and
 * height. onTouchEvent hands every event to zoom3D. zoom3D stores the press point, rebuilds the
 * ordered rectangle on each move and calls invalidate. onDraw paints that rectangle only while
 * IsDraw is true. setOnZoom3DListener must have been called before the first release, because the
 * release step calls the listener with no null check.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altelor.GLog;

public class PTZ3DView extends View {
    /**
     * Rectangle bounds in view pixels, kept ordered so left <= right and top <= bottom; onDraw
     * zeroes them whenever no drag is active.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Latest touch point; on release these are overwritten with the scaled 0–255 values handed to
     * the listener.
     */
    private int mCurrX;
    private int mCurrY;

    private static final String TAG = "PTZ3DView";

    private Bitmap cashBitmap;
    private Canvas cashCanvas;
    private Paint pen;
    private Context ctx;
    private Zoom3DListener mOnViewChangeListener;

    /**
     * Press point in view pixels; it is scaled in place on release, so it holds pixels again only
     * after the next ACTION_DOWN.
     */
    private float lastX;
    private float lastY;
    /**
     * True from ACTION_DOWN until ACTION_UP; onDraw paints only while it is set.
     */
    private boolean IsDraw = false;

    /**
     * Receives one drag's press and release points, each coordinate scaled to 0–255 of the view
     * size.
     */
    public interface Zoom3DListener {
        void onZoom3D(int srcX, int srcY, int dstX, int dstY);
    }

    public PTZ3DView(Context context) {
        super(context);
        ctx = context;
        Init(context);
    }

    public PTZ3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public PTZ3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }

    public void init() {
        // The paint is created once and reused: a red 1-pixel anti-aliased stroke, so the
        // rectangle is an outline, not a fill.
        if (pen == null) {
            pen = new Paint();
            pen.setColor(Color.RED);
            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(1);
            pen.setAntiAlias(true);
            pen.setDither(true);
        }
    }

    public void setOnZoom3DListener(Zoom3DListener l) {
        mOnViewChangeListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no drag active the bounds are reset and nothing is drawn; this is how the
        // invalidate on release erases the outline.
        if (!IsDraw) {
            left = 0;
            top = 0;
            right =  0;
            bottom = 0;
            return;
        } else {
            init();
        }
        int width = getWidth();
        int height = getHeight();

        // A bitmap the size of the view is allocated on every frame, the rectangle is drawn into
        // it, the bitmap is copied onto the screen canvas and then recycled.
        cashBitmap = null;
        if (cashBitmap == null) {
            cashBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        cashCanvas = new Canvas(cashBitmap);

        cashCanvas.drawRect(left, top, right,
                bottom, pen);

        canvas.drawBitmap(cashBitmap, 0.0f,
                0.0f, pen);

        if (cashBitmap != null) {
            if (!cashBitmap.isRecycled()) {
                cashBitmap.recycle();
            }
        }
        cashBitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoom3D(event);
        return true;
    }

    public void zoom3D(MotionEvent event) {
        mCurrX = (int)event.getX();
        mCurrY = (int)event.getY();

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Init(ctx);
                lastX = mCurrX;
                lastY = mCurrY;
                IsDraw = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Only Y is clamped to [0, height] while dragging; X is clamped at release.
                if (mCurrY < 0) {
                    mCurrY = 0;
                } else if (mCurrY > this.getHeight()) {
                    mCurrY = this.getHeight();
                }

                // Min/max ordering of the two points, e.g. press (300,200) and current (100,400)
                // give left 100, top 200, right 300, bottom 400.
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
            }

            case MotionEvent.ACTION_UP: {
                // The flag is cleared before invalidate so the next onDraw resets the bounds and
                // erases the outline.
                IsDraw = false;
                invalidate();

                GLog.e("send3D",  "downX:" + lastX + "---downY:" + lastY
                        + "---upX:"+mCurrX+"---upY:"+mCurrY);

                // Scaling example: with width 1080, press x 540 gives 540*255/1080 = 127.5, which
                // the int cast turns into 127; a release x of 1200 is clamped to 1080 first and
                // gives 255.
                lastX = lastX * 255 / this.getWidth();
                mCurrX = Math.max(0, Math.min(mCurrX, this.getWidth())) * 255 / this.getWidth();
                lastY = lastY * 255 / this.getHeight();
                mCurrY = Math.max(0, Math.min(mCurrY, this.getHeight())) * 255 / this.getHeight();

                mOnViewChangeListener.onZoom3D((int)lastX, (int)lastY, mCurrX, mCurrY);

                break;
            }
        }
    }

    // 预留的初始化入口，目前不做任何处理
    void Init(Context context) {
    }
}
