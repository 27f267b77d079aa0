/*
 * Shows one face match as a similarity percentage and a thumbnail. The thumbnail comes from the
 * shared view model's cached small bitmap and is observed with the hosting activity as the
 * lifecycle owner.
 */
package hik.bussiness.isms.elsphone.face

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.Status
import hik.bussiness.isms.elsphone.data.bean.FaceMatch

class MatchFaceItemView : FrameLayout {
    private lateinit var faceMatch: FaceMatch
    private lateinit var viewModel: FaceDetailViewModel

    /**
     * This constructor leaves the lateinit fields unset and inflates nothing.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, faceMatch: FaceMatch, viewModel: FaceDetailViewModel) : super(context) {
        this.faceMatch = faceMatch
        this.viewModel = viewModel
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.elsphone_item_face_match_, this)
        findViewById<TextView>(R.id.face_match_text).text = computeSimilarity(faceMatch.similarity)
        // The cast fails unless the context is a FragmentActivity. The observation lasts as long
        // as that activity, not this view.
        viewModel.getFaceBitmap(faceMatch.facePicUrl, true)?.observe((context as FragmentActivity), Observer {
            if (it.status == Status.SUCCESS) {
                findViewById<ImageView>(R.id.face_match_image).scaleType = ImageView.ScaleType.FIT_XY
            } else if (it.status == Status.ERROR) {
                findViewById<ImageView>(R.id.face_match_image).scaleType = ImageView.ScaleType.CENTER
            }
            // Runs for every emitted status. For other statuses the previous scale type is kept.
            findViewById<ImageView>(R.id.face_match_image).setImageBitmap(it.data)
        })
    }

    /**
     * For example, 0.873 becomes 87.3 and shows "87%". Any scaled value of 1 or less, such as
     * 0.005 or exactly 0.01, shows "1%".
     */
    private fun computeSimilarity(similarity: Double) =
        (similarity * 100).let { if (it > 1) "${it.toInt()}%" else "1%" }
}
