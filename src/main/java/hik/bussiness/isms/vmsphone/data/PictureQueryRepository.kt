/*
 * Implements PictureQueryDataSource by combining a remote source for regions, capture resources
 * and pictures with a local store for search keywords. Both sources are obtained once, in init,
 * from their factory methods. Remote queries forward the caller's callback untouched. Reading the
 * local history is moved to an IO thread by an RxJava Single and handed back on the main thread.
 * checkLicenceLimit uses a keyword search as a probe and reports its outcome through EventBus
 * rather than through a callback.
 */
package hik.bussiness.isms.vmsphone.data

import android.annotation.SuppressLint

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent
import hik.common.isms.vmslogic.VMSLogicInjection
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.common.isms.vmslogic.data.RemoteDataSource
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.CascadeType
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import hik.common.isms.vmslogic.data.bean.RegionList

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class PictureQueryRepository : PictureQueryDataSource {
    private val remoteDataResource: RemoteDataSource
    private val localDataResource: LocalVideoDataContract

    // Probe search; the error code tells whether the licence limit has been reached
    override fun checkLicenceLimit() {
        // Searches page 1 for a fixed keyword; the returned resources are ignored, and only
        // whether the call succeeds or fails matters.
        searchResourceByKeyword(
                "iSecureCenterAPP",
                1,
                object : InfoCallback<CaptureResourceList> {
                    override fun onSuccess(result: CaptureResourceList) {
                        EventBus.getDefault().post(LicenceLimitEvent(0x1006, false))
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        // The posted flag is true only when the error code equals 0x72203; any
                        // other error posts false, the same as a success does.
                        EventBus.getDefault().post(LicenceLimitEvent(0x1006, errorCode == 0x72203))
                    }
                }
        )
    }

    override fun getRootRegion(callBack: InfoCallback<RegionList>) {
        remoteDataResource.getRootRegions("", callBack)
    }

    override fun getRegionByParent(
            regionCode: String,
            curPage: Int,
            callback: InfoCallback<RegionList>
    ) {
        // Always queries without cascading and passes an empty string as the last filter.
        remoteDataResource.getRegionsByParentV140(CascadeType.NOT_CASCADE, regionCode, curPage, "", callback)
    }

    override fun getResourceByRegion(
            regionCode: String,
            curPage: Int,
            callBack: InfoCallback<CaptureResourceList>
    ) {
        remoteDataResource.getCaptureResource(regionCode, curPage, callBack)
    }

    override fun searchResourceByKeyword(
            keyword: String?,
            curPage: Int,
            callBack: InfoCallback<CaptureResourceList>
    ) {
        remoteDataResource.searchCaptureResource(keyword, curPage, callBack)
    }

    @SuppressLint("CheckResult")
    override fun getHistorySearch(
            resourceType: String,
            callBack: InfoCallback<List<SearchKeyword>>
    ) {

        // The local read runs on the IO scheduler and the callback runs on the main thread, so it
        // may update views. The Disposable returned by subscribe is not kept, which is what the
        // CheckResult suppression covers.
        Single.create(SingleOnSubscribe<List<SearchKeyword>> { emitter -> emitter.onSuccess(localDataResource.getHistorySearch(resourceType)) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { searchKeyword -> callBack.onSuccess(searchKeyword) })
    }

    override fun saveSearchKeyword(keyWd: String?, resourceType: String) {
        localDataResource.saveSearchKeyword(keyWd, resourceType)
    }

    override fun clearSearchKeywords(resourceType: String) {
        localDataResource.clearSearchKeywords(resourceType)
    }

    /**
     * Returns the remote Single as it is; no schedulers are applied here, so the subscriber
     * chooses the threads.
     */
    override val currentPlatformTime: Single<CurrentPlatformTime>
        get() = remoteDataResource.currentPlatformTime

    override fun getCapturePicture(
            startTime: String,
            endTime: String,
            curPage: Int,
            cameraIndexCode: String,
            callBack: InfoCallback<CapturePictureList>
    ) {
        // The remote call takes an array of camera codes, so the single code is wrapped in an
        // array of length one.
        val indexCode = arrayOf("")
        indexCode[0] = cameraIndexCode

        remoteDataResource.getCapturePicture(startTime, endTime, indexCode, 1, curPage, callBack)
    }

    /**
     * Assigns both sources once per repository instance; every method above relies on them being
     * set here.
     */
    init {
        remoteDataResource = VMSLogicInjection.provideRemoteDataSource()
        localDataResource = LocalVideoDataSource.getLocalVideoDataSource()
    }
}
