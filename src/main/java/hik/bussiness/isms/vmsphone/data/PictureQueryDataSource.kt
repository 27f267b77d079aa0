/*
 * A Kotlin interface for the picture query's regions, capture resources, keyword history, platform
 * time and captured pictures. Most calls answer through an InfoCallback; the platform time is
 * instead a Single exposed as a property, and checkLicenceLimit, saveSearchKeyword and
 * clearSearchKeywords return nothing. Browsing regions by parent, listing resources, keyword
 * search and picture queries are paged by curPage; the root region call takes no page.
 */
package hik.bussiness.isms.vmsphone.data

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import hik.common.isms.vmslogic.data.bean.RegionList
import io.reactivex.Single

/**
 * Data of the picture query: regions, capture cameras, search history and captured pictures.
 */
interface PictureQueryDataSource {

    fun checkLicenceLimit()

    fun getRootRegion(callBack: InfoCallback<RegionList>)

    fun getRegionByParent(regionCode: String, curPage: Int, callback: InfoCallback<RegionList>)

    fun getResourceByRegion(regionCode: String, curPage: Int, callBack: InfoCallback<CaptureResourceList>)

    /**
     * The keyword is nullable here and in saveSearchKeyword.
     */
    fun searchResourceByKeyword(keyword: String?, curPage: Int, callBack: InfoCallback<CaptureResourceList>)

    fun getHistorySearch(resourceType: String, callBack: InfoCallback<List<SearchKeyword>>)

    fun saveSearchKeyword(keyWd: String?, resourceType: String)

    fun clearSearchKeywords(resourceType: String)

    val currentPlatformTime: Single<CurrentPlatformTime>

    /**
     * The start and end times are passed as strings, together with a page number and the index
     * code of one camera.
     */
    fun getCapturePicture(
        startTime: String,
        endTime: String,
        curPage: Int,
        cameraIndexCode: String,
        callBack: InfoCallback<CapturePictureList>
    )
}
