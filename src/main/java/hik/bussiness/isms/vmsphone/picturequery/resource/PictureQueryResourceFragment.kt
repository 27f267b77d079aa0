/*
 * Lets the user walk down a region tree one level per ViewPager page, pick capture resources and
 * pass the selection to a listener. Each level is a PictureQueryResourceListView page, and a name
 * at the same index in the bottom path list stands for it. A region click trims every page after
 * the current one, appends a page for the clicked region and asks the activity-scoped view model
 * for its children. The view model's LiveData results are routed back to the page whose parent
 * region index code matches. The starting selection is posted in onViewCreated, so
 * setCurrentSelectedCameras has to be called before that for it to show.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.altelor.GLog
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.picturequery.Injection
import hik.bussiness.isms.vmsphone.picturequery.resource.list.PictureQueryResourceListView
import hik.bussiness.isms.vmsphone.picturequery.resource.search.PictureQuerySearchFragment
import hik.bussiness.isms.vmsphone.widget.CardPageTransformer
import hik.common.isms.basic.FragmentBackPressInterface
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils
import hik.common.isms.basic.widget.cardpager.ViewPagerScroller
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RegionBean
import kotlinx.android.synthetic.main.vmsphone_fragment_picture_query_resource.view.*
import java.text.MessageFormat

/**
 * Also acts as the pager's page listener and as the back-press handler that closes the search
 * fragment.
 */
class PictureQueryResourceFragment : LazyBaseFragment(), ViewPager.OnPageChangeListener, FragmentBackPressInterface {
    private val TAG = "PictureQueryResourceFragment"
    private lateinit var rootView: View

    /**
     * Results are matched against this page first. It is replaced on every page selection and on
     * every region click.
     */
    private lateinit var currentView: PictureQueryResourceListView
    private lateinit var contentViewList: ArrayList<PictureQueryResourceListView>
    private lateinit var contentAdapter: PictureQueryResourcePagerAdapter
    private lateinit var pagerTransformer: CardPageTransformer

    /**
     * Index-aligned with contentViewList, so entry i names page i. removeAllRegionResViewOfIndex
     * trims both lists together to keep them aligned.
     */
    private lateinit var pathRegionNameList: ArrayList<String>

    /**
     * This same list object is posted as the first value of resourceSelectedList.
     */
    private val selectedCameras: ArrayList<CaptureResourceBean> = ArrayList()

    private lateinit var viewModel: PictureQueryResourceViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.vmsphone_fragment_picture_query_resource,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so it and its LiveData outlive this fragment.
        // That is why onDetach clears them.
        viewModel = ViewModelProviders.of(
            activity!!,
            Injection.viewModelFactory
        ).get(PictureQueryResourceViewModel::class.java)
        rootView = view

