/*
 * Pages through event log records, combining a page number held in LiveData with filter fields
 * that callers set directly. Setting pageNumLive makes eventListLive start a request through
 * MessageDataSource. That request reads the filter fields at that moment and publishes loading,
 * then success or error, as a Resource. Filters take effect only when a page number is next set,
 * and resetFilterCondition clears them without reloading.
 */
package hik.bussiness.isms.elsphone.center

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.Resource
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList

class EventCenterViewModel(private val dataSource: MessageDataSource) : ViewModel() {
    val pageNumLive = MutableLiveData<Int>()
    /**
     * switchMap creates a fresh LiveData for each page value, so a reply to an earlier request
     * lands in a LiveData that is no longer observed.
     */
    val eventListLive: LiveData<Resource<List<EventLogDetail>>> =
        Transformations.switchMap(pageNumLive) { page ->
            val liveData = MutableLiveData<Resource<List<EventLogDetail>>>()
            liveData.value = Resource.loading(null)
            dataSource.getMessageRecordList(Constants.PAGING_SIZE, page,
                eventRuleId,
                if (TextUtils.isEmpty(eventLevel)) {
                    Constants.EVENT_LIST_LEVEL_ALL
                } else {
                    Integer.parseInt(eventLevel)
                }, "", "", eventHandleStatus, object : InfoCallback<EventLogDetailList> {
                    override fun onSuccess(messageChainList: EventLogDetailList) {
                        var list = messageChainList.list
                        if (list == null) {
                            list = emptyList<EventLogDetail>()
                        }
                        liveData.value = Resource.success(list)
                    }

                    override fun onError(code: Int, msg: String) {
                        // The message text is dropped, so observers get only the error code with
                        // no data.
                        liveData.value = Resource.error(code, null)
                    }
                })
            liveData
        }
    var eventHandleStatus: Int = Constants.EVENT_HANDLE_STATUS_NULL
    var eventLevel: String = ""
    var eventRuleId: String = ""
    var eventRuleName: String = ""

    fun resetFilterCondition() {
        eventHandleStatus = Constants.EVENT_HANDLE_STATUS_NULL
        eventLevel = ""
        eventRuleId = ""
        eventRuleName = ""
    }

    fun getPageNum(): Int {
        // Throws if pageNumLive was never set, so a first page must be set before calling this.
        return pageNumLive.value!!
    }

    fun pageNumIncrease() {
        // postValue delivers later on the main thread, so getPageNum still returns the old page
        // until then.
        pageNumLive.postValue(getPageNum() + 1)
    }

}
