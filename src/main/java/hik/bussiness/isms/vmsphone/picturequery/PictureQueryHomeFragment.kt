/*
 * Drives the picture-query start screen, where the user picks up to 5 cameras and a start and end
 * time, then opens the picture list. Chosen cameras live in one shared list that the flow-layout
 * adapter shows, the counter text reports, and the resource-selection overlay receives and
 * replaces. Start and end calendars are changed through one reused time-picker dialog, and the
 * Done callback writes back to whichever field opened it. Pressing the query button checks the
 * cameras and the time range before starting the list activity. Licence results come back as
 * EventBus events, which show or hide a limit overlay inflated from a ViewStub.
 */
package hik.bussiness.isms.vmsphone.picturequery

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowActivity
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceFragment
import hik.bussiness.isms.vmsphone.playback.TimePickBottomDialog
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.FragmentBackPressInterface
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.ISMSLoadingUtil
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition
import hik.hui.button.HUIPrimaryButton
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc：查询界面首页
 */
class PictureQueryHomeFragment : LazyBaseFragment(), FragmentBackPressInterface {
    lateinit  var rootView: View

    /**
     * 1、最大监控点为5个；
     * 2、最大时长不超过15天（以分钟计）
     */
    private val CAMERA_SELECTED_MAX = 5
    /**
     * 15 days in minutes: 15 × 24 × 60 = 21600. The query check compares with ">", so a span of
     * exactly 21600 minutes still passes.
     */
    private val MAX_TIME_SPAN = 21600

    /**
     * The ArrayList capacity only presizes storage and does not cap the list. The adapter wraps
     * this same instance, so every change to it must be followed by adapter.notifyDataChanged()
     * before the tags redraw.
     */
    private var selectedCameras: ArrayList<CaptureResourceBean> = ArrayList(CAMERA_SELECTED_MAX)
    private lateinit var adapter: TagAdapter<CaptureResourceBean>
    /**
     * Both calendars are replaced, not edited, when the picker's Done fires. They are read again
     * only when the query runs.
     */
    var startTimeCalendar: Calendar = HikTimeUtils.getDefaultStartCalendar()
    var endTimeCalendar: Calendar = Calendar.getInstance()

    private lateinit  var dataSource: PictureQueryDataSource;

    /**
     * Stays null until showLimitLayout first inflates the ViewStub. A stub can be inflated only
     * once, so the inflated view is kept here and reused.
     */
    private var mLicenseLimitLayout: View? = null
    /**
     * Created on the first pick and then reused for both the start and the end time. Only its
     * selected calendar and its listener are swapped on each call.
     */
    private var timePickBottomDialog: TimePickBottomDialog? = null




    /**
     * Clearing seconds and milliseconds makes the default times start at whole minutes. The
     * minute-based span check and the yyyyMMddHHmm labels then match the values actually sent.
     */
    init {
        startTimeCalendar.set(Calendar.SECOND, 0)
        startTimeCalendar.set(Calendar.MILLISECOND, 0)
        endTimeCalendar.set(Calendar.SECOND, 0)
        endTimeCalendar.set(Calendar.MILLISECOND, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so licence events still arrive while the
        // view is hidden. They are delivered only while the fragment object exists.
        EventBus.getDefault().register(this)
        dataSource = Injection.getDataRepository()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.vmsphone_fragment_picture_query_home, container, false)
        initView()
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 重写FragmentBackPressInterface回调的方法
     */
    override fun handleBackPress(): Boolean {
        // Returns true only when the resource overlay was visible and got removed, so that back
        // press is consumed. Otherwise the host handles back as usual.
        return hideResourceSelectFragment()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        // Each time the page becomes visible, the licence check runs again and a statistics event
        // is logged. The answer comes back later through handleShowLicenceLimitEvent.
        if (isVisible){
            checkLicenceLimit()
            HiDataStatistics.getInstance().logEvent(context, "VmsphoneHistoryPic");
        }
    }


    private fun initView(){
        rootView.findViewById<TextView>(R.id.vmsphone_query_select_camera_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showResourceSelectFragment()
            }
        })
        initFlowLayout()

