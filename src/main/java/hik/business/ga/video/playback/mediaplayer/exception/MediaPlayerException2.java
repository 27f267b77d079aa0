package hik.business.ga.video.playback.mediaplayer.exception;

/**
 * Checked exception for media player failures that carries an int code from the constants below.
 * The default code is 0 (NO_ERROR). The values are not listed in numeric order: 9 comes before 8.
 */
public class MediaPlayerException2 extends Exception {
    /**
     * Fixed serial version. Change it only when serialized instances of the old form should no
     * longer load.
     */
    private static final long serialVersionUID = 1L;

    /** NO ERROR. */
    public static final int NO_ERROR = 0;

    /** param exception. */
    public static final int ERROR_PARAM_EXCEPTION = 1;

    /** not support operation. */
    public static final int ERROR_NOT_SUPPORT_OPERATION = 2;

    /** Error Player Handle. */
    public static final int ERROR_PLAYER_HANDLE_NULL = 3;

    /** Error Player Port. */
    public static final int ERROR_PLAYER_PORT = 4;

    /** Error NetSDK Handle. */
    public static final int ERROR_NETSDK_HANDLE_NULL = 5;

    /** uri is null. */
    public static final int ERROR_URI_NULL = 6;

    /** uri parse error. */
    public static final int ERROR_URI_PARSE = 7;

    /** create capture file failed. */
    public static final int ERROR_CAPTURE_FILE_CREATE_FAILED = 9;

    /** record failed. */
    public static final int ERROR_RECORD_FAILED = 8;

    /** write data failed. */
    public static final int ERROR_CAPTURE_FILE_WRITE_FAILED = 10;

    /** create file failed. */
    public static final int ERROR_CAPTURE_THUMBAIL_PIC_CREATE_FAILED = 11;

    /** write data failed. */
    public static final int ERROR_CAPTURE_THUMBAIL_PIC_WRITE_FAILED = 12;

    /** pic data error. */
    public static final int ERROR_CAPTURE_PIC_DATA_ERROR = 13;

    /** play status must play. */
    public static final int ERROR_MEDIAPLAYER_NOT_NO_PLAYING = 14;

    /** surfaceview is null. */
    public static final int ERROR_MEDIAPLAYER_SURFACE_NULL = 15;

    /** MessageCallBack is not set. */
    public static final int ERROR_MEDIAPLAYER_MESSAGE_CALLBACK_NULL = 16;

    /** MediaPlayer is start. */
    public static final int ERROR_MEDIAPLAYER_IS_START_STATE = 17;

    /** MediaPlayer is stop. */
    public static final int ERROR_MEDIAPLAYER_IS_STOP_STATE = 18;

    /** MediaPlayer is not open. */
    public static final int ERROR_MEDIAPLAYER_NOT_OPEN = 19;

    /** MediaPlayer is out of memory. */
    public static final int ERROR_MEDIAPLAYER_OUT_OF_MEMORY = 20;

    /** error code. */
    private int mErrorCode = NO_ERROR;

    /**
     * MediaPlayerException Constructor.
     * 
     * @param errorStr
     *            the error message
     */
    public MediaPlayerException2(String errorStr) {
        // The code stays NO_ERROR, so getErrorCode returns 0 for exceptions built with this
        // constructor.
        super(errorStr);
    }

    /**
     * MediaPlayerException Constructor.
     * 
     * <p>
     * this is MediaPlayerException Constructor
     * </p>
     * 
     * @param errorStr
     *            the error message
     * @param errorcode
     *            the error code
     */
    public MediaPlayerException2(String errorStr, int errorcode) {
        // The message is built from errorStr before the code is stored. A null or empty errorStr
        // gives an empty message even though the code is still kept.
        super(getExceptionMessage(errorStr, errorcode));
        this.mErrorCode = errorcode;
    }

    /**
     * get error code.
     * <p>
     * the method is get error code
     * </p>
     * 
     * @return the error code
     */
    public int getErrorCode() {
        return this.mErrorCode;
    }

    /**
     * get exception message.
     * <p>
     * the method is get exception message
     * </p>
     * 
     * @param errorStr
     *            the errorStr
     * @param errorcode
     *            the error code
     * @return the exception message
     */
    private static String getExceptionMessage(String errorStr, int errorcode) {
        String str = "";
        // Null and "" are handled the same way: neither gets the code appended.
        if (errorStr == null || errorStr.equals("")) {
            return str;
        }
        else {
            // Example: ("open failed", 19) gives "open failed ErrorCode: 19".
            return errorStr + " " + "ErrorCode: " + errorcode;
        }
    }
}
