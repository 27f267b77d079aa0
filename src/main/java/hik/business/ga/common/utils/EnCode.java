/*
 * Hashes text with SHA-256 and returns the digest as hex; the private constructor keeps the class
 * static-only.
 */
package hik.business.ga.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>摘要</p>
 */
public class EnCode {

    private EnCode() {
    }

    /**
     * SHA-256 of the UTF-8 text, as lower-case hex.
     */
    public static String enCodeBySHA256(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking turns the signed byte into 0..255 so each byte gives exactly two hex
                // digits, e.g. byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
