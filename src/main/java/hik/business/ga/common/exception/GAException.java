/*
 * Checked exception that carries a caller-supplied error code next to the message, read back
 * through getErrorCode.
 */
package hik.business.ga.common.exception;

/**
 * 自定义异常信息
 *
 */

public class GAException extends Exception {
    private String mErrorCode;

    public GAException (String errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }

    public String getErrorCode () {
        return mErrorCode;
    }

}
