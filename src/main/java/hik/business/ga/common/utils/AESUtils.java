/*
 * Encrypts and decrypts strings with AES in CFB mode. The one-argument encrypt uses the built-in
 * key and a random IV, puts the IV in front of the ciphertext and encodes the result through
 * StringUtils; decrypt decodes that string, splits off the IV and decrypts the rest. Validation
 * errors thrown inside the try blocks are caught and rethrown as IllegalStateException, the same
 * as any cipher failure.
 */
package hik.business.ga.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String AES_SECRET_KEY = "k_PLACEHOLDER_16";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_CIPHER = "AES/CFB/PKCS5Padding";

    /**
     * Because the IV is random, encrypting the same text twice gives different strings.
     */
    public static String encrypt(String src){
        try {
            ensureSrcNotNull(src);
            ensureKeyIsRight(AES_SECRET_KEY);
            // Each message gets a fresh random IV, put before the ciphertext.
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(AES_SECRET_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            byte[] dataBytes = src.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec , iv);
            byte[] encryptedBytes = cipher.doFinal(dataBytes);
            // copyOf keeps the IV and zero-fills up to the full length, which arraycopy then fills
            // with the ciphertext; n ciphertext bytes give a 16+n byte array.
            byte[] ivAndEncryptedBytes = Arrays.copyOf(ivBytes, 16 + encryptedBytes.length);
            System.arraycopy(encryptedBytes, 0, ivAndEncryptedBytes, 16, encryptedBytes.length);
            return StringUtils.convertEncodedBytes2Str(ivAndEncryptedBytes, Base64.NO_PADDING);
        }catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the caller's key and IV directly and returns raw ciphertext with no IV attached, so
     * equal inputs always give equal bytes.
     */
    public static byte[] encrypt(String src, String aesKey, String aesIv){
        try {
            ensureSrcNotNull(src);
            ensureKeyIsRight(aesKey);
            ensureIvParameterIsRight(aesIv);
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes(Charset.forName("UTF-8")));
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            byte[] dataBytes = src.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec , iv);
            return cipher.doFinal(dataBytes);
        }catch (Exception e){
            throw new IllegalStateException(e);
        }
    }


    /**
     * Expects the output of the one-argument encrypt under the built-in key; it is an instance
     * method, so callers need an AESUtils object.
     */
    public String decrypt(String src){
        try {
            ensureSrcNotNull(src);
            ensureKeyIsRight(AES_SECRET_KEY);
            SecretKeySpec keySpec = new SecretKeySpec(AES_SECRET_KEY.getBytes(), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            byte[]  encryptedBytes = StringUtils.convertEncodedStr2Bytes(src);
            // The first 16 bytes are the IV that encrypt put there.
            IvParameterSpec iv = new IvParameterSpec(encryptedBytes, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, keySpec , iv);
            // Decrypts only the bytes after the IV; input that decodes to fewer than 16 bytes
            // fails at the IV step and comes out as IllegalStateException.
            byte[] decodedBytes = cipher.doFinal(encryptedBytes, 16, encryptedBytes.length - 16);
            return new String(decodedBytes, "UTF-8");
        }catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rejects the empty string as well as null.
     */
    private static void ensureSrcNotNull(String src) {
        if (src == null || src.equals("")){
            throw new IllegalArgumentException("string content is empty.");
        }
    }

    /**
     * Requires exactly 16 characters, which with single-byte characters gives a 16-byte AES-128
     * key.
     */
    private static void ensureKeyIsRight(String key) {
        if (key == null){
            throw new IllegalArgumentException("secret key is empty.");
        }
        if (key .length() !=16) {
            throw new IllegalArgumentException("secret key length is not 16");
        }
    }

    private static void ensureIvParameterIsRight(String vector) {
        if (vector == null){
            throw new IllegalArgumentException("ivParameter is empty.");
        }
        if (vector .length() !=16) {
            throw new IllegalArgumentException("Vector长度不是16位");
        }
    }

}
