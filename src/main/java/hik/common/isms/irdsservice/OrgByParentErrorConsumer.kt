/*
 * Reports a failed org-by-parent request through callback.onError with apiException's error code
 * and its message, or "unknown error" when the message is null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer

class OrgByParentErrorConsumer(
    private val callback: IRDSInfoCallback<*>
) : HikErrorConsumer<Throwable>() {
    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        callback.onError(
            apiException.errorCode,
            apiException?.message ?: "unknown error"
        )
    }
}
