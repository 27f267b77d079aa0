/*
 * Unchecked exception carrying a server error code and an optional map of extra error details. The
 * message-only constructor leaves the code at -1, and only the three-argument constructor sets the
 * map, which is otherwise null.
 */
package hik.common.isms.corewrapper;

import java.util.Map;

/**
 * <p>接口调用失败时的异常，带错误码</p>
 */
public class HikApiException extends RuntimeException {

    private int errorCode = -1;
    private Map<String, Object> errorInfoMap;

    public HikApiException(String msg) {
        super(msg);
    }

    public HikApiException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public HikApiException(int code, String msg, Map<String, Object> errorInfoMap) {
        this(code, msg);
        this.errorInfoMap = errorInfoMap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfoMap() {
        return errorInfoMap;
    }
}
