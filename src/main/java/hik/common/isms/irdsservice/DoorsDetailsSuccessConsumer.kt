/*
 * Passes the door bean array from a door-details request straight to the callback, even when the
 * array is empty.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.DoorBean

import io.reactivex.functions.Consumer

class DoorsDetailsSuccessConsumer(
    private val callback: IRDSInfoCallback<Array<DoorBean>>
) : Consumer<Array<DoorBean>> {
    override fun accept(beans: Array<DoorBean>) {
        callback.onSuccess(beans)
    }

}
