/*
 * Drawable that tiles a few lines of text across its bounds at an angle, as a faint watermark
 * background. The constructor fixes the labels, angle and text size; draw rotates the canvas and
 * repeats the block of lines in staggered rows and columns.
 */
package hik.business.ga.common.widgets.waterbackground;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * <p>水印背景: 把几行文字按角度平铺</p>
 */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;
    private final int fontSize;

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSize) {
        this.labels = labels;
        this.degrees = degrees;
        // fontSize arrives in sp and is stored in pixels; e.g. 14 at scaled density 2 gives 28.
        this.fontSize = (int) (fontSize * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.parseColor("#33AEAEAE"));
        paint.setTextSize(this.fontSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (labels == null || labels.isEmpty()) {
            return;
        }
        int width = getBounds().right;
        int height = getBounds().bottom;
        canvas.save();
        // The canvas turns around its origin, so the loops below run from minus one to two times
        // the width and height to keep the rotated tiles over the whole area.
        canvas.rotate(degrees);
        float textWidth = 0;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label));
        }
        // Line pitch is one and a half font sizes, e.g. 45 for 30; the max with 1 keeps the row
        // step positive so the loop advances even at size 0.
        int lineHeight = Math.max(fontSize, 1) + fontSize / 2;
        // A gap of a tenth of the height separates blocks, e.g. 3 lines of 45 in a 1000 px area
        // give a step of 235.
        int blockHeight = lineHeight * labels.size() + height / 10;
        int index = 0;
        for (int y = -height; y <= 2 * height; y += blockHeight) {
            // Every other row starts half a column step later, staggering the tiles; the 40 px gap
            // sits between columns.
            float shift = (index++ % 2) * (textWidth + 40) / 2;
            for (float x = -width + shift; x < 2 * width; x += textWidth + 40) {
                int line = 0;
                for (String label : labels) {
                    canvas.drawText(label, x, y + line * lineHeight, paint);
                    line++;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
