/*
 * Shows one face-recognition event: the snapshot image, its time and place, the matched person's
 * details and a row of candidate matches. Everything comes from a FaceDetailViewModel scoped to
 * the host activity. Observers are attached in onActivityCreated, after the view is inflated, so
 * each callback can use requireView. Tapping a candidate stores its index in the ViewModel and
 * pushes it into selectedFaceMatch, and that observer then refills the person fields. In
 * landscape, tapping the screen toggles the toolbar, and a delayed task hides it again after 10
 * seconds.
 */
package hik.bussiness.isms.elsphone.face

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ScreenUtils

import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.Resource
import hik.bussiness.isms.elsphone.Status
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.FaceMatch
import hik.bussiness.isms.elsphone.data.bean.FaceSnap
import hik.bussiness.isms.elsphone.utils.MyUtils
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.AnimationUtil
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils

/**
 * Holds no state of its own apart from the toolbar hide task; selection and loaded data live in
 * the shared ViewModel.
 */
class FaceDetailFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment {
            return FaceDetailFragment()
        }
    }

    /**
     * Only inflates and wires up static views; data binding waits until onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.elsphone_fragment_face_detail, container, false)
        initToolbar(root)

        // In portrait the toolbar always stays visible, so taps on the background are ignored.
        root.setOnClickListener {
            if (ScreenUtils.isLandscape()) {
                showOrHideToolBar()
            }
        }

        return root;
    }

    /**
     * In landscape the auto-hide countdown starts right away, so the toolbar disappears 10 seconds
     * after the screen opens unless the user taps.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        if (ScreenUtils.isLandscape()) {
            setToolbarTask()
        }
    }

    /**
     * Drops any pending hide task before the view goes away, so the runnable never touches a
     * destroyed view hierarchy.
     */
    override fun onDestroyView() {
        view?.findViewById<FrameLayout>(R.id.toolbar)?.removeCallbacks(hideControlViewTask)
        super.onDestroyView()
    }

    private fun initToolbar(root: View) {
        root.findViewById<TextView>(R.id.toolbar_title_text)
            .setText(R.string.elsphone_linked_identify_info)

        root.findViewById<View>(R.id.back_button).setOnClickListener() {
            this.activity?.finish()
        }
    }

    /**
     * Obtaining the ViewModel from the activity rather than the fragment means the activity and
     * any sibling fragment see the same faceData, selection and bitmaps.
     */
    private fun initViewModel() {
        val viewModel =
            ViewModelProviders.of(activity as FragmentActivity).get(FaceDetailViewModel::class.java)

        // Strangers get the failure badge and a placeholder image, and the match details are
        // hidden. Key persons get the success badge and the match sections. Any other event type,
        // or null data, leaves the views as they are.
        viewModel.faceData.observe(this, Observer<FaceData?> {
            if (TextUtils.equals(it?.eventType, Constants.EVENT_TYPE_STRANGER)) {
                requireView().findViewById<TextView>(R.id.face_similarity_text)
                    .setBackgroundResource(R.drawable.elsphone_img_comparison_failure)
                requireView().findViewById<TextView>(R.id.face_similarity_text).setText("")
                requireView().findViewById<RelativeLayout>(R.id.match_info_layout).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.face_match_list_view).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.face_no_found_text).setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(R.id.match_face_image)
                    .setScaleType(ImageView.ScaleType.FIT_XY)
                //设置默认的中等质量陌生人背景
                requireView().findViewById<ImageView>(R.id.match_face_image)
                    .setImageResource(R.drawable.elsphone_img_face_unknow_md)
            } else if (TextUtils.equals(it?.eventType, Constants.EVENT_TYPE_KEY_PERSON)) {
                requireView().findViewById<TextView>(R.id.face_similarity_text)
                    .setBackgroundResource(R.drawable.elsphone_img_comparison_success)
                requireView().findViewById<RelativeLayout>(R.id.match_info_layout).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.face_match_list_view).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.face_no_found_text).setVisibility(View.GONE)
            }
        })

        // Observed only when present; if this is null, the time and location fields keep their
        // layout defaults.
        if (viewModel.snapInfo != null) {
            viewModel.snapInfo.observe(this, Observer<FaceSnap?> {
                requireView().findViewById<RadioButton>(R.id.snap_time_text)
                    .setText(formatTime(it?.faceTime))
                requireView().findViewById<RadioButton>(R.id.snap_location_text)
                    .setText(it?.snapLocation)
            })
        }

        // Whatever the status, data is shown. A loaded photo is stretched to fill, and on error
        // the bitmap is centered without scaling.
        viewModel.snapBitmap.observe(this, Observer<Resource<Bitmap>> {
            if (it.status == Status.SUCCESS) {
                requireView().findViewById<ImageView>(R.id.snap_face_image)
                    .setScaleType(ImageView.ScaleType.FIT_XY)
            } else if (it.status == Status.ERROR) {
                requireView().findViewById<ImageView>(R.id.snap_face_image)
                    .setScaleType(ImageView.ScaleType.CENTER)
            }
            requireView().findViewById<ImageView>(R.id.snap_face_image).setImageBitmap(it.data)
        })

        if (viewModel.selectedMatchBitmap != null) {
            // Uses the same scaling rule as the snapshot image, applied to the selected
            // candidate's photo.
            viewModel.selectedMatchBitmap.observe(this, Observer<Resource<Bitmap>> {
                if (it.status === Status.SUCCESS) {
                    requireView().findViewById<ImageView>(R.id.match_face_image)
                        .scaleType = ImageView.ScaleType.FIT_XY
                } else if (it.status === Status.ERROR) {
                    requireView().findViewById<ImageView>(R.id.match_face_image)
                        .scaleType = ImageView.ScaleType.CENTER
                }
                requireView().findViewById<ImageView>(R.id.match_face_image)
                    .setImageBitmap(it.data)
            })
        }

        // Fires on the first load and again on each tap in the candidate row. A null match blanks
        // the name and similarity, and sex falls back to unknown.
        viewModel.selectedFaceMatch.observe(this, Observer<FaceMatch?> {
            requireView().findViewById<TextView>(R.id.match_name_text).setText(it?.faceInfoName)
            requireView().findViewById<RadioButton>(R.id.match_sex_text)
                .setText(getRealSex(it?.faceInfoSex))
            // The certificate number goes through MyUtils.encryptId before display instead of
            // being shown as stored.
            requireView().findViewById<RadioButton>(R.id.certificate_text)
                .setText(MyUtils.encryptId(it?.certificate))
            requireView().findViewById<RadioButton>(R.id.group_name_text)
                .setText(it?.faceGroupName)
            requireView().findViewById<TextView>(R.id.face_similarity_text)
                .text = if (it != null) computeSimilarity(it.similarity) else null
        })

        // An empty or null list leaves the row untouched.
        if (null != viewModel.faceMatchList) {
            viewModel.faceMatchList.observe(this, Observer<List<FaceMatch>?> {
                if (null == it || it.isEmpty()) {
                    return@Observer
                }
                // Child view i matches list entry i, because each item is inserted at index i. The
                // click handler depends on this when it looks up the previous selection by index.
                for (i in 0 until it.size) {
                    //默认按一行五个的尺寸来做布局

                    var params: LinearLayout.LayoutParams

                    // Landscape lays five items down a column. Example: 1080 px height with an 18
                    // px margin gives h = (1080 - 90) / 5 = 198 and width 198 * 0.76 = 150.
                    if (ScreenUtils.isLandscape()) {
                        val margin = resources.getDimensionPixelSize(R.dimen.isms_size_6dp)
                        //满屏高度，减去高度间隔
                        val h = (ScreenUtils.getScreenHeight() - margin * 5) / 5
                        params = LinearLayout.LayoutParams((h * 0.76).toInt(), h);
                        params.bottomMargin = margin
                    } else {
                        //满屏宽度，减去宽度间隔
                        val margin = resources.getDimensionPixelSize(R.dimen.isms_size_16dp)
                        // Portrait lays five items across a row. Example: 1080 px width with a 48
                        // px margin gives w = (1080 - 240) / 5 = 168 and height 168 / 0.76 = 221.
                        val w = (ScreenUtils.getScreenWidth() - margin * 5) / 5
                        params = LinearLayout.LayoutParams(w, (w / 0.76).toInt());
                        params.rightMargin = margin
                    }

                    val faceItem =
                        MatchFaceItemView(requireContext(), it[i], viewModel)
                    // Restores the highlight for the index kept in the ViewModel.
                    if (viewModel.selectedIndex == i) {
                        faceItem.isSelected = true
                    }

                    faceItem.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Clears the old highlight by child index before recording the new
                            // one, so only one item stays selected.
                            requireView().findViewById<LinearLayout>(R.id.face_match_list_view)
                                .get(viewModel.selectedIndex).isSelected = false
                            viewModel.selectedIndex = i
                            (viewModel.selectedFaceMatch as MutableLiveData<FaceMatch?>).value =
                                it[i]
                            faceItem.isSelected = true
                        }
                    })
                    requireView().findViewById<LinearLayout>(R.id.face_match_list_view)
                        .addView(faceItem, i, params)
                }
            })
        }
    }

    /**
     * Turns a fraction into a whole percentage, truncating toward zero, with a floor of 1%. For
     * example 0.873 becomes "87%", while 0.012 and 0.004 both become "1%".
     */
    private fun computeSimilarity(similarity: Double): String? {
        val p = (similarity * 100).toInt()
        return if (p > 1) {
            java.lang.String.format("%s%%", p)
        } else "1%"
    }

    /**
     * Returns an empty string for null or empty input, and also when the text does not parse in
     * the expected pattern. Otherwise it reformats the parsed date for display.
     */
    private fun formatTime(time: String?): String? {
        var dateString = ""
        if (TextUtils.isEmpty(time)) {
            return dateString
        }
        val date = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(time)
        if (null != date) {
            dateString = HikTimeUtils.date2yyyyMMddHHmmss(date)
        }
        return dateString
    }

    /**
     * Maps the three known values to localized labels. Null or any other value also shows the
     * unknown label.
     */
    private fun getRealSex(sex: String?): String {
        when (sex) {
            "female" -> return ISMSUtils.getString(R.string.elsphone_face_match_sex_female)
            "male" -> return ISMSUtils.getString(R.string.elsphone_face_match_sex_male)
            "unknown" -> return ISMSUtils.getString(R.string.elsphone_face_match_sex_unknown)
        }
        return ISMSUtils.getString(R.string.elsphone_face_match_sex_unknown)
    }

    /**
     * Checks visibility before hiding, so a toolbar the user already hid is not animated again.
     */
    private val hideControlViewTask = Runnable { if (toolbarVisible()) hide() }

    /**
     * When showing the toolbar, it slides in and restarts the 10-second auto-hide.
     */
    private fun showOrHideToolBar() {
        if (ScreenUtils.isLandscape()) {
            if (toolbarVisible()) {
                hide()
            } else {
                requireView().findViewById<FrameLayout>(R.id.toolbar)?.setVisibility(View.VISIBLE)
                requireView().findViewById<FrameLayout>(R.id.toolbar)
                    ?.setAnimation(AnimationUtil.moveToViewTopLocation())
                setToolbarTask()
            }
        }
    }

    /**
     * Removing the callback before posting it again keeps at most one pending hide, so each tap
     * restarts the full 10 seconds instead of stacking timers.
     */
    private fun setToolbarTask() {
        if (requireView().findViewById<FrameLayout>(R.id.toolbar) != null) {
            requireView().findViewById<FrameLayout>(R.id.toolbar)
                .removeCallbacks(hideControlViewTask)
            requireView().findViewById<FrameLayout>(R.id.toolbar)
                .postDelayed(hideControlViewTask, 10000L)
        }
    }

    /**
     * The null check guards layouts that have no toolbar view, which then count as hidden.
     */
    private fun toolbarVisible(): Boolean {
        return requireView().findViewById<FrameLayout>(R.id.toolbar) != null && requireView().findViewById<FrameLayout>(
            R.id.toolbar
        ).visibility == View.VISIBLE
    }

    /**
     * Does nothing in portrait, so a delayed task that fires after rotating to portrait leaves the
     * toolbar visible.
     */
    private fun hide() {
        if (ScreenUtils.isLandscape()) {
            requireView().findViewById<FrameLayout>(R.id.toolbar)?.setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.toolbar)
                ?.setAnimation(AnimationUtil.moveToViewTop())
        }
    }
}
