/*
 * Shows captured pictures for a set of cameras, with one tab and one pager page per camera.
 * onCreate gets the view model, then reads the query's time range and camera list from the
 * launching intent's bundle. It builds the tabs from the camera names and the pages from the same
 * list, so tab i and page i refer to the same camera. Back first closes the picture detail
 * fragment when it is visible, and only then leaves the screen.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.picturequery.Injection
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.hui.tablayout.HuiTabLayoutView
import java.util.ArrayList
import java.util.Calendar

class PictureQueryShowActivity : BaseActivity() {

    private lateinit var viewModel: PictureQueryShowViewModel
    /**
     * Filled once from the intent and handed to the pager adapter; its order also sets the order
     * of the tab names.
     */
    private var cameraResourceList = ArrayList<CaptureResourceBean>()
    private lateinit var cameraNameList: ArrayList<String>

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, Injection.viewModelFactory).get(PictureQueryShowViewModel::class.java)
        setContentView(R.layout.vmsphone_activity_picture_query_show)
        // getIntentParam must run before initTopBar, which reads cameraNameList, and before
        // initViewPager, which reads cameraResourceList.
        getIntentParam()
        initTopBar()
        initViewPager()
    }

    private fun getIntentParam() {
        val bundle: Bundle? = intent.getBundleExtra("bundle_picture_query_param")
        if (bundle != null) {
            // A missing start time falls back to the default start calendar and a missing end time
            // to the current time; both are stored on the view model.
            val startTime = bundle.getLong("args_picture_query_start_time", HikTimeUtils.getDefaultStartCalendar().timeInMillis)
            val endTime = bundle.getLong("args_picture_query_end_time", Calendar.getInstance().timeInMillis)
            viewModel.startTime = startTime
            viewModel.endTime = endTime
            val cameraList: ArrayList<CaptureResourceBean>? = bundle.getParcelableArrayList<CaptureResourceBean>("args_picture_query_camera_resource")
            if (cameraList != null) {
                cameraResourceList.addAll(cameraList)
            }
            cameraNameList = ArrayList<String>()
            cameraResourceList.forEach {
                cameraNameList.add(it.cameraName)
            }
        }
    }

    private fun initTopBar() {
        findViewById<ImageView>(R.id.picture_show_back).setOnClickListener { finish() }
        // Clears any existing tabs before adding one tab per camera name.
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).resetAllTabs()
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).addTab(cameraNameList)
    }

    private fun initViewPager() {
        val fragmentAdapter = PictureQueryShowFragmentAdapter(supportFragmentManager, cameraResourceList)
        findViewById<ViewPager>(R.id.picture_show_viewpager).adapter = fragmentAdapter
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.picture_show_viewpager))
    }

    override fun onBackPressed() {
        if (hideFragment("fragment_picture_query_detail")) {
            return
        }
        super.onBackPressed()
    }

    private fun hideFragment(tag: String): Boolean {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        // Removes the fragment only when it is found and visible; returning true makes
        // onBackPressed consume the key instead of finishing the activity.
        if (null != fragment && fragment.isVisible) {
            ISecurePhoneFragmentUtils.removeFragmentFromActivity(supportFragmentManager, tag)
            return true
        }
        return false
    }
}
