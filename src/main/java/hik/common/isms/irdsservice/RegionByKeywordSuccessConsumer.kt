/*
 * Passes a successfully loaded region list straight to the IRDSInfoCallback for each RegionList
 * emitted in the RxJava chain.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.RegionList

import io.reactivex.functions.Consumer

/**
 * desc：根据关键字查询可以资源列表--区域列表，成功回调
 */
internal class RegionByKeywordSuccessConsumer(private val callback: IRDSInfoCallback<RegionList>) : Consumer<RegionList> {

    override fun accept(regionList: RegionList) {
        callback.onSuccess(regionList)
    }
}
