/*
 * Forwards each DoorList emitted for a doors-by-region request to the callback's onSuccess
 * unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.DoorList

import io.reactivex.functions.Consumer

class DoorsByRegionSuccessConsumer(
    private val callback: IRDSInfoCallback<DoorList>
) : Consumer<DoorList> {

    override fun accept(list: DoorList) {
        callback.onSuccess(list)
    }

}
