/*
 * Opens a face detail screen. It sets system bar visibility by orientation, fills a retained view
 * model with face data from the launching intent, preselects the first face match, and attaches
 * the fragment. The view model is built through a local factory, so the intent is read only while
 * the view model has no face data.
 */
package hik.bussiness.isms.elsphone.face

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.utils.MyUtils

class FaceDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ScreenUtils.isLandscape()) {
            //横屏全屏显示
            MyUtils.hideSystemUI(window)
        } else {
            MyUtils.showSystemUI(window)
        }

        val viewModel = getViewModel()
        // After recreation the retained view model already holds data, and reading the intent
        // again would reset the selection to the first match.
        if (viewModel.faceData.value == null) {
            viewModel.faceData.value =
                intent.getParcelableExtra<FaceData>("event_match_face_data")
            val list = viewModel.faceData.value?.faceRecognitionResult?.faceMatch
            // A null or empty match list leaves the selection unset.
            if (!list.isNullOrEmpty()) {
                (viewModel.selectedFaceMatch as MutableLiveData<Any?>).value = list[0]
            }
        }
        // On restore the fragment manager recreates the fragment itself, and replacing it would
        // discard that restored instance.
        if (savedInstanceState == null) {
            FragmentUtils.replace(
                supportFragmentManager,
                FaceDetailFragment.newInstance(),
                android.R.id.content
            )
        }
    }

    private fun getViewModel(): FaceDetailViewModel {
        // The factory is needed because the view model takes a data source argument, and create
        // returns a FaceDetailViewModel whatever class is requested.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FaceDetailViewModel(
                    RemoteMessageDataSource()
                ) as T
            }
        }

        return ViewModelProviders.of(this, factory).get(FaceDetailViewModel::class.java)
    }
}
