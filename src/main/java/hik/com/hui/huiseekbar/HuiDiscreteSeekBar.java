/*
 * Draws a seek bar with fixed nodes at values 0, 25, 50, 75 and 100, labels each in-range node
 * above the track, and snaps the thumb to the nearest node on release. Node x positions are scaled
 * linearly from the inherited minValue..maxValue range onto the track between the lineEdges
 * margins, and are cached in centerPointX on every measure pass. A touch sets curPosition to the
 * nearest in-range node, and the draw pass colours the nodes relative to it. Releasing the touch
 * copies that node's center and value into mTouchX and mProgress. The line, thumb and nodes are
 * shifted down by vhHeight to leave room for the labels.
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

import hik.com.hui.huiseekbar.utils.LogUtil;

public class HuiDiscreteSeekBar extends HuiSeekBar {
    /**
     * Labels and values are parallel arrays: degreeText[i] is drawn over the node for position[i],
     * so both must keep the same length and order.
     */
    private String[] degreeText = new String[]{"0", "25", "50", "75", "100"};
    private int[] position = new int[]{0, 25, 50, 75, 100};
    /**
     * Index into position of the node nearest the last touch; it starts at the first node.
     */
    private int curPosition = 0;
    private Paint textPaint;
    /**
     * Pixel center of each node, filled by calcCenterPointX; it stays null until the first
     * measure, and both touch handling and drawing read it.
     */
    private int[] centerPointX;
    Bitmap currentNodeBitmap;
    Bitmap farNodeBitmap;
    Drawable currentNodeDrawable;
    Drawable farNodeDrawable;
    /**
     * Downward shift in pixels added to the line and point tops, so the bar sits below the labels
     * drawn at baseline 50.
     */
    private int vhHeight = 20;

    public HuiDiscreteSeekBar(Context context) {
        super(context);
        initNodes(context);
    }

    public HuiDiscreteSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initNodes(context);
    }

    private void initNodes(Context context) {
        initPaint();
        // Assigned after the super constructor has run, so it replaces the value the base class
        // set.
        paddingHeight = 80;
        currentNodeDrawable = context.getResources().getDrawable(
                R.mipmap.hui_seek_current_node);
        currentNodeBitmap = drawableToBitmap(currentNodeDrawable);
        farNodeDrawable = context.getResources().getDrawable(
                R.mipmap.hui_seek_point_disable);
        farNodeBitmap = drawableToBitmap(farNodeDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed after every measure so the node centers follow the current width and range.
        calcCenterPointX();
    }

    /**
     * When disabled, the node at curPosition uses the inherited current bitmap and every other
     * in-range node uses the disabled bitmap, each centered horizontally on its scaled x.
     */
    protected void onDrawDisablePointBefore(Canvas canvas) {
        canvas.save();
        int totalLength = measuredWidth - lineEdges * 2;
        for (int i = 0; i < position.length; i++) {
            if (position[i] < minValue || position[i] > maxValue) {
                continue;
            }
            // The multiply and divide are done in int before widening to float. For example, width
            // 300, lineEdges 30, range 0..100 and value 25 give 240 * 25 / 100 + 30 = 90.
            float pointLeft = totalLength * (position[i] - minValue) / (maxValue - minValue) + lineEdges;
            int pointWidth = mDrawableDisable.getIntrinsicWidth();
            if (i == curPosition) {
                canvas.drawBitmap(mCurrentBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
            } else {
                canvas.drawBitmap(mDisableBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
            }
        }
        canvas.restore();
    }


    @Override
    protected void onDrawPointBefore(Canvas canvas) {
        if (!isEnabled()) {
            onDrawDisablePointBefore(canvas);
        } else {
            onDrawDiscretePoint(canvas);
        }
    }

    private void onDrawDiscretePoint(Canvas canvas) {
        canvas.save();
        int totalLength = measuredWidth - lineEdges * 2;
        for (int i = 0; i < position.length; i++) {
            if (position[i] < minValue || position[i] > maxValue) {
                continue;
            }
            float pointLeft = totalLength * (position[i] - minValue) / (maxValue - minValue) + lineEdges;
            int pointWidth = farNodeDrawable.getIntrinsicWidth();
            // Nodes left of the current one are drawn as passed and nodes right of it as far; the
            // current node itself depends on which side of its center the thumb is.
            if (i < curPosition) {
                canvas.drawBitmap(mCurrentBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
            } else if (i == curPosition) {
                // While the thumb is left of the current node's center, that node is drawn as far,
                // so its look changes exactly as the thumb crosses it.
                if (mTouchX < centerPointX[i]) {
                    canvas.drawBitmap(farNodeBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
                } else {
                    canvas.drawBitmap(mCurrentBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
                }
            } else {
                canvas.drawBitmap(farNodeBitmap, pointLeft - pointWidth / 2, getPointTop(), new Paint());
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDrawLineBefore(Canvas canvas) {
        onDrawDegreeText(canvas);
    }

    void initPaint() {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // ARGB colour with an alpha prefix: semi-transparent black.
        textPaint.setColor(Color.parseColor("#B3000000"));
    }

    private void onDrawDegreeText(Canvas canvas) {
        int totalLength = measuredWidth - lineEdges * 2;
        Rect rect = new Rect();
        for (int i = 0; i < position.length; i++) {
            if (position[i] < minValue || position[i] > maxValue) {
                continue;
            }
            float pointLeft = totalLength * (position[i] - minValue) / (maxValue - minValue) + lineEdges;
            textPaint.getTextBounds(degreeText[i], 0, degreeText[i].length(), rect);
            int textWidth = rect.width();
            // The first label starts at its node, the last ends at its node, and the middle ones
            // are centered, so the end labels extend inward instead of past the track ends. Every
            // label shares baseline y = 50, whatever the view height.
            if (i == 0) {
                canvas.drawText(degreeText[i], pointLeft, 50, textPaint);
            } else if (position.length - 1 == i) {
                canvas.drawText(degreeText[i], pointLeft - textWidth, 50, textPaint);
            } else {
                canvas.drawText(degreeText[i], pointLeft - textWidth / 2, 50, textPaint);
            }
        }
    }

    /**
     * The line top, line bottom and point top all move down by vhHeight.
     */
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

    private void calcCenterPointX() {
        // Unlike drawing, this also gives out-of-range nodes a center. Those centers are never
        // chosen, because getRecentPositionIndex skips such nodes.
        centerPointX = new int[position.length];
        int totalLength = measuredWidth - lineEdges * 2;
        for (int i = 0; i < position.length; i++) {
            centerPointX[i] = totalLength * (position[i] - minValue) / (maxValue - minValue) + lineEdges;
        }
    }

    /**
     * Linear scan for the in-range node whose center is closest to x. The strict comparison keeps
     * the earlier node on a tie, and 0 is returned when no node is in range. For example, centers
     * 30, 90 and 150 with x = 100 give distances 70, 10 and 50, so index 1.
     */
    private int getRecentPositionIndex(int x) {
        int index = 0;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < position.length; i++) {
            if (position[i] < minValue || position[i] > maxValue) {
                continue;
            }
            if (minDistance > Math.abs(x - centerPointX[i])) {
                minDistance = Math.abs(x - centerPointX[i]);
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onTouchEventDeal(int x) {
        // Base handling runs first, then the nearest node is chosen from the raw touch x.
        super.onTouchEventDeal(x);
        curPosition = getRecentPositionIndex(x);
        LogUtil.d("curPosition " + curPosition);
    }

    @Override
    protected void onTouchActionUp() {
        // Snaps the thumb and its progress onto the chosen node before redrawing.
        mTouchX = centerPointX[curPosition];
        mProgress = position[curPosition];
        invalidate();
        // Base release handling runs after the snap, so it sees the node's position and value.
        super.onTouchActionUp();
    }

}
