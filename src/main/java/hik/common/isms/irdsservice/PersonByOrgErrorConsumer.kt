/*
 * Reports a failed person-by-org page request: one error code becomes an empty successful page,
 * and every other code reaches callback.onError with its message or "unknown error".
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer
import hik.common.isms.irdsservice.bean.PersonList

/**
 * pageSize and curPage are used only to fill in the empty PersonList that is returned for that
 * code.
 */
class PersonByOrgErrorConsumer(
    private val callback: IRDSInfoCallback<PersonList>,
    private val pageSize: Int,
    private val curPage: Int
) : HikErrorConsumer<Throwable>() {
    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        // This error code is reported as an empty page rather than an error
        if (apiException.errorCode == 336641) {
            callback.onSuccess(PersonList(emptyList(), 0, curPage, pageSize))
        } else {
            callback.onError(
                apiException.errorCode,
                apiException?.message ?: "unknown error"
            )
        }
    }
}
