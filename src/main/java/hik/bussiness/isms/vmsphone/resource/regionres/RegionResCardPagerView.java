/*
 * Hosts a bottom sheet that lets the user drill down through a region tree. Each level is a
 * RegionResListView card in a ViewPager, with a breadcrumb PathRecyclerView of names below it.
 * Tapping a region appends a card and asks the presenter for its children. Presenter results come
 * back through the RegionResourceContract.View methods, addressed by card position and region
 * code. The page list and the breadcrumb list are kept the same length. A ScrollLayout's drag
 * progress drives the title colours, title icons and card offset in portrait.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.SwipeHelperActivity;
import hik.bussiness.isms.vmsphone.widget.CardPageTransformer;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.cardpager.ViewPagerScroller;
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.common.isms.basic.widget.scrolllayout.ScrollLayout;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Built only from layout inflation, which is why the ViewConstructor lint is suppressed; both
 * constructors funnel into init().
 */
@SuppressLint("ViewConstructor")
public class RegionResCardPagerView extends RelativeLayout
        implements RegionResListView.OnRegionListResourceListener,
        ViewPager.OnPageChangeListener,
        RegionResourceContract.View,
        ScrollLayout.OnScrollChangedListener {
    
    private static final String TAG = RegionResCardPagerView.class.getSimpleName();
    private IsmsCommonTitleBar mTopTitleLayout;
    private ScrollLayout mRegionResScrollLayout;
    private ViewPager mResourceViewPager;
    private PathRecyclerView mBottomRegionRecyclerView;
    /**
     * Breadcrumb titles, kept index-aligned with mRegionResListViews: entry i names the card at
     * pager position i.
     */
    private List<String> mBottomRegionPathNameList = new ArrayList<>();
    /**
     * Card pages backing the pager adapter; index 0 is the root-region card and each later index
     * is a child of the region tapped on the card before it.
     */
    private List<RegionResListView> mRegionResListViews = new ArrayList<>();
    /**
     * Bottom padding given to the pager in multi-resource mode, read once from the 40dp dimension
     * in init().
     */
    private int mPaddingHeight;
    /**
     * Assigned only in setPresenter; init() builds a RegionResPresenter from this view but does
     * not keep it, so every presenter call here depends on setPresenter having run.
     */
    private RegionResourceContract.Presenter mPresenter;
    /**
     * Position before the latest page change; onPageSelected reads it in showSwipeHelperActivity
     * before overwriting it, so the swipe direction can be worked out.
     */
    private int mSelectedPos;
    private CardPageTransformer mPageTransformer;
    private RegionResListView mCurrentView;
    /**
     * True when the sheet is dragged to progress 0, which onScrollProgressChanged treats as full
     * screen; read by the back handling and the title's right button.
     */
    private boolean mResourceRegionViewIsFullScreen;
    private RegionResCardPagerAdapter mRegionResListAdapter;
    /**
     * Pager position passed to presenter requests, so that the response is routed back to the card
     * that asked.
     */
    private int mRefreshPos = 0;
    /**
     * Set by layoutView on a configuration change and cleared after the next scroll-progress
     * callback has re-run resortViewPager.
     */
    private boolean mOnLayoutViewCalled;
    private boolean mActive;
    /**
     * Guards initLoadData so reopening the sheet through showViewNotReLoadData reuses the cards
     * already built.
     */
    private boolean mIsLoadDataFinish;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    private OnSearchClickListener mOnSearchClickListener;
    /**
     * Gates releaseResource inside hideViewSelfWithAnimation; showViewNotReLoadData sets it false.
     */
    private boolean mIsShouldReleaseResource;
    
    public RegionResCardPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public RegionResCardPagerView(Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    /**
     * Order matters here. The layout must be inflated before any findViewById, and the transformer
     * must exist before resortViewPager can use it. Offscreen limit 5 keeps up to five cards on
     * each side attached, so earlier cards stay drawable under the card stack. The custom scroller
     * makes page changes take 200 ms.
     */
    private void init() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        inflate(getContext(), R.layout.vmsphone_view_video_resource, this);
        setBackground(null);
        new RegionResPresenter(this);
        mRegionResScrollLayout = findViewById(R.id.region_res_scroll_layout);
        mRegionResScrollLayout.setOnScrollChangedListener(this);
        mResourceViewPager = findViewById(R.id.resource_pager);
        mResourceViewPager.addOnPageChangeListener(this);
        mResourceViewPager.setOffscreenPageLimit(5);
        mPageTransformer = getPageTransformer();
        mResourceViewPager.setPageTransformer(false, mPageTransformer);
        mTopTitleLayout = findViewById(R.id.isms_video_item_resource_region_title);
        mTopTitleLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_resource_half_title_bg));
        mPaddingHeight = (int) getResources().getDimension(R.dimen.isms_size_40dp);
        mIsLoadDataFinish = false;
        ViewPagerScroller mPagerScroller = new ViewPagerScroller(getContext());
        mPagerScroller.setScrollDuration(200);
        mPagerScroller.initViewPagerScroll(mResourceViewPager);
        initViewTitle();
        initBottomPathView();
    }
    
    /**
     * Builds the root card and starts the first root-region request only on the first call. It
     * then recomputes the sheet offsets for the current screen and shows the view.
     */
    public void showViewNotReLoadData(String resourceType, boolean isMultiRes) {
        if (!mIsLoadDataFinish) {
            initLoadData(resourceType, isMultiRes);
        }
        setViewDefaultHeight();
        // 关闭页面的时候，不释放资源
        mIsShouldReleaseResource = false;
        showViewSelfWithAnimation();
    }
    
    public boolean hideViewSelfWithAnimation() {
        // Returns false when already hidden, so callers can tell whether a hide
        // took place. The listener is notified before the exit animation starts, and visibility
        // changes once the animation has been started.
        if (getVisibility() == View.GONE) {
            return false;
        }
        // Dragging is switched off so the sheet cannot be moved while it slides out.
        mRegionResScrollLayout.setEnable(false);
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(View.GONE);
        }
        if (ScreenUtils.isPortrait()) {
            startAnimation(AnimationUtil.moveToViewBottom());
        } else {
            startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        }
        setVisibility(View.GONE);
        if (mIsShouldReleaseResource) {
            releaseResource();
        }
        return true;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposed through isActive() so the presenter side can check whether the view is still
        // attached before delivering results.
        mActive = true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all cards and breadcrumb entries so a detached view holds no pages.
        releaseResource();
        mActive = false;
    }
    
    @Override
    public void onChildScroll(int top) {
    
    }
    
    /**
     * Progress runs from 0, the sheet dragged fully up, to 1, the resting open position. In
     * portrait the title colours blend between the two skins, and the current card shifts up by
     * progress × 0.5 × screenWidth × 0.667. For a 1080-pixel width at progress 1 that is about
     * -360 px.
     */
    @Override
    public void onScrollProgressChanged(float currentProgress) {
        GLog.i(TAG, "scroll progress : " + currentProgress);
        if (ScreenUtils.isPortrait()) {
            // 更新标题背景色
            int currentBgColor = getCurrentColor(R.color.vmsphone_resource_half_title_bg,
                    R.color.isms_skin_titlebar_bg, currentProgress);
            mTopTitleLayout.setBackgroundColor(currentBgColor);
            
            // 更新灰色字字体颜色
            int currentSecondTextColor = getCurrentColor(R.color.vmsphone_resource_half_title_text,
                    R.color.isms_skin_titlebar_text, currentProgress);
            mTopTitleLayout.setTitleTextColor(currentSecondTextColor);
            if (mCurrentView != null) {
                mCurrentView.setTranslationMoveY(-currentProgress * 0.5f * ScreenUtils.getScreenWidth() * 0.667f);
            }
        }
        // Exactly 0 marks full screen. In portrait the right buttons become refresh and search.
        // Any other progress switches to close and search, which the right-button listener in
        // initViewTitle relies on.
        if (currentProgress == 0) {
            if (ScreenUtils.isPortrait()) {
                mTopTitleLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
                mTopTitleLayout.setRightViewContents(R.drawable.isms_ic_refresh_white_24,
                        R.drawable.isms_ic_search_white_24);
            } else {
                mTopTitleLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_resource_half_title_bg));
                mTopTitleLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                mTopTitleLayout.setRightViewContents(R.drawable.isms_ic_close_black_24, R.drawable.isms_ic_search_black_24);
            }
            mResourceRegionViewIsFullScreen = true;
            initRegionResListRefreshUsed();
        } else {
            if (mTopTitleLayout.getRightView(1).getVisibility() == View.VISIBLE) {
                mTopTitleLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                mTopTitleLayout.setRightViewContents(R.drawable.isms_ic_close_black_24, R.drawable.isms_ic_search_black_24);
            }
            mResourceRegionViewIsFullScreen = false;
        }
        
        // After a rotation, the card stack is re-transformed once the scroll layout reports its
        // new progress.
        if (mOnLayoutViewCalled) {
            resortViewPager();
            mOnLayoutViewCalled = false;
        }
    }
    
    /**
     * Linear blend from unEnableColor at current 0 to enableColor at current 1, done per ARGB
     * channel as end + (current − 1) × (end − start). Example: start alpha 0, end alpha 255,
     * current 0.5 gives 255 − 127.5, truncated to 127.
     */
    private int getCurrentColor(int enableColor, int unEnableColor, float current) {
        int startColor = ContextCompat.getColor(getContext(), unEnableColor);
        int endColor = ContextCompat.getColor(getContext(), enableColor);
        int alphaStart = Color.alpha(startColor);
        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        
        int alphaEnd = Color.alpha(endColor);
        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        
        int alphaDifference = alphaEnd - alphaStart;
        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        
        int alphaCurrent = (int) (alphaEnd + (current - 1) * alphaDifference);
        int redCurrent = (int) (redEnd + (current - 1) * redDifference);
        int blueCurrent = (int) (blueEnd + (current - 1) * blueDifference);
        int greenCurrent = (int) (greenEnd + (current - 1) * greenDifference);
        
        // Color.argb takes red, green, blue in that order, so the green and blue values are passed
        // matching their channels.
        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }
    
    @Override
    public void onScrollFinished(ScrollLayout.Status currentStatus) {
        switch (currentStatus) {
            case OPENED:
                mResourceRegionViewIsFullScreen = false;
                initRegionResListRefreshUsed();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onRegionResItemClick(Object object) {
        if (object instanceof RegionBean) {
            handlerRegionItemClick((RegionBean) object);
        } else if (object instanceof ResourceBean) {
            handlerResourceItemClick((ResourceBean) object);
        }
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutView();
    }
    
    /**
     * In landscape the sheet is pinned unscrolled with dragging off, its width is the screen
     * height and the card offset is cleared. In portrait it fills the width, is reopened and takes
     * the card offset used at progress 1. The width is only written when layout params already
     * exist.
     */
    private void layoutView() {
        int width;
        
        mOnLayoutViewCalled = true;
        if (ScreenUtils.isLandscape()) {
            width = ScreenUtils.getScreenHeight();
            mRegionResScrollLayout.scrollTo(0, 0);
            mRegionResScrollLayout.setAllowScrollTo(false);
            mRegionResScrollLayout.setEnable(false);
            if (mCurrentView != null) {
                mCurrentView.setTranslationMoveY(0);
            }
        } else {
            setViewDefaultHeight();
            width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mRegionResScrollLayout.setAllowScrollTo(true);
            mRegionResScrollLayout.setEnable(true);
            mRegionResScrollLayout.setToOpen();
            if (mCurrentView != null) {
                mCurrentView.setTranslationMoveY(-0.5f * ScreenUtils.getScreenWidth() * 0.667f);
            }
        }
        if (getLayoutParams() == null) {
            return;
        }
        getLayoutParams().width = width;
    }
    
    public void scrollToOpen() {
        mRegionResScrollLayout.scrollToOpen();
    }
    
    @Override
    public void onRegionResRefresh() {
        mRefreshPos = mResourceViewPager.getCurrentItem();
        mCurrentView.setPageIndexOfRegion(1);
        mCurrentView.setPageIndexOfResource(1);
        RegionBean regionBean = mCurrentView.getParentRegion();
        if (mResourceViewPager.getCurrentItem() == 0 && regionBean == null) {
            mPresenter.requestRootRegions(true);
        } else if (regionBean != null) {
            mPresenter.requestRegionsByParent(regionBean.getRegionIndexCode(),
                    mCurrentView.getPageIndexOfRegion(), true, mRefreshPos);
        }
    }
    
    @Override
    public void onRegionResLoadMore() {
        RegionBean regionBean = mCurrentView.getParentRegion();
        if (regionBean == null) {
            return;
        }
        if (mCurrentView.isLoadResource()) {
            mPresenter.requestResByRegion(regionBean.getRegionIndexCode(),
                    mCurrentView.getPageIndexOfResource(), false, mSelectedPos);
            mCurrentView.setPageIndexOfResource(mCurrentView.getPageIndexOfResource() + 1);
        } else {
            mCurrentView.setPageIndexOfRegion(mCurrentView.getPageIndexOfRegion() + 1);
            mPresenter.requestRegionsByParent(regionBean.getRegionIndexCode(),
                    mCurrentView.getPageIndexOfRegion(), false, mSelectedPos);
        }
    }
    
    /**
     * Re-stacks the cards and reserves bottom space in multi-resource mode. It then pushes the
     * presenter's type and mode to the visible card only; other cards update when selected in
     * onPageSelected.
     */
    private void notifyCheckStateChanged() {
        resortViewPager();
        if (mPresenter.isMultiResource()) {
            mResourceViewPager.setPadding(0, 0, 0, mPaddingHeight);
        } else {
            mResourceViewPager.setPadding(0, 0, 0, 0);
        }
        if (mCurrentView != null) {
            mCurrentView.notifyCheckStateChanged(mPresenter.getResourceType(), mPresenter.isMultiResource());
        }
    }
    
    @Override
    public boolean isActive() {
        return mActive;
    }
    
    @Override
    public void notifyChangeView() {
        notifyCheckStateChanged();
    }
    
    @Override
    public void setPresenter(RegionResourceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
    
    public boolean isResourceRegionViewFullScreen() {
        return mResourceRegionViewIsFullScreen;
    }
    
    @Override
    public void showRootRegions(List<RegionBean> parentList, boolean isRefresh) {
        RegionResListView listView = mRegionResListViews.get(0);
        if (listView != null) {
            if (isRefresh) {
                removeAllRegionResViewOfIndex(mResourceViewPager.getCurrentItem());
                resortViewPager();
            }
            listView.showRootRegions(parentList);
        }
    }
    
    @Override
    public void showRegionList(List<RegionBean> regionChildList, int page, boolean isRefresh, int pagePosition, String indexCode) {
        RegionResListView listView = pagePosition < mRegionResListViews.size()
                ? mRegionResListViews.get(pagePosition) : null;
        if (listView != null) {
            // Truncation runs before the staleness check, so a refresh still trims deeper cards
            // even when its data is then discarded.
            if (isRefresh) {
                removeAllRegionResViewOfIndex(mResourceViewPager.getCurrentItem());
                resortViewPager();
            }
            // 调用接口期间临近页面或者当前的页面的参数不一致了
            if (listView.getParentRegion() == null
                    || !TextUtils.equals(listView.getParentRegion().getRegionIndexCode(), indexCode)) {
                return;
            }
            listView.showRegionList(regionChildList, page, isRefresh);
        }
    }
    
    @Override
    public void showResourceList(List<ResourceBean> resourceChildList, int page, boolean isRefresh, int pagePosition, String indexCode) {
        RegionResListView listView = pagePosition < mRegionResListViews.size()
                ? mRegionResListViews.get(pagePosition) : null;
        if (listView != null) {
            // 调用接口期间临近页面或者当前的页面的参数不一致了
            if (listView.getParentRegion() == null
                    || !TextUtils.equals(listView.getParentRegion().getRegionIndexCode(), indexCode)) {
                return;
            }
            listView.showResourceList(resourceChildList, page, isRefresh);
        }
    }
    
    @Override
    public void setResourceIsNull(boolean isResourceNull, int pagePosition) {
        // Out-of-range positions are ignored, since the addressed card may already be gone.
        RegionResListView listView = pagePosition < mRegionResListViews.size()
                ? mRegionResListViews.get(pagePosition) : null;
        if (listView != null) {
            listView.setResourceIsNull(isResourceNull);
        }
    }
    
    @Override
    public void showEmpty() {
        // Only the root card shows the empty state.
        RegionResListView listView = mRegionResListViews.get(0);
        if (listView != null) {
            listView.showEmpty();
        }
    }
    
    @Override
    public void showError(boolean resetPage, int pagePosition, int type) {
        RegionResListView listView = pagePosition < mRegionResListViews.size()
                ? mRegionResListViews.get(pagePosition) : null;
        if (listView != null) {
            listView.showError(resetPage, type);
        }
    }
    
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        
    }
    
    @Override
    public void onPageSelected(int i) {
        showSwipeHelperActivity(i);
        mSelectedPos = i;
        mCurrentView = mRegionResListViews.get(mResourceViewPager.getCurrentItem());
        if (mCurrentView != null) {
            mCurrentView.notifyCheckStateChanged(mPresenter.getResourceType(), mPresenter.isMultiResource());
        }
        mBottomRegionRecyclerView.smoothScrollToPosition(i);
        mTopTitleLayout.setLeftTextViewVisible(mResourceViewPager.getCurrentItem() != 0);
    }
    
    @Override
    public void onPageScrollStateChanged(int i) {
        
    }
    
    /**
     * 资源页面处理回退动作
     *
     * @return true : 消耗点击事件
     */
    public boolean handlerBackAction() {
        if (mResourceRegionViewIsFullScreen && ScreenUtils.isPortrait()) {
            scrollToOpen();
            return true;
        }
        return false;
    }
    
    private void backToFrontCardPage() {
        // Steps back one card with animation; nothing happens on the first card.
        int currentItem = mResourceViewPager.getCurrentItem();
        if (currentItem <= 0) {
            return;
        }
        mResourceViewPager.setCurrentItem(currentItem - 1, true);
    }
    
    private void initViewTitle() {
        // 标题栏左侧详细资源区域的返回按钮
        mTopTitleLayout.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToFrontCardPage();
            }
        });
        // Right view 0 refreshes the current card when the sheet is full screen in portrait, and
        // otherwise hides the sheet. Right view 1 forwards to the search listener.
        mTopTitleLayout.setRightViewOnClickListener(new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mResourceRegionViewIsFullScreen && ScreenUtils.isPortrait()) {
                    if (mCurrentView != null) {
                        mCurrentView.showProgress();
                    }
                    onRegionResRefresh();
                } else {
                    hideViewSelfWithAnimation();
                }
            }
        }, view -> handlerSearchAction(view)});
    }
    
    private void initBottomPathView() {
        mBottomRegionRecyclerView = findViewById(R.id.region_name_bottom_recycler);
        mBottomRegionRecyclerView.setRecyclerViewAdapterData(mBottomRegionPathNameList);
        mBottomRegionRecyclerView.setOnItemSelectedListener(new PathRecyclerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Works because breadcrumb positions and pager positions are kept aligned.
                mResourceViewPager.setCurrentItem(position);
            }
        });
    }
    
    private void initLoadData(String resourceType, boolean isMultiRes) {
        // Resets to a single root card with a new adapter and a matching first breadcrumb entry.
        // Type and mode go to the presenter before the root request, because later cards are
        // created from the presenter's values.
        mRegionResListViews.clear();
        mRegionResListViews.add(new RegionResListView(getContext(), resourceType, isMultiRes).setOnResourceListener(this));
        mRegionResListAdapter = new RegionResCardPagerAdapter(mRegionResListViews);
        mResourceViewPager.setAdapter(mRegionResListAdapter);
        addPathViewPagerItem(getResources().getString(R.string.vmsphone_resource_title_resource));
        mCurrentView = mRegionResListViews.get(mResourceViewPager.getCurrentItem());
        mPresenter.setResourceType(resourceType);
        mPresenter.setMultiResource(isMultiRes);
        mPresenter.requestRootRegions(true);
        mIsLoadDataFinish = true;
    }
    
    private void showViewSelfWithAnimation() {
        // Nothing happens when the view is already shown.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(View.VISIBLE);
        }
        // In portrait the sheet slides up and rests in the open state with dragging on. In
        // landscape it is held at scroll 0 with dragging off and slides in from the side.
        if (ScreenUtils.isPortrait()) {
            mRegionResScrollLayout.setEnable(true);
            mRegionResScrollLayout.setToOpen();
            startAnimation(AnimationUtil.moveToViewLocation());
        } else {
            mRegionResScrollLayout.setEnable(false);
            mRegionResScrollLayout.scrollTo(0, 0);
            startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }
    
    private void removeAllRegionResViewOfIndex(int currentPosition) {
        // Removes every entry after currentPosition in both lists, last first. Example: size 4 at
        // position 1 removes indices 3 and 2. Nothing changes when the position is already the
        // last one or is negative.
        if (mRegionResListViews.size() > currentPosition + 1 && currentPosition > -1) {
            for (int i = mRegionResListViews.size() - 1; i > currentPosition; i--) {
                mRegionResListViews.remove(i);
            }
            if (mRegionResListAdapter != null) {
                mRegionResListAdapter.notifyDataSetChanged();
            }
        }
        if (mBottomRegionPathNameList.size() > currentPosition + 1 && currentPosition > -1) {
            for (int i = mBottomRegionPathNameList.size() - 1; i > currentPosition; i--) {
                mBottomRegionPathNameList.remove(i);
            }
            if (mBottomRegionRecyclerView.getAdapter() != null) {
                mBottomRegionRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 每次通知位置改变更新刷新的使用情况
     */
    private void initRegionResListRefreshUsed() {
        // In portrait a card's refresh setting is true only while the sheet is not full screen. In
        // landscape it is always true.
        for (View view : mRegionResListViews) {
            if (view instanceof RegionResListView) {
                if (ScreenUtils.isPortrait()) {
                    ((RegionResListView) view).setViewRefreshUsed(!mResourceRegionViewIsFullScreen);
                } else {
                    ((RegionResListView) view).setViewRefreshUsed(true);
                }
            }
        }
    }
    
    /**
     * Lays the visible stack out by hand: each card from 0 to the current one gets position i −
     * current. With the current item at 2 that is −2, −1 and 0, so earlier cards sit behind the
     * current one. Nothing happens when the current item is out of range.
     */
    private void resortViewPager() {
        int currentPosition = mResourceViewPager.getCurrentItem();
        if (currentPosition >= mRegionResListViews.size()) {
            return;
        }
        View view = mRegionResListViews.get(currentPosition);
        mPageTransformer.transformPage(view, -0.0009999259f);
        for (int i = 0; i <= currentPosition; i++) {
            mPageTransformer.transformPage(mRegionResListViews.get(i), -currentPosition + i);
        }
    }
    
    private CardPageTransformer getPageTransformer() {
        // The same transformer instance is used by the pager and by the manual transformPage calls
        // in resortViewPager and handlerRegionItemClick. Its offsets are given in dp: 16 for
        // translation and 25 for scale.
        return CardPageTransformer.getBuild().addAnimationType(98).setRotation(0).addAnimationType(97).setTranslationOffset(SizeUtils.dp2px(16)).setScaleOffset(SizeUtils.dp2px(25)).create();
    }
    
    private void showSwipeHelperActivity(int toPosition) {
        // 向 Right滑动的时候
        if (toPosition > mSelectedPos) {
            if (VMSInfoCache.getIns().isResourceRightFirstShow()) {
                Intent swipeHelperIntent = new Intent(getContext(), SwipeHelperActivity.class);
                swipeHelperIntent.putExtra("swipe_direction", true);
                getContext().startActivity(swipeHelperIntent);
                VMSInfoCache.getIns().setResourceRightFirstShow(false);
            }
        } else {
            // 向 Left滑动的时候
            if (VMSInfoCache.getIns().isResourceLeftFirstShow()) {
                Intent swipeHelperIntent = new Intent(getContext(), SwipeHelperActivity.class);
                swipeHelperIntent.putExtra("swipe_direction", false);
                getContext().startActivity(swipeHelperIntent);
                VMSInfoCache.getIns().setResourceLeftFirstShow(false);
            }
        }
    }
    
    private void handlerResourceItemClick(ResourceBean resourceBean) {
        // Playback is decoupled through the default EventBus: a single-play event carrying the
        // resource and the current resource type.
        VideoPlayEvent eventObject = new VideoPlayEvent();
        eventObject.setResourceType(mPresenter.getResourceType());
        eventObject.setEventId(Constants.EventBus.EVENT_PLAY_SINGLE);
        eventObject.setResource(resourceBean);
        EventBus.getDefault().post(eventObject);
    }
    
    /**
     * 用户点击区域项
     */
    private void handlerRegionItemClick(RegionBean parent) {
        // Drops any deeper cards first, so tapping a region on an earlier card replaces that
        // branch instead of stacking onto it. The new card and its breadcrumb entry are appended
        // together, and the pager moves to the new last position. That position is then used to
        // request the first page of child regions as a refresh.
        removeAllRegionResViewOfIndex(mResourceViewPager.getCurrentItem());
        mCurrentView = new RegionResListView(getContext(), mPresenter.getResourceType(), mPresenter.isMultiResource())
                .setOnResourceListener(this);
        mCurrentView.setParentRegion(parent);
        mRegionResListViews.add(mCurrentView);
        if (mRegionResListAdapter != null) {
            mRegionResListAdapter.notifyDataSetChanged();
        }
        initTranslationMoveY();
        initRegionResListRefreshUsed();
        addPathViewPagerItem(mCurrentView.getParentRegion().getName());
        mResourceViewPager.setCurrentItem(mRegionResListViews.size() - 1);
        mRefreshPos = mResourceViewPager.getCurrentItem();
        mPresenter.requestRegionsByParent(parent.getRegionIndexCode(), 1, true, mRefreshPos);
        // 重置前一个卡片视图的变换状态
        if (mResourceViewPager.getCurrentItem() > 0) {
            // The card just left is put back at transform position 0.
            View preCardView = mRegionResListViews.get(mResourceViewPager.getCurrentItem() - 1);
            mPageTransformer.transformPage(preCardView, 0);
        }
    }
    
    /**
     * 初始化RegionResListView的translationMoveY,当屏幕竖屏的时候，
     * translationMoveY的值需要和scrollLayout的滑动偏移量进行绑定
     */
    private void initTranslationMoveY() {
        // Keeps a new card's vertical offset in step with the sheet. Full screen means no offset,
        // and otherwise the progress-1 offset from onScrollProgressChanged applies. Landscape
        // leaves it untouched.
        if (!ScreenUtils.isPortrait()) {
            return;
        }
        if (mResourceRegionViewIsFullScreen) {
            mCurrentView.setTranslationMoveY(0);
        } else {
            mCurrentView.setTranslationMoveY(-0.5f * ScreenUtils.getScreenWidth() * 0.667f);
        }
    }
    
    private void addPathViewPagerItem(String singleRecord) {
        // Only appends, so callers must keep this in step with mRegionResListViews.
        mBottomRegionPathNameList.add(singleRecord);
        if (mBottomRegionRecyclerView.getAdapter() != null) {
            mBottomRegionRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
    
    private void handlerSearchAction(View view) {
        if (mOnSearchClickListener != null) {
            mOnSearchClickListener.onViewClick(view);
        }
    }
    
    private void setViewDefaultHeight() {
        // Open height = display height − screenWidth × 0.667 − status bar. Example: 2340 − 1080 ×
        // 0.667 − 80 gives 1539 px. Below Android N, the screen height is used and the navigation
        // bar height is also subtracted. The same value becomes both the maximum and the exit
        // offset.
        int defaultScrollLayoutHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultScrollLayoutHeight = (int) (Utils.getApp().getResources().getDisplayMetrics().heightPixels - ScreenUtils.getScreenWidth() * 0.667f - BarUtils.getStatusBarHeight());
        } else {
            defaultScrollLayoutHeight = (int) (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() * 0.667f - BarUtils.getStatusBarHeight()) -
                    NavigationBarUtils.getNavigationBarHeight(getContext(), true);
        }
        mRegionResScrollLayout.setMaxOffset(defaultScrollLayoutHeight);
        mRegionResScrollLayout.setExitOffset(defaultScrollLayoutHeight);
    }
    
    private void releaseResource() {
        // Neither adapter is notified here.
        mRegionResListViews.clear();
        mBottomRegionPathNameList.clear();
        mCurrentView = null;
    }
    
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        mOnVisibilityChangeListener = onVisibilityChangeListener;
    }
    
    public interface OnSearchClickListener {
        void onViewClick(View view);
    }
    
    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        mOnSearchClickListener = onSearchClickListener;
    }
    
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }
}
