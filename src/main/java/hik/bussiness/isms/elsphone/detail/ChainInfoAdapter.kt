/*
 * Feeds one kind of linkage item into a RecyclerView, with typeEnum choosing the source list for
 * both counting and binding. Live and playback rows come from linkageValues, and capture rows come
 * from captureUrlList. Each row is built by ChainInfoViewHolder, which reports taps through
 * clickCallback with the row position.
 */
package hik.bussiness.isms.elsphone.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue

class ChainInfoAdapter(
    private val typeEnum: LinkageTypeEnum,
    private val linkageValues: List<LinkageValue>? = null,
    private val captureUrlList: List<LinkageCaptureUrl>? = null,
    private val dataSource: MessageDataSource? = null,
    private val clickCallback: (Int) -> Unit
) : RecyclerView.Adapter<ChainInfoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChainInfoViewHolder {
        return ChainInfoViewHolder.create(parent, clickCallback)
    }

    override fun getItemCount(): Int {
        // A null source list gives zero rows, so onBindViewHolder is never called for that type.
        return when (typeEnum) {
            LinkageTypeEnum.LIVE ->
                linkageValues?.size ?: 0
            LinkageTypeEnum.VIDEO ->
                linkageValues?.size ?: 0
            LinkageTypeEnum.CAPTURE ->
                captureUrlList?.size ?: 0
        }
    }

    override fun onBindViewHolder(holder: ChainInfoViewHolder, position: Int) {
        when (typeEnum) {
            LinkageTypeEnum.LIVE,
            LinkageTypeEnum.VIDEO ->
                holder.bindVideo(position, typeEnum, linkageValues?.get(position))
            // Only capture rows receive dataSource, because the holder needs it to fetch the
            // picture address before loading the image.
            LinkageTypeEnum.CAPTURE ->
                holder.bindVideo(
                    position, typeEnum,
                    captureUrl = captureUrlList?.get(position),
                    dataSource = dataSource
                )
        }
    }

}
