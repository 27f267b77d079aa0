/*
 * Runs a keyword search over event messages and shows the results in four pages: all levels, then
 * high, middle and low. Saved keywords are loaded from the shared SearchViewModel and shown as
 * tags. A new keyword typed and submitted is added to them, and tapping a tag searches it again.
 * Each search hides the history and sends the same keyword to every SearchListFragment. Clearing
 * the box shows the history again and empties the lists. onCreate must bind views before building
 * the pager, and must create tagAdapter before history data is shown.
 */
package hik.bussiness.isms.elsphone.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalsabex.hui.view.huitagview.HuiTagView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.hui.searchbar.HuiBaseSearchBar;
import hik.hui.tablayout.HuiTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息搜索页
 *
 */
public class MessageSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 搜索框
     */
    private EditText mSearchEditText;
    /**
     * 搜索框下边的历史搜索关键词存放的位置
     */
    private RelativeLayout mHistoryGroup;
    //历史搜索关键词标签
    private TagFlowLayout mFlowLayout;

    /**
     * 事件等级
     */
    private HuiTabLayoutView mTabLayout;
    /**
     * 全部、高中低的列表
     */
    private ViewPager mViewPager;
    /**
     * 全部、高、中、低级别的事件列表
     */
    private SearchListFragment mAllFragment, mHeightFragment, mMiddleFragment, mLowFragment;

    /**
     * Created in onCreate before any fragment attaches, so fragments that ask the activity for
     * SearchViewModel get this same instance.
     */
    private SearchViewModel mViewModel;
    private TagAdapter<String> tagAdapter;
    /**
     * Backing list held by tagAdapter, so it is only changed in place (clear, addAll, add) and
     * never reassigned; the newest keyword sits at index 0.
     */
    private List<String> mHistorySearchLists = new ArrayList<>();
    private ISMSEmptyView mEmptyView;

    /**
     * The factory passes a RemoteMessageDataSource into SearchViewModel; the provider returns the
     * existing instance when one is already stored for this activity, so the factory runs only the
     * first time.
     */
    private SearchViewModel getViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SearchViewModel(new RemoteMessageDataSource());
            }
        }).get(SearchViewModel.class);
    }

    /**
     * Order matters: initView binds mViewPager, which initContent needs for fragment tags.
     * initHistoryTag creates tagAdapter, which showFlowLayoutData notifies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elsphone_activity_event_search);
        mViewModel = getViewModel();
        initView();//初始化内容
        initContent();//用于设置事件等级
        initHistoryTag();//显示历史记录
        showFlowLayoutData();//显示历史记录
        showMessageLevel();//用于显示事件等级
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        HuiBaseSearchBar searchBar = findViewById(R.id.search_bar);
        mSearchEditText = searchBar.getEditText();
        mTabLayout = findViewById(R.id.tab_layout);//事件等级
        mViewPager = findViewById(R.id.search_viewpager);//显示搜索内容信息
        mHistoryGroup = findViewById(R.id.search_history_group);//历史搜索记录
        mFlowLayout = findViewById(R.id.message_search_history_flow);//历史记录标签
        findViewById(R.id.history_clear_button).setOnClickListener(this);//清空历史记录

        // 监听输入框内容
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // An empty box (cleared by hand or by the search bar) brings the history back and
            // empties all four result lists, so stale results never sit under the history.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mHistoryGroup.setVisibility(View.VISIBLE);
                    mAllFragment.cleanData();
                    mHeightFragment.cleanData();
                    mMiddleFragment.cleanData();
                    mLowFragment.cleanData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mSearchEditText);
                finish();
            }
        });

        //监听搜索框输入内容
        searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; other actions return false so the
                // default handling still runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String queryKey = mSearchEditText.getText().toString().trim();//搜索内容
                    // A blank or whitespace-only query is consumed without searching or saving
                    // history.
                    if (TextUtils.isEmpty(queryKey)) {
                        return true;
                    }
                    mHistoryGroup.setVisibility(View.GONE);//隐藏历史记录
                    KeyboardUtils.hideSoftInput(mSearchEditText);//隐藏软键盘
                    // A repeated keyword is neither added again nor moved to the front. A new one
                    // goes to index 0, and the whole list is saved.
                    if (!mHistorySearchLists.contains(queryKey)) {//用户输入内容是否是历史记录
                        mHistorySearchLists.add(0, queryKey);//将输入记录添加到缓存历史记录
                        mViewModel.saveSearchKeyword(mHistorySearchLists);//保存历史记录
                        tagAdapter.notifyDataChanged();//将输入记录添加到显示的历史记录
                    }
                    //全部、高中低根据搜索的内容加载
                    search(queryKey);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the four result pages in a fixed order (all, high, middle, low) that matches the tab
     * positions set in setPagerTab.
     */
    private void initContent() {
        List<SearchListFragment> fragments = new ArrayList<>(4);
        mAllFragment = findOrCreateFragment(0, Constants.EVENT_LIST_LEVEL_ALL);
        mHeightFragment = findOrCreateFragment(1, Constants.EVENT_LIST_LEVEL_HIGH);
        mMiddleFragment = findOrCreateFragment(2, Constants.EVENT_LIST_LEVEL_MIDDLE);
        mLowFragment = findOrCreateFragment(3, Constants.EVENT_LIST_LEVEL_LOW);
        fragments.add(mAllFragment);
        fragments.add(mHeightFragment);
        fragments.add(mMiddleFragment);
        fragments.add(mLowFragment);
        mViewPager.setAdapter(new MessageSearchPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages, a limit of 3 keeps every fragment alive, so search() and cleanData()
        // reach all of them, not only the visible page.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private SearchListFragment findOrCreateFragment(int position, int level) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>". After
        // recreation, the restored fragment is reused so the fields point at the fragments
        // actually shown, instead of new ones that are never attached.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        return fragment instanceof SearchListFragment ? (SearchListFragment) fragment : SearchListFragment.newInstance(level);
    }

    /**
     * 初始化历史搜索标签
     */
    public void initHistoryTag() {
        //数据适配器
        tagAdapter = new TagAdapter<String>(mHistorySearchLists) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                //根据布局={R.layout.elsphone_view_search_label}获取View
                View view = View.inflate(MessageSearchActivity.this, R.layout.elsphone_view_search_label, null);
                HuiTagView contentTextView = view.findViewById(R.id.content_text);
                contentTextView.setText(s);
                return view;
            }
        };
        //数据加载
        mFlowLayout.setAdapter(tagAdapter);
        //点击历史标签,搜索历史标签的内容
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            //隐藏键盘
            KeyboardUtils.hideSoftInput(mSearchEditText);
            //隐藏显示的历史记录标签
            mHistoryGroup.setVisibility(View.GONE);
            // Tapping a tag searches its text without reordering or saving the history list.
            String queryKey = tagAdapter.getItem(position);
            //键盘输入框显示选中的历史标签内容
            setMessageSearchEdit(queryKey);
            //开始搜索，自动跳到下边的搜索显示页
            search(queryKey);
            return true;
        });
    }

    /**
     * 根据 全部，高等级，中等级，低等级进行搜索
     *
     * @param queryKey 搜索内容
     */
    private void search(String queryKey) {
        // Every level's fragment restarts from page 1 with this keyword, so switching tabs shows
        // results already requested for the same query.
        mAllFragment.searchEvent(queryKey);
        mHeightFragment.searchEvent(queryKey);
        mMiddleFragment.searchEvent(queryKey);
        mLowFragment.searchEvent(queryKey);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clears the in-memory list, the saved history and the tag views, then shows the empty
        // view in place of the history area.
        if (v.getId() == R.id.history_clear_button) {//清除搜索历史
            mHistorySearchLists.clear();//清空缓存
            mViewModel.clearSearchHistory();//清空保存的历史记录
            mFlowLayout.removeAllViews();//移除所有View
            showEmptyHistory();//显示空白页
        }
    }

    private class MessageSearchPagerAdapter extends FragmentPagerAdapter {

        private List<SearchListFragment> mSearchFragments;

        private MessageSearchPagerAdapter(FragmentManager fragmentManager, List<SearchListFragment> fragments) {
            super(fragmentManager);
            this.mSearchFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {

            // Position i maps straight to the list built in initContent.
            return mSearchFragments != null ? mSearchFragments.get(i) : null;
        }

        @Override
        public int getCount() {
            return mSearchFragments == null ? 0 : mSearchFragments.size();
        }

    }

    /**
     * 显示空数据列表
     */
    private void showEmptyHistory() {
        // The empty view shares the area under the search bar with the history group, so the
        // history is hidden when the empty view shows.
        mHistoryGroup.setVisibility(View.GONE);//隐藏历史记录
        mEmptyView.showEmptyView();//显示空白页
    }

    /**
     * 显示信息等级
     */
    public void showMessageLevel() {

        // Only SUCCESS changes the screen; other statuses leave the default tabs and hint as they
        // are.
        mViewModel.getEventLevelList().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    MessageLevelListBean dataBeans = resource.data;
                    // The hint is chosen by the returned version: at or above "1.2.0" it uses the
                    // handling-suggestion text, otherwise the remark text. It is set even when the
                    // level list is empty.
                    if (HikUtils.compareVersion(dataBeans.getVersion(), "1.2.0") >= 0) {
                        mSearchEditText.setHint(R.string.elsphone_input_handling_sugges);
                    } else {
                        mSearchEditText.setHint(R.string.elsphone_remark_search);
                    }
                    if (dataBeans.getList() == null || dataBeans.getList().isEmpty()) {
                        return;
                    }
                    setPagerTab(dataBeans.getList());//显示信息等级
                    break;
            }
        });
    }


    /**
     * Reloads saved keywords into the adapter's list; with none saved, the empty view is shown
     * instead of the history group.
     */
    private void showFlowLayoutData() {
        mHistorySearchLists.clear();//清空历史搜索内容
        mHistorySearchLists.addAll(mViewModel.getSearchKeywords());//加载历史搜索内容
        if (mHistorySearchLists.isEmpty()) {
            showEmptyHistory();//加载缺省页面
        } else {
            mHistoryGroup.setVisibility(View.VISIBLE);//显示历史记录
            mEmptyView.setVisibility(View.GONE);//隐藏缺省页面
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * 键盘输入框显示选中的历史标签内容
     *
     * @param text 选中的历史标签内容
     */
    private void setMessageSearchEdit(String text) {
        mSearchEditText.setText(text);//键盘输入框显示选中的历史标签内容
        // Moves the cursor to the end of the inserted keyword. The text is non-empty, so the text
        // watcher does not clear the results.
        mSearchEditText.setSelection(text.length());//光标移到文本末尾
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
    }

    /**
     * 设置全部，以及其它等级
     */
    private void setPagerTab(List<MessageLevelBean> resultBeans) {
        // Rebuilds the titles from the level list. "All" is always tab 0, and tabs 1 to 3 are
        // added only while i stays below size + 1. Example: a list of 2 levels runs i = 0..2,
        // giving All, High and Middle. Entries beyond 3 add no tabs.
        mTabLayout.resetAllTabs();//重置所有标签
        for (int i = 0; i < resultBeans.size() + 1; i++) {
            if (i == 0) {
                mTabLayout.addTab(ISMSUtils.getString(R.string.elsphone_all), 0, true);
            } else if (i == 1) {
                setTabText(resultBeans, Constants.EVENT_LEVEL_HIGH, 1);
            } else if (i == 2) {
                setTabText(resultBeans, Constants.EVENT_LEVEL_MIDDLE, 2);
            } else if (i == 3) {
                setTabText(resultBeans, Constants.EVENT_LEVEL_LOW, 3);
            }
        }
    }

    /**
     * 设置tab title
     *
     * @param keyType     key
     * @param tabPos      tab位置
     */
    private void setTabText(List<MessageLevelBean> resultBeans, String keyType, int tabPos) {
        // Adds the tab titled with the first bean whose key equals keyType parsed as an integer;
        // with no match, no tab is added at tabPos.
        for (MessageLevelBean resultBean : resultBeans) {
            if (resultBean.getKey() == Integer.valueOf(keyType)) {
                mTabLayout.addTab(resultBean.getValue(), tabPos);
                break;
            }
        }
    }
}
