/*
 * Draws a button that shows a bitmap icon with one line of text. The align attribute sets the
 * layout: text above the icon (0), text below it (1), text left of the icon (2) or icon left of
 * the text (3). setup reads the icon, its size, the gap and the alignment into fields that
 * measuring and drawing share. onMeasure sizes the view from icon, text and padding, then runs
 * calcText, which cuts stacked text to the measured width and stores paintText and textWidth.
 * onDraw takes positions from getXY and paints icon and text with one Paint whose alpha follows
 * the enabled and pressed state.
 */
package hik.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.hui.button.base.HUIButton;

/**
 * Description ：hui智能控件库-Icon按钮控件
 */
@SuppressLint("AppCompatCustomView")
public class HUIIconButton extends HUIButton {

    /**
     * Set by calcText and cleared only by onTextChanged, so the shown text is worked out once per
     * text value instead of on every measure pass.
     */
    private boolean hasCalcText = false;//是否已经计算了Text的宽度
    private Bitmap icon;
    /**
     * Used both to measure text and to draw icon and text, so its colour and alpha are reset on
     * each draw.
     */
    private Paint vPaint = new Paint();//画笔
    /**
     * Values 0 and 1 stack text and icon; 2 and 3 put them side by side; any other value leaves
     * every position at 0 in getXY.
     */
    private int align;//图标与文字是否同行，左右、上下等位置关系

    private int iconWidth;//button上面的图标宽度
    private int iconHeight;//button上面的图标高度
    private int marginText;//图标到文字的距离
    /**
     * Assigned only in the AT_MOST branch of measureHeight, so it stays 0 until the height has
     * been measured that way.
     */
    private int txtHeight;
    //处理过后展示的文字
    private String paintText;
    //文字的总宽度和单个字符的平均宽度
    private float textWidth;
    private float perTextWidth;
    //当前按钮的文字
    private CharSequence text;


    public HUIIconButton(Context context) {
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so setup runs once per instance.
        this.setup(attrs);
    }

