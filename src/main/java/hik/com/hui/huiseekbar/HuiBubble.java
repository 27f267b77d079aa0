/*
 * Draws a floating value bubble: a bitmap rendered once from a mipmap drawable, with a short text
 * string centered over it. Callers move it horizontally with setPosition and change its label with
 * setText, and each call triggers a redraw. onMeasure sizes the view from the drawable's clamped
 * intrinsic size plus a vertical padding. onDraw paints the bubble first and the text second, both
 * centered on the same x coordinate.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import hik.com.hui.huiseekbar.utils.LogUtil;

public class HuiBubble extends View {
    private Context context;
    private Drawable mBubberDrawable;
    private Bitmap mBubberBitmap;
    private int mDuration = 0;
    private int lineEdges = 30;
    /**
     * Horizontal center of the bubble and its text, in this view's pixels; it starts at lineEdges
     * (30) until setPosition is called.
     */
    int mTouchX = lineEdges;
    /**
     * Empty until setText is called, so onDrawText has nothing visible to draw at first.
     */
    String msg = "";

    public HuiBubble(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public void setPosition(int x) {
        mTouchX = x;
        invalidate();
    }

    public void setText(String text) {
        msg = text;
        invalidate();
    }

    private Paint textPaint;

    public HuiBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        // The drawable is turned into a bitmap once here and reused on every draw, while onMeasure
        // and the draw code still read the drawable's intrinsic size.
        mBubberDrawable = context.getResources().getDrawable(R.mipmap.hui_seek_msg);
        mBubberBitmap = drawableToBitmap(mBubberDrawable);
        int seek_bar_text_size=context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(seek_bar_text_size);
        textPaint.setColor(Color.parseColor("#C0FFFFFF"));
    }





    /**
     * Renders the drawable at its intrinsic size into a new bitmap. It keeps an alpha channel
     * (ARGB_8888) unless the drawable reports itself opaque, in which case it uses the smaller
     * RGB_565 format. The drawable needs a positive intrinsic width and height, since
     * Bitmap.createBitmap rejects non-positive sizes.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable has no area to paint into the
        // canvas.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }


    //每个Drawable都有自己的宽高，我们将Drawable的宽高作为控件的默认宽高。
    //同时限制它的范围在最小与最大尺寸之间
    int mMinWidth = 24;
    int mMaxWidth = 208;
    int mMinHeight = 24;
    int mMaxHeight = 208;
    int paddingHeight = 10;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int drawableWidth = 0;
        int drawableHeight = 0;
        if (mBubberDrawable != null) {
            // Each axis is clamped to 24..208. For example, an intrinsic 300x40 image gives 208
            // wide and 40 tall.
            drawableWidth = Math.max(mMinWidth, Math.min(mMaxWidth, mBubberDrawable.getIntrinsicWidth()));
            drawableHeight = Math.max(mMinHeight, Math.min(mMaxHeight, mBubberDrawable.getIntrinsicHeight()));
        }
        measuredWidth = resolveSizeAndState(drawableWidth, widthMeasureSpec, 0);
        measuredHeight = resolveSizeAndState(drawableHeight, heightMeasureSpec, 0);
        LogUtil.d("measuredWidth " + measuredWidth + " , widthMeasureSpec" + widthMeasureSpec);
        // The padding is added after the spec is resolved, so the height is the resolved height
        // plus 10. For example, 40 becomes 50 under an unspecified spec.
        measuredHeight = measuredHeight + paddingHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }



    //最终控件的宽高
    int measuredWidth;
    int measuredHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBubble(canvas);
        onDrawText(canvas);
    }

    private void onDrawBubble(Canvas canvas) {
        if (mBubberDrawable != null) {
            // Centers the bitmap on mTouchX, so x=100 with a 60 px wide image gives left=70. The
            // top offset of paddingHeight/2 splits the extra 10 px evenly above and below.
            int left = mTouchX - mBubberDrawable.getIntrinsicWidth() / 2;
            canvas.save();
            canvas.drawBitmap(mBubberBitmap, left, paddingHeight / 2, new Paint());
            canvas.restore();
        }
    }

    private void onDrawText(Canvas canvas) {
        Rect bounds = new Rect();
        // The text width comes from the glyph bounds, so the label centers on the same x as the
        // bubble: a 20 px wide label at x=100 starts at 90. The baseline sits at half the
        // drawable's height plus paddingHeight.
        textPaint.getTextBounds(msg, 0, msg.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        int left = mTouchX - textWidth / 2;
        canvas.drawText(msg, left,  mBubberDrawable.getIntrinsicHeight() / 2 + paddingHeight, textPaint);
    }


}
