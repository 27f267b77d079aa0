/*
 * Static wrapper whose decoded bytes and any failure come straight from the library call.
 */
package hik.common.isms.security;

/**
 * <p>Base64 编解码(委托 AndroidUtilCode 的 EncodeUtils)</p>
 */
public class EncodeUtils {

    private EncodeUtils() {
    }

    public static byte[] base64Decode(String input) {
        return com.blankj.utilcode.util.EncodeUtils.base64Decode(input);
    }
}
