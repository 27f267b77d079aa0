/*
 * Gson bean for an image verification code: its id and the image as Base64 text, which the static
 * getBitmap turns into a Bitmap.
 */
package hik.common.isms.upmservice.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * <p>图片验证码</p>
 */
public class UPMVerifyCode {

    @SerializedName("verifyCodeId")
    private String verifyCodeId;
    @SerializedName("base64Image")
    private String base64Image;

    public String getVerifyCodeId() {
        return verifyCodeId;
    }

    public void setVerifyCodeId(String verifyCodeId) {
        this.verifyCodeId = verifyCodeId;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix; null if it is not
     * an image.
     */
    public static Bitmap getBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        // The prefix is cut only when the text starts with data: and holds a comma, and otherwise
        // the whole string is decoded.
        String data = base64.startsWith("data:") && comma > 0 ? base64.substring(comma + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Malformed Base64 throws and yields null below, while well-formed bytes that are no
            // image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
