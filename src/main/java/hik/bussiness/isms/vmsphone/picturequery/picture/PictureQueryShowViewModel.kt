/*
 * Loads capture pictures for one camera at a time and publishes them through LiveData: one stream
 * per camera index code, plus a shared networkState. A caller sets startTime and endTime, observes
 * the stream from getCapturePictureListLiveData, then calls getCapturePicture. That call first
 * fetches the platform's current time and trims or empties the range against it; only then does
 * getCapturePictureNow ask the repository for the page. Results and failures from both stages
 * arrive through callbacks and are posted, so they may come from any thread.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.altelor.GLog

import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.common.isms.corewrapper.HikErrorConsumer
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime

import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.HashMap

class PictureQueryShowViewModel(private val dataRepository: PictureQueryDataSource) : ViewModel() {

    /**
     * Streams are created on first request and kept for the ViewModel's life, so every request for
     * the same camera code reuses one LiveData.
     */
    private val capturePictureListMap = HashMap<String, MutableLiveData<CapturePictureList>>()

    /**
     * Both bounds are epoch milliseconds and must be set before getCapturePicture, since the
     * platform-time callback reads these fields when it runs, not when the call was made.
     */
    var startTime: Long = 0

    var endTime: Long = 0

    var networkState: MutableLiveData<NetworkState> = MutableLiveData()

    fun getCapturePictureListLiveData(cameraIndexCode: String): MutableLiveData<CapturePictureList> {
        var capturePictureList = capturePictureListMap[cameraIndexCode]
        if (capturePictureList == null) {
            capturePictureList = MutableLiveData<CapturePictureList>()
            capturePictureListMap[cameraIndexCode] = capturePictureList
        }
        return capturePictureList
    }

    @SuppressLint("CheckResult")
    fun getCapturePicture(cameraIndexCode: String, curPage: Int) {

        var capturePictureList = getCapturePictureListLiveData(cameraIndexCode)
        networkState.postValue(NetworkState.LOADING)
        // Clears the stream ahead of the new result; because postValue delivers only the latest
        // pending value, an observer may never see this null if the result is posted first.
        capturePictureList.postValue(null)
        dataRepository.currentPlatformTime
            .subscribe(Consumer<CurrentPlatformTime> { currentPlatformTime ->

                var currentTime = currentPlatformTime.currentTime
                GLog.d("PictureQueryShowViewModel", "getCurrentPlatformTime success,time is:" + currentTime);
                var time = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(currentTime)
                // The query range ends no later than the platform's current time
                if (time < startTime) {
                    var list = CapturePictureList()
                    list.cameraIndexCode = cameraIndexCode
                    capturePictureList.postValue(list)
                    networkState.postValue(NetworkState.LOADED)
                }
                else if (time < endTime) {
                    getCapturePictureNow(startTime, time, cameraIndexCode, curPage);
                } else {
                    getCapturePictureNow(startTime, endTime, cameraIndexCode, curPage);
                }

            }, object : HikErrorConsumer<Throwable>() {


                override fun accept(t: Throwable?) {
                    super.accept(t)

                    // apiException is read only after super.accept(t) has run; only the state
                    // changes here, so the stream keeps the null posted earlier.
                    var networkState = NetworkState.error(apiException.message, apiException.errorCode)
                    this@PictureQueryShowViewModel.networkState.postValue(
                        networkState
                    );

                    GLog.e("PictureQueryShowViewModel", "getCapturePicture failed ,errorCode is :" + apiException.errorCode + "," + apiException.message );

                }

            })


    }

    private fun getCapturePictureNow(startTime: Long, endTime: Long, cameraIndexCode: String, curPage: Int) {
        var capturePictureList = getCapturePictureListLiveData(cameraIndexCode)
        dataRepository.getCapturePicture(
            convertToStringTime(startTime),
            convertToStringTime(endTime),
            curPage,
            cameraIndexCode,
            object : InfoCallback<CapturePictureList> {

                override fun onSuccess(result: CapturePictureList) {

                    // The camera code is stamped on the result so an observer can tell which
                    // camera it belongs to.
                    result.cameraIndexCode = cameraIndexCode

                    capturePictureList.postValue(result)

                    networkState.postValue(NetworkState.LOADED)

                }

                override fun onError(errorCode: Int, errorMsg: String?) {

                    var networkState = NetworkState.error(errorMsg, errorCode)
                    this@PictureQueryShowViewModel.networkState.postValue(
                        networkState
                    );

                    GLog.e(
                        "PictureQueryShowViewModel",
                        "getCapturePicture failed ,errorCode is :" + errorCode + "," + errorMsg
                    );

                }

            })


    }

    /**
     * The Calendar takes the device's default time zone and locale.
     */
    private fun convertToStringTime(time: Long): String {

        val instance = Calendar.getInstance()
        instance.timeInMillis = time

        return HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(instance);

    }

    companion object {

        /**
         * Static, so all instances share it and it outlives any one ViewModel; nothing here writes
         * it.
         */
        @JvmStatic
        var currentSelectedCapturePictureList: List<CapturePictureBean>? = null

    }

}
