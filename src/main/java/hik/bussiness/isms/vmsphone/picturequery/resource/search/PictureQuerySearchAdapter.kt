/*
 * Shows camera search results in a RecyclerView, with one footer row after the data rows. Callers
 * start a search with clear(), then append each page with addAll(). While mHaveData is true,
 * binding the footer asks mOnLoadMoreListener for the next page. An empty page or stopMore() turns
 * the footer into the no-more type. setKeyWord() sets the text to highlight in camera names.
 * setSelectedList() sets the order badges and disables unselected rows once five are selected. Row
 * clicks pass the bean to the constructor lambda.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hik.bussiness.isms.vmsphone.R
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean

class PictureQuerySearchAdapter(
        private val itemClickListener: (CaptureResourceBean?) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and used in onCreateViewHolder to choose which
     * layout to inflate.
     */
    private val NORMAL_ITEM = 1
    private val FOOT_LOADMORE = 2
    private val FOOT_NO_MORE = 3
    /**
     * clear, addAll, resumeMore and stopMore always set this flag and mHaveData together to
     * opposite values; this flag picks the footer type.
     */
    private var mIsStopLoadMore = false//是否停止加载更多
    /**
     * Gates the load-more callback, so a page that came back empty does not trigger another
     * request when the footer is bound again.
     */
    private var mHaveData = false
    /**
     * A value of 0 or less means no layout was given; onCreateViewHolder then stores and uses the
     * default layout.
     */
    private var mLoadMoreLayoutId = 0//加载更多的布局
    private var mNoMoreLayoutId = 0//没有更多的布局

    private var mOnLoadMoreListener: OnLoadMoreListener? = null//加载更多的回调
    internal var mOnNoMoreListener: OnNoMoreListener? = null
    private var keyWord: String = ""//关键字

    // 资源数据
    private val mResourceList: MutableList<CaptureResourceBean> = mutableListOf()
    //已经勾选的摄像机
    private val resourceSelectedList: ArrayList<CaptureResourceBean> = arrayListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOT_LOADMORE) {
            //加载更多布局
            if (mLoadMoreLayoutId <= 0) {
                // The default is written back into the field, so later footers reuse it without
                // checking again.
                mLoadMoreLayoutId = R.layout.isms_item_load_more
            }
            return FootViewHolder(LayoutInflater.from(parent.context).inflate(mLoadMoreLayoutId, parent, false))
        } else if (viewType == FOOT_NO_MORE) {
            //没有更多布局
            val itemView: View
            // While no id is stored, the default layout is saved and its view is collapsed to zero
            // height and hidden, so the footer takes no space. A layout given through setNoMore is
            // inflated as is.
            if (mNoMoreLayoutId <= 0) {
                mNoMoreLayoutId = R.layout.isms_item_load_no_more
                itemView = LayoutInflater.from(parent.context).inflate(mNoMoreLayoutId, parent, false)

                //隐藏获取OnLoadNoMoreInitView
                itemView.layoutParams.height = 0
                itemView.visibility = View.GONE
            } else {
                itemView = LayoutInflater.from(parent.context).inflate(mNoMoreLayoutId, parent, false)
            }
            return FootViewHolder(itemView)
        } else {
            //other
            return NormalItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.vmsphone_item_picture_query_resource_search, parent, false)
            )
        }
    }

    /**
     * The footer row is added only when there is data: 20 results give 21 rows with the footer at
     * position 20, and an empty list gives 0 rows.
     */
    override fun getItemCount() = if (mResourceList.isEmpty()) 0 else mResourceList.size + 1

    override fun getItemViewType(position: Int): Int {
        // Positions below the data size are cameras; the one extra position is the footer.
        return if (position < getRealItemCount()) {
            //普通的ViewType返回1，
            NORMAL_ITEM
        } else {
            if (mIsStopLoadMore) {
                //返回3，表示No More布局
                FOOT_NO_MORE
            } else {
                //返回2，表示Footer布局
                FOOT_LOADMORE
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalItemHolder) {
            holder.setData(getItemData(position))
        } else {
            if (getRealItemCount() <= 0) {
                return
            }
            // The footer is bound as soon as it scrolls into view, so reaching the bottom requests
            // the next page at once.
            if (mHaveData) {
                //调用加载更多接口的回调，这里一到底部立刻就调用了
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener?.onLoadMore()
                }
            }
        }
    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * 清除资源
     */
    fun clear() {
        // With the list empty, getItemCount is 0, so no footer shows until the next addAll.
        // mHaveData is set true so the first footer after new data can load more.
        mResourceList.clear()
        mIsStopLoadMore = false
        mHaveData = true
        notifyDataSetChanged()
    }

    /**
     * 添加资源信息
     */
    fun addAll(list: List<CaptureResourceBean>?) {
        // A null or empty page marks the end of results: loaded items stay, the footer becomes
        // no-more, and load-more stops.
        if (list.isNullOrEmpty()) {
            mIsStopLoadMore = true
            mHaveData = false
            notifyDataSetChanged()
            return
        }
        // Pages add up; only clear removes earlier results.
        mResourceList.addAll(list)
        mIsStopLoadMore = false
        mHaveData = true
        notifyDataSetChanged()
    }

    /**
     * 更新已经选中的摄像机列表
     */
    fun setSelectedList(resources: ArrayList<CaptureResourceBean>) {
        // The given items are copied into the adapter's own list, then every row is rebound so all
        // badges and enabled states are refreshed.
        resourceSelectedList.clear()
        resourceSelectedList.addAll(resources)
        notifyDataSetChanged()
    }

    /**
     * 设置加载更多
     */
    fun setMore(loadMoreLayoutId: Int, onLoadMoreListener: OnLoadMoreListener) {
        // The layout id is read in onCreateViewHolder, so call this before the footer is first
        // created.
        mLoadMoreLayoutId = loadMoreLayoutId
        mOnLoadMoreListener = onLoadMoreListener
    }

    /**
     * 设置没有更多
     */
    fun setNoMore(noMoreLayoutId: Int, onNoMoreListener: OnNoMoreListener) {
        mNoMoreLayoutId = noMoreLayoutId
        mOnNoMoreListener = onNoMoreListener
    }

    /**
     * 启动加载更多
     */
    fun resumeMore() {
        mHaveData = true
        mIsStopLoadMore = false
        notifyDataSetChanged()
    }

    /**
     * 停止加载更多
     */
    fun stopMore() {
        mHaveData = false
        mIsStopLoadMore = true
        notifyDataSetChanged()
    }

    private fun getRealItemCount(): Int {
        return mResourceList.size
    }

    /**
     * Returns null for the footer position; setData returns early on null, and a click hands null
     * to the listener.
     */
    internal fun getItemData(position: Int): CaptureResourceBean? {
        if (position >= mResourceList.size) {
            return null
        }
        return mResourceList[position]
    }

    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Every footer gets this listener, the load-more footer included, and it calls only
            // the no-more callback.
            itemView.setOnClickListener { if (mOnNoMoreListener != null) mOnNoMoreListener?.onNoMoreClick() }
        }
    }

    inner class NormalItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // Clicks are ignored while the holder has no adapter position, for example during
                // a pending layout or while the row is being removed.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener(getItemData(position))
            }
        }

        fun setData(resource: CaptureResourceBean?) {
            resource?: return
            // 设置摄像机名称
            setCameraName(resource)
            // 设置摄像机区域
            setRegionPath(resource)
            itemView.findViewById<ImageView>(R.id.icon_view).setImageResource(getResourceTypeTargetIcon(resource.cameraType))
            //设置摄像机选中状态
            setSelectTagView(resource)
        }

        private fun setRegionPath(resource: CaptureResourceBean) {
            // The path is stored comma-separated and shown with slashes, e.g. "A,B,C" becomes
            // "A/B/C".
            val region = if(!TextUtils.isEmpty(resource.pathName)) resource.pathName.replace(",","/") else ""
            itemView.findViewById<TextView>(R.id.resource_region_name_text)?.let { it.text = region }
        }

        private fun setCameraName(resource: CaptureResourceBean) {
            var targetString: Spanned? = null
            //如果包含输入的关键字，就高亮显示
            if (resource.cameraName?.lowercase()?.contains(keyWord.lowercase()) == true) {
                // The index found in the lowercased name is used to cut the original name. With
                // "Gate Cam" and keyword "cam", index is 5 and end is 8, giving "Gate " plus a
                // highlighted "Cam".
                val index = resource.cameraName.lowercase().indexOf(keyWord.lowercase(), 0, false)
                val end = index + keyWord.length
                val builder = StringBuilder()
                var color = Integer.toHexString(itemView.findViewById<TextView>(R.id.resource_name_text).resources.getColor(R.color.hui_brand))
                // Drops the alpha byte of the ARGB hex string, e.g. "ff1e88e5" becomes "1e88e5"
                // for the font tag.
                color = color.substring(2, 8)
                builder.append("#" + color)
                val start = resource.cameraName.substring(0, index)
                val last = resource.cameraName.substring(end)
                // 名称本身按纯文本转义，只有高亮标签作为HTML解析
                targetString = Html.fromHtml(TextUtils.htmlEncode(start) + "<font color=" + builder + ">" + TextUtils.htmlEncode(resource.cameraName.substring(index, end)) + "</font>" + TextUtils.htmlEncode(last))
            }
            //设置摄像机名称
            itemView.findViewById<TextView>(R.id.resource_name_text).text = if (TextUtils.isEmpty(targetString)) resource.cameraName else targetString
            itemView.findViewById<TextView>(R.id.resource_name_text).isSelected = true
        }

        private fun setSelectTagView(resource: CaptureResourceBean) {
            // Holders are recycled, so the badge and enabled state are reset before this row's
            // state is applied.
            itemView.findViewById<TextView>( R.id.resource_select_tag).isSelected = false
            itemView.findViewById<TextView>( R.id.resource_select_tag).isEnabled = true
            itemView.isEnabled = true
            itemView.findViewById<TextView>( R.id.resource_select_tag).text = ""

            // Five selections is the cap: once reached, rows are disabled, and the loop below
            // re-enables the ones already selected.
            if (resourceSelectedList.size >= 5) {
                itemView.findViewById<TextView>( R.id.resource_select_tag).isSelected = false
                itemView.findViewById<TextView>( R.id.resource_select_tag).isEnabled = false
                itemView.isEnabled = false
                itemView.findViewById<TextView>( R.id.resource_select_tag).text = ""
            }

            // A selected row shows its 1-based place in the selection order, e.g. the third
            // selected camera shows "3".
            resourceSelectedList.forEachIndexed { index, res ->
                if (res.cameraIndexCode == resource.cameraIndexCode) {
                    itemView.findViewById<TextView>( R.id.resource_select_tag).isSelected = true
                    itemView.findViewById<TextView>( R.id.resource_select_tag).isEnabled = true
                    itemView.isEnabled = true
                    itemView.findViewById<TextView>( R.id.resource_select_tag).text = (index+1).toString()
                }
            }
        }

        private fun getResourceTypeTargetIcon(cameraType: String?): Int {
            // Type codes 1 to 3 have their own icons; null or any other code gets the plain box
            // camera icon.
            return when(cameraType) {
                "1" -> R.drawable.vmsphone_ic_tree_dome_camera_24
                "2" -> R.drawable.vmsphone_ic_tree_speed_dome_24
                "3" -> R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24
                else -> R.drawable.vmsphone_ic_tree_box_camera_24
            }
        }
    }

    /**
     * 加载更多，更多数据
     */
    interface OnLoadMoreListener {
        /**
         * Called from onBindViewHolder each time the footer is bound while more data is expected.
         */
        fun onLoadMore()
    }

    /**
     * 没有更多布局的点击回调
     */
    interface OnNoMoreListener {
        /**
         * Called when any footer row is clicked.
         */
        fun onNoMoreClick()
    }

}
