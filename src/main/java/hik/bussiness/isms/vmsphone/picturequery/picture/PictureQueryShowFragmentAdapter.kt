/*
 * Supplies one PictureQueryShowFragment per capture resource, in list order; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed state, and the
 * others stay started.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import java.util.ArrayList

class PictureQueryShowFragmentAdapter(fragmentManager: FragmentManager, private val cameraIndexCodeList: ArrayList<CaptureResourceBean>)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return PictureQueryShowFragment.newInstance(cameraIndexCodeList[position])
    }

    override fun getCount(): Int {
        return cameraIndexCodeList.size
    }
}
