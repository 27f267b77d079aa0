/*
 * Static helpers for login and password change: RSA-encrypt a password under a public key, hash
 * text to lowercase hex with SHA-256 or MD5, and AES-encrypt bytes to Base64. No state is kept
 * between calls, and checked crypto errors come back as an empty string or null rather than as
 * exceptions.
 */
package hik.common.isms.upmservice.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>登录与改密用到的加密: RSA 公钥加密、SHA-256、MD5、AES</p>
 */
public class UPMEncryptUtils {

    /**
     * Fixed to UTF-8 so that hashes and cipher text do not depend on the device's default charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private UPMEncryptUtils() {
    }

    /**
     * RSA (PKCS#1 v1.5) with a Base64 X.509 public key; Base64 cipher text.
     */
    public static String encryptPassword(String rsaPublicKey, String password) {
        try {
            byte[] keyBytes = Base64.decode(rsaPublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 fits at most the key length in bytes minus 11. For example, a 2048-bit
            // key takes up to 245 bytes of UTF-8 password, and a longer password fails in doFinal.
            return Base64.encodeToString(cipher.doFinal(password.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Invalid Base64 in the key also lands here, as IllegalArgumentException, so callers
            // must treat an empty result as failure.
            return "";
        }
    }

    public static String encryptSHA256(String text) {
        return digestHex("SHA-256", text);
    }

    public static String MD5(String text) {
        return digestHex("MD5", text);
    }

    private static String digestHex(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops sign extension, so byte -1 prints "ff" and byte 10
                // prints "0a". This gives 64 characters for SHA-256 and 32 for MD5.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /**
     * AES of data with key and iv, returned as Base64 (no line breaks) bytes; null on failure.
     */
    public static byte[] encryptAES2Base64(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // With no IV, the cipher is initialised from the key alone, as ECB transformations
            // need.
            if (iv == null || iv.length == 0) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
