/*
 * Image view that draws like AppCompatImageView but catches any Exception thrown while drawing. It
 * logs the message under TAG instead of letting the exception propagate, so a failed draw leaves
 * that frame blank rather than crashing.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.altelor.GLog;

public class RecyclerSafeImageView extends AppCompatImageView {

    private static final String TAG = "RecyclerSafeImageView";

    public RecyclerSafeImageView(Context context) {
        super(context);
    }

    public RecyclerSafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only Exception is caught; Errors such as OutOfMemoryError still propagate.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // 绘制异常只记录日志，不让其导致崩溃
            GLog.e(TAG, "onDraw() happen exception:" + e.getMessage());
        }
    }
}
