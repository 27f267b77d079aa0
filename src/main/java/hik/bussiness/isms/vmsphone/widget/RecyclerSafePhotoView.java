/*
 * PhotoView whose onDraw catches any Exception thrown while drawing and logs it with GLog, so a
 * failed draw skips that frame instead of crashing. Zoom and gesture handling stay with PhotoView.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.altelor.GLog;

public class RecyclerSafePhotoView extends PhotoView {

    private static final String TAG = "RecyclerSafeImageView";

    public RecyclerSafePhotoView(Context context) {
        super(context);
    }

    public RecyclerSafePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The log tag is the same string RecyclerSafeImageView uses, so draw errors from both
        // views appear under one tag. Errors are not caught.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // 绘制异常只记录日志，不让其导致崩溃
            GLog.e(TAG, "onDraw() happen exception:" + e.getMessage());
        }
    }
}
