package hik.business.ga.video.playback.mediaplayer.exception;

/** this is PlayerException class. */
public final class PlayerException2 extends Exception {
    /**
     * Fixed serial version. This class is final, so no subclass adds serialized state.
     */
    private static final long serialVersionUID = 1L;

    /** PARA OVER. */
    public static final int PLAYER_PARA_OVER = 1;

    /** ORDER ERROR. */
    public static final int PLAYER_ORDER_ERROR = 2;

    /** TIMER ERROR. */
    public static final int PLAYER_TIMER_ERROR = 3;

    /** DEC VIDEO ERROR. */
    public static final int PLAYER_DEC_VIDEO_ERROR = 4;

    /** DEC AUDIO ERROR. */
    public static final int PLAYER_DEC_AUDIO_ERROR = 5;

    /** ALLOC MEMORY ERROR. */
    public static final int PLAYER_ALLOC_MEMORY_ERROR = 6;

    /** OPEN FILE ERROR. */
    public static final int PLAYER_OPEN_FILE_ERROR = 7;

    /** PLAYM4 CREATE OBJ ERROR. */
    public static final int PLAYER_PLAYM4_CREATE_OBJ_ERROR = 8;

    /** BUF OVER. */
    public static final int PLAYER_BUF_OVER = 11;

    /** CREATE SOUND ERROR. */
    public static final int PLAYER_CREATE_SOUND_ERROR = 12;

    /** SET VOLUME ERROR. */
    public static final int PLAYER_SET_VOLUME_ERROR = 13;

    /** SUPPORT FILE ONLY. */
    public static final int PLAYER_SUPPORT_FILE_ONLY = 14;

    /** SUPPORT STREAM ONLY. */
    public static final int PLAYER_SUPPORT_STREAM_ONLY = 15;

    /** SYS NOT SUPPORT. */
    public static final int PLAYER_SYS_NOT_SUPPORT = 16;

    /** FILEHEADER UNKNOWN. */
    public static final int PLAYER_FILEHEADER_UNKNOWN = 17;

    /** VERSION INCORRECT. */
    public static final int PLAYER_VERSION_INCORRECT = 18;

    /** INIT DECODER ERROR. */
    public static final int PLAYER_INIT_DECODER_ERROR = 19;

    /** CHECK FILE ERROR. */
    public static final int PLAYER_CHECK_FILE_ERROR = 20;

    /** INIT TIMER ERROR. */
    public static final int PLAYER_INIT_TIMER_ERROR = 21;

    /** BLT ERROR. */
    public static final int PLAYER_BLT_ERROR = 22;

    /** OPEN FILE ERROR MULTI. */
    public static final int PLAYER_OPEN_FILE_ERROR_MULTI = 24;

    /** OPEN FILE ERROR VIDEO. */
    public static final int PLAYER_OPEN_FILE_ERROR_VIDEO = 25;

    /** JPEG COMPRESS ERROR. */
    public static final int PLAYER_JPEG_COMPRESS_ERROR = 26;

    /** EXTRACT NOTSUPPORT. */
    public static final int PLAYER_EXTRACT_NOT_SUPPORT = 27;

    /** EXTRACT DATA ERROR. */
    public static final int PLAYER_EXTRACT_DATA_ERROR = 28;

    /** SECRET KEY ERROR. */
    public static final int PLAYER_SECRET_KEY_ERROR = 29;

    /** DECODE KEYFRAME_ERROR. */
    public static final int PLAYER_DECODE_KEYFRAME_ERROR = 30;

    /** NEED MORE DATA. */
    public static final int PLAYER_NEED_MORE_DATA = 31;

    /** INVALID PORT. */
    public static final int PLAYER_INVALID_PORT = 32;

    /** FAIL UNKNOWN. */
    public static final int PLAYER_FAIL_UNKNOWN = 99;
    /**
     * Declared after the other codes but before mErrorCode, which uses it. It is a compile-time
     * constant, so its position does not affect the field initializer. No constants exist for 9,
     * 10 or 23, and 99 stands for an unknown failure.
     */
    public static final int PLAYER_NOERROR = 0;
    /** error code. */
    private int mErrorCode = PLAYER_NOERROR;

    /**
     * PlayerException Constructor.
     * 
     * <p>
     * this is PlayerException Constructor
     * </p>
     * 
     * @param errorStr
     *            the error message
     */
    public PlayerException2(String errorStr) {
        // The code stays PLAYER_NOERROR (0) for exceptions built with this constructor.
        super(errorStr);
    }

    /**
     * PlayerException construct.
     *
     * <p>
     * this is PlayerException constructor
     * </p>
     *
     * @param errorStr
     *            the error message
     * @param errorcode
     *            the error code
     */
    public PlayerException2(String errorStr, int errorcode) {
        // getExceptionMessage runs before the code field is assigned. A null or empty errorStr
        // gives an empty message, while the code is still stored and returned by getErrorCode.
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
        // Null and "" both lead to an empty message. Any other text, even whitespace only, gets
        // the code appended.
        if (errorStr == null || errorStr.equals("")) {
            return str;
        }
        else {
            // Example: ("decode failed", 4) gives "decode failed ErrorCode: 4".
            return errorStr + " " + "ErrorCode: " + errorcode;
        }
    }
}
