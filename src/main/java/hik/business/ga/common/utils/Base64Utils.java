/*
 * Converts between Base64 strings and bytes, and turns a Base64 string into a Bitmap through
 * BitmapUtil.
 */
package hik.business.ga.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    /**
     * A null input throws NullPointerException at getBytes.
     */
    public static byte[] decode2Bytes(String encodedString) {
        return Base64.decode(encodedString.getBytes(), Base64.DEFAULT);
    }

    /**
     * Encodes on a single line; returns null only if UTF-8 decoding of the result fails.
     */
    public static String encode(byte[] bytes){
        String encodeStr = null;
        try {
            encodeStr = new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr ;
    }

    /**
     * Swallows any failure and returns null instead of throwing.
     */
    public static Bitmap decode2Bitmap(String encodedString) {
        try {
            byte[] bytes = decode2Bytes(encodedString);
            return new BitmapUtil().Bytes2Bitmap(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
