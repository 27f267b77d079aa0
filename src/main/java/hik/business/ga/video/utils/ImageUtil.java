/*
 * Decodes an image file, halving its resolution while both sides stay at least as big as the size
 * asked for; a missing path or file gives null.
 */
package hik.business.ga.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Loads a picture file scaled down to about the size asked for.
 */
public class ImageUtil {

    public static Bitmap getImageByFilePath(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while both halved sides still meet the target, e.g. 4000x3000 for
            // 1000x750 gives 2 and then 4 (1000x750), then stops; a zero or negative size keeps
            // the full resolution.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
