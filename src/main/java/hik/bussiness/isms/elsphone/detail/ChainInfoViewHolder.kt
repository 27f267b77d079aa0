/*
 * Shows one linkage item as a thumbnail tile. Live and playback items get a fixed icon and the
 * camera name. Capture items hide the name and load a picture whose address is fetched
 * asynchronously from MessageDataSource and then loaded by Glide. Holders are recycled, so every
 * bind bumps a generation counter, and the fetch callbacks compare against it to stop a late reply
 * for an earlier item from overwriting the current one.
 */
package hik.bussiness.isms.elsphone.detail

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue

class ChainInfoViewHolder(
    private val view: View,
    private val clickCallback: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val nameText: TextView = view.findViewById(R.id.images_name_text)
    private val thumbImage: ImageView = view.findViewById(R.id.images_thumbnail_item_image)
    /**
     * Counts binds on this holder; only a fetch started under the current value may change the
     * image.
     */
    private var bindGeneration = 0

    companion object {
        fun create(parent: ViewGroup, clickCallback: (Int) -> Unit): ChainInfoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.elsphone_item_detail_chain_image, parent, false)
            return ChainInfoViewHolder(view, clickCallback)
        }
    }

    fun bindVideo(
        position: Int,
        type: LinkageTypeEnum,
        linkageValue: LinkageValue? = null,
        captureUrl: LinkageCaptureUrl? = null,
        dataSource: MessageDataSource? = null
    ) {
        // Example: a capture bind takes generation 3, and the holder is rebound before the reply
        // arrives. bindGeneration is then 4, so both callbacks see 3 != 4 and return without
        // touching thumbImage.
        val generation = ++bindGeneration
        // Cancels any Glide load still aimed at this view from an earlier bind, which the
        // generation check alone cannot stop once Glide has started loading.
        Glide.with(thumbImage.context).clear(thumbImage)
        view.setOnClickListener {
            // Uses the position from this bind, which is why the listener is replaced on every
            // bind.
            clickCallback.invoke(position)
        }
        when (type) {
            LinkageTypeEnum.LIVE -> {
                nameText.visibility = View.VISIBLE
                thumbImage.setImageResource(R.drawable.elsphone_img_card_preview)
                // A null item, or a null or empty camera name, shows an empty string.
                nameText.text = if (TextUtils.isEmpty(linkageValue?.getCameraName())) {
                    ""
                } else {
                    linkageValue?.getCameraName()
                }
            }
            LinkageTypeEnum.VIDEO -> {
                nameText.visibility = View.VISIBLE
                thumbImage.setImageResource(R.drawable.elsphone_img_card_playback)
                nameText.text = if (TextUtils.isEmpty(linkageValue?.getCameraName())) {
                    ""
                } else {
                    linkageValue?.getCameraName()
                }
            }
            LinkageTypeEnum.CAPTURE -> {
                nameText.visibility = View.GONE
                //取图路径
                dataSource?.getImageGlideUrl(
                    captureUrl?.getPicUrl(),
                    captureUrl?.getSvrIndexCode(),
                    object : InfoCallback<GlideUrl> {
                        override fun onSuccess(glideUrl: GlideUrl) {
                            if (generation != bindGeneration) return
                            Glide.with(thumbImage.context).load(glideUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.elsphone_layer_placeholder_white_sm)
                                .error(R.drawable.elsphone_layer_error_white_sm)
                                .into(thumbImage)
                        }

                        override fun onError(code: Int, msg: String) {
                            if (generation != bindGeneration) return
                            thumbImage.setImageResource(R.drawable.elsphone_layer_error_white_sm)
                        }
                    })
            }
        }
    }
}
