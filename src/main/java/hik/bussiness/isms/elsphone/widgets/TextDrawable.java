/*
 * A shape drawable that fills a rounded rectangle with one colour and draws white, centred text
 * over it, sized from the bounds' height. The constructor is private, so Builder.buildRoundRect is
 * the only way to make one.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A rounded rectangle of one colour with an optional centred text, used as a colour chip.
 */
public class TextDrawable extends ShapeDrawable {

    private final String mText;
    private final Paint mTextPaint;

    private TextDrawable(String text, int color, int radius) {
        // The same radius is given as x/y pairs for all four corners; with no inset, the fill
        // covers the whole bounds.
        super(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                null, null));
        getPaint().setColor(color);
        mText = text;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mText == null || mText.isEmpty()) {
            return;
        }
        RectF r = new RectF(getBounds());
        // Text height is half the bounds' height: a 40px-tall chip gets 20px text.
        mTextPaint.setTextSize(r.height() / 2);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred vertically.
        canvas.drawText(mText, r.centerX(), r.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    public static class Builder {
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }
}
