/*
 * Unwraps the BaseRspBean envelope that most endpoints return. Code "0" passes the data to
 * onSuccess; any other code passes the code and msg to onFail. Transport and parse errors go
 * through the same exception mapping as BaseCommonObserver, except for the HTTP error text. A
 * failing business code still ends in onComplete, so onFinish follows onFail on that path too.
 */
package hik.business.pbg.portal.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.ga.common.R;
import hik.business.ga.common.exception.GAException;
import hik.business.ga.common.utils.AppUtil;
import hik.business.pbg.portal.bean.BaseRspBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class BaseObserver<T> implements Observer<BaseRspBean<T>> {

    private static final String TAG = "BaseObserver";
    /**
     * Compared as a string: a null code fails the equals test and reaches onFail with a null code.
     */
    private static final String RESULT_OK_0 = "0";
    private BaseHttpCallback<T> mNetCallback;

    public BaseObserver(BaseHttpCallback<T> netCallback) {
        this.mNetCallback = netCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mNetCallback.onStart(d);
    }

    @Override
    public void onNext(BaseRspBean<T> baseRspBean) {
        // A null envelope reaches neither onSuccess nor onFail.
        if (baseRspBean != null) {
            if (RESULT_OK_0.equals(baseRspBean.getCode())) {
                // The data is passed on as is and can be null even when the code is "0".
                mNetCallback.onSuccess(baseRspBean.getData());
            } else {
                mNetCallback.onFail(baseRspBean.getCode(), baseRspBean.getMsg());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // Same ordered exception chain as BaseCommonObserver; for example, a ConnectException
        // becomes ("ConnectException", connect_failed string).
        if (e instanceof GAException) {
            mNetCallback.onFail(((GAException) e).getErrorCode(), e.getMessage());

        } else if (e instanceof HttpException) {
            mNetCallback.onFail("HttpException", "服务异常，请重试");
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
            mNetCallback.onFail("Unknown", e.getMessage());
        }
        mNetCallback.onFinish();

    }

    @Override
    public void onComplete() {
        // Runs after onNext on every completed request, including one whose code was not "0".
        mNetCallback.onFinish();
    }

}
