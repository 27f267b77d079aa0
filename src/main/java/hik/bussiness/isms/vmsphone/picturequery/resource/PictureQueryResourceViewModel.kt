/*
 * Loads a region tree and the capture resources under each region from the data source, pushing
 * results and request states to LiveData for the UI to observe. Each load clears its list, posts
 * LOADING, and then posts the result with LOADED, or an error state. It also keeps a selection of
 * at most five resources, and a snapshot of that selection so one search session's changes can be
 * undone on cancel. Search keywords are read, saved and cleared under the same "picQuery" key.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.altelor.GLog

import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.data.bean.TargetNetworkState
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.RegionList

class PictureQueryResourceViewModel(private val dataRepository: PictureQueryDataSource) : ViewModel() {
    /**
     * Region and resource loads tag the state with the region index code; root and search loads
     * post it untagged, so an observer can match a state to the request it belongs to.
     */
    var networkState = MutableLiveData<TargetNetworkState>()
    /**
     * 当前区域下的子区域列表
     */
    var regionList = MutableLiveData<RegionList>()
    /**
     * The region code most recently passed to getRegion; an empty value means the root level.
     */
    private var regionIndexIndexCode = ""
    /**
     * 当前区域下的资源列表
     */
    var resourceList = MutableLiveData<CaptureResourceList>()
    /**
     * 搜索资源列表
     */
    var searchResourceList = MutableLiveData<CaptureResourceList>()
    /**
     * 当前选择的资源列表
     */
    var resourceSelectedList = MutableLiveData<ArrayList<CaptureResourceBean>>()

    /**
     * The selection as it stood before the first toggle of the current search session; cancel
     * restores it.
     */
    var oldSelectedResourceList = arrayListOf<CaptureResourceBean>()
    /**
     * Stays true until the first toggle of a search session, and is set back to true by the
     * confirm or cancel handler.
     */
    private var isFirstSearchSelected = true

    /**
     * 搜索历史
     */
    var searchHistoryList = MutableLiveData<List<SearchKeyword>>()

    /**
     * 初始化或者刷新
     */
    fun refresh(parentOrgIndexCode: String) {
        //如果传入的indexCode与原有的不一致，则替换
        if (regionIndexIndexCode != parentOrgIndexCode) {
            regionIndexIndexCode = parentOrgIndexCode
        }
        // Always loads page 1, even when the code is unchanged; an empty code loads the root
        // regions instead.
        getRegion(parentOrgIndexCode, 1)
    }

    /**
     * 获取区域列表
     */
    fun getRegion(regionIndex: String, page: Int) {
        regionIndexIndexCode = regionIndex
        // The root query takes no page, so page is ignored for an empty code.
        if (regionIndexIndexCode.isEmpty()) {
            getRootRegion()
        } else {
            getRegionByParent(regionIndex, page)
        }
    }

    /**
     * 根据区域获取资源列表
     * @param regionIndex 区域indexCode
     * @param page 分页页码
     */
    fun getResourceByRegion(regionIndex: String, page: Int) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING, regionIndex))
        //如果加载中去除展示的数据，显示加载中
        resourceList.postValue(null)
        // The request uses the regionIndex argument, which also tags the result and the network
        // state.
        dataRepository.getResourceByRegion(regionIndex, page, object : InfoCallback<CaptureResourceList> {
            override fun onSuccess(result: CaptureResourceList) {
                // Stamping the requested code on the result lets an observer check which region
                // the list belongs to.
                result.regionIndexCode = regionIndex
                resourceList.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED, regionIndex))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // resourceList stays null after a failure, because it was cleared before the
                // request.
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode), regionIndex))
                GLog.e("PictureQueryResourceViewModel", "getResourceByRegion failed ,errorCode is :$errorCode,$errorMsg")
            }
        })
    }

    /**
     * 搜索资源
     * @param currentPage 分页的页码
     * @param keyWord 搜索关键字
     */
    fun searchResources(currentPage: Int, keyWord: String?) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING))
        // Any previous search result is dropped, so a failed search leaves the list null.
        searchResourceList.postValue(null)
        dataRepository.searchResourceByKeyword(keyWord, currentPage, object : InfoCallback<CaptureResourceList> {
            override fun onSuccess(result: CaptureResourceList) {
                searchResourceList.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode)))
                GLog.e("PictureQueryResourceViewModel", "searchResources failed ,errorCode is :$errorCode,$errorMsg")
            }
        })

    }

    /**
     * 查询搜索历史
     */
    fun getSearchHistoryList_2() {
        // The same "picQuery" key is used by saveSearchHistory and clearSearchHistory, so all
        // three share one history.
        dataRepository.getHistorySearch("picQuery", object : InfoCallback<List<SearchKeyword>> {
            override fun onSuccess(result: List<SearchKeyword>?) {
                searchHistoryList.postValue(result)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // A failure posts null, the same value a clear posts, so the UI treats both as
                // having no history.
                searchHistoryList.postValue(null)
            }
        })
    }

    /**
     * 保存搜索的关键字
     */
    fun saveSearchHistory(keyWord: String?) {
        dataRepository.saveSearchKeyword(keyWord, "picQuery")
    }

    /**
     * 删除全部搜索的关键字
     */
    fun clearSearchHistory() {
        dataRepository.clearSearchKeywords("picQuery")
        // clearSearchKeywords takes no callback here, so the shown history is emptied right after
        // the call.
        searchHistoryList.postValue(null)
    }

    /**
     * 搜索资源的确认/取消按钮
     * @param confirmSelected 是否是确定按钮
     */
    fun searchSelectedConfirmOrCancel(confirmSelected: Boolean) {
        // Restoring happens only on cancel after at least one toggle. For example, with [A, B]
        // selected, toggling C snapshots [A, B] and shows [A, B, C]; cancel posts [A, B], while
        // confirm keeps [A, B, C].
        if (!confirmSelected && !isFirstSearchSelected) {
            // A copy is posted because the snapshot is cleared just below.
            val arrayList = arrayListOf<CaptureResourceBean>()
            arrayList.addAll(oldSelectedResourceList)
            resourceSelectedList.postValue(arrayList)
        }
        isFirstSearchSelected = true
        // Clearing the snapshot and resetting the flag means the next search session takes a fresh
        // snapshot.
        oldSelectedResourceList.clear()
    }

    /**
     * 保存或者删除已选的资源
     * @param resourceBean 当前选的资源
     */
    fun saveOrRemoveSearchSelectedResource(resourceBean: CaptureResourceBean) {
        if (isFirstSearchSelected) {
            val selectResourceList = resourceSelectedList.value ?: arrayListOf()
            // addAll copies the elements, so the in-place edits that saveOrRemoveSelectResource
            // makes to the live list do not change the snapshot.
            oldSelectedResourceList.addAll(selectResourceList)
            isFirstSearchSelected = false
        }
        saveOrRemoveSelectResource(resourceBean)
    }

    /**
     * 保存或者删除已选的资源
     * @param resourceBean 当前选的资源
     */
    fun saveOrRemoveSelectResource(resourceBean: CaptureResourceBean) {
        // The list held by the LiveData is edited in place and then posted again.
        val selectResourceList = resourceSelectedList.value ?: arrayListOf()
        if (selectResourceList.isEmpty()) {
            //列表为空时直接添加到列表中
            selectResourceList.add(resourceBean)
            resourceSelectedList.postValue(selectResourceList)
            return
        }
        // 是否已从列表中删除
        var remove = false
        val it = selectResourceList.iterator()
        // Every entry with a matching cameraIndexCode is removed, so duplicates are all dropped
        // and the tap counts as a deselect.
        while (it.hasNext()) {
            val next = it.next()
            if (next.cameraIndexCode == resourceBean.cameraIndexCode) {
                remove = true
                it.remove()
            }
        }
        //如果不是删除且未达到上限，则添加
        if(!remove && selectResourceList.size < 5) {
            selectResourceList.add(resourceBean)
        }
        // The list is posted even when nothing changed.
        resourceSelectedList.postValue(selectResourceList)
    }

    /**
     * 根据ID查询区域列表
     */
    private fun getRegionByParent(regionIndex: String, page: Int) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING, regionIndex))
        // The region list is cleared before the request, so it stays null if the request fails.
        regionList.postValue(null)
        dataRepository.getRegionByParent(regionIndex, page, object : InfoCallback<RegionList> {
            override fun onSuccess(result: RegionList) {
                // The list records the regionIndex it was requested for as its parent.
                result.parentRegionIndexCode = regionIndex
                regionList.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED, regionIndex))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode), regionIndex))
                GLog.e("PictureQueryResourceViewModel", "getRegionByParent failed ,errorCode is :$errorCode,$errorMsg")
            }
        })

    }

    /**
     * 查询根区域的列表
     */
    private fun getRootRegion() {
        // The root load has no region code, so its states are posted untagged.
        networkState.postValue(TargetNetworkState(NetworkState.LOADING))
        regionList.postValue(null)
        dataRepository.getRootRegion(object : InfoCallback<RegionList> {
            override fun onSuccess(result: RegionList) {
                //给parentRegionIndexCode赋值为空字符串，根目录的父级为空
                result.parentRegionIndexCode = ""
                regionList.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                // As with the other loads, regionList stays null after a failure.
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode)))
                GLog.e("PictureQueryResourceViewModel", "getRootRegion failed ,errorCode is :$errorCode,$errorMsg")
            }
        })
    }

}
