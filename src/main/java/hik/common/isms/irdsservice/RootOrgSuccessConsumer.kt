/*
 * Forwards each root-org OrgList emitted on success to the callback's onSuccess unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.OrgList

import io.reactivex.functions.Consumer

class RootOrgSuccessConsumer(
    private val callback: IRDSInfoCallback<OrgList>
) : Consumer<OrgList> {
    override fun accept(list: OrgList) {
        callback.onSuccess(list)
    }

}
