/*
 * Clips an ImageView's drawing to a rectangle whose four corners are rounded with separate radii.
 * The radii come from XML once, at construction, with each corner falling back to the shared
 * radius. onLayout caches the view size, and onDraw rebuilds one reused Path from the size and
 * radii before every draw. The clip is skipped when the view is too small for its corners.
 */
package hik.hui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角imageview
 * 1. 默认取attr.xml的hui_image_radius
 * 2. 单个属性属性会覆盖总体hui_image_radius属性
 */
public class HuiRoundAngelImageView extends AppCompatImageView {

    private Path mClipPath;
    private int mLeftTopRadius;
    private int mRightTopRadius;
    private int mLeftBottomRadius;
    private int mRightBottomRadius;

    /**
     * Size cached by onLayout. Both are 0 until the first layout, so no clip is applied before
     * then.
     */
    private int width, height;

    public HuiRoundAngelImageView(Context context) {
        this(context, null);
    }

    public HuiRoundAngelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mClipPath = new Path();

        //硬件加速兼容性处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Before API 18, Canvas.clipPath with an arbitrary path works only in software, so the
            // view uses a software layer on those versions.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadAttribute(context, attrs);
    }

    private void loadAttribute(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HuiRoundAngelImageView);

        int radius = array.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_radius, 0);
        mLeftTopRadius = array.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_left_top_radius, 0);
        mRightTopRadius = array.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_right_top_radius, 0);
        mLeftBottomRadius = array.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_left_bottom_radius, 0);
        mRightBottomRadius = array.getDimensionPixelOffset(R.styleable.HuiRoundAngelImageView_hui_image_right_bottom_radius, 0);

        array.recycle();

        // A per-corner value of 0 counts as unset and takes the shared radius, e.g. a shared
        // radius of 8px with left-top 0 gives a left-top radius of 8px. A single corner therefore
        // cannot be made square while the shared radius is non-zero.
        if (mLeftTopRadius == 0) {
            mLeftTopRadius = radius;
        }

        if (mRightTopRadius == 0) {
            mRightTopRadius = radius;
        }

        if (mLeftBottomRadius == 0) {
            mLeftBottomRadius = radius;
        }

        if (mRightBottomRadius == 0) {
            mRightBottomRadius = radius;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 宽高不足以容纳圆角时，不做裁剪处理
        int horizontalLimit = Math.max(mLeftTopRadius, mLeftBottomRadius) + Math.max(mRightBottomRadius, mRightTopRadius);
        int verticalLimit = Math.max(mLeftTopRadius, mRightTopRadius) + Math.max(mLeftBottomRadius, mRightBottomRadius);

        // Each side must be strictly longer than the sum of the larger radius at each of its ends.
        // With every radius at 10px, a 20px-wide view is not clipped but a 21px one is.
        if (width > horizontalLimit && height > verticalLimit){
            mClipPath.reset();
            mClipPath.moveTo(mLeftTopRadius, 0); //左上
            mClipPath.lineTo(width - mRightTopRadius, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's own corner,
            // which approximates a quarter circle rather than drawing an exact arc.
            mClipPath.quadTo(width, 0, width, mRightTopRadius); //右上
            mClipPath.lineTo(width, height - mRightBottomRadius);
            mClipPath.quadTo(width, height, width - mRightBottomRadius, height);   //右下
            mClipPath.lineTo(mLeftBottomRadius, height);
            mClipPath.quadTo(0, height, 0, height - mLeftBottomRadius);   //左下
            mClipPath.lineTo(0, mLeftTopRadius);
            mClipPath.quadTo(0, 0, mLeftTopRadius, 0);    //左上
            // Clipping before super.onDraw keeps the image inside the rounded shape. The path is
            // reset on every draw, so size changes take effect.
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
