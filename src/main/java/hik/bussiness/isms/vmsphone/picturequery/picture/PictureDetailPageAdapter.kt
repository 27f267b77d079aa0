/*
 * ViewPager adapter that gives each capture picture a page. instantiateItem takes the page view
 * from a position-keyed cache or inflates one, attaches it, and starts a Glide load of captureUrl.
 * The load result picks the success or error layout and reports (loaded, position) through
 * loadCallback, while taps call itemClick. getCurrentViewBitmap reads a cached page, and
 * resetViewPager empties the cache and container so every page is rebuilt.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.RecyclerSafePhotoView
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

class PictureDetailPageAdapter(private val context: Context
                               , private val capturePictureBeanList: ArrayList<CapturePictureBean>
                               , private val itemClick: (() -> Unit)?
                               , private val loadCallback: ((Boolean, Int) -> Unit)?)
  : PagerAdapter() {
  /**
   * Cache limit: destroyItem drops a page's view only while more than this many are cached.
   */
  private val PAGE_CACHE_SIZE: Int = 3
  private val capturePictureView = SparseArray<View>()
  private var container: ViewGroup? = null
  @SuppressLint("CheckResult")
  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    // Kept so resetViewPager can strip the pages later.
    this.container = container
    var tempView: View? = capturePictureView.get(position)
    if (tempView == null) {
      tempView = createPictureView()
      capturePictureView.put(position, tempView)
    }
    // A View can have only one parent, so a cached view still attached somewhere is freed by
    // clearing that parent before addView.
    val parent = tempView.parent
    if (parent != null) {
      (parent as ViewGroup).removeAllViews()
    }
    container.addView(tempView)
    val capturePictureBean = capturePictureBeanList[position]
    // A null or empty URL skips Glide: the error page shows and loadCallback gets false at once.
    if (TextUtils.isEmpty(capturePictureBean.captureUrl)) {
      showErrorView(tempView)
      loadCallback?.invoke(false, position)
      return tempView
    }
    // The photo view's current drawable serves as placeholder, so a reused page keeps its last
    // image until the new one arrives.
    val options = RequestOptions()
        .placeholder((tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).getDrawable())
        .centerCrop().dontAnimate()
    Glide.with(context)
        .load(capturePictureBeanList[position].captureUrl)
        .apply(options)
        .fitCenter()
        .addListener(object : RequestListener<Drawable> {
          // Returning true marks the result handled, so Glide does not set it on the target;
          // showSuccessView sets the drawable itself.
          override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            showSuccessView(tempView, resource)
            loadCallback?.invoke(true, position)
            return true
          }

          // This also returns true, so Glide shows no error drawable; the error page comes from
          // showErrorView.
          override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            showErrorView(tempView)
            loadCallback?.invoke(false, position)
            return true
          }
        })
        .into(tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView)
    return tempView
  }

  override fun getCount(): Int {
    return capturePictureBeanList.size
  }

  private fun showSuccessView(tempView: View, resource: Drawable?) {
    (tempView.findViewById<View>(R.id.picture_detail_error_img) as ImageView).visibility = View.GONE
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).visibility = View.VISIBLE
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).setImageDrawable(resource)
    // On success only the photo view is tappable; the page-level listener set by showErrorView is
    // cleared.
    tempView.setOnClickListener(null)
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        if (itemClick != null) {
          itemClick.invoke()
        }
      }
    })
  }

  private fun showErrorView(tempView: View) {
    (tempView.findViewById<View>(R.id.picture_detail_error_img) as ImageView).visibility = View.VISIBLE
    (tempView.findViewById<View>(R.id.picture_detail_error_img) as ImageView)
        .setImageResource(R.drawable.vmsphone_default_no_pic_white_md)
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).visibility = View.GONE
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).setImageDrawable(null)
    (tempView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).setOnClickListener(null)
    // On failure the whole page takes the tap, since the photo view is hidden and its listener
    // removed.
    tempView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        if (itemClick != null) {
          itemClick.invoke()
        }
      }
    })
  }

  /**
   * POSITION_NONE makes each notifyDataSetChanged destroy and recreate every page, which
   * resetViewPager relies on.
   */
  override fun getItemPosition(`object`: Any): Int {
    return POSITION_NONE
  }

  private fun createPictureView(): View {
    return View.inflate(context, R.layout.vmsphone_view_photoview, null)
  }

  /**
   * The page at position must be cached and must hold a BitmapDrawable; otherwise the lookup or
   * the cast throws.
   */
  fun getCurrentViewBitmap(position: Int): Bitmap {
    val currentView = capturePictureView.get(position)
    val drawable = (currentView.findViewById<View>(R.id.picture_detail_photoView) as RecyclerSafePhotoView).getDrawable() as BitmapDrawable
    return drawable.bitmap
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
    // Example: with four cached views, destroying position 0 evicts it; with three or fewer, the
    // view stays for reuse by instantiateItem.
    if (capturePictureView.size() > PAGE_CACHE_SIZE) {
      capturePictureView.remove(position)
    }
  }

  /**
   * Clears the attached pages and the cache, then notifies, so every page is inflated and loaded
   * again.
   */
  fun resetViewPager() {
    if (null != this.container) {
      this.container!!.removeAllViews()
    }
    capturePictureView.clear()
    notifyDataSetChanged()
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return view == obj
  }
}
