/*
 * Adapts an RxJava Observer to a BaseHttpCallback for replies with no envelope. Each emitted value
 * goes straight to onSuccess with no code check, and a failure becomes a short code string plus a
 * user-facing message for onFail. onFinish follows both the error path and the completion path, so
 * the callback gets it once per terminal event.
 */
package hik.business.pbg.portal.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.ga.common.R;
import hik.business.ga.common.exception.GAException;
import hik.business.ga.common.utils.AppUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class BaseCommonObserver<T> implements Observer<T> {

    private static final String TAG = "BaseCommonObserver";
    /**
     * Not null-checked, so a null callback throws on the first onSubscribe.
     */
    private BaseHttpCallback<T> mNetCallback;

    public BaseCommonObserver(BaseHttpCallback<T> netCallback) {
        mNetCallback = netCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mNetCallback.onStart(d);
    }

    @Override
    public void onNext(T t) {
        mNetCallback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Branches are tested in order and the first match wins; a GAException keeps its own code
        // and message. For example, a SocketTimeoutException reaches onFail as ("TimeOut",
        // connect_time_out string).
        if (e instanceof GAException) {
            mNetCallback.onFail(((GAException) e).getErrorCode(), e.getMessage());

        } else if (e instanceof HttpException) {
            mNetCallback.onFail("HttpException", "HTTP服务异常，请重试");
        } else if (e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException) {
            mNetCallback.onFail("TimeOut", AppUtil.getContext().getString(R.string.connect_time_out));
        } else if (e instanceof ConnectException) {
            mNetCallback.onFail("ConnectException", AppUtil.getContext().getString(R.string.connect_failed));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException || e instanceof MalformedJsonException) {
            mNetCallback.onFail("ParseException", AppUtil.getContext().getString(R.string.parse_error));
        } else if (e instanceof SSLException) {
            mNetCallback.onFail("SSLException", AppUtil.getContext().getString(R.string.ssl_error));
        } else {
            // Anything unmatched is reported as "Unknown" with the exception's own message, which
            // can be null.
            mNetCallback.onFail("Unknown", e.getMessage());
        }
        // RxJava delivers either onError or onComplete, never both, so onFinish is not called
        // twice.
        mNetCallback.onFinish();

    }

    private void getErrorMsg(String tag) {
    }

    @Override
    public void onComplete() {
        mNetCallback.onFinish();

    }
}
