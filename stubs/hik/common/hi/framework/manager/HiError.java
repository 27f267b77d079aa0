// Stand-in for the module framework's error entity (hik.common.hi framework).
package hik.common.hi.framework.manager;

public class HiError {
    private final int errorCode;
    private final String errorMessage;

    public HiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