        // Starts at 0/5 because the list is empty when the view is first built.
        rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = MessageFormat.format("{0}/{1}", 0, CAMERA_SELECTED_MAX)

        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text = HikTimeUtils.date2yyyyMMddHHmm(
            startTimeCalendar.time
        )
        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_select_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener is rebound on every click. Without that, the shared dialog's Done
                // would write into the field that opened it last time.
                showTimerPickerDialog(startTimeCalendar,object : TimePickBottomDialog.OnButtonClickListener{
                    override fun onDoneClick(calendar: Calendar?) {
                        startTimeCalendar = calendar!!
                        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text =
                            HikTimeUtils.date2yyyyMMddHHmm(
                                calendar.time
                            )
                    }

                })
            }
        })

        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text = HikTimeUtils.date2yyyyMMddHHmm(
            endTimeCalendar.time
        )
        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_select_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showTimerPickerDialog(endTimeCalendar,object : TimePickBottomDialog.OnButtonClickListener{
                    override fun onDoneClick(calendar: Calendar?) {
                        endTimeCalendar = calendar!!
                        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text =
                            HikTimeUtils.date2yyyyMMddHHmm(
                                calendar.time
                            )
                    }

                })
            }
        })

        // Disabled until at least one camera is chosen. Both the tag-removal path and the
        // selection-complete path set it again to selectedCameras.size > 0.
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = false
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                checkQueryParamsAndStartQuery()
            }
        })
    }

    /**
     * On the first call, a dialog is built from a RecordQueryCondition whose currCalendar is the
     * given calendar. On later calls, updateSelectedCalendar moves the existing dialog to the
     * given calendar. show() is called only when the dialog is not already showing, so a repeated
     * tap does not show it twice.
     */
    fun showTimerPickerDialog(timeCalendar:Calendar,clickListener :TimePickBottomDialog.OnButtonClickListener) {
        if (timePickBottomDialog == null ) {
            timePickBottomDialog =
                context?.let {
                    var condition: RecordQueryCondition = RecordQueryCondition()
                    condition.currCalendar = timeCalendar
                    TimePickBottomDialog(it, condition)
                }
        }else{
            timePickBottomDialog!!.updateSelectedCalendar(timeCalendar)
        }
        timePickBottomDialog!!.setOnButtonClickListener(clickListener)
        if (!timePickBottomDialog!!.isShowing) {
            timePickBottomDialog!!.show()
        }
    }

    /**
     * 初始化流布局
     */
    private fun initFlowLayout() {
        adapter = object : TagAdapter<CaptureResourceBean>(selectedCameras) {
            override fun getView(flowLayout: FlowLayout?, position: Int, camera: CaptureResourceBean?): View? {
                val tagView: View = View.inflate(context, R.layout.vmsphone_item_picture_selected_camera, null)
                val tagTextView: TextView = tagView.findViewById(R.id.item_name_view)
                tagTextView.text = camera?.cameraName
                // Width is the measured name plus 52dp of padding, capped at the screen width
                // minus 32dp. For example, on a 1080px screen at density 2, a 100px name gives 100
                // + 104 = 204px, well under the 1016px cap. Very long names are clamped to 1016px.
                val contentWidth: Int = tagTextView.paint.measureText(camera?.cameraName).toInt() +
                        TagFlowLayout.dip2px(context, 52f)
                val maxTextWidth: Int =
                    ScreenUtils.getScreenWidth() - TagFlowLayout.dip2px(context, 32f)
                val textWidth: Int = contentWidth.coerceAtMost(maxTextWidth)
                tagTextView.width = textWidth
                return tagView
            }
        }

        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).adapter = adapter

        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            override fun onTagClick(
                view: View?,
                position: Int,
                parent: FlowLayout?
            ): Boolean {
                // Removes by item, not index, so the adapter's item at that position is taken out
                // of the shared list. The count text and the button state are then refreshed to
                // match.
                selectedCameras.remove(adapter.getItem(position))
                adapter.notifyDataChanged()
                rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = updateSelectedCameraCount()
                rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = selectedCameras.size > 0
                // Returning true marks the tap as handled by this listener.
                return true
            }
        })
    }


    /**
     * 检查查询参数并开始查询图片
     */
    private fun checkQueryParamsAndStartQuery() {

        // The first failed check shows a toast and stops, so later checks and the launch are
        // skipped.
        if (selectedCameras.isEmpty()) {
            ToastUtils.showShort(getString(R.string.vmsphone_please_select_query_camera))
            return
        }

        // 以秒为单位比较起止时间
        var timeSpan: Long = TimeUtils.getTimeSpan(
            endTimeCalendar.timeInMillis, startTimeCalendar.timeInMillis,
            1000
        )
        // blankj getTimeSpan returns (end − start) / unit. A negative result means the end is
        // earlier than the start. Integer division truncates toward zero, so an end less than one
        // second before the start yields 0 and passes this check.
        if (timeSpan < 0) {
            ToastUtils.showShort(getString(R.string.vmsphone_select_start_bigger_end))
            return
        }

        // 以分钟为单位检查时长
        timeSpan = TimeUtils.getTimeSpan(
            endTimeCalendar.timeInMillis, startTimeCalendar.timeInMillis,60000)
        // For example, a start at 00:00 on day 1 and an end at 00:00 on day 16 give 21600 minutes
        // and pass. One more minute gives 21601 and is rejected.
        if (timeSpan > MAX_TIME_SPAN) {
            ToastUtils.showShort(getString(R.string.vmsphone_select_start_end_15))
            return
        }

        // 跳转图片列表界面
        gotoPictureQueryShowActivity()
    }

    /**
     * 跳转图片列表界面
     */
    private fun gotoPictureQueryShowActivity() {
        val activity: Activity? = activity
        // The orientation is locked to no-sensor before the list activity starts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

        // Start and end times go as epoch milliseconds, and the camera list goes as a parcelable
        // list. All three sit inside one nested Bundle under the key bundle_picture_query_param.
        val intent = Intent(activity, PictureQueryShowActivity::class.java)
        val params = Bundle()
        params.putLong(
            "args_picture_query_start_time", startTimeCalendar.timeInMillis
        )
        params.putLong(
            "args_picture_query_end_time", endTimeCalendar.timeInMillis
        )
        params.putParcelableArrayList(
            "args_picture_query_camera_resource", selectedCameras
        )

        intent.putExtra("bundle_picture_query_param", params)
        startActivity(intent)
    }

    /**
     * 隐藏资源选择界面
     */
    private fun hideResourceSelectFragment(): Boolean {
        val fragmentManager: FragmentManager? = fragmentManager
        if (fragmentManager != null) {
            val fragment = fragmentManager
                .findFragmentByTag("fragment_picture_query_resource")
            var isRemoved = false
            // Only a visible overlay is removed. If the fragment exists but is hidden, this
            // returns false and the back press passes through.
            if (fragment != null && fragment.isVisible) {
                ISecurePhoneFragmentUtils.removeFragmentFromActivity(
                    fragmentManager,
                    "fragment_picture_query_resource"
                )
                isRemoved = true
            }
            return isRemoved
        }
        return false
    }

    /**
     * 显示资源选择界面
     */
    private fun showResourceSelectFragment() {
        // A new selection fragment is created on each open and seeded with the current list. Its
        // completion callback replaces the whole list rather than merging it, and a null result
        // leaves the selection unchanged.
        val fragment = PictureQueryResourceFragment()
        fragment.setCurrentSelectedCameras(selectedCameras)
        fragment.setOnResourceCompleteListener(object : PictureQueryResourceFragment.OnResourceCompleteListener {
            override fun onResourceComplete(resourceList: ArrayList<CaptureResourceBean>?) {
                resourceList?.let {
                    selectedCameras.clear()
                    selectedCameras.addAll(it)
                    adapter.notifyDataChanged()
                    rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = updateSelectedCameraCount()
                    rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = selectedCameras.size > 0
                }
            }
        })
        // The tag must match the one hideResourceSelectFragment looks up, or back press and the
        // licence limit cannot close the overlay.
        showFragment(
            fragment,
            "fragment_picture_query_resource"
        )
    }

    private fun showFragment(fragment: Fragment, fragmentTag: String) {
        val fragmentManager: FragmentManager = getFragmentManager()!!
        // The overlay is added to android.R.id.content, so it covers the whole activity window
        // rather than only this fragment's view.
        ISecurePhoneFragmentUtils.addFragmentToActivity(
            fragmentManager, fragment,
            android.R.id.content, fragmentTag
        )
    }


    private fun  updateSelectedCameraCount(): String{
        // Formats the count as size/max, for example 3/5.
        return MessageFormat.format("{0}/{1}", selectedCameras.size, CAMERA_SELECTED_MAX)
    }



    //license 相关的UI显示

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowLicenceLimitEvent(limitEvent: LicenceLimitEvent) {
        // Events with any other id are ignored, so licence events meant for other screens do not
        // touch this page.
        if (limitEvent.eventId != 4102) {
            return
        }
        // Closes any spinner left by the refresh button, whichever way the result turned out.
        ISMSLoadingUtil.cancel()
        if (limitEvent.isShow) {
            // The resource overlay is closed first, so the limit view is not left underneath it.
            hideResourceSelectFragment()
            showLimitLayout()
        } else {
            hideLimitLayout()
        }
    }


    private fun hideLimitLayout(){
        if (mLicenseLimitLayout != null) {
            mLicenseLimitLayout?.visibility = View.GONE
        }
    }

    /**
     * 展示限制view
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showLimitLayout() {
        if (mLicenseLimitLayout == null) {
            val stub = rootView.findViewById<ViewStub>(R.id.licence_limit_stub)
            mLicenseLimitLayout = stub.inflate()
            // Set up only on the first inflation. Later shows just change visibility, so the click
            // listener is attached once.
            mLicenseLimitLayout?.let {
                var view = mLicenseLimitLayout?.findViewById<View>(R.id.limit_refresh_view)
                // Shows a loading spinner and runs the check again. handleShowLicenceLimitEvent
                // cancels the spinner when the answer arrives.
                view?.setOnClickListener {
                    ISMSLoadingUtil.show(activity, R.string.vmsphone_search_refresh)
                    checkLicenceLimit()
                }
            }

        }
        mLicenseLimitLayout?.visibility = View.VISIBLE
    }

    private fun checkLicenceLimit() {
        // Fire and forget. The outcome comes back only as a LicenceLimitEvent through EventBus,
        // not as a return value.
        dataSource.checkLicenceLimit()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PictureQueryHomeFragment {
            return PictureQueryHomeFragment()
        }
    }

}
