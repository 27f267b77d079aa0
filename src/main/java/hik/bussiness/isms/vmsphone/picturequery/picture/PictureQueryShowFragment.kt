/*
 * Shows a paged two-column grid of captured pictures for one camera and loads the pages through a
 * view model that it shares with the host activity. The camera resource comes in as a parcelable
 * argument, and its index code chooses both the LiveData to observe and the requests to send. Page
 * 1 loads when the fragment first becomes visible, pull-to-refresh goes back to page 1, and the
 * load-more footer moves to the next page. Pages arrive on one LiveData and request outcomes on
 * the network-state LiveData. The isRefresh flag links the two, so a refreshed page replaces the
 * grid instead of being appended to it.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altelor.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import kotlin.jvm.JvmStatic

class PictureQueryShowFragment : LazyBaseFragment(),
    SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    private lateinit var rootView: View

    private lateinit var adapter: PictureQueryShowRecyclerAdapter

    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onMoreShow
     * increments it before each request.
     */
    private var currentPage = 1

    /**
     * Set by onRefresh and cleared by loadSuccess or loadFailed; while it is set, the next
     * matching page clears the grid before its items are added.
     */
    private var isRefresh = false

    private val spanCount = 2

    private var captureResourceBean: CaptureResourceBean? = null

    /**
     * Compared with the code carried by each received page, so that pages requested for another
     * camera are not shown here.
     */
    private var cameraIndexCode: String? = ""

    /**
     * Holds the snapshot of loaded pictures that is published to the detail screen when an item is
     * tapped.
     */
    private val capturePictureBeanList = ArrayList<CapturePictureBean>()

    private lateinit var viewModel: PictureQueryShowViewModel

    companion object {

        /**
         * Stores the resource under the same key that onCreate reads back; creating the fragment
         * this way ensures cameraIndexCode is set before initViewModel uses it with a non-null
         * assertion.
         */
        @JvmStatic
        fun newInstance(captureResourceBean: CaptureResourceBean): PictureQueryShowFragment {
            val bundle = Bundle()
            bundle.putParcelable("args_picture_query_camera_resource", captureResourceBean)
            val fragment = PictureQueryShowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            captureResourceBean =
                it.getParcelable("args_picture_query_camera_resource")
            cameraIndexCode = captureResourceBean?.cameraIndexCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vmsphone_fragment_picture_query_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        // The view model is scoped to the activity, so every instance of this fragment in the same
        // activity shares it; this is why the page observer checks the camera code.
        viewModel = ViewModelProviders.of(activity!!).get(PictureQueryShowViewModel::class.java)
        // The adapter must exist before the observers are registered, because they add items to it
        // and read its count.
        initRecyclerView()
        initViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Shows the progress bar before the first request; loadSuccess, loadFailed or showEmpty
        // hides it again.
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.GONE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
        }
        loadData()
    }

    private fun initViewModel() {
        viewModel.getCapturePictureListLiveData(cameraIndexCode!!).observe(this, Observer { capturePictureList ->
            capturePictureList?.let {
                // A page for a different camera only hides the progress bar and leaves this grid
                // as it is.
                if (cameraIndexCode != capturePictureList.cameraIndexCode) {
                    if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
                        rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
                    }
                } else {
                    rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.GONE
                    rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.VISIBLE
                    // During a refresh, old items are removed so that page 1 replaces them instead
                    // of being appended.
                    if (isRefresh) {
                        adapter.clear()
                        capturePictureBeanList.clear()
                    }
                    adapter.addAll(capturePictureList.list ?: emptyList())
                    // Stops the load-more footer once every item is loaded; for example, with a
                    // total of 25, pages adding 20 and then 5 items bring the count to 25, which
                    // is at least 25.
                    if (adapter.count >= capturePictureList.total) {
                        adapter.stopMore()
                    }
                    // An empty first page, or an empty refresh, switches to the no-data view.
                    if (adapter.count == 0) {
                        showEmpty()
                    }
                }
            }
        })
        viewModel.networkState.observe(this, Observer { networkState ->
            networkState?.let {
                // A success or failure here also ends any refresh that is in progress; a running
                // request is only logged.
                when (it.status) {
                    Status.SUCCESS -> {
                        loadSuccess()
                    }
                    Status.RUNNING -> {
                        GLog.d("PictureQueryShowFragment", "loading Picture by page")
                    }
                    Status.FAILED -> {
                        loadFailed()
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private fun initRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 0 take one of the two columns, and any other view type spans the
            // full width.
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == 0) {
                    1
                } else {
                    spanCount
                }
            }
        }
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setLayoutManager(gridLayoutManager)
        adapter = PictureQueryShowRecyclerAdapter(context!!) { capturePictureBean, position ->
            handlerItemClick(capturePictureBean, position)
        }
        // When the footer scrolls into view, the library calls onMoreShow, which requests the next
        // page.
        adapter.setMore(R.layout.isms_item_load_more, this)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setAdapterWithProgress(adapter)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshListener(this)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view)
            .setRefreshingColorResources(R.color.hui_brand)
        rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
    }

    /**
     * Copies all loaded items into the shared list and publishes it through the view model's
     * static field; the detail activity receives only the tapped position as an extra.
     */
    private fun handlerItemClick(capturePictureBean: CapturePictureBean?, position: Int) {
        if (capturePictureBean != null) {
            capturePictureBeanList.clear()
            capturePictureBeanList.addAll(adapter.allData)
            PictureQueryShowViewModel.currentSelectedCapturePictureList = capturePictureBeanList
            val intent = Intent(context, PictureDetailActivity::class.java)
            intent.putExtra("args_picture_query_picture_position", position)
            startActivity(intent)
        }
    }

    private fun showFragment(fragment: Fragment, fragmentTag: String) {
        val fragmentManager = fragmentManager
        ISecurePhoneFragmentUtils.addFragmentToActivity(
            fragmentManager!!, fragment,
            android.R.id.content, fragmentTag
        )
    }

    private fun loadData() {
        // Does nothing when no camera code is present, so no request is sent and the progress bar
        // stays as it is.
        val code = cameraIndexCode ?: return
        viewModel.getCapturePicture(code, currentPage)
    }

    private fun loadSuccess() {
        if (isRefresh) {
            rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
            isRefresh = false
        }
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
    }

    /**
     * If a refresh fails, or the first load fails while the grid is empty, the error view with
     * retry is shown. If a later page fails, the loaded items are kept and the footer is stopped.
     */
    private fun loadFailed() {
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
        if (isRefresh) {
            refreshFailed()
            isRefresh = false
        } else {
            if (adapter.count == 0) {
                refreshFailed()
            } else {
                adapter.stopMore()
                rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the grid with the error view. Tapping its error text shows the progress bar again
     * and calls onRefresh, which restarts from page 1 in refresh mode.
     */
    private fun refreshFailed() {
        adapter.clear()
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.GONE
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).apply {
            showErrorView()
            setErrorTextClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fragmentRoot = this@PictureQueryShowFragment.rootView
                    if (fragmentRoot.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.GONE) {
                        fragmentRoot.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
                    }
                    onRefresh()
                }
            })
        }
    }

    /**
     * Shows the no-data text in place of the grid and stops any refresh spinner that is still
     * running.
     */
    private fun showEmpty() {
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).apply {
            visibility = View.VISIBLE
            showEmptyView()
            setEmptyText(R.string.isms_no_data)
        }
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
    }

    /**
     * Setting isRefresh before the request makes the next matching page clear the grid, and
     * currentPage starts again at 1.
     */
    override fun onRefresh() {
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(true)
        isRefresh = true
        currentPage = 1
        loadData()
    }

    /**
     * Called by the adapter's load-more footer; each call asks for the page after the last one
     * requested.
     */
    override fun onMoreShow() {
        currentPage++
        loadData()
    }

    override fun onMoreClick() {

    }
}
