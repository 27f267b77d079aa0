/*
 * Part of the stand-in for the map SDK (com.amap.*), which cannot be had here: the result code
 * of a search.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The query lacks what the search needs. */
    public static final int CODE_AMAP_INVALID_PARAMETER = 1101;
    /** The app's file of places cannot be read. */
    public static final int CODE_AMAP_NO_DATA = 1102;

    private final int errorCode;

    public AMapException(int errorCode) {
        super("code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
