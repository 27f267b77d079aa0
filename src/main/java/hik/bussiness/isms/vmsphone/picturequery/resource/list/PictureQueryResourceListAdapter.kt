/*
 * Shows a mixed list of regions and capture resources, choosing the row layout by whether an item
 * is a RegionBean. Both holders pass a click on their current item to the optional callback.
 * Resource rows draw their selection state from the adapter's shared selected list, which only
 * setSelectedList replaces and which then rebinds every row. A selected row shows its 1-based
 * place in that list, and once five are selected every other resource row is disabled.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.list

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.vmsphone.R
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RegionBean

/**
 * If itemClick is null, taps on rows do nothing.
 */
class PictureQueryResourceListAdapter(context: Context, private val itemClick: ((resource: Any) -> Unit)?) :
    RecyclerArrayAdapter<Any>(context) {
    // 设备类型: 区域、监控点
    companion object {
        private const val TYPE_REGION: Int = 0
        private const val TYPE_RESOURCE: Int = 1
    }

    /**
     * The order matters, because the number a row shows is its index here plus one.
     */
    private val resourceSelectedList = mutableListOf<CaptureResourceBean>()

    /**
     * Every item that is not a RegionBean gets the resource layout, whose holder casts it to
     * CaptureResourceBean.
     */
    override fun getViewType(position: Int): Int {
        return if (getItem(position) is RegionBean) {
            TYPE_REGION
        } else {
            TYPE_RESOURCE
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<out Any> {
        return when (viewType) {
            TYPE_REGION -> RegionHolder(parent)
            else -> ResourceHolder(parent)
        }
    }

    inner class RegionHolder(parent: ViewGroup?)
        : BaseViewHolder<Any>(parent, R.layout.vmsphone_item_resource_region) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is negative when the holder is not bound to a position, for
                // example while it is being removed, so such taps are ignored.
                if (adapterPosition >= 0) {
                    getItem(adapterPosition)?.let {
                        itemClick?.invoke(it)
                    }
                }
            }
        }

        override fun setData(resource: Any) {
            val regionBean = resource as RegionBean
            itemView.findViewById<TextView>(R.id.item_name_view).text = regionBean.name
        }
    }

    inner class ResourceHolder(parent: ViewGroup?)
        : BaseViewHolder<Any>(parent, R.layout.vmsphone_item_picture_query_resources) {

        init {
            itemView.setOnClickListener {
                if (adapterPosition >= 0) {
                    getItem(adapterPosition)?.let {
                        itemClick?.invoke(it)
                    }
                }
            }

        }

        override fun setData(resource: Any) {
            val resourceBean = resource as CaptureResourceBean
            itemView.findViewById<ImageView>(R.id.icon_view).setImageResource(getResourceTypeTargetIcon(resourceBean.cameraType))
            itemView.findViewById<TextView>(R.id.resource_name_text).text = resourceBean.cameraName
            // The state is reset first because holders are recycled and would otherwise keep the
            // previous row's selection.
            itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
            itemView.isEnabled = true
            itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
            itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""

            //达到最大选择数，只能通过取消选中状态
            if (resourceSelectedList.size >= 5) {
                itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
                itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = false
                itemView.isEnabled = false
                itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""
            }
            // Matching is by cameraIndexCode, not object identity. For example, with five selected
            // and this camera third, the tag shows "3" and the row is re-enabled, which overrides
            // the disabling above.
            resourceSelectedList.forEachIndexed { index, selectedResource ->
                if(selectedResource.cameraIndexCode == resourceBean.cameraIndexCode){
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = true
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
                    itemView.isEnabled = true
                    itemView.findViewById<TextView>(R.id.resource_select_tag).text = (index + 1).toString()
                }
            }

        }

        //添加设备type图标
        private fun getResourceTypeTargetIcon(cameraType: String?): Int {
            // A null or unknown type falls back to the box camera icon.
            return when(cameraType){
                "1" -> R.drawable.vmsphone_ic_tree_dome_camera_24
                "2" -> R.drawable.vmsphone_ic_tree_speed_dome_24
                "3" -> R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24
                else -> R.drawable.vmsphone_ic_tree_box_camera_24
            }
        }
    }


    /**
     * The entries are copied into the adapter's own list, and the whole list is redrawn because
     * the selection count changes every resource row's enabled state.
     */
    fun setSelectedList(resources: ArrayList<CaptureResourceBean>){
        resourceSelectedList.clear()
        resourceSelectedList.addAll(resources)
        notifyDataSetChanged()
    }
}
