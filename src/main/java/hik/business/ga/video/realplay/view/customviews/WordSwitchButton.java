/*
 * Draws a SwitchButton and then, on top of it, a word through WordImageButton's shared helpers,
 * using a paint made once per button.
 */
package hik.business.ga.video.realplay.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import hik.common.isms.basic.widget.WordImageButton;

/**
 * A switch button whose placeholder shows its content description as its word.
 */
public class WordSwitchButton extends SwitchButton {

    private final Paint paint;

    public WordSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = WordImageButton.wordPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base button draws first so the word ends up on top of it.
        super.onDraw(canvas);
        WordImageButton.drawWord(this, canvas, paint);
    }
}
