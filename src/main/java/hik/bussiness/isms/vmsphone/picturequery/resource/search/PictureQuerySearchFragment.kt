/*
 * Searches picture-query resources by keyword, pages through the results and lets the user toggle
 * resources into a selection held by a ViewModel shared at activity scope. A search starts from
 * the keyboard action, a tapped history tag, the retry text, pull-to-refresh or load-more, and
 * each ends in viewModel.searchResources with the current keyWord and currentPage. Results come
 * back through LiveData observers. These rebuild or extend the list and switch which of the
 * history group, result list, empty view and complete button is shown. The ViewModel's search
 * LiveData is cleared when the view is created and again when it is destroyed, so values from an
 * earlier search are not replayed. On destroy the fragment reports whether the user left by
 * confirming or by cancelling.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.ISMSLoadingUtil
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.hui.button.HUIPrimaryButton
import hik.hui.searchbar.HuiBaseSearchBar

/**
 * Description : 搜索图片查询资源的Fragment
 */
class PictureQuerySearchFragment : LazyBaseFragment(), TextWatcher,
    ISMSSwipeRefreshLayout.OnRefreshListener, PictureQuerySearchAdapter.OnLoadMoreListener {


    /**
     * Becomes true only when the complete button is tapped, and handleCancelAction sets it back to
     * false. onDestroyView passes it to searchSelectedConfirmOrCancel, so leaving any other way
     * counts as cancel.
     */
    private var confirmSelected = false

    //图片查询资源viewModel
    private lateinit var viewModel: PictureQueryResourceViewModel
    private lateinit var rootView: View

    //历史记录标签适配器
    private lateinit var adapter: TagAdapter<SearchKeyword>

    //搜索适配器
    private lateinit var searchAdapter: PictureQuerySearchAdapter

    //搜索关键字
    private var keyWord = ""

    //搜索输入框
    private lateinit var searchEdit: EditText
    /**
     * Backing list handed to the tag adapter by reference, so it must be mutated in place and then
     * followed by notifyDataChanged rather than replaced.
     */
    private val historyList = ArrayList<SearchKeyword>()
    /**
     * Copy of every resource added to searchAdapter for the current keyword; its size is compared
     * with the server total to decide when load-more stops.
     */
    private val resourcesList = ArrayList<CaptureResourceBean>()
    /**
     * One-based page number. The value 1 makes the result observer clear the list before adding.
     * Every fresh search resets it to 1 and only onLoadMore increments it.
     */
    private var currentPage = 1

    companion object {

        @JvmStatic
        fun newInstance(): PictureQuerySearchFragment {
            return PictureQuerySearchFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so the selection and search state are shared with anything else
        // that obtains this ViewModel from the same activity.
        viewModel = ViewModelProviders.of(activity!!).get(PictureQueryResourceViewModel::class.java)
        // Cleared before any observer is attached, so old search results, history or network state
        // are not delivered as soon as observation starts.
        resetViewModeLiveData()
        return inflater.inflate(
            R.layout.vmsphone_fragment_picture_query_resource_search,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        initViewModel()
        initTopSearchBar()
        initSearchHistoryGroup()
        initRecyclerView()
        initEmptyView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // History is fetched once, when the fragment first becomes visible; afterwards it is
        // refetched only when the search text is emptied.
        viewModel.getSearchHistoryList_2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The confirm or cancel decision is reported before the LiveData is cleared.
        // resourceSelectedList is not cleared, so the chosen resources stay in the ViewModel.
        viewModel.searchSelectedConfirmOrCancel(confirmSelected)
        resetViewModeLiveData()
    }

    //ViewModel监听
    private fun initViewModel() {
        viewModel.searchHistoryList.observe(this, Observer {
            showHistoryLayout(it)
        })
        // Selection changes, including those made by tapping rows here, come back through this
        // observer so the adapter can redraw its selected marks.
        viewModel.resourceSelectedList.observe(this, Observer {
            if (null != it) {
                searchAdapter.setSelectedList(it)
            }
        })

        viewModel.searchResourceList.observe(this, Observer {
            // The clear comes before the null check, so the null pushed by resetViewModeLiveData
            // while currentPage is 1 also empties the list.
            if (currentPage == 1) {
                searchAdapter.clear()
                resourcesList.clear()
            }
            if (null == it) {
                return@Observer
            }

            searchAdapter.addAll(it.list)

            //记录已加载的资源，用于判断是否还有更多
            resourcesList.addAll(it.list)
            // Example: with a total of 45 and pages bringing 20, 20 and 5 items, resourcesList
            // grows to 20, 40 and 45, and only the third page stops load-more.
            if (it.total <= resourcesList.size) {
                searchAdapter.stopMore()
            }

            //判断是否需要展示空状态页
            if (searchAdapter.itemCount == 0) {
                showEmptyView()
            } else {
                showRecyclerView()
            }
        })

        viewModel.networkState.observe(this, Observer { state ->
            state?.run {
                // RUNNING needs no handling because every caller that starts a search shows the
                // loading dialog or refresh spinner itself.
                when (networkState.status) {
                    Status.SUCCESS -> {
                        loadSuccess()
                    }

                    Status.FAILED -> {
                        loadFailed()
                    }

                    Status.RUNNING -> {

                    }
                }
            }
        })
    }

    /**
     * Only search-related values are reset; the selected-resource list is kept on purpose by being
     * left out.
     */
    private fun resetViewModeLiveData() {
        viewModel.networkState.value = null
        viewModel.searchResourceList.value = null
        viewModel.searchHistoryList.value = null
    }

    private fun loadSuccess() {
        ISMSLoadingUtil.cancel()
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing =
            false
        // A successful load always hides the history group, even if the result observer has not
        // yet switched views.
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
    }

    private fun loadFailed() {
        ToastUtils.showShort(R.string.vmsphone_load_data_failed)
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing =
            false
        ISMSLoadingUtil.cancel()

        //初次失败，显示失败界面
        if (currentPage == 1) {
            showFailedView()
            return
        }

        searchAdapter.stopMore()
    }

    //显示失败界面
    private fun showFailedView() {
        searchAdapter.clear()
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showErrorView()
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener(
            View.OnClickListener {
                ISMSLoadingUtil.show(
                    activity,
                    R.string.vmsphone_search_resource_ing,
                    false
                )
                onRefresh()
            }
        )
    }

    //显示空布局
    private fun showEmptyView() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.GONE
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmptyView()
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.vmsphone_search_no_data)
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyImageRes(R.drawable.isms_default_no_result_md)
    }

    //显示recyclerview
    private fun showRecyclerView() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.VISIBLE
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
    }

    /**
     * Emptying the field brings the history back through the history observer. Non-empty text only
     * updates keyWord, untrimmed, and the adapter's highlight key; it does not start a search.
     */
    override fun afterTextChanged(s: Editable?) {
        if (null == s || s.isEmpty()) {
            viewModel.getSearchHistoryList_2()
        } else {
            keyWord = s.toString()
            searchAdapter.setKeyWord(keyWord)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Restarts from page 1 with the stored keyWord, which lets the observer clear the old rows
     * first.
     */
    override fun onRefresh() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing =
            true
        currentPage = 1
        viewModel.searchResources(currentPage, keyWord)
    }

    /**
     * Increments before requesting, so currentPage is already the page being loaded when a failure
     * is handled.
     */
    override fun onLoadMore() {
        currentPage++
        viewModel.searchResources(currentPage, keyWord)
    }

    ////////////////////////////////////////////////以下都是界面的布局和事件///////////////////////////////////////////////////

    //搜索Bar位置设置
    private fun initTopSearchBar() {
        rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextOnClickListener(
            View.OnClickListener {
                //点击之后关闭搜索界面
                handleCancelAction()
            }
        )

        searchEdit = rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).editText
        searchEdit.addTextChangedListener(this)
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val value = searchEdit.text.toString()
                keyWord = value.trim()
                // Returns false, leaving the event to the system, unless this is a SEND action
                // with non-empty text or a key event for Enter. Example: hardware Enter on empty
                // text passes this check, is consumed on DOWN, and on UP reaches the toast below.
                if ((TextUtils.isEmpty(keyWord) || actionId != EditorInfo.IME_ACTION_SEND) && (event == null
                            || event.keyCode != KeyEvent.KEYCODE_ENTER)
                ) {
                    return false
                }
                //按键事件只在抬起时处理
                if (event != null && event.action != KeyEvent.ACTION_UP) {
                    return true
                }

                if (keyWord.isNotEmpty()) {
                    searchEdit.isFocusableInTouchMode = true
                    KeyboardUtils.hideSoftInput(searchEdit)
                    currentPage = 1
                    searchAdapter.setKeyWord(keyWord)
                    ISMSLoadingUtil.show(
                        activity,
                        R.string.vmsphone_search_resource_ing,
                        false
                    )
                    viewModel.searchResources(currentPage, keyWord)
                    // Only searches typed and submitted here are saved to history; tag taps,
                    // refreshes and retries are not saved.
                    viewModel.saveSearchHistory(keyWord)
                } else {
                    ToastUtils.showShort(R.string.vmsphone_input_keyword_to_search)
                }
                return true
            }
        })

        // The keyboard opens 400 ms after setup. handleCancelAction removes this callback, so it
        // cannot pop up after the user has cancelled.
        searchEdit.postDelayed(showSoftInputRunnable, 400)
    }

    //弹出键盘
    private val showSoftInputRunnable = Runnable {
        KeyboardUtils.showSoftInput(searchEdit)
        searchEdit.requestFocus()
        searchEdit.isFocusableInTouchMode = true
    }

    //初始化搜索历史布局
    private fun initSearchHistoryGroup() {
        rootView.findViewById<ImageView>(R.id.clean_history_view)
            .setOnClickListener {
                viewModel.clearSearchHistory()
            }

        // Each tag inflates its own view and shows only the keyword text.
        adapter = object : TagAdapter<SearchKeyword>(historyList) {

            override fun getView(parent: FlowLayout, position: Int, data: SearchKeyword): View {
                val view = View.inflate(
                    context,
                    R.layout.vmsphone_item_search_history, null
                )
                val title = view.findViewById<TextView>(R.id.item_name_view)
                title.text = data.keyWord
                return view
            }
        }
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout).adapter = adapter
        //点击之后自动进行搜索
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout)
            .setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {

                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    ISMSLoadingUtil.show(
                        activity,
                        R.string.vmsphone_search_resource_ing,
                        false
                    )
                    // setText also fires afterTextChanged, which sets keyWord again and updates
                    // the adapter's highlight key before the search starts.
                    keyWord = (adapter.getItem(position) as SearchKeyword).keyWord
                    searchEdit.setText(keyWord)
                    searchEdit.setSelection(searchEdit.text.length)
                    searchEdit.isFocusableInTouchMode = true
                    KeyboardUtils.hideSoftInput(searchEdit)
                    currentPage = 1
                    viewModel.searchResources(currentPage, keyWord)
                    return true
                }
            })
    }

    //设置recycler的样式和事件
    private fun initRecyclerView() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
            .setOnRefreshListener(this)
        // Tapping a row hides the keyboard and asks the ViewModel to toggle that resource; the
        // adapter learns the new state through the resourceSelectedList observer.
        val clickListener: (CaptureResourceBean?) -> Unit = { it ->
            searchEdit.isFocusableInTouchMode = true
            KeyboardUtils.hideSoftInput(searchEdit)
            if (null != it) {
                viewModel.saveOrRemoveSearchSelectedResource(it)
            }
        }
        searchAdapter = PictureQuerySearchAdapter(clickListener)
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).layoutManager =
            LinearLayoutManager(context)
        // Dividers are inset 52 dp from the left and not drawn under the last item.
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(context!!, R.color.hui_neutral_12),
                resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp),
                SizeUtils.dp2px(52f),
                0
            ).apply { setDrawLastItem(false) }
        )
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).adapter = searchAdapter
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(context!!, R.color.hui_brand))
        // Registers this fragment as the load-more callback, which drives onLoadMore and the page
        // counter.
        searchAdapter.setMore(R.layout.isms_item_load_more, this)
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view)
            .setOnClickListener(View.OnClickListener {
                // Set before removal, so onDestroyView reports a confirmation.
                confirmSelected = true
                hideFragment("fragment_picture_query_resource_search")
            })
    }

    //装载empty布局
    private fun initEmptyView() {
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
            .setErrorTextClickListener(View.OnClickListener {
                handleReSearchClick()
            })
    }

    //处理用户对emptyView上面的再次搜索选择
    private fun handleReSearchClick() {
        // Rereads and trims the field, unlike onRefresh, which reuses the stored keyWord.
        val value = searchEdit.text.toString()
        keyWord = value.trim()
        ISMSLoadingUtil.show(
            activity,
            R.string.vmsphone_search_resource_ing,
            false
        )
        searchAdapter.setKeyWord(keyWord)
        currentPage = 1
        viewModel.searchResources(currentPage, keyWord)
    }


    //展示搜索历史布局
    private fun showHistoryLayout(histories: List<SearchKeyword>?) {
        // Empty or null history shows the empty view with the no-history text and hides both the
        // list and the complete button.
        if (null == histories || histories.isEmpty()) {
            rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
                View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
                View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmptyView()
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.vmsphone_search_no_history)
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyImageRes(R.drawable.isms_default_no_data_md)
        } else {
            rootView.findViewById<Group>(R.id.search_history_group).visibility = View.VISIBLE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
                View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
                View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
            historyList.clear()
            // Shows newest first if the ViewModel stores oldest first: a list [a, b, c] is
            // displayed as c, b, a.
            historyList.addAll(histories.reversed())
            adapter.notifyDataChanged()
        }
    }

    /**
     * 点击取消按钮的事件处理
     */
    private fun handleCancelAction(){
        // The keyboard is hidden and the pending show-keyboard callback is cancelled before the
        // fragment is removed 400 ms later.
        KeyboardUtils.hideSoftInput(searchEdit)
        searchEdit.removeCallbacks(showSoftInputRunnable)
        searchEdit.clearFocus()
        searchEdit.isFocusableInTouchMode = true
        confirmSelected = false
        searchEdit.postDelayed({hideFragment("fragment_picture_query_resource_search")}, 400)
    }

    //隐藏该Fragment
    private fun hideFragment(fragmentTag: String): Boolean {
        // The fragment is looked up by the fixed tag, so removal happens only when a fragment with
        // that tag exists and is visible; otherwise it returns false and nothing changes.
        fragmentManager?.let {
            var fragment = it.findFragmentByTag(fragmentTag)
            if (null != fragment && fragment.isVisible) {
                ISecurePhoneFragmentUtils.removeFragmentFromActivity(
                    it,
                    fragmentTag
                )
                return true
            }
        }
        return false
    }

}
