// Stand-in for the module framework's error registry (hik.common.hi framework): the last error the
// framework stand-ins recorded (a failed service look-up, a failed media delete).
package hik.common.hi.framework.manager;

public class HiErrorManager {
    private static volatile HiError lastError;

    public static HiError getLastError() {
        return lastError;
    }

    public static void setLastError(HiError error) {
        lastError = error;
    }
}
