/*
 * Shows one region level in a pull-to-refresh EasyRecyclerView. The caller passes results to the
 * three handle methods, region results first; for a non-empty parent code those start camera
 * paging at page 1. Taps and the selected set go through a view model taken from the activity, so
 * all views of this kind share one selection.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.bussiness.isms.vmsphone.picturequery.Injection
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.RegionBean
import hik.common.isms.vmslogic.data.bean.RegionList

/**
 * One card of the picture query's region tree: the child regions of a region, then its capture
 * cameras, page by page. A region tap opens the next card, a camera tap selects or deselects it.
 */
@SuppressLint("ViewConstructor")
class PictureQueryResourceListView(
    context: Context,
    val parentRegionIndexCode: String,
    private val regionClick: (RegionBean) -> Unit,
    private val refresh: () -> Unit
) : FrameLayout(context) {

    /**
     * Needs a FragmentActivity context, or the cast throws.
     */
    private val viewModel: PictureQueryResourceViewModel = ViewModelProviders.of(
        context as FragmentActivity,
        Injection.viewModelFactory
    ).get(PictureQueryResourceViewModel::class.java)
    private val recyclerView = EasyRecyclerView(context)
    private val adapter = PictureQueryResourceListAdapter(context) { item ->
        when (item) {
            is RegionBean -> regionClick(item)
            is CaptureResourceBean -> viewModel.saveOrRemoveSelectResource(item)
        }
    }
    /**
     * A null selection counts as empty and clears all highlights.
     */
    private val selectedObserver = Observer<ArrayList<CaptureResourceBean>> { list ->
        adapter.setSelectedList(list ?: arrayListOf())
    }
    private var regionCount = 0
    private var resourcePage = 0
    /**
     * Cameras received so far, compared with the server total.
     */
    private var resourceCount = 0

    init {
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapterWithProgress(adapter)
        // The caller's hook runs first, then paging and the list are reset before this region is
        // reloaded.
        recyclerView.setRefreshListener {
            refresh()
            regionCount = 0
            resourcePage = 0
            resourceCount = 0
            adapter.clear()
            viewModel.refresh(parentRegionIndexCode)
        }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the observer is removed on detach to avoid
        // leaking this view.
        viewModel.resourceSelectedList.observeForever(selectedObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.resourceSelectedList.removeObserver(selectedObserver)
        super.onDetachedFromWindow()
    }

    /** Child regions arrived: show them; once all are shown, the cameras of this region follow. */
    fun handleRegionListChange(regionList: RegionList) {
        val regions = regionList.list ?: emptyList<RegionBean>()
        adapter.addAll(regions)
        regionCount += regions.size
        // An empty parent code lists regions only and makes no camera request.
        if (parentRegionIndexCode.isNotEmpty()) {
            resourcePage = 1
            viewModel.getResourceByRegion(parentRegionIndexCode, resourcePage)
        } else {
            finishLoading()
        }
    }

    /** A page of cameras arrived: append it and ask for the next page while there are more. */
    fun handleResourceListChange(resourceList: CaptureResourceList) {
        val resources = resourceList.list ?: emptyList<CaptureResourceBean>()
        adapter.addAll(resources)
        resourceCount += resources.size
        // For example, with a total of 45, pages of 20 and 20 bring the count to 40, so the footer
        // stays; a page of 5 makes 45 and paging stops. An empty page also stops paging, whatever
        // the total says.
        if (resources.isNotEmpty() && resourceCount < resourceList.total) {
            adapter.setMore(R.layout.isms_item_load_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Runs when the footer scrolls into view, asking for page 2, 3 and so on.
                    resourcePage++
                    viewModel.getResourceByRegion(parentRegionIndexCode, resourcePage)
                }

                override fun onMoreClick() {
                }
            })
        } else {
            adapter.stopMore()
        }
        finishLoading()
    }

    fun handleNetworkStateChange(networkState: NetworkState) {
        when (networkState.status) {
            // The progress view replaces the list only when the list is empty, so loading a later
            // page keeps the rows visible.
            Status.RUNNING -> if (adapter.count == 0) recyclerView.showProgress()
            Status.SUCCESS -> Unit
            Status.FAILED -> {
                recyclerView.setRefreshing(false)
                // An empty list switches to the error state; otherwise only the load-more footer
                // pauses.
                if (adapter.count == 0) recyclerView.showError() else adapter.pauseMore()
            }
        }
    }

    private fun finishLoading() {
        recyclerView.setRefreshing(false)
        // Chooses the empty view or the list from the adapter count alone, so a region with no
        // child regions and no cameras shows the empty state.
        if (adapter.count == 0) {
            recyclerView.showEmpty()
        } else {
            recyclerView.showRecycler()
        }
    }
}
