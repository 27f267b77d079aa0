/*
 * Gives a button a background and text colour that change with its state: enabled, pressed,
 * disabled and, once set, activated. Each setter stores its values and rebuilds the affected part
 * at once. The four shape drawables are reused, and only the state list around them is created
 * anew. The corner radius is either fixed or, in round mode, half the smaller side, recomputed
 * whenever the size changes.
 */
package hik.hui.button.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorInt;

/**
 * Base of the HUI buttons: a background of rounded shapes and a text colour per state (normal,
 * pressed, disabled, and optionally activated). Subclasses fill the colour fields and call the
 * setters from their own setup.
 */
@SuppressLint("AppCompatCustomView")
public class HUIButton extends Button {

    /**
     * Subclasses may read these, but changes take effect only through the setters, which also
     * rebuild the drawables.
     */
    protected int mNormalBackgroundColor;
    protected int mPressedBackgroundColor;
    protected int mUnableBackgroundColor;
    protected int mNormalTextColor;
    protected int mPressedTextColor;
    protected int mUnableTextColor;
    protected int mNormalStrokeColor;
    protected int mPressedStrokeColor;
    protected int mUnableStrokeColor;
    protected int mNormalStrokeWidth;
    protected int mPressedStrokeWidth;
    protected int mUnableStrokeWidth;
    protected float mRadius;

    private boolean mRound;
    private boolean mHasActivatedBackground;
    private int mActivatedBackgroundColor;
    private boolean mHasActivatedTextColor;
    private int mActivatedTextColor;

    /**
     * Kept across rebuilds so that colour, stroke and radius set by different setters build up on
     * the same shapes.
     */
    private final GradientDrawable mNormalDrawable = new GradientDrawable();
    private final GradientDrawable mPressedDrawable = new GradientDrawable();
    private final GradientDrawable mUnableDrawable = new GradientDrawable();
    private final GradientDrawable mActivatedDrawable = new GradientDrawable();

    public HUIButton(Context context) {
        super(context);
    }

    public HUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColorValue(String color) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few colour names; any other text
        // throws IllegalArgumentException.
        return Color.parseColor(color);
    }

    public void setStateBackgroundColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        mNormalBackgroundColor = normal;
        mPressedBackgroundColor = pressed;
        mUnableBackgroundColor = unable;
        mNormalDrawable.setColor(normal);
        mPressedDrawable.setColor(pressed);
        mUnableDrawable.setColor(unable);
        applyBackground();
    }

    public void setStateTextColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        mNormalTextColor = normal;
        mPressedTextColor = pressed;
        mUnableTextColor = unable;
        applyTextColor();
    }

    public void setStateStrokeColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        mNormalStrokeColor = normal;
        mPressedStrokeColor = pressed;
        mUnableStrokeColor = unable;
        applyStroke();
    }

    public void setStateStrokeWidth(int normal, int pressed, int unable) {
        mNormalStrokeWidth = normal;
        mPressedStrokeWidth = pressed;
        mUnableStrokeWidth = unable;
        applyStroke();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // Setting a fixed radius turns round mode off.
        mRound = false;
        applyRadius();
    }

    /**
     * A round button takes half its height as the corner radius.
     */
    public void setRound(boolean round) {
        mRound = round;
        applyRadius();
    }

    /**
     * Until this is called, no activated entry exists and an activated button shows its other
     * states.
     */
    public void setActiviedBackground(@ColorInt int color) {
        mHasActivatedBackground = true;
        mActivatedBackgroundColor = color;
        mActivatedDrawable.setColor(color);
        applyBackground();
    }

    public void setActiviedTextColor(@ColorInt int color) {
        mHasActivatedTextColor = true;
        mActivatedTextColor = color;
        applyTextColor();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only round mode depends on the size.
        if (mRound) {
            applyRadius();
        }
    }

    private void applyRadius() {
        float radius = mRound ? Math.min(getWidth(), getHeight()) / 2f : mRadius;
        // Before layout both sides are 0, so the radius falls back to half the larger of the
        // layout height and the minimum height. For example, a layout height of 80 px gives 40;
        // WRAP_CONTENT is negative and then loses to the minimum height.
        if (mRound && radius == 0) {
            radius = Math.max(getLayoutParams() == null ? 0 : getLayoutParams().height, getMinimumHeight()) / 2f;
        }
        mNormalDrawable.setCornerRadius(radius);
        mPressedDrawable.setCornerRadius(radius);
        mUnableDrawable.setCornerRadius(radius);
        mActivatedDrawable.setCornerRadius(radius);
        applyBackground();
    }

    private void applyStroke() {
        mNormalDrawable.setStroke(mNormalStrokeWidth, mNormalStrokeColor);
        mPressedDrawable.setStroke(mPressedStrokeWidth, mPressedStrokeColor);
        mUnableDrawable.setStroke(mUnableStrokeWidth, mUnableStrokeColor);
        // The activated shape borrows the pressed stroke.
        mActivatedDrawable.setStroke(mPressedStrokeWidth, mPressedStrokeColor);
        applyBackground();
    }

    private void applyBackground() {
        // The state list uses the first entry that matches, so order decides. Activated applies
        // only while enabled, disabled comes before pressed so a disabled button never looks
        // pressed, and the empty set comes last as the fallback.
        StateListDrawable background = new StateListDrawable();
        if (mHasActivatedBackground) {
            background.addState(new int[]{android.R.attr.state_activated, android.R.attr.state_enabled}, mActivatedDrawable);
        }
        background.addState(new int[]{-android.R.attr.state_enabled}, mUnableDrawable);
        background.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
        background.addState(new int[]{}, mNormalDrawable);
        setBackground(background);
    }

    private void applyTextColor() {
        int[][] states;
        int[] colors;
        if (mHasActivatedTextColor) {
            // The first match wins here too: disabled comes first, and activated before pressed
            // keeps an activated button in its own colour while pressed.
            states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_activated},
                    {android.R.attr.state_pressed}, {}};
            colors = new int[]{mUnableTextColor, mActivatedTextColor, mPressedTextColor, mNormalTextColor};
        } else {
            states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}};
            colors = new int[]{mUnableTextColor, mPressedTextColor, mNormalTextColor};
        }
        setTextColor(new ColorStateList(states, colors));
    }
}
