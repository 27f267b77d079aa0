/*
 * Feeds a fixed list of title views to a pager and styles each one by its distance from the
 * current page. instantiateItem tags each view with its index and styles it against the stored
 * current position. setCurrentItem stores a new position and restyles every view, while
 * setAllForbidden greys all text views until the next restyle.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import hik.bussiness.isms.vmsphone.R
import hik.common.isms.basic.widget.scrolllayout.LinkPagerAdapter

class PathNamePagerAdapter(private val mViewList: List<View>) : LinkPagerAdapter() {

    /**
     * Kept so that views instantiated later are styled against the latest setCurrentItem value.
     */
    private var currentPosition = 0

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj;
    }

    override fun getItemPosition(obj: Any?): Int {
        return -2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = mViewList[position]
        // The tag must be set before styling, because changeTextViewStyle skips untagged views;
        // setCurrentItem leaves views that were never instantiated unstyled.
        view.tag = position
        changeTextViewStyle(view, currentPosition)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Sizes and colors each title by its distance from the given position
    private fun changeTextViewStyle(view: View, position: Int){
        if(view !is TextView){
            return
        }
        val textView = view as TextView
        val tag = textView.tag ?: return
        // Example with 5 views and position 2: tag 2 gets 18sp in hui_neutral_70; tag 3 gets 14sp
        // and tag 4 12sp in hui_neutral_40; tag 1 gets 14sp and tag 0 12sp in hui_neutral_70.
        when {
            (tag as Int) == position -> {
                textView.textSize = 18f
                textView.setTextColor(
                    ContextCompat.getColor(textView.context,
                        R.color.hui_neutral_70))
            }
            (tag.equals(position+1) && position+1 < mViewList.size) -> {
                textView.textSize = 14f
                textView.setTextColor(ContextCompat.getColor(textView.context,
                    R.color.hui_neutral_40))
            }
            ((tag as Number).toInt() >= position+2 && (tag as Number).toInt() < mViewList.size) -> {
                textView.textSize = 12f
                textView.setTextColor(ContextCompat.getColor(textView.context,
                    R.color.hui_neutral_40))
            }
            (tag.equals(position-1) && position-1 >= 0) -> {
                textView.textSize = 14f
                textView.setTextColor(ContextCompat.getColor(textView.context,
                    R.color.hui_neutral_70))
            }
            ((tag as Number).toInt() <= position-2 && (tag as Number).toInt() >= 0) -> {
                textView.textSize = 12f
                textView.setTextColor(ContextCompat.getColor(textView.context,
                    R.color.hui_neutral_70))
            }
        }
    }

    fun setCurrentItem(position: Int) {
        currentPosition = position
        for(view in mViewList) {
            changeTextViewStyle(view, position)
        }
    }

    fun setAllForbidden(){
        val iterator = mViewList.filterIsInstance<TextView>().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Only the color changes and sizes stay; the next setCurrentItem or instantiateItem
            // overrides these colors.
            item.setTextColor(ContextCompat.getColor(item.context, R.color.hui_neutral_20))
        }
    }
}
