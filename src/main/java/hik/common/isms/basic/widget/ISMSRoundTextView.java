/*
 * A text view that owns one GradientDrawable as its background, with a 4dp corner radius set at
 * construction. The two setters change that drawable's stroke and fill and then redraw.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>圆角背景、可设描边的 TextView</p>
 */
public class ISMSRoundTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public ISMSRoundTextView(Context context) {
        this(context, null);
    }

    public ISMSRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ISMSRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.0 the radius is 8px.
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    /**
     * width is in pixels, as GradientDrawable.setStroke takes it.
     */
    public void setBorderColor(int width, int color) {
        background.setStroke(width, color);
        invalidate();
    }

    public void setRoundBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
