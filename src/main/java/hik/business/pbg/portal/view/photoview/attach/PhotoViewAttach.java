/*
 * Adds zoom to an ImageView by switching it to matrix scaling and taking over its touch listener.
 * Three matrices share the work: the base matrix fits the drawable into the padded view, the
 * supplementary matrix collects the user's scaling and panning, and apply() multiplies them into
 * the draw matrix the view uses. Each touch goes to both the scale and gesture detectors, which
 * feed scaleBy() or a translation. The constructor's update() can run before layout, when the
 * width is zero and the base stays identity, so update() needs another call once the view is sized
 * or a drawable is set.
 */
package hik.business.pbg.portal.view.photoview.attach;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for a picture: pinch and double tap scale it (1x to 3x), drag moves it. update() fits a
 * newly loaded drawable to the view again.
 */
public class PhotoViewAttach implements View.OnTouchListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    /**
     * Only update() sets this matrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Its X scale is what getScale() reads, so 1 means the fitted size and 3 the largest zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused to hold the product on each apply(), so no matrix is allocated per frame.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoViewAttach(ImageView imageView) {
        mImageView = imageView;
        // ImageView applies the image matrix only in MATRIX scale type, so without this
        // setImageMatrix would have no visible effect.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // A view holds one touch listener, so this replaces any listener set on it before.
        mImageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old minus new position, so they are negated to make the
                // picture follow the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error around 1: any zoom above it snaps back to
                // the fit, while a fitted picture doubles about the tap point, still capped at 3x
                // by scaleBy.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    apply();
                } else {
                    scaleBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
        update();
    }

    /** Fits the current drawable to the view and resets the zoom. */
    public void update() {
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        // Padding is removed so the fit uses only the content area.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // With no drawable, a drawable without intrinsic size, or a view that is not yet measured,
        // the base stays identity and the image draws at its own size from the top-left.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio and centres: a 400x200 picture in a 1000x1000 area
            // scales by 2.5 to 1000x500 and sits 250 pixels down.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors get every event; the non-short-circuit |= makes sure the gesture detector
        // runs even when the scale detector already handled the event.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        // Clamps the resulting scale to the range 1 to 3: at scale 2.5, a factor of 1.5 would give
        // 3.75, so the factor becomes 3 / 2.5 = 1.2.
        float target = getScale() * factor;
        if (target < 1f) {
            factor = 1f / getScale();
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / getScale();
        }
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only the X scale is read, since every change to this matrix is a uniform scale, a
        // translation or a reset.
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        // The base matrix comes first and the user's matrix is post-concatenated, so the zoom acts
        // in view coordinates around the gesture focus.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }
}