        // The pager list is built before the path list adds its first name, and observers are
        // registered last because they touch both lists and the title bar.
        initTitle()
        initContentViewPager()
        initBottomNavView()
        initBottomCompleteView()
        initViewModel()


        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Requests the root level with the same empty code that page 0 was built with, so
        // getTargetView routes the reply to that page.
        viewModel.getRegion("", 1)
    }

    /**
     * Consumes the back press only when the search fragment is visible and gets removed. Otherwise
     * it returns false.
     */
    override fun handleBackPress(): Boolean {
        return hideFragment("fragment_picture_query_resource_search")
    }

    override fun onDetach() {
        super.onDetach()
        resetLiveData()
    }

    /**
     * LiveData replays its latest value to new observers. Without this reset, a later instance
     * sharing the view model would receive stale regions, resources and network states.
     */
    private fun resetLiveData() {
        viewModel.regionList.value = null
        viewModel.resourceList.value = null
        viewModel.networkState.value = null
    }


    private fun initTitle() {
        rootView.title_bar.setTitleTextStr(
            getString(
                R.string.vmsphone_picture_query_resource_title
            )
        )
        rootView.title_bar.setLeftViewOnClickListener {
            hideFragment("fragment_picture_query_resource")
        }
        // The right title button opens the search fragment over the whole activity content.
        rootView.title_bar.setRightViewOnClickListener(View.OnClickListener { showResourceSearchFragment() })

    }

    private fun showResourceSearchFragment() {
        ISecurePhoneFragmentUtils.addFragmentToActivity(
            fragmentManager!!,
            PictureQuerySearchFragment.newInstance(),
            android.R.id.content,
            "fragment_picture_query_resource_search"
        )
    }

    /**
     * Returns false when there is no fragment manager, no fragment with this tag, or the fragment
     * is not visible. It returns true only after removing it.
     */
    private fun hideFragment(fragmentTag: String): Boolean {
        val fragmentManager = this.fragmentManager
        if (fragmentManager != null) {
            val pageFragment = fragmentManager.findFragmentByTag(fragmentTag)
            if (null != pageFragment && pageFragment.isVisible) {
                ISecurePhoneFragmentUtils.removeFragmentFromActivity(fragmentManager, fragmentTag)
                return true
            }
        }
        return false
    }

    /**
     * 内容区域
     */
    private fun initContentViewPager() {
        rootView.content_viewPager.addOnPageChangeListener(this)

        // Keeps up to five pages on each side of the current one attached.
        rootView.content_viewPager.offscreenPageLimit = 5
        pagerTransformer = CardPageTransformer.getBuild().addAnimationType(
            98
        ).setRotation(0).addAnimationType(
            97
        ).setTranslationOffset(SizeUtils.dp2px(16f)).setScaleOffset(SizeUtils.dp2px(25f)).create()
        rootView.content_viewPager.setPageTransformer(false, pagerTransformer)
        val viewPagerScroller = ViewPagerScroller(context)
        viewPagerScroller.setScrollDuration(200)
        viewPagerScroller.initViewPagerScroll(requireView().content_viewPager)

        // Page 0 is the root level, built with an empty parent code and the same click and refresh
        // callbacks that every later page gets.
        contentViewList = ArrayList()
        contentViewList.add(
            PictureQueryResourceListView(
                context!!,
                "",
                ::handlerRegionClick,
                ::handlerRefresh
            )
        )

        contentAdapter = PictureQueryResourcePagerAdapter(contentViewList)
        rootView.content_viewPager.setAdapter(contentAdapter)

        currentView = contentViewList[0]
    }

    /**
     * 底部树形导航
     */
    private fun initBottomNavView() {
        pathRegionNameList = ArrayList()
        // The adapter is given this list object itself, so later adds and removals only need
        // notifyDataSetChanged. A tapped path item jumps to the page at the same index.
        this.rootView.region_name_bottom_recycler.setRecyclerViewAdapterData(pathRegionNameList)
        this.rootView.region_name_bottom_recycler.setOnItemSelectedListener(object :
            PathRecyclerView.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                rootView.content_viewPager.setCurrentItem(position)
            }
        })

        val addPath = getString(R.string.vmsphone_resource_title_resource)
        addPathViewPagerItem(addPath)

    }

    /**
     * 底部选择完成
     */
    private fun initBottomCompleteView() {
        // Stays disabled until the selection observer sees a non-empty list.
        rootView.select_complete_view.isEnabled = false
        rootView.select_complete_view.setOnClickListener {
            // Hands over the current selection, which may be null, and then removes this fragment.
            mOnSelectedCompleted?.onResourceComplete(viewModel.resourceSelectedList.value)
            hideFragment("fragment_picture_query_resource")
        }
    }

    /**
     * 刷新底部导航
     * @param addPath String
     */
    private fun addPathViewPagerItem(addPath: String) {
        pathRegionNameList.add(addPath)
        this.rootView.region_name_bottom_recycler.adapter?.notifyDataSetChanged()
    }

    private fun initViewModel() {

        // Each observer ignores null, which is what resetLiveData writes. A result whose code
        // matches no page is dropped, for example when its page was trimmed before the reply
        // arrived.
        viewModel.regionList.observe(this,
            Observer { t ->
                t?.let {
                    GLog.d(TAG, "regionList changed :" + t.parentRegionIndexCode)
                    getTargetView(t.parentRegionIndexCode)?.apply {
                        handleRegionListChange(t)
                    }
                }
            })

        viewModel.resourceList.observe(this,
            Observer { t ->
                t?.let {
                    GLog.d(TAG, "resourceList changed :" + t.regionIndexCode)
                    getTargetView(t.regionIndexCode)?.apply {
                        handleResourceListChange(t)
                    }
                }
            })


        viewModel.networkState.observe(this,
            Observer { t ->
                t?.let {
                    GLog.d(TAG, "networkState changed :" + t.parentIndexCode)
                    getTargetView(t.parentIndexCode)?.apply {
                        handleNetworkStateChange(t.networkState)
                    }
                }
            })

        // The title shows the selection count formatted into a string resource, for example 3
        // cameras gives "3". The complete button is enabled for any non-zero count.
        viewModel.resourceSelectedList.observe(this,
            Observer { list ->
                list?.let {
                    requireView().title_bar.setTitleTextStr(
                        MessageFormat.format(
                            getString(R.string.vmsphone_selected_count_cameras),
                            list.size.toString()
                        )
                    )


                    requireView().select_complete_view?.isEnabled = list.size != 0
                }
            }
        )

        // postValue delivers on the main thread later, so the first title update happens after
        // this method returns.
        viewModel.resourceSelectedList.postValue(selectedCameras)
    }


    /**
     * Checks the current page first, then scans all pages in order. If two pages share a code, the
     * first one wins. It returns null when nothing matches.
     */
    private fun getTargetView(parentIndexCode: String): PictureQueryResourceListView? {
        if (currentView.parentRegionIndexCode == parentIndexCode) {
            return currentView
        } else {
            for (o in contentViewList) {
                if (o.parentRegionIndexCode == parentIndexCode) {
                    return o
                }
            }
        }
        return null

    }

    /**
     * Drops every page deeper than the one being viewed and re-applies the card styling.
     */
    private fun handlerRefresh() {
        removeAllRegionResViewOfIndex(requireView().content_viewPager.currentItem)
        resortViewPager()
    }

    /**
     * Example: viewing index 1 of pages 0 to 2, a click removes page 2, appends a new page at
     * index 2 with its path name, moves the pager there and fetches that region's children. A null
     * region code becomes an empty string.
     */
    private fun handlerRegionClick(regionBean: RegionBean) {

        // 点击则需要清除该页之后所有的界面数据
        removeAllRegionResViewOfIndex(requireView().content_viewPager.currentItem)

        // 新增viewpager页面
        currentView =
            PictureQueryResourceListView(
                context!!,
                regionBean.regionIndexCode ?: "",
                ::handlerRegionClick,
                ::handlerRefresh
            )
        contentViewList.add(currentView)
        contentAdapter.notifyDataSetChanged()

        // 新增底部导航
        addPathViewPagerItem(regionBean.name ?: "")

        // 滑动界面到新的页面
        requireView().content_viewPager.setCurrentItem(contentViewList.size - 1)


        // 拉取
        viewModel.getRegion(regionBean.regionIndexCode ?: "", 1)

        // 样式
        if (requireView().content_viewPager.currentItem > 0) {
            // Restyles the page just behind the new one as if it sat at offset 0.
            pagerTransformer.transformPage(
                contentViewList[requireView().content_viewPager.currentItem - 1],
                0f
            )
        }

    }


    /**
     * Keeps indices 0 to index and deletes the rest from the end so earlier indices don't shift.
     * Example: size 4 and index 1 removes 3, then 2. Size 2 or smaller, or a negative index,
     * removes nothing.
     */
    private fun removeAllRegionResViewOfIndex(index: Int) {
        if (pathRegionNameList.size > index + 1 && index > -1) {
            // 删除index之后的所有view
            for (i in pathRegionNameList.size - 1 downTo index + 1) {
                pathRegionNameList.removeAt(i)
            }
            // 获取view后刷新
            rootView.region_name_bottom_recycler.adapter?.notifyDataSetChanged()
        }

        if (contentViewList.size > index + 1 && index > -1) {
            // 删除index之后的所有view
            for (i in contentViewList.size - 1 downTo index + 1) {
                contentViewList.removeAt(i)
            }
            // 获取view后刷新
            contentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing if the pager's current item has no page. Otherwise it styles the current page,
     * then every page up to it with offset i minus current, for example current 2 gives -2, -1 and
     * 0.
     */
    private fun resortViewPager() {

        val currentIndex = requireView().content_viewPager.currentItem
        if (currentIndex >= contentViewList.size) {
            return
        }
        pagerTransformer.transformPage(contentViewList[currentIndex], -0.0009999259f)
        for (i in 0..currentIndex) {
            pagerTransformer.transformPage(contentViewList[i], (i - currentIndex).toFloat())
        }

    }

    /**
     * ViewPager滑动监听
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Reads the pager's currentItem rather than the position argument, then scrolls the path
        // list to the matching name.
        currentView = contentViewList[requireView().content_viewPager.currentItem]

        rootView.region_name_bottom_recycler.smoothScrollToPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Receives the selection, possibly null, when the complete button is pressed.
     */
    interface OnResourceCompleteListener {
        fun onResourceComplete(resourceList: java.util.ArrayList<CaptureResourceBean>?)
    }

    private var mOnSelectedCompleted: OnResourceCompleteListener?= null

    fun  setOnResourceCompleteListener(onResourceCompleteListener: OnResourceCompleteListener) {
        // Only one listener is kept. A later call replaces the earlier one.
        this.mOnSelectedCompleted = onResourceCompleteListener
    }

    /**
     * Copies the elements into the fragment's own list, so later changes to the caller's list are
     * not seen here.
     */
    fun setCurrentSelectedCameras(selectedCameras: ArrayList<CaptureResourceBean>) {
        this.selectedCameras.clear()
        this.selectedCameras.addAll(selectedCameras)
    }

    companion object {
        @JvmStatic
        fun newInstance(): PictureQueryResourceFragment = PictureQueryResourceFragment()
    }


}
