/*
 * Callback contract for a network request: start with its Disposable, then success or failure,
 * then finish.
 */
package hik.business.ga.common.net;

import io.reactivex.disposables.Disposable;

/**
 * 描述：网络请求回调接口
 */
public interface BaseNetCallback<T> {
    void onStart(Disposable d);
    void onSuccess(T content);
    void onFail(String errorCode, String errorMessage);
    void onFinish();
}
