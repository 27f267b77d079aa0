/*
 * Lifecycle hooks the observers here call: onStart, onSuccess or onFail, then onFinish.
 */
package hik.business.pbg.portal.network;

import io.reactivex.disposables.Disposable;

public interface BaseHttpCallback<T> {
    void onStart(Disposable disposable);

    void onSuccess(T t);

    void onFail(String errorCode, String message);

    void onFinish();
}
