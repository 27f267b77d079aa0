/*
 * Forwards each RegionList emitted for a regions-by-parent request to the callback's onSuccess
 * unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.RegionList

import io.reactivex.functions.Consumer

class RegionsByParentSuccessConsumer(
    private val callback: IRDSInfoCallback<RegionList>
) : Consumer<RegionList> {
    override fun accept(list: RegionList) {
        callback.onSuccess(list)
    }

}
