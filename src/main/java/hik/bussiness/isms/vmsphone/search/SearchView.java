/*
 * A bottom-sheet search panel for video resources. The user types a keyword or taps a history tag,
 * and the view asks SearchContract.Presenter for one page of results. Results appear in a paged,
 * pull-to-refresh list; history, an empty view or an error view takes the list's place when there
 * are no results. mKeyWord and mCurrPage hold the current query and page, and showResourceList and
 * loadDataFailed are the presenter's callbacks that choose which of these views is visible. A
 * LockableBottomSheetBehavior must be supplied through setBehavior before showExpanded or
 * showCollapsed; its callback keeps mCurState, which several branches read, and recolours the
 * title bar. A global layout listener guesses whether the soft keyboard is open and keeps the
 * sheet expanded and locked while it is, and a settings observer recomputes the peek height when
 * the navigation bar setting changes.
 */
package hik.bussiness.isms.vmsphone.search;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.altelor.GLog;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.hui.searchbar.HuiBaseSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchView extends LinearLayout implements SearchContract.View,
        TextWatcher, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ISMSSwipeRefreshLayout.OnRefreshListener,
        SearchAdapter.OnLoadMoreListener {

    private static final String TAG = "SearchView";

    private ISMSEmptyView mEmptyText;
    private View mHistoryLayout;
    /**
     * Backing list of the history TagAdapter. It is refilled in place by showHistoryLayout, so the
     * adapter keeps the same list reference.
     */
    private List<SearchKeyword> historyList = new ArrayList<>();
    private TagAdapter<SearchKeyword> mAdapter;
    private SearchAdapter mSearchAdapter;
    private RecyclerView mSearchRecycler;
    private HuiBaseSearchBar mSearchTopTitleLayout;
    private SearchContract.Presenter mPresenter;
    private ISMSSwipeRefreshLayout mSwipeRefresh;
    private EditText mSearchEdit;
    /**
     * Page requested last. It starts at 1 for each new search, goes up by one per load-more, and
     * is stepped back by showResourceList when a page brings nothing new, so the next load-more
     * asks for the same page again.
     */
    private int mCurrPage = 1;
    private boolean isActive;
    /**
     * Keyword of the current search, reused by onRefresh and onLoadMore.
     */
    private String mKeyWord;
    /**
     * Mirrors the sheet state reported by the behavior callback. It starts HIDDEN, so typing
     * before the sheet is shown does not bring up history.
     */
    private int mCurState = BottomSheetBehavior.STATE_HIDDEN;
    private LockableBottomSheetBehavior<SearchView> mBehavior;

    public SearchView(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.vmsphone_view_video_search, this);
        setBackground(null);
        // mPresenter is assigned only through setPresenter, and initSearchRecycler reads it a few
        // lines below when it builds the adapter.
        new SearchPresenter(this);
        findViewById(R.id.clean_history_view).setOnClickListener(this);
        mSwipeRefresh = findViewById(R.id.search_swipeRefreshLayout);
        mSearchRecycler = findViewById(R.id.search_data_recycler);
        mEmptyText = findViewById(R.id.empty_search_view);
        mEmptyText.setErrorTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReSearchClick();
            }
        });
        mHistoryLayout = findViewById(R.id.history_layout);
        // Read once here and used by onGlobalLayout as the slack when deciding whether the
        // keyboard is open.
        mNavigationBarHeight = getVirtualNavigationBarHeight(getContext());
        initFlowLayout();
        initSearchEdit();
        initSearchRecycler();
        isActive = true;
    }

    private void initFlowLayout() {
        TagFlowLayout flowLayout = findViewById(R.id.search_flow_layout);
        mAdapter = new TagAdapter<SearchKeyword>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchKeyword searchKeyword) {
                View tagView = inflate(getContext(), R.layout.vmsphone_item_search_history, null);
                TextView name = tagView.findViewById(R.id.item_name_view);
                name.setText(searchKeyword.getKeyWord());
                return tagView;
            }
        };
        flowLayout.setAdapter(mAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Shows a non-cancelable loading dialog that showResourceList or loadDataFailed
                // later dismisses.
                ISMSLoadingUtil.show(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
                SearchKeyword keyword = mAdapter.getItem(position);
                String searchWord = keyword.getKeyWord();
                // setText fires afterTextChanged, which passes the tag text to the adapter. The
                // keyword for the search below is set here. A tag search is not saved to history
                // again.
                mSearchEdit.setText(searchWord);
                mKeyWord = searchWord;
                mSearchEdit.setSelection(mSearchEdit.getText().length());
                // The view is made focusable in touch mode again after each keyboard or focus
                // change in this class.
                mSearchEdit.setFocusableInTouchMode(true);
                KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(SearchView.this));
                mSearchAdapter.clear();
                mCurrPage = 1;
                // Same request as an editor-action search, but without saveHistorySearch.
                mPresenter.searchResources(mCurrPage, mKeyWord);
                return true;
            }
        });
    }

    private void initSearchEdit() {
        mSearchTopTitleLayout = findViewById(R.id.top_search_layout);
        mSearchTopTitleLayout.setRightTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancelAction();
            }
        });
        mSearchEdit = mSearchTopTitleLayout.getEditText();
        mSearchEdit.addTextChangedListener(this);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed first, so a keyword of only spaces counts as empty.
                mKeyWord = mSearchEdit.getText().toString().trim();
                // A search starts on the IME send action with a non-empty keyword, or on any Enter
                // key event; with Enter the keyword may still be empty, which reaches the toast
                // below.
                if ((!TextUtils.isEmpty(mKeyWord) && actionId == EditorInfo.IME_ACTION_SEND)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter arrives as a DOWN and then an UP event; the DOWN is
                    // consumed here so the search runs once, on the UP.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    if (mKeyWord.length() > 0) {
                        // 关闭软键盘
                        mSearchEdit.setFocusableInTouchMode(true);
                        KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(SearchView.this));
                        ISMSLoadingUtil.show(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
                        mSearchAdapter.setKeyWord(mKeyWord);
                        // 搜索资源
                        mSearchAdapter.clear();
                        mCurrPage = 1;
                        mPresenter.searchResources(mCurrPage, mKeyWord);
                        GLog.d(TAG, "searchResources");
                        // 保存历史搜索关键字
                        mPresenter.saveHistorySearch(mKeyWord);
                    } else {
                        ToastUtils.showShort(R.string.vmsphone_input_keyword_to_search);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initSearchRecycler() {
        mSwipeRefresh.setOnRefreshListener(this);
        // The adapter is given the presenter at construction, so mPresenter must already be set at
        // this point.
        mSearchAdapter = new SearchAdapter(mPresenter);
        mSearchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        int devHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        // Divider of isms_size_0_5dp thickness inset 52dp from the left; it is not drawn after the
        // last item.
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.hui_neutral_12), devHeight, SizeUtils.dp2px(52), 0);
        divider.setDrawLastItem(false);
        mSearchRecycler.addItemDecoration(divider);
        mSearchRecycler.setAdapter(mSearchAdapter);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.hui_brand));
        // Registers this view as the load-more listener, so reaching the footer calls onLoadMore.
        mSearchAdapter.setMore(R.layout.isms_item_load_more, this);
        mSearchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResourceBean data = mSearchAdapter.getItemData(position);
                VideoPlayEvent event = new VideoPlayEvent();
                // The event carries the presenter's current resource type and the tapped bean;
                // whoever subscribes to the default EventBus starts playback.
                event.setResourceType(mPresenter.getResourceType());
                event.setEventId(Constants.EventBus.EVENT_PLAY_SINGLE);
                event.setResource(data);
                EventBus.getDefault().post(event);

                mSearchEdit.setFocusableInTouchMode(true);
                KeyboardUtils.hideSoftInput(SearchView.this);
                // An expanded sheet is collapsed 500 ms later; a collapsed one stays as it is.
                if (mCurState == BottomSheetBehavior.STATE_EXPANDED) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeViewShowStatus(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Does nothing until setBehavior has been called.
     */
    private void changeViewShowStatus(int status) {
        if (mBehavior == null) {
            return;
        }
        mBehavior.setState(status);
    }

    private void showHistoryLayout() {
        // Pull-to-refresh is off while history or the no-history view is showing; showResourceList
        // turns it back on.
        mSwipeRefresh.setEnabled(false);
        List<SearchKeyword> searchHistory = mPresenter.getHistorySearch();
        if (searchHistory == null || searchHistory.isEmpty()) {
            mHistoryLayout.setVisibility(GONE);
            mSearchRecycler.setVisibility(GONE);
            mEmptyText.setVisibility(VISIBLE);
            mEmptyText.showEmptyView();
            mEmptyText.setEmptyText(R.string.vmsphone_search_no_history);
            mEmptyText.setEmptyImageRes(R.drawable.isms_default_no_data_md);
        } else {
            // The presenter's list is reversed in place, so the order shown is the opposite of the
            // order returned; for example [a, b, c] shows as c, b, a.
            Collections.reverse(searchHistory);
            mHistoryLayout.setVisibility(VISIBLE);
            mSearchRecycler.setVisibility(GONE);
            mEmptyText.setVisibility(GONE);
            historyList.clear();
            historyList.addAll(searchHistory);
            // TagAdapter reads historyList, so this notify redraws the tags from the refilled
            // list.
            mAdapter.notifyDataChanged();
        }
    }

    private int mNavigationBarHeight;

    /**
     * Registered by show and unregistered by handleCancelAction and onDetachedFromWindow. It runs
     * on the Handler of the thread that built the view.
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Recomputes the peek height for the new navigation bar height and sets COLLAPSED
            // again when the sheet is already collapsed.
            setPeekHeight();
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };

    private void setPeekHeight() {
        // Screen height minus navigation bar height, status bar height and 0.667 of the screen
        // width. For example, a 2000 px tall, 1080 px wide screen with a 100 px navigation bar and
        // a 60 px status bar gives 2000 − 100 − 720.36 − 60 = 1119.64, truncated to 1119.
        int peekHeight = (int) (ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavigationBarHeight(
                getContext(), true) - ScreenUtils.getScreenWidth() * 0.667f - BarUtils.getStatusBarHeight()
        );
        GLog.i(TAG, "peekHeight is : " + peekHeight);
        // The value is still computed and logged when no behavior is set yet; only applying it is
        // skipped.
        if (mBehavior != null)
            mBehavior.setPeekHeight(peekHeight);
    }

    /**
     * Posted by show and removed by handleCancelAction, so cancelling within the 400 ms delay
     * stops the keyboard from opening.
     */
    private Runnable showSoftInputRunnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showSoftInput(SearchView.this);
            mSearchEdit.requestFocus();
            mSearchEdit.setFocusableInTouchMode(true);
        }
    };

    /**
     * expand is the BottomSheetBehavior state to move to. Peek height is set before the state
     * change so that a collapse uses the new height.
     */
    private void show(int expand) {
        setPeekHeight();
        changeViewShowStatus(expand);
        if (ScreenUtils.isPortrait()) {
            // In portrait, the layout listener starts watching for the keyboard and the keyboard
            // is opened 400 ms later. In landscape, the keyboard is closed and the collapsed
            // colours are applied at once.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            postDelayed(showSoftInputRunnable, 400);
        } else {
            setCollapsedStatusColor();
            KeyboardUtils.hideSoftInput(SearchView.this);
            mSearchEdit.clearFocus();
            mSearchEdit.setFocusableInTouchMode(true);
        }
        // Registered on every call to show; handleCancelAction and onDetachedFromWindow unregister
        // it.
        registerNavigationBarObserver();
    }

    /**
     * Re-arranges the sheet after a rotation. Landscape locks it expanded; portrait locks it only
     * when the result list is hidden.
     */
    private void layoutView() {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null || mBehavior == null) {
            return;
        }
        if (ScreenUtils.isLandscape()) {
            // The keyboard listener is dropped in landscape and added back in portrait, but only
            // when the sheet is visible and has a positive peek height.
            if (mCurState != BottomSheetBehavior.STATE_HIDDEN &&
                    mBehavior.getPeekHeight() > 0) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mBehavior.setLocked(true);
            if (mCurState == BottomSheetBehavior.STATE_COLLAPSED) {
                changeViewShowStatus(BottomSheetBehavior.STATE_EXPANDED);
            }
            // In landscape the sheet width becomes ScreenUtils.getScreenHeight(); portrait
            // restores MATCH_PARENT below.
            layoutParams.width = ScreenUtils.getScreenHeight();
        } else if (ScreenUtils.isPortrait()) {
            if (mCurState != BottomSheetBehavior.STATE_HIDDEN &&
                    mBehavior.getPeekHeight() > 0) {
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            setPeekHeight();
            // With results showing, an expanded sheet is collapsed and can be dragged. With
            // history or an empty view showing, it stays expanded and locked.
            if (mSearchRecycler.getVisibility() == View.VISIBLE) {
                mBehavior.setLocked(false);
                if (mCurState == BottomSheetBehavior.STATE_EXPANDED) {
                    changeViewShowStatus(BottomSheetBehavior.STATE_COLLAPSED);
                    setExpandedStatusColor();
                }
            } else {
                mBehavior.setLocked(true);
                if (mCurState == BottomSheetBehavior.STATE_EXPANDED) {
                    changeViewShowStatus(BottomSheetBehavior.STATE_EXPANDED);
                    setExpandedStatusColor();
                }
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies to the whole host activity window, not only to this view.
        ISMSUtils.getActivity(SearchView.this).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isActive reports false from here until the view is attached again.
        isActive = false;
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getContext().getContentResolver().unregisterContentObserver(mNavigationBarObserver);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutView();
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void showResourceList(ResourceList cameraList) {
        // Reached after a successful page load. Results make the sheet draggable in portrait, and
        // the history view is hidden.
        mSwipeRefresh.setEnabled(true);
        mSearchRecycler.setVisibility(VISIBLE);
        mHistoryLayout.setVisibility(GONE);
        mEmptyText.setVisibility(GONE);
        if (ScreenUtils.isPortrait()) {
            mBehavior.setLocked(false);
        }
        // A missing or empty page steps mCurrPage back and ends load-more, leaving earlier pages
        // in place.
        if (cameraList == null || cameraList.getList() == null || cameraList.getList().size() <= 0) {
            mCurrPage--;
            mSearchAdapter.stopMore();
        } else {
            // onRefresh resets the page to 1 without clearing, so old results are swapped out only
            // when the new first page arrives.
            if (mCurrPage == 1) {
                mSearchAdapter.clear();
            }
            int realItemCount = mSearchAdapter.getRealItemCount();
            // The count is taken before adding. For example, with a total of 25 and 20 items
            // shown, a 5-item page is added; the next page finds 25 not below 25, so it is
            // dropped, mCurrPage is stepped back and load-more stops.
            if (realItemCount < cameraList.getTotal()) {
                List<ResourceBean> resourceBeans = cameraList.getList();
                mSearchAdapter.addAll(resourceBeans);
            } else {
                mCurrPage--;
                mSearchAdapter.stopMore();
            }
        }
        ISMSLoadingUtil.cancel();
        mSwipeRefresh.setRefreshing(false);
        int size = mSearchAdapter.getRealItemCount();
        // Checked after the page is merged, so a failed first page shows the no-result view, while
        // a failed later page keeps the existing list.
        if (size == 0) {
            mHistoryLayout.setVisibility(GONE);
            mSearchRecycler.setVisibility(GONE);
            mEmptyText.setVisibility(VISIBLE);
            mEmptyText.showEmptyView();
            mEmptyText.setEmptyText(R.string.vmsphone_search_no_data);
            mEmptyText.setEmptyImageRes(R.drawable.isms_default_no_result_md);
        }
        // The listener hears true when at least one item is listed. It is not called from
        // loadDataFailed.
        if (mOnSearchResultListener != null) {
            mOnSearchResultListener.onSearchResult(size != 0);
        }
    }

    @Override
    public void loadDataFailed(int errorCode) {
        // Every error code except this one shows a toast; all codes get the error view, whose
        // error-text click runs handleReSearchClick.
        if (errorCode != 467459) {
            ToastUtils.showShort(R.string.vmsphone_load_data_failed);
        }
        mHistoryLayout.setVisibility(GONE);
        mSearchRecycler.setVisibility(GONE);
        mEmptyText.setVisibility(VISIBLE);
        mEmptyText.showErrorView();
        ISMSLoadingUtil.cancel();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text while the sheet is visible swaps results for history. mKeyWord keeps
        // the last submitted keyword; editor actions and re-search store it trimmed.
        if (s.length() == 0 && mCurState != BottomSheetBehavior.STATE_HIDDEN) {
            mSearchAdapter.clear();
            showHistoryLayout();
        }
        // The adapter receives the raw, untrimmed text on every edit, including the empty string
        // after a clear.
        mSearchAdapter.setKeyWord(s.toString());
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested with the last submitted keyword, not the text now in the box.
        mCurrPage = 1;
        mPresenter.searchResources(mCurrPage, mKeyWord);
    }

    @Override
    public void onLoadMore() {
        // Page is advanced before the request; showResourceList steps it back if the page comes
        // back empty or adds nothing.
        mCurrPage++;
        mPresenter.searchResources(mCurrPage, mKeyWord);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clean_history_view) {
            // The presenter clears the stored history; redrawing then shows the no-history view,
            // since the presenter's list is now empty.
            mPresenter.clearHistorySearch();
            showHistoryLayout();
        }
    }

    /**
     * Repeats the last search from the text now in the box, without saving it to history or
     * closing the keyboard; empty text does nothing.
     */
    private void handleReSearchClick() {
        mKeyWord = mSearchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mKeyWord)) {
            ISMSLoadingUtil.show(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
            mSearchAdapter.setKeyWord(mKeyWord);
            // 搜索资源
            mSearchAdapter.clear();
            mCurrPage = 1;
            mPresenter.searchResources(mCurrPage, mKeyWord);
            GLog.d(TAG, "searchResources");
        }
    }

    /**
     * Returns true when the sheet was visible and a hide was scheduled, and false when there is no
     * behavior or the sheet is already hidden.
     */
    public boolean handleCancelAction() {
        KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(SearchView.this));
        if (mBehavior != null && mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            // Stops the keyboard runnable, the layout listener and the settings observer first, so
            // none of them moves the sheet again while it hides.
            removeCallbacks(showSoftInputRunnable);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getContext().getContentResolver().unregisterContentObserver(
                    mNavigationBarObserver);
            mSearchEdit.clearFocus();
            mSearchEdit.setFocusableInTouchMode(true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBehavior != null) {
                        // Hideable is turned back on here because showExpanded turns it off.
                        mBehavior.setHideable(true);
                        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        // Clearing the text runs afterTextChanged with an empty string, which
                        // clears the results and the adapter keyword.
                        mSearchEdit.setText("");
                    }
                }
            }, mSoftInputShow ? 500 : 0);
            return true;
        }
        return false;
    }

    /**
     * Set by onGlobalLayout. While true, a collapse is turned back into an expand and onSlide
     * leaves the colours alone.
     */
    private boolean mSoftInputShow;

    // Consume all touches so they don't reach the views behind the sheet
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onGlobalLayout() {
        // The view's bottom edge is compared with the screen height. For example, a screen of 2000
        // px, a bottom at 1200 and a 120 px navigation bar give 800 > 320, so the keyboard counts
        // as open.
        int rootInvisibleHeight = getBottom();
        int screenHeight = ScreenUtils.getScreenHeight();
        int navi = mNavigationBarHeight;
        if (screenHeight - rootInvisibleHeight > navi + 200) {
            mSoftInputShow = true;
            if (mCurState != BottomSheetBehavior.STATE_EXPANDED) {
                changeViewShowStatus(BottomSheetBehavior.STATE_EXPANDED);
            }
            mSearchEdit.requestFocus();
            mSearchEdit.setFocusableInTouchMode(true);
            // While the keyboard is open the sheet is locked expanded; afterwards it is unlocked
            // only if the result list is visible.
            mBehavior.setLocked(true);
        } else {
            mSoftInputShow = false;
            mSearchEdit.setFocusableInTouchMode(true);
            if (mSearchRecycler.getVisibility() == View.VISIBLE) {
                mBehavior.setLocked(false);
            }
        }
    }

    /**
     * Must be called before showExpanded or showCollapsed. The sheet starts hidden, and the
     * callback below keeps mCurState and the title colours in step with the sheet.
     */
    public void setBehavior(LockableBottomSheetBehavior<SearchView> behavior) {
        this.mBehavior = behavior;
        this.mBehavior.setSkipCollapsed(false);
        this.mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                mCurState = newState;
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // A collapse while the keyboard is open is undone by expanding again, so the
                    // search box stays above the keyboard.
                    if (mSoftInputShow) {
                        changeViewShowStatus(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        setCollapsedStatusColor();
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED
                ) {
                    // Expanded uses the expanded colours only in portrait; landscape keeps the
                    // collapsed colours.
                    if (ScreenUtils.isPortrait()) {
                        setExpandedStatusColor();
                    } else {
                        setCollapsedStatusColor();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (mSoftInputShow) {
                    return;
                }
                if (ScreenUtils.isPortrait()) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded, so 1 −
                    // slideOffset gives the collapsed colour at 0 and the expanded colour at 1.
                    // Negative offsets while hiding are clamped to the collapsed colour.
                    int currentColor = getCurrentColor(
                            R.color.vmsphone_search_half_title_bg,
                            R.color.isms_skin_titlebar_bg, 1 - slideOffset
                    );
                    mSearchTopTitleLayout.setBackgroundColor(currentColor);
                    currentColor = getCurrentColor(
                            R.color.hui_neutral_70,
                            R.color.vmsphone_search_full_title_right_text_color, 1 - slideOffset
                    );
                    mSearchTopTitleLayout.setRightTextColor(currentColor);
                }
            }
        });
    }

    /**
     * Colours matching the collapsed sheet; onSlide blends from these toward the expanded set.
     */
    private void setCollapsedStatusColor() {
        mSearchTopTitleLayout.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.vmsphone_search_half_title_bg)
        );
        mSearchTopTitleLayout.setInputLayoutBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_4));
        mSearchTopTitleLayout.setRightTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
    }


    private void setExpandedStatusColor() {
        mSearchTopTitleLayout.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_bg)
        );
        mSearchTopTitleLayout.setInputLayoutBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_search_half_edittext_bg));
        mSearchTopTitleLayout.setRightTextColor(ContextCompat.getColor(getContext(), R.color.vmsphone_search_full_title_right_text_color));
    }

    // Blends between the two colors; fraction 1 gives earlyColor
    private int getCurrentColor(int earlyColor, int laterColor, float fraction) {
        int laterAlpha = Color.alpha(ContextCompat.getColor(getContext(), laterColor));
        int laterRed = Color.red(ContextCompat.getColor(getContext(), laterColor));
        int laterGreen = Color.green(ContextCompat.getColor(getContext(), laterColor));
        int laterBlue = Color.blue(ContextCompat.getColor(getContext(), laterColor));
        int startAlpha = Color.alpha(ContextCompat.getColor(getContext(), earlyColor));
        int startRed = Color.red(ContextCompat.getColor(getContext(), earlyColor));
        int startGreen = Color.green(ContextCompat.getColor(getContext(), earlyColor));
        int startBlue = Color.blue(ContextCompat.getColor(getContext(), earlyColor));
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Each channel moves linearly from laterColor at fraction 0 to earlyColor at 1. For
        // example, alpha 255 to 0 at fraction 0.5 gives 255 + 255 × (−0.5) = 127.5, truncated to
        // 127.
        int currentAlpha = (int) (startAlpha + (startAlpha - laterAlpha) * (fraction - 1));
        int currentRed = (int) (startRed + (startRed - laterRed) * (fraction - 1));
        int currentGreen = (int) (startGreen + (startGreen - laterGreen) * (fraction - 1));
        int currentBlue = (int) (startBlue + (startBlue - laterBlue) * (fraction - 1));
        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
    }

    /**
     * Both setters forward to the presenter, so they need setPresenter to have run.
     */
    public void setResourceType(String resourceType) {
        mPresenter.setResourceType(resourceType);
    }

    public void setMultiResource(boolean isMultiResource) {
        mPresenter.setMultiResource(isMultiResource);
    }

    public int getCurState() {
        return mCurState;
    }

    /**
     * Unlike showCollapsed, this makes the sheet non-hideable until handleCancelAction and fills
     * in the history view.
     */
    public void showExpanded() {
        show(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setHideable(false);
        showHistoryLayout();
    }

    public void showCollapsed() {
        show(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private int getVirtualNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;

        // Returns the system navigation_bar_height dimension whenever the platform defines a
        // config_showNavigationBar bool resource, whatever that bool's value; otherwise it returns
        // 0.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }

    private void registerNavigationBarObserver() {
        // On API 26 and above the key is looked up in Settings.Global, below that in
        // Settings.System; descendant URIs notify too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                    true, mNavigationBarObserver);
        } else {
            getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                    true, mNavigationBarObserver);
        }
    }

    /**
     * Receives true when a search finished with at least one item listed and false when the list
     * ended up empty.
     */
    public interface OnSearchResultListener {
        void onSearchResult(boolean haveResult);
    }

    private OnSearchResultListener mOnSearchResultListener;

    public void setOnSearchResultListener(OnSearchResultListener onSearchResultListener) {
        mOnSearchResultListener = onSearchResultListener;
    }
}
