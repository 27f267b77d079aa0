/*
 * Extends HuiSeekBar with a fixed scale: a tick bitmap and a text label at each value in position,
 * using the degreeText entry of the same index. The superclass's onDrawLineBefore hook draws the
 * ticks first and the labels second. Each value is mapped linearly from minValue..maxValue onto
 * the bar's width between the two lineEdges margins. The constructors enlarge paddingHeight to
 * 100, and the line and thumb getters are offset by vhHeight.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class HuiDegreeSeekBar extends HuiSeekBar {

    /**
     * Labels and values are matched by index, so both arrays must keep the same length.
     */
    public String[] degreeText = new String[]{"0", "25", "50", "75", "100"};
    public int[] position = new int[]{0, 25, 50, 75, 100};

    private Paint textPaint;

    public HuiDegreeSeekBar(Context context) {
        super(context);
        initPaint();
        // Replaces the superclass's padding with 100 after super() has run.
        paddingHeight = 100;
        mDegreeDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_degress);
        mDegreeBitmap = drawableToBitmap(mDegreeDrawable);
    }

    public HuiDegreeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        //重置参数
        paddingHeight = 100;
        lineEdges = 30;
        mTouchX = lineEdges;
        mDegreeDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_degress);
        mDegreeBitmap = drawableToBitmap(mDegreeDrawable);

    }

    @Override
    protected void onDrawLineBefore(Canvas canvas) {
        onDrawDegreeScale(canvas);
        onDrawDegreeText(canvas);
    }


    /**
     * Uses the inherited context field, so it is called only after the superclass constructor.
     */
    void initPaint() {
        int seek_bar_text_size = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(seek_bar_text_size);
        textPaint.setColor(Color.parseColor("#B3000000"));
    }

    protected Drawable mDegreeDrawable;
    protected Bitmap mDegreeBitmap;

    private int vhHeight = 0;

    private void onDrawDegreeScale(Canvas canvas) {
        if (mDegreeDrawable != null) {
            // Ticks are vertically centered in the measured height.
            int drawableTop = (measuredHeight - mDegreeDrawable.getIntrinsicHeight()) / 2;
            canvas.save();
            for (int i = 0; i < position.length; i++) {
                // Multiplies before dividing, so integer truncation happens once. With barWidth
                // 600, range 0..100 and value 25 this gives 150, plus lineEdges 30, minus half the
                // tick width.
                int drawableLeft = barWidth * (position[i] - minValue) / (maxValue - minValue)
                        + lineEdges
                        - mDegreeDrawable.getIntrinsicWidth() / 2;
                canvas.drawBitmap(mDegreeBitmap, drawableLeft, drawableTop, new Paint());
            }
            canvas.restore();
        }
    }

    private void onDrawDegreeText(Canvas canvas) {
        // Computes its own bar width from measuredWidth minus both margins, e.g. 660 - 2*30 = 600.
        int barWidth = measuredWidth - lineEdges * 2;
        Rect bounds = new Rect();
        for (int i = 0; i < position.length; i++) {
            // Values outside minValue..maxValue get no label.
            if (position[i] >= minValue&&position[i]<=maxValue) {
                // The arithmetic is done in int before widening to float, e.g. 600*25/100+30 gives
                // 180.0.
                float centerX = barWidth * (position[i] - minValue)/(maxValue - minValue) + lineEdges;
                textPaint.getTextBounds(degreeText[i], 0, degreeText[i].length(), bounds);
                int textWidth = bounds.width();
                int textHeight = bounds.height();
                // The first label is left-aligned at its value and the last is right-aligned,
                // which keeps both ends inside the bar span; the rest are centered. Each baseline
                // sits at the text height plus 10 px from the top.
                if (i == 0) {
                    canvas.drawText(degreeText[i], centerX, textHeight+ 10, textPaint);
                } else if (position.length - 1 == i) {
                    canvas.drawText(degreeText[i], centerX - textWidth, textHeight  + 10, textPaint);

                } else {
                    canvas.drawText(degreeText[i], centerX - textWidth / 2, textHeight  + 10, textPaint);
                }
            }
        }
    }

    @Override
    protected int getLineBottom() {
        return super.getLineBottom() + vhHeight;
    }

    @Override
    protected int getLineTop() {
        return super.getLineTop() + vhHeight;
    }

    @Override
    protected int getPointTop() {
        return super.getPointTop() + vhHeight;
    }


}
