package hik.bussiness.isms.elsphone.data;

/**
 * function:独立于原始状态码的信息请求回调借口
 */
public interface InfoCallback<T>{
    /**
     * 业务成功回调
     * @param t 请求业务的类型数据
     */
    void onSuccess(T t);
    /**
     * 业务失败回调
     * @param code  错误码
     * @param msg   错误描述
     */
    void onError(int code, String msg);
}
