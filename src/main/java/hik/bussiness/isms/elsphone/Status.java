/*
 * The three states of a Resource: loading, success and error.
 */
package hik.bussiness.isms.elsphone;

public enum Status {
    /**
     * 正在加载
     */
    LOADING,
    /**
     * 请求成功
     */
    SUCCESS,
    /**
     * 请求失败
     */
    ERROR
}
