/*
 * Reports a failed door keyword search to the IRDSInfoCallback. The base consumer's handling runs
 * first, then the callback gets the error code and message, or a fallback text when the message is
 * null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikErrorConsumer

/**
 * desc: 根据关键字查询可以资源列表--门列表，失败回调
 */
class DoorsByKeywordErrorConsumer(private val callback: IRDSInfoCallback<*>): HikErrorConsumer<Throwable>() {

    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        callback.onError(apiException.errorCode, apiException.message?:"unknown error")
    }
}
