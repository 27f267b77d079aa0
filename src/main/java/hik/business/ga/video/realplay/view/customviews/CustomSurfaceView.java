/*
 * Nothing happens until a zoom listener is set; before that, touches go to SurfaceView. mNewRect
 * holds the zoomed picture in view coordinates. Its size is the view size times a zoom from 1 to
 * 8, and its left and top lie between the view size minus its size and 0, so the picture always
 * covers the view. Each two-finger move scales by the ratio of finger distances and keeps the
 * picture point under the old finger centre under the new one. The same two rectangle objects are
 * reported on every change.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * SurfaceView with pinch zoom: two fingers scale and move the shown part of the picture, and each
 * change is reported as the old and the new rectangle (the whole view is the unzoomed one).
 */
public class CustomSurfaceView extends SurfaceView {

    public interface OnZoomListener {
        void onZoomChange(CustomRect oldRect, CustomRect newRect);
    }

    /**
     * Largest zoom; on a 1080 px wide view the picture grows to at most 8640 px.
     */
    private static final float MAX_SCALE = 8f;

    private OnZoomListener mOnZoomListener;

    private final CustomRect mOldRect = new CustomRect();

    private final CustomRect mNewRect = new CustomRect();

    /**
     * Finger distance at the last step; 0 means the next two-finger event only records a baseline.
     */
    private float mLastDistance;

    private float mLastCenterX;

    private float mLastCenterY;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
        // Sizes read here are 0 if the view is not laid out yet; onTouchEvent fills them in on the
        // next touch.
        mNewRect.setValue(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnZoomListener == null) {
            return super.onTouchEvent(event);
        }
        if (mNewRect.getWidth() <= 0) {
            mNewRect.setValue(0, 0, getWidth(), getHeight());
        }
        // A single finger ends any pinch: the distance resets so a later second finger starts a
        // fresh baseline, and the event is consumed.
        if (event.getPointerCount() < 2) {
            mLastDistance = 0;
            return true;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float cx = (event.getX(0) + event.getX(1)) / 2;
        float cy = (event.getY(0) + event.getY(1)) / 2;
        int action = event.getActionMasked();
        // The first event of a pinch records distance and centre without zooming, so the first
        // move has something to compare with.
        if (action == MotionEvent.ACTION_POINTER_DOWN || mLastDistance == 0) {
            mLastDistance = distance;
            mLastCenterX = cx;
            mLastCenterY = cy;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && distance > 0) {
            // For example, fingers going from 200 px to 300 px apart give scale 1.5, so a 1080 by
            // 720 picture becomes 1620 by 1080.
            float scale = distance / mLastDistance;
            float width = mNewRect.getWidth() * scale;
            float height = mNewRect.getHeight() * scale;
            float maxW = getWidth() * MAX_SCALE;
            // Below 1x both sides snap back to the view size, and above 8x both snap to eight
            // times it, so the aspect stays that of the view.
            if (width < getWidth()) {
                width = getWidth();
                height = getHeight();
            } else if (width > maxW) {
                width = maxW;
                height = getHeight() * MAX_SCALE;
            }
            // Keeps the point under the old centre under the new one: old left 0, old width 1080,
            // centre 540 to 540 and new width 1620 give left 540 - 540 * 1.5 = -270.
            float left = cx - (mLastCenterX - mNewRect.getLeft()) * width / mNewRect.getWidth();
            float top = cy - (mLastCenterY - mNewRect.getTop()) * height / mNewRect.getHeight();
            // Clamps so no gap shows: left stays between the view width minus the picture width
            // and 0, which for 1620 px on a 1080 px view is -540 to 0.
            left = Math.min(0, Math.max(getWidth() - width, left));
            top = Math.min(0, Math.max(getHeight() - height, top));
            // The old rectangle is always the whole view, the unzoomed frame the listener compares
            // against.
            mOldRect.setValue(0, 0, getWidth(), getHeight());
            mNewRect.setValue(left, top, left + width, top + height);
            mOnZoomListener.onZoomChange(mOldRect, mNewRect);
            mLastDistance = distance;
            mLastCenterX = cx;
            mLastCenterY = cy;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Lifting one finger resets the baseline, so the next two-finger event records a new
            // distance instead of jumping.
            mLastDistance = 0;
        }
        return true;
    }
}
