/*
 * Reports a failed regions-by-parent request through callback.onError with apiException's code and
 * its message, or "unknown error" when the message is null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer

class RegionsByParentErrorConsumer(private val callback: IRDSInfoCallback<*>) :
    HikErrorConsumer<Throwable>() {

    public override fun accept(throwable: Throwable) {
        super.accept(throwable)
        callback.onError(apiException.errorCode, apiException.message ?: "unknown error")
    }

}
