/*
 * Sends a failed devices-by-region request's error code and message to the callback, and a null
 * message becomes "unknown error".
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer

class DevicesByRegionErrorConsumer(
    private val callback: IRDSInfoCallback<*>
) : HikErrorConsumer<Throwable>() {
    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        callback.onError(apiException.errorCode, apiException.message ?: "unknown error")
    }
}
