package hik.business.ga.video.playback.mediaplayer.exception;

/**
 * Checked exception for network SDK failures. Codes 0 to 19 form the RTSP client set, and the 1000
 * to 1003 codes sit apart so the two sets never overlap. The default code is RTSPCLIENT_NOERROR
 * (0).
 */
public class NetSDKException2 extends Exception {
    /**
     * Fixed serial version. Change it only when serialized instances of the old form should no
     * longer load.
     */
    private static final long serialVersionUID = 1L;

    /** RTSPCLIENT NOERROR. */
    public static final int RTSPCLIENT_NOERROR = 0;

    /** RTSPCLIEMT INIT FAIL. */
    public static final int RTSPCLIEMT_INIT_FAIL = 19;

    /** HPR NOT INITIALIZED. */
    public static final int RTSPCLIENT_HPRINIT_FAIL = 1;

    /**
     * RTSPCLIENT ERROR NOINIT.
     */
    public static final int RTSPCLIENT_NOINIT = 2;

    /**
     * RTSPCLIENT ERROR NOMEMORY.
     */
    public static final int RTSPCLIENT_MALLOC_FAIL = 3;

    /**
     * RTSPCLIENT ERROR OBJECT INVALID.
     */
    public static final int RTSPCLIENT_OBJECTINVLID_ERROR = 4;

    /**
     * RTSPCLIENT ERROR OVER MAXLINK.
     */
    public static final int RTSPCLIENT_OVER_MAXLINK = 5;

    /**
     * RTSPCLIENT ERROR PAR.
     */
    public static final int RTSPCLIENT_PARAMETER_ERROR = 6;

    /**
     * RTSPCLIENT ERROR ENGINE NO INIT.
     */
    public static final int RTSPCLIENT_ENGINEER_NOINIT = 11;

    /**
     * RTSPCLIENT ERROR ENGINE NOT PLAYING.
     */
    public static final int RTSPCLIENT_ENGINEER_NOPLAYING = 12;

    /**
     * RTSPCLIENT ERROR URL.
     */
    public static final int RTSPCLIENT_RTSPURL_ERROR = 13;

    /**
     * RTSPCLIENT ERROR url paser fail.
     */
    public static final int RTSPCLIENT_PARSEURL_FAIL = 14;

    /**
     * RTSPCLIENT connect serv fail.
     */
    public static final int RTSPCLIENT_CONNECTSERV_FAIL = 15;

    /**
     * RTSPCLIENT ERROR DESCRIBE REQUEST FAIL.
     */
    public static final int RTSPCLIENT_DESCRIBE_FAIL = 16;

    /**
     * RTSPCLIENT ERROR SETUP REQUEST FAIL.
     */
    public static final int RTSPCLIENT_SETUP_FAIL = 17;

    /**
     * RTSPCLIENT ERROR PLAY REQUEST FAIL.
     */
    public static final int RTSPCLIENT_PLAY_FAIL = 18;

    /**
     * RTSPCLIENT ERROR PROTOCOL NOTSUPPORT.
     */
    public static final int RTSPCLIENT_PROTOCOL_NOTSUPPORT = 10;
    /** netsdk handle is null. */
    public static final int ERROR_NETSDK_HANDLE_NULL = 1000;

    /** record uri is null. */
    public static final int ERROR_NETSDK_URI_NULL = 1001;

    /** record uri parse failed. */
    public static final int ERROR_NETSDK_URI_PARSE_FAIL = 1002;

    /** client index is invalid. */
    public static final int ERROR_NETSDK_INDEX_INVALID = 1003;

    /** error code. */
    private int mErrorCode = RTSPCLIENT_NOERROR;

    /**
     * NetSDKException Constructor.
     * 
     * <p>
     * this is NetSDKException Constructor
     * </p>
     * 
     * @param errorStr
     *            the error message
     */
    public NetSDKException2(String errorStr) {
        // The code stays RTSPCLIENT_NOERROR, so a caller cannot tell this from success by the code
        // alone.
        super(errorStr);
    }

    /**
     * NetSDKException Constructor.
     * 
     * <p>
     * this is NetSDKException Constructor
     * </p>
     * 
     * @param errorStr
     *            the error message
     * @param errorcode
     *            the error code
     */
    public NetSDKException2(String errorStr, int errorcode) {
        // The message is composed before the code field is set. An empty errorStr gives an empty
        // message even when a code is supplied.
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
        // A null or empty errorStr yields "" rather than a message that holds only the code.
        if (errorStr == null || errorStr.equals("")) {
            return str;
        }
        else {
            // Example: ("connect failed", 15) gives "connect failed ErrorCode: 15".
            return errorStr + " " + "ErrorCode: " + errorcode;
        }
    }
}
