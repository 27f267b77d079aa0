package hik.common.isms.vmslogic.data;

/**
 * <p>异步数据回调</p>
 */
public interface InfoCallback<T> {

    void onSuccess(T data);

    void onError(int errorCode, String errorMessage);
}
