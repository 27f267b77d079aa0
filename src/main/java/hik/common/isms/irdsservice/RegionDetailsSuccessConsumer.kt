/*
 * Consumes a region-details array and calls exactly one callback method for it, either onError or
 * onSuccess.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.RegionBean

import io.reactivex.functions.Consumer

/**
 * 获取【区域详情】，返回第一个区域的数据
 */
class RegionDetailsSuccessConsumer(
    private val callback: IRDSInfoCallback<RegionBean>
) : Consumer<Array<RegionBean>> {
    override fun accept(beans: Array<RegionBean>) {
        // An empty result reports error 2002, as RegionDetailsMapper does, and returning here
        // keeps beans[0] from being read.
        if (beans.isEmpty()) {
            callback.onError(
                2002,
                "not found region details"
            )
            return
        }

        callback.onSuccess(beans[0])
    }

}
