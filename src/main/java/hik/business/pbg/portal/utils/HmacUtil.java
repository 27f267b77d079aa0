package hik.business.pbg.portal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the storage requests (HMAC-SHA1, Base64), made with the access key pair that
 * the server hands out (/istraw/v1/phone/aksk).
 */
public class HmacUtil {

    public static String AccessKey = "";
    public static String SecretKey = "";

    /** Authorization header of the picture storage: "HikCStor AccessKey:signature". */
    public static String getAuthorization(String method, String contentMd5, String contentType, String date, String path) {
        String data = method + "\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n" + path;
        return "HikCStor " + AccessKey + ":" + sign(data);
    }

    /** Authorization header of the object storage: "AWS AccessKey:signature". */
    public static String getObjectAuthorization(String method, String contentMd5, String contentType, String date,
                                                String canonicalHeaders, String resource) {
        String data = method + "\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n" + canonicalHeaders + resource;
        return "AWS " + AccessKey + ":" + sign(data);
    }

    /** Signature of a link that expires at the given time (seconds). */
    public static String getSignture(String method, String contentType, String contentId, String expires, String data) {
        return sign(method + "\n" + contentType + "\n" + contentId + "\n" + expires + "\n" + data);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