    /**
     * Reads icon, icon size, gap and alignment from the huiiconbutton attributes; the size falls
     * back to the img_width and img_height dimensions, the gap to 0 and the alignment to 0.
     */
    protected void setup(AttributeSet attrs) {

        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.huiiconbutton);
        int iconId = typeArray.getResourceId(R.styleable.huiiconbutton_btn_icon, 0);
        // Without the attribute the id is 0 and icon stays null, and onDraw then draws neither
        // icon nor text.
        if (iconId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconId);
            vPaint.setStyle(Paint.Style.FILL);
        }
        iconWidth = typeArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = typeArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.img_height));

        marginText = typeArray.getDimensionPixelSize(R.styleable.huiiconbutton_btn_marginText, 0);
        align = typeArray.getInt(R.styleable.huiiconbutton_btn_textAlign, 0);//默认为上下结构

        // Goes through setPrimaryTextColor so the pressed and disabled text colours are derived
        // from the same value.
        this.setPrimaryTextColor(typeArray.getColor(R.styleable.huiiconbutton_btn_primaryTextColor, 0xFF505050));//默认为灰色
        typeArray.recycle();
        // Taken after the attributes are read so onTextChanged has a value to compare against.
        text = getText();
        // The paint takes the text size only here, so a later text size change does not reach the
        // drawn text. onDraw takes the colour again on each draw.
        vPaint.setTextSize(getTextSize());
        vPaint.setColor(getCurrentTextColor());
    }

    /**
     * 设置icon的图片资源
     *
     * @param icon
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // requestLayout reruns onMeasure; calcText marks its work done only once a bitmap exists,
        // so the first icon set this way gets its text measured on the next pass.
        requestLayout();
        postInvalidate();
    }

    public void setIcon(int id) {
        this.icon = BitmapFactory.decodeResource(getResources(), id);
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置图标的宽高
     *
     * @param width
     * @param height
     */
    private void setIconSize(int width, int height) {
        // Only invalidates, so no new measure runs and the measured size keeps the earlier icon
        // size until something else triggers layout.
        this.iconWidth = width;
        this.iconHeight = height;
        postInvalidate();
    }

    /**
     * 设置图标与文字的间隙
     *
     * @param gap
     */
    public void setMarginText(int gap) {
        this.marginText = gap;
        // Only invalidates; the align helpers read the new gap at draw time, while the measured
        // size keeps the old one until the next layout.
        postInvalidate();
    }

    /**
     * 设置按钮的字体颜色
     *
     * @param color 字体颜色
     */
    public void setPrimaryTextColor(@ColorInt int color) {
        this.mNormalTextColor = color;
        // Pressed keeps the RGB at alpha 102 of 255 (40%), e.g. 0xFF505050 becomes 0x66505050.
        this.mPressedTextColor = Color.argb(102, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);

        //按钮的不可用状态，为半透明黑色
        this.mUnableTextColor = Color.argb(102, 0, 0, 0);

        // onDraw reads back only the default colour of this set, through getTextColors.
        this.setStateTextColor(mNormalTextColor, mPressedTextColor, mUnableTextColor);
    }

    /**
     * 处理Icon图标，可以自定义Icon大小
     * <p>
     * 添加挑剔逻辑，有icon，才去拿icon图片，没有就不处理
     *
     * @return icon
     */
    private Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        // Returns a new bitmap on each call, scaled so the source maps to iconWidth by iconHeight,
        // e.g. a 96x96 source with a 48x48 size gives scale 0.5 on both axes; if either size is 0
        // the matrix stays identity and the result keeps the source size.
        float width = icon.getWidth();
        float height = icon.getHeight();

        Matrix matrix = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            float scale_w = iconWidth / width;
            float scale_h = iconHeight / height;
            matrix.postScale(scale_w, scale_h);
        }
        // The filter flag smooths pixels when the matrix scales.
        return Bitmap.createBitmap(icon, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 计算字符串宽度、长度，根据对齐方式，考虑符号占位
     *
     * @param text
     * @param maxWidth
     */
    private void calcText(CharSequence text, int maxWidth) {
        // Builds a scaled bitmap only to test for an icon; with no icon the flag stays false, so
        // later measures try again.
        Bitmap bitmap = getIcon();
        if (bitmap == null || hasCalcText) return;
        hasCalcText = true;

        // Empty text zeroes the widths but leaves paintText as it was; getXY handles empty text by
        // centering the icon alone.
        if (TextUtils.isEmpty(text)) {
            this.textWidth = 0;
            this.perTextWidth = 0;
            return;
        }

        switch (align) {
            //文字处于图标的上下，超出宽度时截断并加省略号
            case 0:
            case 1:
                textWidth = vPaint.measureText(text.toString());
                perTextWidth = textWidth / text.length();
                // Cuts only when the text passes maxWidth by more than one average character.
                // Example: maxWidth 100 and 20 characters measuring 200 give perTextWidth 10; 200
                // > 110, so index is 10, lowered to 9, and paintText is the first 9 characters
                // plus "...".
                if (textWidth > maxWidth + perTextWidth) {
                    int index = (int) (maxWidth / perTextWidth);
                    // Lowering by one leaves room for the ellipsis; an index of 0 or 1 is kept as
                    // is.
                    if (index > 1)
                        index = index - 1;
                    paintText = text.subSequence(0, index) + "...";
                } else {
                    paintText = text.toString();
                }
                // Measured again on the final string because the stacked align helpers center the
                // text by this width.
                textWidth = vPaint.measureText(paintText);
                break;
            //文字处于图标的左右，不截断
            case 2:
            case 3:
                // Side-by-side text stays whole; under AT_MOST, measureWidth already sized the
                // view for its full width.
                textWidth = vPaint.measureText(text.toString());
                perTextWidth = textWidth / text.length();
                paintText = text.toString();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Equal text keeps the stored paintText; any change clears hasCalcText so the next
        // onMeasure works it out again.
        if (text.equals(this.text)) {
            return;
        }
        this.text = text;
        hasCalcText = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // TextView measures first, and setMeasuredDimension below replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The suggested minimum sizes are the base that the UNSPECIFIED cases compare against.
        int specWidth = getSuggestedMinimumWidth();
        int specHeight = getSuggestedMinimumHeight();

        specWidth = measureWidth(specWidth, widthMeasureSpec);
        specHeight = measureHeight(specHeight, heightMeasureSpec);

        setMeasuredDimension(specWidth, specHeight);

        // Runs after the size is set and gets the whole measured width, padding included, as the
        // limit for cutting text.
        calcText(text, specWidth);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST builds the width from content, and UNSPECIFIED
     * takes the larger of the minimum and the spec size.
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                defaultWidth = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Under AT_MOST the width comes from the content, capped at specSize.
                // Side by side it is icon + text + margin + padding, e.g. 48 + 100 + 8 + 16 + 16 =
                // 188. Stacked it is the wider of icon and text plus padding, e.g. 100 + 32 = 132.
                if (2 == align || 3 == align) {
                    defaultWidth = (int) (iconWidth + vPaint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight() + marginText;
                } else {
                    defaultWidth = (int) (Math.max(iconWidth, vPaint.measureText(text.toString())) + getPaddingRight() + getPaddingLeft());
                }
                defaultWidth = Math.min(defaultWidth, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                defaultWidth = Math.max(defaultWidth, specSize);
                break;
        }

        return defaultWidth;
    }

    private int measureHeight(int defaultHeight, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                defaultHeight = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Side by side the height is the taller of icon and text plus padding, e.g.
                // max(48, 20) + 8 + 8 = 64; stacked it adds text, icon and gap, e.g. 20 + 48 + 8 +
                // 16 = 92.
                txtHeight = (int) (vPaint.descent() - vPaint.ascent());
                if (0 != align && 1 != align) {
                    defaultHeight = Math.max(iconHeight, txtHeight) + getPaddingTop() + getPaddingBottom();
                } else {
                    defaultHeight = txtHeight + getPaddingTop() + getPaddingBottom() + iconHeight + marginText;
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                defaultHeight = Math.max(defaultHeight, specSize);
                break;
        }

        return defaultHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count saved here leaves the canvas as the caller passed it.
        int count = canvas.getSaveCount();
        canvas.save();
        Bitmap icon = getIcon();
        // With no icon nothing is drawn, and super.onDraw is not called, so TextView's own text
        // drawing never runs in this view.
        if (icon != null) {
            int[] points = getXY(icon);//判断对齐方式
            // The normal text colour, so the colour setters reach the drawn text; the alpha below
            // marks the pressed and disabled states.
            vPaint.setColor(getTextColors().getDefaultColor());
            // setColor above resets alpha to the colour's own; these branches then set 102 when
            // disabled or pressed and 255 otherwise, and since the same paint draws the bitmap,
            // the icon fades with the text.
            if (!isEnabled()) {
                vPaint.setAlpha(102);
            } else if (isEnabled() && isPressed()) {
                vPaint.setAlpha(102);
            } else if (isEnabled() && !isPressed()) {
                vPaint.setAlpha(255);
            }
            canvas.drawBitmap(icon, points[0], points[1], vPaint);

            if (!TextUtils.isEmpty(paintText)) {
                // points[2] and points[3] are the left end and baseline of the text, as drawText
                // expects.
                canvas.drawText(paintText, points[2], points[3], vPaint);
            }
        }

        canvas.restoreToCount(count);
    }

    //=============================================

    /**
     * 根据对齐方式，计算图片和文字各自的坐标
     *
     * @param icon
     * @return
     */
    private int[] getXY(Bitmap icon) {
        // Holds icon left, icon top, text left and text baseline, in that order.
        int[] points = new int[4];//分别代表图标左上角坐标和文字的左下角坐标

        if (icon == null) return points;

        if (TextUtils.isEmpty(text)) {
            // With empty text the icon is centered in the whole measured size, padding ignored,
            // e.g. (100 - 48) / 2 = 26, and the text point stays 0,0.
            points[0] = (getMeasuredWidth() - iconWidth) / 2;
            points[1] = (getMeasuredHeight() - iconHeight) / 2;
            return points;
        }

        switch (align) {
            case 0:
                points = alignTop();
                break;
            case 1:
                points = alignBottom();
                break;
            case 2:
                points = alignLeft();
                break;
            case 3:
                points = alignRight();
                break;
            default:
                break;
        }

        return points;
    }

    /**
     * 文本在上，图片在下
     *
     * @return
     */
    private int[] alignTop() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The icon rests on the bottom padding and the text baseline sits marginText above its
        // top, e.g. height 100, icon 48 and padding 8 give icon top 44 and baseline 36; both are
        // centered by their own widths.
        int x0 = (width - iconWidth) / 2;
        int y0 = height - iconHeight - getPaddingBottom();

        int x1 = (int) (width - textWidth) / 2;
        int y1 = y0 - marginText;

        return new int[]{x0, y0, x1, y1};
    }

    /**
     * 文本在下，图片在上
     *
     * @return
     */
    private int[] alignBottom() {
        int width = getMeasuredWidth();

        int x0 = (width - iconWidth) / 2;
        int y0 = getPaddingBottom();

        int x1 = (int) (width - textWidth) / 2;
        // The icon top is offset by getPaddingBottom and the baseline lies one text size below the
        // icon bottom plus gap, e.g. 8 + 8 + 48 + 30 = 94 for a 30 px text size.
        int y1 = y0 + marginText + iconHeight + (int) getTextSize();

        return new int[]{x0, y0, x1, y1};
    }

    /**
     * 对齐方式:左右，文字在左，图标在右
     * @return
     */
    private int[] alignLeft() {
        int height = getMeasuredHeight();

        // Text starts at the left padding and the icon follows after the measured text and gap,
        // e.g. 8 + 8 + 100 = 116.
        int x0 = getPaddingLeft() + marginText + (int) textWidth;
        int y0 = (height - iconHeight) / 2;

        int x1 = getPaddingLeft();
        // Centers the text line: subtracting the negative ascent turns the line top into a
        // baseline, e.g. (64 - 20) / 2 + 16 = 38.
        int y1 = (int) ((height - txtHeight) / 2 - vPaint.ascent());

        return new int[]{x0, y0, x1, y1};
    }

    /**
     * 对齐方式:左右，文字在右，图标在左
     *
     * @return
     */
    private int[] alignRight() {
        int height = getMeasuredHeight();

        int x0 = getPaddingLeft();
        int y0 = (height - iconHeight) / 2;

        // Text starts after icon and gap, e.g. 8 + 8 + 48 = 64; the baseline is found as in
        // alignLeft.
        int x1 = x0 + marginText + iconWidth;
        int y1 = (int) ((height - txtHeight) / 2 - vPaint.ascent());

        return new int[]{x0, y0, x1, y1};
    }

}
