/*
 * Forwards each DeviceList returned by a device search to the callback's onSuccess unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.DeviceList

import io.reactivex.functions.Consumer

class SearchDevicesSuccessConsumer(
    private val callback: IRDSInfoCallback<DeviceList>
) : Consumer<DeviceList> {

    override fun accept(list: DeviceList) {
        callback.onSuccess(list)
    }
}
