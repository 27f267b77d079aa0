/*
 * Draws a required-field asterisk beside the text of an AppCompat text view. onDraw measures the
 * text and the asterisk at the current text size, then picks a placement. When the text plus the
 * horizontal padding fills the measured width, the mark is placed at the view's padding edges;
 * otherwise it sits right next to the text. Gravity 1 puts the mark on the right and any other
 * value on the left. Nothing is drawn when the text is empty or the required flag is off.
 */
package hik.hui.edittext.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.R;

/**
 * @Description:带必输标记的自定义TextView
 */


public class HuiTextViewAndTip extends AppCompatTextView {
    private Paint mPaint;
    private static final String TIP_TEXT = "*";
    private Rect mTextBound;
    private Rect mTipTextBound;
    /**
     * Read from the attributes with a default of 0, which means the left side.
     */
    private int mInputRequireTipDrawableGravity;
    private boolean mIsInputRequireTip;

    public HuiTextViewAndTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HuiTextViewAndTip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.HuiTextViewAndTip);
        mIsInputRequireTip = array.getBoolean(R.styleable.HuiTextViewAndTip_hui_edittext_input_require, false);
        mInputRequireTipDrawableGravity = array.getInt(R.styleable.HuiTextViewAndTip_hui_edittext_input_require_gravity, 0);
        array.recycle();
        mPaint = new Paint();
        mTextBound = new Rect();
        mTipTextBound = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(TextUtils.isEmpty(getText().toString())){
            return;
        }
        // The paint must use the view's text size so the measured bounds match the drawn text;
        // drawTip resets the paint, so the size is set again on every frame.
        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(getText().toString(),0,getText().length(),mTextBound);
        mPaint.getTextBounds(TIP_TEXT,0,TIP_TEXT.length(),mTipTextBound);

        mPaint.setColor(getTextColors().getDefaultColor());
        mPaint.setStyle(Paint.Style.STROKE);

        drawTextWithTip(canvas);
    }

    private void drawTextWithTip(Canvas canvas) {
        int padding = getPaddingLeft() + getPaddingRight();
        // Text counts as long when it fills the width: a 280-pixel text bound, 20 pixels of total
        // padding and a measured width of 300 give 300 >= 300.
        if(mTextBound.width() + padding >= getMeasuredWidth()){
            longTextDisplayWithTip(canvas);
        }else {
            normalTextDisplayWithTip(canvas);
        }
    }

    private void normalTextDisplayWithTip(Canvas canvas) {
        if(!mIsInputRequireTip){
            return;
        }
        float dis;
        // 1：必输标记显示在文字右侧，其余显示在左侧
        if(mInputRequireTipDrawableGravity == 1){
            // Right side: after the measured text width plus a 2dp gap.
            dis = getPaddingLeft() + mTextBound.width() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2f,getResources().getDisplayMetrics());
        }else {
            // Left side: ends 2dp before the text; with left padding 20, a tip width of 8 and 2dp
            // = 4 px, the mark starts at x = 8.
            dis = getPaddingLeft() - mTipTextBound.width() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2f,getResources().getDisplayMetrics());
        }
        drawTip(canvas, dis);
    }

    private void longTextDisplayWithTip(Canvas canvas) {
        if(!mIsInputRequireTip){
            return;
        }
        float dis;
        // 1：必输标记显示在文字右侧，其余显示在左侧
        if(mInputRequireTipDrawableGravity == 1){
            // The mark starts at the right padding edge, inside the right padding.
            dis = getWidth() - getPaddingRight();
        }else {
            // Unlike the short-text case, there is no 2dp gap here.
            dis = getPaddingLeft() - mTipTextBound.width();
        }
        drawTip(canvas, dis);
    }

    private void drawTip(Canvas canvas, float dis) {
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.hui_edittext_require_tip_text_color));
        // Drawn 2dp above the text baseline, in the require-tip color resource.
        canvas.drawText(TIP_TEXT,dis,getBaseline() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),mPaint);
        //重置画笔
        mPaint.reset();
    }

    /**
     * 设置输入必填项
     *
     * @param isInputRequire boolean  是否是要输入必填项
     */
    public void setInputRequire(boolean isInputRequire) {
        // Redraws so the mark appears or disappears.
        this.mIsInputRequireTip = isInputRequire;
        invalidate();
    }

    /**
     * 设置输入必填项标识
     *
     * @param requireTipGravity int
     */
    public void setInputRequireGravity(int requireTipGravity) {
        this.mInputRequireTipDrawableGravity = requireTipGravity;
        // Redraws with the mark on the new side.
        invalidate();
    }

}
