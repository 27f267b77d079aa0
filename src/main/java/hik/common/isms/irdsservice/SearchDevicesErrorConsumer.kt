/*
 * Reports a failed device search through callback.onError with apiException's code and its
 * message, or "unknown error" when the message is null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer

class SearchDevicesErrorConsumer(
    private val callback: IRDSInfoCallback<*>
) : HikErrorConsumer<Throwable>() {

    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        callback.onError(apiException.errorCode, apiException.message ?: "unknown error")
    }
}
