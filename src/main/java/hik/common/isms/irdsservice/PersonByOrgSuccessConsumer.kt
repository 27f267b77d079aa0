/*
 * Forwards each PersonList emitted for a person-by-org request to the callback's onSuccess
 * unchanged.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.functions.Consumer

class PersonByOrgSuccessConsumer(
    private val callback: IRDSInfoCallback<PersonList>
) : Consumer<PersonList> {
    override fun accept(list: PersonList) {
        callback.onSuccess(list)
    }

}
