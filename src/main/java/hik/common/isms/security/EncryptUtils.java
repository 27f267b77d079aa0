/*
 * Static pass-throughs to the library's digest, AES and hex helpers. Each forwards its arguments
 * unchanged, so results and failures are the library's.
 */
package hik.common.isms.security;

/**
 * <p>摘要与 AES 加解密(委托 AndroidUtilCode 的 EncryptUtils)</p>
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    public static byte[] encryptSHA256(byte[] data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptSHA256(data);
    }

    public static byte[] encryptSHA384(byte[] data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptSHA384(data);
    }

    /**
     * transformation takes the javax.crypto form algorithm/mode/padding, for example
     * AES/CBC/PKCS5Padding.
     */
    public static byte[] encryptAES(byte[] data, byte[] key, String transformation, byte[] iv) {
        return com.blankj.utilcode.util.EncryptUtils.encryptAES(data, key, transformation, iv);
    }

    /**
     * Returns the Base64 text of the ciphertext as bytes, not as a String.
     */
    public static byte[] encryptAES2Base64(byte[] data, byte[] key, String transformation, byte[] iv) {
        return com.blankj.utilcode.util.EncryptUtils.encryptAES2Base64(data, key, transformation, iv);
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String transformation, byte[] iv) {
        return com.blankj.utilcode.util.EncryptUtils.decryptAES(data, key, transformation, iv);
    }

    /**
     * The output case is whatever the library gives, and hexStringToByte reads either case.
     */
    public static String bytes2HexString(byte[] bytes) {
        return com.blankj.utilcode.util.ConvertUtils.bytes2HexString(bytes);
    }

    /**
     * Hex text (either case, even length) to bytes.
     */
    public static byte[] hexStringToByte(String hex) {
        return com.blankj.utilcode.util.ConvertUtils.hexString2Bytes(hex);
    }
}
