/*
 * Turns RxJava observer events for a response wrapper into calls on the BaseNetCallback given at
 * construction. onSubscribe passes the Disposable to onStart. Each onNext sends the data to
 * onSuccess when the code string is "0", and otherwise sends the code and message to onFail.
 * onError maps the throwable's type to an error code and message, calls onFail, then calls
 * onFinish. onComplete calls onFinish, so onFinish follows either way the stream ends.
 */
package hik.business.ga.common.net.retrofit;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.ga.common.R;
import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.exception.GAException;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.utils.AppUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @desc : RxJava + retrofit + okhttp 基础业务层
 */

public class BaseNetObserver<T> implements Observer<BaseResponseBean<T>> {

    private static final String TAG = "BaseNetObserver";
    private BaseNetCallback<T> mNetCallback;

    public BaseNetObserver(BaseNetCallback<T> netCallback) {
        mNetCallback = netCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mNetCallback.onStart(d);
    }

    @Override
    public void onNext(BaseResponseBean<T> response) {
        // A null response is dropped with no callback, and the stream's own completion still
        // triggers onFinish.
        if (response != null) {
            // 请求成功（业务层）
            if ("0".equals(response.code)) {
                // Only the exact string "0" counts as success, so a null or "00" code goes to
                // onFail.
                mNetCallback.onSuccess(response.data);
            } else {
                mNetCallback.onFail(response.code, response.msg);
            }
        }
    }

    /**
     * OkHttp 网络框架错误
     *
     * @param e 错误集（自定义）
     */
    @Override
    public void onError(Throwable e) {
        // Checks run in order, so the first matching type decides. A GAException keeps its own
        // error code, and any type not listed falls through to "Unknown" with the raw message.
        if (e instanceof GAException) {
            GAException exception = (GAException) e;
            mNetCallback.onFail(exception.getErrorCode(), e.getMessage());
        }
        // 服务器异常
        else if (e instanceof HttpException) {
            mNetCallback.onFail(HttpException.class.getSimpleName(), e.getMessage());
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            // Both timeout types share the "TimeOut" code. This message and the ones below are
            // read from app string resources through AppUtil's context.
            mNetCallback.onFail("TimeOut", AppUtil.getContext().getString(R.string.connect_time_out));
        } else if (e instanceof ConnectException) {
            mNetCallback.onFail(ConnectException.class.getSimpleName(), AppUtil.getContext().getString(R.string.connect_failed));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            mNetCallback.onFail("ParseException", AppUtil.getContext().getString(R.string.parse_error));
        } else if (e instanceof SSLException) {
            mNetCallback.onFail("SSLException", AppUtil.getContext().getString(R.string.ssl_error));
        } else {
            mNetCallback.onFail("Unknown", e.getMessage());
        }
        // Runs after onFail for every error branch.
        mNetCallback.onFinish();
    }

    @Override
    public void onComplete() {
        mNetCallback.onFinish();
    }
}
