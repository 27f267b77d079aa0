/*
 * Draws a pill-shaped track, coloured by state, and a white round thumb at its left or right end.
 * When the view is enabled, a click flips the state. setChecked is the only place the state
 * changes: taps, toggle and code all pass through it, so the listener fires once per real change
 * and never for a repeated value. The size defaults to 44 by 24 dp plus padding, and colours are
 * read from the HuiCommonSDK theme on every draw.
 */
package com.dalsabex.hui.huiwitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.dalsabex.huicommon.HuiCommonSDK;
import com.dalsabex.huicommon.color.ColorObject;

/**
 * On/off switch: a rounded track (brand colour when on) with a white thumb. A tap toggles it;
 * every change of state, by tap or by setChecked, is reported to the listener.
 */
public class HUISwitch extends View implements Checkable {

    /**
     * Used only for wrap_content or unspecified specs; an exact size from the layout wins in
     * onMeasure.
     */
    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int DEFAULT_HEIGHT_DP = 24;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public HUISwitch(Context context) {
        this(context, null);
    }

    public HUISwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing: there is no redraw and no listener call.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            // Called after the state and the redraw request, so the listener already sees
            // isChecked() equal to checked.
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // When the view is disabled the state stays as it is, but super still runs any click
        // listener and the accessibility event.
        if (isEnabled()) {
            toggle();
        }
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    private int dp(int value) {
        // The fraction is cut off, not rounded: 2 dp at density 1.5 gives 3 px, and 2 dp at
        // density 1.75 gives 3 px (3.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the default for wrap_content and caps it by an AT_MOST limit: at
        // density 2, 88 px wide against a 60 px limit gives 60.
        setMeasuredDimension(resolveSize(dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorObject colors = HuiCommonSDK.getInstance().getColorObject(getContext());
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so the track's ends are semicircles and the thumb fits the
        // height.
        float radius = (bottom - top) / 2f;
        mTrackRect.set(left, top, right, bottom);
        mPaint.setColor(Color.parseColor(mChecked ? colors.getBrand() : colors.getNeutral6()));
        if (!isEnabled()) {
            // 0x66 is 102 of 255, about 40 % opacity, applied to the track only.
            mPaint.setAlpha(0x66);
        }
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);
        // setColor replaces the alpha with the colour's own opaque value, so the thumb is drawn
        // fully opaque even when the view is disabled.
        mPaint.setColor(Color.parseColor(colors.getNeutralf()));
        float inset = dp(2);
        // The thumb sits one radius in from the right end when checked and from the left end
        // otherwise; there is no animation between the two.
        float cx = mChecked ? right - radius : left + radius;
        // Height 48 px gives a radius of 24; at density 2 the 2 dp inset leaves a thumb radius of
        // 20 px.
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HUISwitch buttonView, boolean isChecked);
    }
}
