/*
 * Shows a swipeable, full-size gallery of linked capture images passed in through the launching
 * Intent, with a title bar, a "current/total" counter and an orientation-dependent layout.
 * onCreate reads the extras, sets the title, applies the layout for the current orientation and
 * then builds the ViewPager, whose adapter creates one MessageImagesFragment per image. Each
 * fragment forwards photo taps back here, and in landscape a tap toggles the overlay bar, which
 * then hides itself after ten seconds. The layout is reapplied whenever a configuration change
 * reaches this activity.
 */
package hik.bussiness.isms.elsphone.images

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.github.chrisbanes.photoview.OnPhotoTapListener
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.utils.MyUtils
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.AnimationUtil
import hik.common.isms.basic.utils.ISMSUtils
import kotlinx.android.synthetic.main.elsphone_activity_detail_images.*
import java.text.MessageFormat

class MessageImagesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three inputs come from Intent extras; the start index falls back to 0 when the extra
        // is absent.
        val intentType = intent.getStringExtra("intent_type_image_source")
        val images = intent.getParcelableArrayListExtra<LinkageCaptureUrl>("image_list")
        val currentIndex = intent.getIntExtra("image_current_index", 0)
        setContentView(R.layout.elsphone_activity_detail_images)
        // Any other source type leaves the title the layout already defines.
        if ("intent_type_face_image" == intentType) {
            title_text.text = ISMSUtils.getString(R.string.elsphone_linked_identify_info)
        } else if ("intent_type_related_image" == intentType) {
            title_text.text = ISMSUtils.getString(R.string.elsphone_linked_images)
        }
        // Applied before the pager is built, so the first page already shows with the right bar
        // style and pager position.
        relayout()
        back_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        initViewPager(images, currentIndex)
    }

    private fun initViewPager(images: ArrayList<LinkageCaptureUrl>?, currentIndex: Int) {
        // With a null or empty list the pager gets no adapter and the counter keeps its layout
        // text.
        if (images == null || images.isEmpty()) {
            return
        }
        val imageTotal = images.size;
        val adapter = MessageImageAdapter(supportFragmentManager, images)
        viewpager.adapter = adapter
        // Set after the adapter is attached, because a ViewPager can only select a page it has an
        // adapter for.
        viewpager.currentItem = currentIndex;
        viewpager.pageMargin =  resources.getDimension(R.dimen.isms_size_15dp).toInt();
        // The counter is one-based, so index 0 of 5 images shows "1/5".
        setIndexText(currentIndex, imageTotal);
        // Up to four pages on each side of the current one stay alive, so nearby images are not
        // loaded again when swiping back.
        viewpager.offscreenPageLimit = 4
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                setIndexText(position,imageTotal)
            }
        })
    }


    /**
     * Each position gets a new fragment from getItem, and because of
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
     */
    inner class MessageImageAdapter(
        fm: FragmentManager,
        private val imageList: List<LinkageCaptureUrl>,
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            val fragment = MessageImagesFragment.getInstance(imageList[position])
            fragment.setOnPhotoTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                    // In portrait a tap does nothing, because the title bar is part of the fixed
                    // layout there.
                    if (ScreenUtils.isLandscape()) {
                        showOrHideToolBar()
                    }
                }
            })
            return fragment
        }

        override fun getCount(): Int {
            return imageList.size
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes delivered here reuse the existing views, so the rules must be
        // switched in place.
        relayout()
    }

    // Landscape: full screen with an overlay title bar; portrait: title bar above the pager.
    private fun relayout() {
        // A rule value of 0 clears that rule. In landscape the pager is no longer below the bar
        // and fills the screen behind the semi-transparent overlay; in portrait the title is
        // centred and the pager sits under the bar.
        val pagerLp = viewpager.layoutParams as RelativeLayout.LayoutParams
        val title_text_lp = title_text.layoutParams as RelativeLayout.LayoutParams
        if (ScreenUtils.isLandscape()) {
            // Landscape hides the system bars for a full-screen view, and portrait restores them.
            MyUtils.hideSystemUI(window)
            top_layout.visibility = View.VISIBLE
            title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            top_layout.setBackgroundColor(ISMSUtils.getColor(R.color.elsphone_black_alpha80))
            title_text_lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
            title_text_lp.addRule(RelativeLayout.RIGHT_OF, R.id.back_button)
            pagerLp.addRule(RelativeLayout.BELOW, 0)
        } else if (ScreenUtils.isPortrait()) {
            MyUtils.showSystemUI(window)
            top_layout.visibility = View.VISIBLE
            title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            top_layout.setBackgroundColor(ISMSUtils.getColor(R.color.isms_skin_titlebar_bg))
            pagerIndexText.visibility = View.VISIBLE
            title_text_lp.addRule(RelativeLayout.RIGHT_OF, 0)
            title_text_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            pagerLp.addRule(RelativeLayout.BELOW, R.id.top_layout)
        }
    }

    private fun setIndexText(index: Int, imageTotal: Int) {
        pagerIndexText.text = MessageFormat.format("{0}/{1}", index + 1, imageTotal)
    }

    private fun showOrHideToolBar() {
        // Showing the bar also (re)starts the ten-second auto-hide timer; hiding it leaves any
        // pending timer, which then finds the bar gone and does nothing.
        if (ScreenUtils.isLandscape()) {
            if (toolbarVisible()) {
                hide()
            } else {
                top_layout.visibility = View.VISIBLE
                top_layout.animation = AnimationUtil.moveToViewTopLocation()
                pagerIndexText.visibility = View.VISIBLE
                setToolbarTask()
            }
        }
    }

    /**
     * Checks visibility again when it runs, so a bar the user already hid is left alone.
     */
    private val hideControlViewTask = object : Runnable {
        override fun run() {
            if (toolbarVisible()) {
                hide()
            }
        }
    }

    private fun setToolbarTask() {
        if (top_layout != null) {
            // Removing the pending task first means repeated taps restart the ten-second countdown
            // instead of stacking several hides.
            top_layout.removeCallbacks(hideControlViewTask)
            top_layout.postDelayed(hideControlViewTask, 10000L)
        }
    }

    private fun toolbarVisible(): Boolean {
        return top_layout.visibility == View.VISIBLE
    }

    private fun hide() {
        // Outside landscape this does nothing, so a timer that fires after rotating to portrait
        // leaves the bar visible.
        if (ScreenUtils.isLandscape()) {
            top_layout.visibility = View.GONE
            top_layout.animation = AnimationUtil.moveToViewTop()
            pagerIndexText.visibility = View.GONE
        }
    }
}
