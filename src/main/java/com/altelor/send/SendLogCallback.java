/*
 * Receives the outcome of a GLog upload, together with whether Wi-Fi was active.
 */
package com.altelor.send;

/**
 * <p>日志上传结果回调</p>
 */
public interface SendLogCallback {

    void sendLogSuccess(boolean isOnWifi);

    void sendLogFail(int errorCode, String msg, boolean isOnWifi);
}
