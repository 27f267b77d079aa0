/*
 * Forwards each DoorList returned by a door search to the callback's onSuccess unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.DoorList

import io.reactivex.functions.Consumer

class SearchDoorsSuccessConsumer(
    private val callback: IRDSInfoCallback<DoorList>
) : Consumer<DoorList> {
    override fun accept(list: DoorList) {
        callback.onSuccess(list)
    }
}
