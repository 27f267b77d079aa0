/*
 * An image button that draws its content description as white, shadowed text centred over the
 * image, and widens itself so the text fits. The paint and the drawing are public static helpers.
 * Other views can draw the same word by calling wordPaint and then drawWord from their own onDraw.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * <p>以内容描述为字的图片按钮: 占位按钮无图时也能看出是哪个</p>
 * An image button whose placeholder shows its content description as its word.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint paint;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = wordPaint(context);
    }

    /** White words, shadowed so that they read on light placeholders too. */
    public static Paint wordPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp: scaledDensity follows the user's font scale.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2, 0, 0, Color.BLACK);
        return paint;
    }

    /** Draws the view's content description in its middle. */
    public static void drawWord(View view, Canvas canvas, Paint paint) {
        if (view.getContentDescription() != null) {
            canvas.drawText(view.getContentDescription().toString(), view.getWidth() / 2f,
                    (view.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContentDescription() != null) {
            // Text width plus horizontal padding. With text 40px wide and padding 8 on each side
            // this is 56. It is kept if larger than the image's width, then clamped by resolveSize
            // to what the parent allows.
            int width = (int) paint.measureText(getContentDescription().toString()) + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, paint);
    }
}
