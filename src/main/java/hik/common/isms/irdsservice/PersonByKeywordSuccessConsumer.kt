/*
 * Passes a successfully loaded person list straight to the IRDSInfoCallback for each PersonList
 * emitted in the RxJava chain.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.functions.Consumer

/**
 * desc: 根据关键字查询可以资源列表--人员列表，成功回调
 */
internal class PersonByKeywordSuccessConsumer(private val callback: IRDSInfoCallback<PersonList>) : Consumer<PersonList> {

    override fun accept(personList: PersonList) {
        callback.onSuccess(personList)
    }
}
