/*
 * Receives a query's data of type T, or an error code and message.
 */
package hik.common.isms.irdsservice

/**
 * 资源目录查询的异步回调
 */
interface IRDSInfoCallback<T> {

    fun onSuccess(data: T)

    fun onError(errorCode: Int, errorMsg: String)
}
