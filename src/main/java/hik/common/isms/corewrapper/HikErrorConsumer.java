/*
 * Turns an error delivered to an RxJava error callback into a HikApiException, stores it in
 * apiException and logs it. Known network failures get fixed negative codes: socket timeout -2,
 * connect failure -3 and SSL handshake failure -4. An incoming HikApiException is kept as it is,
 * and anything else is wrapped using only its message. Subclasses read apiException after accept
 * has run.
 */
package hik.common.isms.corewrapper;

import com.altelor.GLog;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

/**
 * <p>网络请求错误处理类(已实现accept接口，请注意不要覆写accept接口)</p>
 *
 */
public abstract class HikErrorConsumer<T> implements Consumer<T> {
    protected HikApiException apiException;

    @Override
    public void accept(T errorMessage) throws Exception {
        // Values passed in must be Throwables, because every branch after this one casts to
        // Throwable.
        if (errorMessage instanceof HikApiException) {
            apiException = (HikApiException) errorMessage;
            // Only this branch logs the code in hex, so a code of 26 appears as 1a.
            GLog.e("ISMSErrorConsumer", "ApiException ErrorCode:" + Integer.toHexString(apiException.getErrorCode()) + "，ErrorMessage:" + apiException.getMessage());
        } else if (errorMessage instanceof SocketTimeoutException) {
            apiException = new HikApiException(-2, ((Throwable) errorMessage).getMessage());
            GLog.e("ISMSErrorConsumer", "SocketTimeoutException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        } else if (errorMessage instanceof ConnectException) {
            apiException = new HikApiException(-3, ((Throwable) errorMessage).getMessage());
            GLog.e("ISMSErrorConsumer", "ConnectException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        } else if (errorMessage instanceof SSLHandshakeException) {
            apiException = new HikApiException(-4, ((Throwable) errorMessage).getMessage());
            GLog.e("ISMSErrorConsumer", "SSLHandshakeException ErrorCode:" + apiException.getErrorCode() + "，ErrorMessage:" + apiException.getMessage());
        }else {
            apiException = new HikApiException(((Throwable) errorMessage).getMessage());
            GLog.e("ISMSErrorConsumer", "UnknownException ErrorMessage:" + apiException.getMessage());
        }
    }
}
