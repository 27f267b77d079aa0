/*
 * Wraps a Retrofit response whose JSON body carries code, msg and data, and create sorts it into
 * one of three outcomes. An HTTP failure has isResponseFailed set to true and the HTTP status as
 * its code. A business error has an HTTP success but a body code other than "0". A success has
 * code "0". Callers test isSuccess, which needs both no HTTP failure and code "0", and can read
 * errorCode as a number for either decimal or 0x-prefixed codes. The negative constants match the
 * codes HikErrorConsumer assigns to client-side network failures.
 */
package hik.common.isms.corewrapper.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * <p>接口调用时返回对象</p>
 *
 */
public class HikApiResponse<T> {
    /****************************************************************/
    //返还标记
    /**
     * 返回成功
     */
    public static final int SUCCESS = 0;
    /**
     * 返回非协议数据
     */
    public static final int UNKNOWN_EXCEPTION = -1;

    /**
     * socket连接超时
     */
    public static final int SOCKET_TIMEOUT_EXCEPTION = -2;

    /**
     * 连接错误
     */
    public static final int CONNECT_EXCEPTION = -3;

    /**
     * 安全证书错误
     */
    public static final int SSL_HANDSHAKE_EXCEPTION = -4;
    /****************************************************************/

    @SerializedName("code")
    private String code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;


    /**
     * Only success(data, headers) sets headers; every error result and success(data) leave it
     * null.
     */
    private Headers headers;
    private boolean isResponseFailed = false;

    /**
     * Used when the body is built by reflection; field initialisers still apply, so
     * isResponseFailed starts false.
     */
    private HikApiResponse() {
    }

    public HikApiResponse(T data, String code, String msg, Headers headers, boolean isResponseFailed) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.isResponseFailed = isResponseFailed;
    }

    public static <T> HikApiResponse<T> success(T data, Headers headers) {
        return new HikApiResponse<>(data, "0", "", headers, false);
    }

    public static <T> HikApiResponse<T> success(T data) {
        return new HikApiResponse<>(data, "0", "", null, false);
    }

    public static <T> HikApiResponse<T> error(T data, String code, String msg, boolean isResponseFailed) {
        return new HikApiResponse<>(data, code, msg, null, isResponseFailed);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Headers headers() {
        return headers;
    }

    /**
     * The code must be non-null and numeric: "404" gives 404, while "0x1F" has its prefix stripped
     * by to16 and is parsed as hex, giving 31.
     */
    public int errorCode(){
        if (code.contains("0x")){
            return Integer.parseInt(to16(code),16);
        }else {
            return Integer.parseInt(code);
        }
    }

    public boolean isSuccess() {
        return !isResponseFailed() && TextUtils.equals(code, "0");
    }

    public boolean isResponseFailed() {
        return isResponseFailed;
    }

    public static <T> HikApiResponse<T> create(@NonNull Response<HikApiResponse<T>> response) {
        // For a non-2xx status, the error body text is preferred, then the status message, and the
        // result is marked as an HTTP failure.
        if (!response.isSuccessful()) {
            String errorMsg = null;
            try {
                errorMsg = response.errorBody().string();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = response.message();
                }
                Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + errorMsg);
                return HikApiResponse.error(null, "" + response.code(), errorMsg, true);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
            Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + response.message());
            return HikApiResponse.error(null, "" + response.code(), response.message(), true);
        }

        HikApiResponse hikApiResponse = response.body();
        // A null body or a 204 No Content counts as success, with null data and no headers.
        if (hikApiResponse == null || response.code() == 204) {
            Log.e("HikApiResponse", "Response.success, body == null" + " || " + "response.code() == 204");
            return HikApiResponse.success(null);
        }

        // Only the success path keeps the response headers. A body code other than "0" is a
        // business error, reported with isResponseFailed false so callers can tell it apart from
        // an HTTP failure.
        if (TextUtils.equals(hikApiResponse.code, "0")) {
            return HikApiResponse.success((T) hikApiResponse.data, response.headers());
        } else {
            Log.e("HikApiResponse", "Response.success, code is " + hikApiResponse.code + " , " + hikApiResponse.msg);
            return HikApiResponse.error((T) hikApiResponse.data, hikApiResponse.code, hikApiResponse.msg, false);
        }
    }

    public String to16(String number) {
        return number.replace("0x","");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
