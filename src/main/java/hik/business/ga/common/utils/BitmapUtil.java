/*
 * Decodes encoded image bytes into a Bitmap.
 */
package hik.business.ga.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * <p>位图工具</p>
 */
public class BitmapUtil {

    public Bitmap Bytes2Bitmap(byte[] bytes) {
        // Null or empty input returns null without decoding, which is also what decoding gives for
        // unreadable data.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
