/*
 * Holds one FaceData and derives display state from it: snap info stamped with a location, the
 * snap bitmap, and the list of matches. A separately set selected match drives a larger match
 * bitmap. getFaceBitmap keeps one LiveData per URL and size flag, so repeated requests share a
 * single load. Callbacks post into MutableLiveData with postValue, so results may arrive from any
 * thread.
 */
package hik.bussiness.isms.elsphone.face

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ImageUtils

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.Resource
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.FaceMatch

import java.util.HashMap

class FaceDetailViewModel(private val dataSource: MessageDataSource) : ViewModel() {
    var selectedIndex: Int = 0
    val faceData = MutableLiveData<FaceData>()
    /**
     * Mutates the snap object in place, copying the first resInfo entry's cn into snapLocation.
     * Emits null when there is no recognition result.
     */
    val snapInfo = Transformations.map(faceData) {
        it.faceRecognitionResult?.snap?.also { snap ->
            snap.snapLocation = it.resInfo?.firstOrNull()?.cn
        }
    }
    /**
     * Each new faceData starts a fresh load. On failure the error Resource still carries the small
     * placeholder, so observers always receive an image.
     */
    val snapBitmap: LiveData<Resource<Bitmap>> = Transformations.switchMap(faceData) {
        val result = MutableLiveData<Resource<Bitmap>>()
        dataSource.getFaceImageBitmap(it.faceRecognitionResult?.snap?.faceUrl, object : InfoCallback<Bitmap> {
            override fun onSuccess(info: Bitmap) {
                result.postValue(Resource.success(info))
            }

            override fun onError(code: Int, msg: String?) {
                result.postValue(Resource.error(code, ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_sm)))
            }
        })
        result
    }
    val selectedFaceMatch = MutableLiveData<FaceMatch>()
    val faceMatchList = Transformations.map(faceData) { it.faceRecognitionResult?.faceMatch }

    /**
     * Requests the large variant (small = false), so a failed load falls back to the sm
     * placeholder.
     */
    val selectedMatchBitmap = Transformations.switchMap(selectedFaceMatch) { getFaceBitmap(it?.facePicUrl, false) }

    /**
     * Entries are never removed, so each distinct key stays cached for the ViewModel's lifetime.
     */
    private val liveDataMap = HashMap<String, LiveData<Resource<Bitmap>>>()
    fun getFaceBitmap(url: String?, small: Boolean): LiveData<Resource<Bitmap>>? {
        // Cached per URL and size flag
        val key = "$url$small"
        // Returns before caching, so a null or empty URL gets no LiveData and callers must handle
        // null.
        if (url.isNullOrEmpty()) {
            return null
        }
        if (liveDataMap[key] == null) {
            val result = MutableLiveData<Resource<Bitmap>>()
            // The entry is stored before the request starts, so a second call for the same key
            // during loading returns this LiveData instead of starting another request.
            liveDataMap[key] = result
            dataSource.getFaceImageBitmap(url, object : InfoCallback<Bitmap> {
                override fun onSuccess(info: Bitmap) {
                    result.postValue(Resource.success(info))
                }

                override fun onError(code: Int, msg: String?) {
                    val bitmap =
                        if (small) ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_xs) else ImageUtils.getBitmap(R.drawable.isms_default_no_pic_white_sm)
                    result.postValue(Resource.error(code, bitmap))
                }
            })
            return result
        }
        return liveDataMap[key]
    }
}
