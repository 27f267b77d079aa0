/*
 * Glide bitmap transformation that cuts the centered largest square out of the source and paints
 * it as an anti-aliased circle. The requested outWidth and outHeight are ignored; the output side
 * equals the source's shorter side. The output bitmap comes from Glide's BitmapPool when one fits,
 * otherwise a new one is created.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {


    public CircleTransform(Context context) {
        super();

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the crop skips 50 pixels on
        // the left.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader samples the source directly, so no separate cropped bitmap is made.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by minus the offset makes the square's top-left source pixel
            // land at the canvas origin.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius is half the side, so for size 200 the circle is centered at (100, 100) with
        // radius 100 and touches every edge.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    /**
     * Contributes no bytes to the cache key digest.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
