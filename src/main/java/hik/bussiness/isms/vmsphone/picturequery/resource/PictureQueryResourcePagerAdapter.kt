/*
 * Hands a ViewPager a fixed, caller-owned list of views, adding a view to the container when its
 * page is created and removing it when the page is destroyed.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import hik.bussiness.isms.vmsphone.picturequery.resource.list.PictureQueryResourceListView

/**
 * Pages of the picture query's region cards: each page is a list view itself.
 */
class PictureQueryResourcePagerAdapter(private val views: ArrayList<PictureQueryResourceListView>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun getCount(): Int = views.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so a changed
     * views list shows up.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
