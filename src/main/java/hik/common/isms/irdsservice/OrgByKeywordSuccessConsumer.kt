/*
 * Passes a successfully loaded organisation list straight to the IRDSInfoCallback for each OrgList
 * emitted in the RxJava chain.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.OrgList

import io.reactivex.functions.Consumer

/**
 * desc: 根据关键字查询可以资源列表--组织列表，成功回调
 */
internal class OrgByKeywordSuccessConsumer(private val callback: IRDSInfoCallback<OrgList>) : Consumer<OrgList> {

    override fun accept(orgList: OrgList) {
        callback.onSuccess(orgList)
    }
}
