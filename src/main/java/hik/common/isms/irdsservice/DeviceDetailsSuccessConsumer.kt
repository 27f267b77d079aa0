/*
 * RxJava success handler that forwards the device bean array to the callback's onSuccess
 * unchanged, even when it is empty.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.DeviceBean

import io.reactivex.functions.Consumer

class DeviceDetailsSuccessConsumer(
    private val callback: IRDSInfoCallback<Array<DeviceBean>>
) : Consumer<Array<DeviceBean>> {
    override fun accept(beans: Array<DeviceBean>) {
        callback.onSuccess(beans)
    }

}
