/*
 * Stand-in for the video view of the player wrapper library (hik.common.isms.player), which
 * cannot be had here. A TextureView that turns touches into digital zoom (pinch to scale, drag to
 * move the enlarged picture) and, in fish-eye PTZ mode, into PTZ touch reports.
 */
package hik.common.isms.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import hik.common.isms.player.bean.CustomRect;

public class ISMSTextureView extends TextureView {

    /** Digital zoom: src is the view's own rectangle, dst where the enlarged picture now lies. */
    public interface OnZoomListener {
        void onZoomChange(CustomRect src, CustomRect dst);
    }

    /** The scale of the pinch, 1 for the whole picture; below 1 when pinched smaller. */
    public interface OnZoomScaleListener {
        void onZoomScale(float scale);
    }

    /** Fish-eye PTZ touches: the point pressed, then each move from there and the lift. */
    public interface OnFECPTZActionListener {
        void onFECPTZActionDown(float x, float y);

        void onFECPTZActionMove(boolean isStop, float moveX, float moveY, float finalX, float finalY);
    }

    private static final float MAX_SCALE = 8f;

    private OnZoomListener mZoomListener;
    private OnZoomScaleListener mZoomScaleListener;
    private OnFECPTZActionListener mFECPTZActionListener;
    private boolean mFECPTZMode;

    private float mScale = 1f;
    private float mOffsetX;
    private float mOffsetY;
    private float mDownX;
    private float mDownY;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ISMSTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ISMSTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    mOffsetX -= distanceX;
                    mOffsetY -= distanceY;
                    reportZoom();
                }
                return true;
            }
        });
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mZoomListener = listener;
        if (listener == null) {
            mScale = 1f;
            mOffsetX = 0f;
            mOffsetY = 0f;
        }
    }

    public void setOnZoomScaleListener(OnZoomScaleListener listener) {
        mZoomScaleListener = listener;
    }

    public void setOnFECPTZActionListener(OnFECPTZActionListener listener) {
        mFECPTZActionListener = listener;
    }

    public void setFECPTZMode(boolean fecPTZMode) {
        mFECPTZMode = fecPTZMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFECPTZMode && mFECPTZActionListener != null) {
            handleFECPTZ(event);
            return true;
        }
        if (mZoomListener != null || mZoomScaleListener != null) {
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void handleFECPTZ(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mFECPTZActionListener.onFECPTZActionDown(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                mFECPTZActionListener.onFECPTZActionMove(false, event.getX() - mDownX, event.getY() - mDownY,
                        event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFECPTZActionListener.onFECPTZActionMove(true, event.getX() - mDownX, event.getY() - mDownY,
                        event.getX(), event.getY());
                break;
            default:
                break;
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float raw = mScale * factor;
        if (mZoomScaleListener != null) {
            mZoomScaleListener.onZoomScale(raw);
        }
        float scale = Math.max(1f, Math.min(MAX_SCALE, raw));
        float applied = scale / mScale;
        // The point under the fingers stays where it is.
        mOffsetX = focusX - (focusX - mOffsetX) * applied;
        mOffsetY = focusY - (focusY - mOffsetY) * applied;
        mScale = scale;
        reportZoom();
    }

    private void reportZoom() {
        float width = getWidth();
        float height = getHeight();
        // The enlarged picture always covers the whole view.
        mOffsetX = Math.min(0f, Math.max(width - width * mScale, mOffsetX));
        mOffsetY = Math.min(0f, Math.max(height - height * mScale, mOffsetY));
        if (mZoomListener != null && width > 0 && height > 0) {
            mZoomListener.onZoomChange(new CustomRect(0f, 0f, width, height),
                    new CustomRect(mOffsetX, mOffsetY, mOffsetX + width * mScale, mOffsetY + height * mScale));
        }
    }
}
