/*
 * Exposes the message data source to the UI as LiveData: each request makes a fresh
 * MutableLiveData, sets it to loading, and then replaces that with success or error when the data
 * source callback fires. Search-history methods pass straight through to the data source. Because
 * eventLevelList is a getter, every read starts a new request and returns a new LiveData, so a
 * screen should read it once and keep observing that instance.
 */
package hik.bussiness.isms.elsphone.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.Resource
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean

class SearchViewModel internal constructor(private val dataSource: MessageDataSource) : ViewModel() {

    /**
     * 获取安全事件等级列表
     */
    val eventLevelList: LiveData<Resource<MessageLevelListBean>>
        get() {
            val liveData = MutableLiveData<Resource<MessageLevelListBean>>()
            // setValue must run on the main thread, so this getter must be read on the main thread
            // and the data source callbacks must also arrive on it.
            liveData.setValue(Resource.loading<MessageLevelListBean>(null))
            dataSource.getMessageEventLevel(object : InfoCallback<MessageLevelListBean> {
                override fun onSuccess(messageLevelListBean: MessageLevelListBean) {
                    liveData.setValue(Resource.success<MessageLevelListBean>(messageLevelListBean))
                }

                override fun onError(code: Int, msg: String) {
                    // The message text is dropped; observers get only the error code, with null
                    // data.
                    liveData.setValue(Resource.error<MessageLevelListBean>(code, null))
                }
            })
            return liveData
        }

    /**
     * @param pageNum
     * @param eventLevel
     * @param remark
     * 搜索接口
     */
    fun searchEvent(pageNum: Int, eventLevel: Int, remark: String): LiveData<Resource<MutableList<EventLogDetail>>> {
        val liveData = MutableLiveData<Resource<MutableList<EventLogDetail>>>()
        liveData.setValue(Resource.loading<MutableList<EventLogDetail>>(null))
        // Always asks for a page of Constants.PAGING_SIZE records, passes empty strings for two
        // filters and the EVENT_HANDLE_STATUS_YES constant as the status filter.
        dataSource.getMessageRecordList(Constants.PAGING_SIZE, pageNum, "", eventLevel, "", remark, Constants.EVENT_HANDLE_STATUS_YES,
                object : InfoCallback<EventLogDetailList> {

                    override fun onSuccess(messageChainList: EventLogDetailList) {
                        // Only the list is delivered; any other fields of the page result are not
                        // passed on.
                        liveData.setValue(Resource.success(messageChainList.list))
                    }

                    override fun onError(code: Int, msg: String) {
                        liveData.setValue(Resource.error<MutableList<EventLogDetail>>(code, null))
                    }
                })
        return liveData
    }

    fun clearSearchHistory() {
        dataSource.deleteAllHistorySearchList()
    }

    /**
     * 保存搜索历史
     */
    fun saveSearchKeyword(stringList: MutableList<String>) {
        dataSource.saveHistorySearchList(stringList)
    }

    /**
     * 获取搜索历史
     */
    fun getSearchKeywords(): MutableList<String> {
        // Returns whatever list the data source gives, with no copy made here.
        return dataSource.historySearchList
    }

}
