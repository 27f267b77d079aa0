/*
 * Holds an error code and a message as strings; the code is text, not a number, so compare it with
 * equals.
 */
package hik.business.pbg.portal.bean;

public class ErrorBean {
    private String ErrorCode; // 错误码
    private String Message; // 错误信息

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
