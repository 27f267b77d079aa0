/*
 * Binds capture pictures into list items and forwards taps to the optional itemClick callback with
 * the picture and its position. Each item shows the formatted capture time and a thumbnail loaded
 * with Glide. The holder sets the time text first. It then either clears the image for an empty
 * thumbnail URL or starts a load whose listener sets the picture or the no-picture icon itself.
 * The time text gets a time-zone suffix or a dst marker, and wraps onto a second line when it
 * would be wider than half the screen minus 24dp.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView
import hik.common.isms.corewrapper.utils.HikDSTUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.corewrapper.utils.HikUtils
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

class PictureQueryShowRecyclerAdapter(context: Context, private val itemClick: ((picture: CapturePictureBean, position: Int) -> Unit)?)
    : RecyclerArrayAdapter<CapturePictureBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<CapturePictureBean> {
        return CapturePictureHolder(parent)
    }

    inner class CapturePictureHolder(parent: ViewGroup?) : BaseViewHolder<CapturePictureBean>(parent, R.layout.vmsphone_item_picture_query_show) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is negative while the item is being removed or is not yet laid
                // out; the check keeps getItem from receiving -1.
                val position = adapterPosition
                if (position >= 0) itemClick?.invoke(getItem(position), position)
            }
        }

        override fun setData(data: CapturePictureBean?) {
            super.setData(data)
            if (data != null) {
                appendCaptureTimeWithTimeZong(data.captureTime, itemView.findViewById(R.id.picture_show_img_time))
                if (TextUtils.isEmpty(data.thumbnailUrl)) {
                    // Cancels any load still running for this recycled view so an earlier picture
                    // cannot land here; the no-picture icon is then shown and the old image
                    // dropped.
                    Glide.with(context).clear(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img))
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                } else {
                    // Using the view's current drawable as the placeholder, with animation off,
                    // keeps the previous image on screen until the new one is ready instead of
                    // blanking or fading it.
                    val options = RequestOptions().centerCrop().placeholder(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).drawable).dontAnimate()
                    Glide.with(context)
                            .load(data.thumbnailUrl)
                            .apply(options)
                            .addListener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                                    // Returning true tells Glide the failure is handled, so it
                                    // does not apply its own error handling to the target.
                                    return true
                                }

                                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.GONE
                                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(resource)
                                    // Returning true stops Glide from setting the resource on the
                                    // target itself; the drawable is set by hand here, after
                                    // hiding the loading icon.
                                    return true
                                }
                            })
                            .into(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img))
                }
            }
        }
    }

    private fun appendCaptureTimeWithTimeZong(captureTime: String, timeText: TextView) {
        val paint = timeText.paint
        var timeZone = ""
        // For a string ending T10:15:30.000+08:00 the suffix is +08:00. A dash counts as a
        // negative offset such as -05:00 only when it comes after T, since the date part also has
        // dashes. With neither, timeZone stays empty.
        if (captureTime.contains("+")) {
            val indexOfFirst = captureTime.lastIndexOf("+")
            timeZone = captureTime.substring(indexOfFirst)
        } else if (captureTime.lastIndexOf("-") > captureTime.indexOf("T")) {
            val indexOfFirst = captureTime.lastIndexOf("-")
            timeZone = captureTime.substring(indexOfFirst)
        }

        // The string is parsed to epoch millis and formatted again, so timeZone is the only part
        // of the offset that reaches the text.
        val time = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(captureTime)
        var result = HikTimeUtils.longTime2yyyyMMdd_HHmmss(time)

        // Width in pixels the label may take on one line: half the screen width minus 24dp.
        val textWidth = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(24f)

        if (HikUtils.showTimeZone()) {
            //最后展示的时间
            result = java.text.MessageFormat.format("{0} {1}", result, timeZone)
            //最后展示的时间宽度
            val resultWidth = paint.measureText(result)
            // If the one-line text is too wide, the time and the zone go on separate lines.
            if (resultWidth > textWidth) {
                result = java.text.MessageFormat.format("{0}\r\n{1}", HikTimeUtils.longTime2yyyyMMdd_HHmmss(time), timeZone)
            }
        } else {
            // When the zone is not shown, times that HikDSTUtils reports as being in a DST overlap
            // get a dst marker, with the same wrapping rule.
            val isReduce = HikDSTUtils.isInDSTOverlapTime(java.util.TimeZone.getDefault(), time)
            if (isReduce) {
                result = java.text.MessageFormat.format("{0} dst", result)
                val resultWidth = paint.measureText(result)
                if (resultWidth > textWidth) {
                    result = java.text.MessageFormat.format("{0}\r\ndst", HikTimeUtils.longTime2yyyyMMdd_HHmmss(time))
                }
            }
        }

        timeText.text = result
    }
}
