/*
 * Runs a bottom-sheet panel that browses locally collected resources as a stack of list pages in a
 * pager: page 0 is the root list, and each region the user opens adds one more page. User actions
 * go to the presenter for loading, saving and deleting. Loaded data comes back through
 * showRootResources, showCollectResources and showEmpty, which drop results meant for a page that
 * is no longer current. setPresenter, setResourceType and setBehavior must all run before show(),
 * because show() and every handler use mPresenter, mCurrentView and mBehavior. While the view is
 * attached, it posts play and move events and receives refresh events over EventBus.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.LocalVideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.RefreshCollectEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.NoScrollViewPager;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiModalDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectResourceView extends RelativeLayout implements View.OnClickListener, CollectResourceContract.View, ViewPager.OnPageChangeListener, CollectResourceListView.OnCollectListListener {

    private static final String TAG = "CollectResourceView";
    /**
     * Fraction of the screen width kept clear above the sheet in portrait. On a 1080 px wide
     * screen that is about 720 px, which is subtracted from the peek height and used to shift the
     * empty view and the delete bar.
     */
    private static final float SCREEN_RATIO = 0.667f;

    /**
     * Assigned only through setPresenter; every data request and change goes through it.
     */
    private CollectResourceContract.Presenter mPresenter;

    private Context mContext;

    private IsmsCommonTitleBar mToolBarLayout;
    private IsmsCommonTitleBar mEditToolBarLayout;

    private NoScrollViewPager mViewPager;

    private View mGoToPlayView;
    private View mDeleteView;

    private ViewPagerBottomSheetBehavior<CollectResourceView> mBehavior;

    /**
     * True between attach and detach; reported to the presenter side through isActive().
     */
    private boolean isActive;

    private OnHideListener mOnHideListener;

    /**
     * Last state reported by the sheet callback, starting at hidden; handleBackClick and the play
     * handlers read this cached value instead of asking the behavior.
     */
    private int mCurState = ViewPagerBottomSheetBehavior.STATE_HIDDEN;

    /**
     * Holds a copy of the list's selection, refilled on each onEditModeChange into edit mode. It
     * is cleared when edit mode ends or after a delete.
     */
    private List<LocalResource> mSelectedList = new ArrayList<>();

    /**
     * Pager pages in drill-down order: index 0 is the root list, and each later entry is a region
     * opened from the page before it.
     */
    private List<CollectResourceListView> mCollectViewsList;

    /**
     * Page that receives loaded results, toolbar actions and slide offsets; switched in
     * onPageSelected and onRegionItemClick and nulled on detach.
     */
    private CollectResourceListView mCurrentView;

    private CollectResourcePagerAdapter mPagerAdapter;

    /**
     * Reacts to changes of the navigation bar setting while the sheet is shown, since its height
     * enters the peek height formula.
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            setPeekHeight(false);
            // Setting collapsed again while already collapsed makes the sheet settle at the newly
            // computed peek height.
            if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_COLLAPSED)
                mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        }
    };


    /**
     * Each constructor stores the context before initView, because initView inflates the layout
     * with mContext.
     */
    public CollectResourceView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CollectResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CollectResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates the panel layout into this view, then wires the three bottom action buttons to
        // onClick.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(mContext, R.layout.vmsphone_dialog_collect_resource, this);

        initTitleLayout();

        mDeleteView = findViewById(R.id.collect_delete_view);
        mGoToPlayView = findViewById(R.id.goto_play_view);
        mGoToPlayView.setOnClickListener(this);
        findViewById(R.id.moveto_region_view).setOnClickListener(this);
        findViewById(R.id.delete_view).setOnClickListener(this);

        mViewPager = (NoScrollViewPager) findViewById(R.id.resource_pager);
        // Pages are changed only from code, through setCurrentItem in onRegionItemClick and
        // handleBackClick.
        mViewPager.setPagerEnabled(false);

        // The presenter receives this view; mPresenter stays null until setPresenter is called.
        new CollectResourcePresenter(this);
    }

    /**
     * Two title bars share the top slot, and changeModeToNormal and changeModeToEdit keep exactly
     * one of them visible. The normal bar has back, add-region and refresh actions. The edit bar
     * has select-all and an exit that leaves edit mode.
     */
    private void initTitleLayout() {
        mToolBarLayout = (IsmsCommonTitleBar) findViewById(R.id.toolbar_layout);
        mEditToolBarLayout = (IsmsCommonTitleBar) findViewById(R.id.edit_toolbar_layout);

        mEditToolBarLayout.setLeftTextStr(getResources().getString(R.string.vmsphone_collect_select_all));
        mToolBarLayout.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackClick();
            }
        });

        mToolBarLayout.setRightViewOnClickListener(new OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           showCreateRegionDialog();
                                                       }
                                                   }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRefreshClick();
            }
        });

        mEditToolBarLayout.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on mCurrentView, which exists only after setResourceType has built the
                // pager.
                mCurrentView.selectAllItem();
            }
        });

        mEditToolBarLayout.setRightViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuClick();
            }
        });
    }

    /**
     * Builds the pager with one root page keyed by "root_collect_parent", the same key that show()
     * and handleRefreshEvent use when reloading the root.
     */
    private void initViewPager(String resourceType) {
        mCollectViewsList = new ArrayList<>();

        CollectResourceListView resourceListView = new CollectResourceListView(getContext(), resourceType).setOnCollectListListener(this);
        resourceListView.setParentIndexCode("root_collect_parent");
        resourceListView.setParentName(getResources().getString(R.string.vmsphone_resource_title_collected));

        mCollectViewsList.add(resourceListView);

        mPagerAdapter = new CollectResourcePagerAdapter(mCollectViewsList);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        mCurrentView = resourceListView;
    }

    /**
     * The sheet starts hidden; the callback keeps the title bar icons, add button and spinner
     * permission in step with the sheet state.
     */
    public void setBehavior(final ViewPagerBottomSheetBehavior<CollectResourceView> behavior) {
        mBehavior = behavior;
        mBehavior.setSkipCollapsed(false);

        mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                mCurState = newState;

                // The add-region button applies only on the root page outside edit mode.
                boolean needShowAddRegion = showAddRegionButton(mViewPager.getCurrentItem());

                if (newState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    mToolBarLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
                    mToolBarLayout.setRightViewContents(R.drawable.isms_ic_add_white_24);
                    // When expanded, the second flag is true only outside edit mode; in every
                    // other state it is false.
                    mToolBarLayout.setRightTextViewVisible(needShowAddRegion, !mCurrentView.isEditModel());
                    mCurrentView.setIsAllowShowSpinner(false);

                } else {
                    mToolBarLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                    mToolBarLayout.setRightViewContents(R.drawable.isms_ic_add_black_24);
                    mToolBarLayout.setRightTextViewVisible(needShowAddRegion, false);
                    // Spinner display is allowed in every state except expanded, matching
                    // setIsShowSpinner.
                    mCurrentView.setIsAllowShowSpinner(true);

                    if (newState == ViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                        // The observer is registered in show() and unregistered here and on
                        // detach. Each show() must be matched by a hide, or a second registration
                        // of the same observer is added.
                        getContext().getContentResolver().unregisterContentObserver(mNavigationBarObserver);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                GLog.d(TAG, "slideOffset is : " + slideOffset);
                // In landscape the sheet is locked at full height, so slide-driven colours and
                // offsets are only applied in portrait.
                if (ScreenUtils.isLandscape())
                    return;

                // The shift is 0 when fully expanded (offset 1). When collapsed (offset 0), a 1080
                // px wide screen gives -0.5 × 720 = -360 px.
                mCurrentView.setEmptyViewTranslationY((slideOffset - 1) * 0.5f * ScreenUtils.getScreenWidth() * SCREEN_RATIO);

                // Between collapsed and hidden the offset is negative, so the title bars keep the
                // half-sheet colours instead of extrapolating.
                if (slideOffset < 0) {
                    mEditToolBarLayout.setTitleTextColor(mContext.getResources().getColor(R.color.hui_neutral_90));
                    mEditToolBarLayout.setRightViewTextColor(mContext.getResources().getColor(R.color.hui_neutral_90));
                    mEditToolBarLayout.setLeftTextColor(mContext.getResources().getColor(R.color.hui_neutral_90));
                    mEditToolBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.vmsphone_collect_half_title_bg));

                    mToolBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.vmsphone_collect_half_title_bg));

                } else {
                    // From collapsed (offset 0) to expanded (offset 1), the background and text
                    // colours blend from the half-sheet colours to the skin title bar colours.
                    int currentBgColor = getCurrentColor(slideOffset, mContext.getResources().getColor(R.color.vmsphone_collect_half_title_bg),
                            mContext.getResources().getColor(R.color.isms_skin_titlebar_bg));

                    int currentTextColor = getCurrentColor(slideOffset, mContext.getResources().getColor(R.color.hui_neutral_90),
                            mContext.getResources().getColor(R.color.isms_skin_titlebar_text));

                    mEditToolBarLayout.setTitleTextColor(currentTextColor);
                    mEditToolBarLayout.setRightViewTextColor(currentTextColor);
                    mEditToolBarLayout.setLeftTextColor(currentTextColor);
                    mEditToolBarLayout.setBackgroundColor(currentBgColor);

                    mToolBarLayout.setTitleTextColor(currentTextColor);
                    mToolBarLayout.setBackgroundColor(currentBgColor);

                    // The delete bar moves with the sheet: up by the full reserved height (about
                    // -720 px on a 1080 px screen) at offset 0, and back to 0 at offset 1.
                    if (mDeleteView.getVisibility() == VISIBLE) {
                        mDeleteView.setTranslationY((slideOffset - 1) * ScreenUtils.getScreenWidth() * SCREEN_RATIO);
                    }
                }
            }
        });
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. For example, red 0 to 255
     * at offset 0.5 gives 127.5, which becomes 127. Offsets outside 0..1 would extrapolate, but
     * onSlide only passes offsets of 0 or more.
     */
    private int getCurrentColor(float slideOffset, int colorStart, int colorEnd) {
        int reds = Color.red(colorStart);
        int blues = Color.blue(colorStart);
        int greens = Color.green(colorStart);
        int alphas = Color.alpha(colorStart);

        int redss = Color.red(colorEnd);
        int bluess = Color.blue(colorEnd);
        int greenss = Color.green(colorEnd);
        int alphass = Color.alpha(colorEnd);

        int transAlpha = (int) (alphas + (alphass - alphas) * slideOffset);
        int transR = (int) (reds + (redss - reds) * slideOffset);
        int transG = (int) (greens + (greenss - greens) * slideOffset);
        int transB = (int) (blues + (bluess - blues) * slideOffset);
        return Color.argb(transAlpha, transR, transG, transB);
    }

    /**
     * Tells the presenter the resource type, then builds a fresh page list with a single root
     * page.
     */
    public void setResourceType(String resourceType) {
        mPresenter.setResourceType(resourceType);
        initViewPager(resourceType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration while attached is what lets handleRefreshEvent receive RefreshCollectEvent.
        EventBus.getDefault().register(this);
        isActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        isActive = false;
        getContext().getContentResolver().unregisterContentObserver(mNavigationBarObserver);
        // After this the page list is empty and mContext and mCurrentView are null, so the
        // handlers that use them cannot run until the view is set up again.
        releaseResource();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Nothing can be resized before the view has layout params and a behavior.
        if (params == null || mBehavior == null)
            return;

        if (ScreenUtils.isPortrait()) {

            // Portrait: unlocks the sheet, collapses it if it is visible, restores the portrait
            // peek height and offsets, and uses full width.
            mBehavior.setLocked(false);

            if (mBehavior.getState() != ViewPagerBottomSheetBehavior.STATE_HIDDEN)
                mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);

            // A hidden sheet gets the shorter, 44 dp reduced peek height that show() also sets
            // first.
            setPeekHeight(mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_HIDDEN);

            if (mDeleteView.getVisibility() == VISIBLE) {
                mDeleteView.setTranslationY(-ScreenUtils.getScreenWidth() * SCREEN_RATIO);
            }
            mCurrentView.setEmptyViewTranslationY(ScreenUtils.getScreenWidth() * -0.5f * SCREEN_RATIO);

            params.width = LayoutParams.MATCH_PARENT;

        } else if (ScreenUtils.isLandscape()) {
            if (mBehavior.getState() != ViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                mBehavior.setPeekHeight(ScreenUtils.getScreenHeight());
                mBehavior.setLocked(true);
                mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
            }

            if (mDeleteView.getVisibility() == VISIBLE) {
                mDeleteView.setTranslationY(0);
            }

            // With the peek height equal to the screen height this comes to 0. If the sheet was
            // hidden, the old portrait peek height is used, giving a positive shift.
            mCurrentView.setEmptyViewTranslationY(-mBehavior.getPeekHeight() + ScreenUtils.getScreenHeight());

            params.width = NavigationBarUtils.getRealScreenWidth(getContext()) / 2;
        }
    }

    public void show() {
        // Collapses with the reduced peek height, then sets the normal one. Hideable is turned off
        // so the sheet cannot be dragged away; handleBackClick and hideCollectView turn it back
        // on.
        setPeekHeight(true);
        mBehavior.setHideable(false);
        mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        setPeekHeight(false);

        // After 200 ms, reloads page 0 of the root list with refresh set, whichever page is
        // current.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentView.setRefreshing(true);
                mCurrentView.setPage(0);
                mPresenter.getCollectResources(0, "root_collect_parent", true);
            }
        }, 200);

        registerNavigationBarObserver();
    }

    private void setPeekHeight(boolean isEdit) {
        // Example: height 2340, navigation bar 130, width 1080 (× 0.667 ≈ 720) and status bar 80
        // give 1410 px. With the flag set, 44 dp is also removed, which is 132 px at density 3,
        // giving 1278 px.
        int peekHeight = (int) (ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavigationBarHeight(getContext(), true) - ScreenUtils.getScreenWidth() * SCREEN_RATIO - BarUtils.getStatusBarHeight());
        if (isEdit)
            peekHeight -= SizeUtils.dp2px(44.0f);

        GLog.i(TAG, "peekHeight is : " + peekHeight);
        mBehavior.setPeekHeight(peekHeight);
    }

    /**
     * Dispatches the bottom action bar buttons shown in edit mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_view) {
            handleDeleteClick();
        } else if (id == R.id.moveto_region_view) {
            handleMoveClick();
        } else if (id == R.id.goto_play_view) {
            handleMultiPlayClick();
        }
    }

    private void showCreateRegionDialog() {
        // Creation is refused once the stored region count reaches Constants.COLLECT_REGION_MAX.
        int maxRegionNum = mPresenter.getCollectRegionNum();
        if (maxRegionNum >= Constants.COLLECT_REGION_MAX) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_have_enough);
            return;
        }

        final CreateRegionDialog dialog = new CreateRegionDialog(ISMSUtils.getActivity(this));
        dialog.show();

        dialog.setOnPositiveClick(new CreateRegionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(String name) {
                String title = getResources().getString(R.string.vmsphone_resource_title_collected);
                // A name that is already collected, or equal to the root page title, shows a toast
                // and leaves the dialog open so the user can retype.
                if (mPresenter.isRegionCollected(name) || TextUtils.equals(title, name)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }

                LocalResource resource = new LocalResource();
                resource.setName(name);

                // The new region is added to the current list at once and saved through the
                // presenter, without waiting for a reload.
                mCurrentView.addRegionToList(resource);

                mPresenter.saveCollectRegion(resource);
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Reloads page 0 of whichever page is current, keyed by that page's parent index code.
     */
    private void handleRefreshClick() {
        mCurrentView.setRefreshing(true);
        mCurrentView.setPage(0);
        mPresenter.getCollectResources(0, mCurrentView.getParentIndexCode(), true);
    }

    private void handleMultiPlayClick() {
        if (mSelectedList == null || mSelectedList.isEmpty())
            return;

        // The selection is converted into a new list before handleMenuClick clears mSelectedList,
        // so the posted event keeps its entries.
        List<ResourceBean> resourceList = new ArrayList<>();
        for (LocalResource resource : mSelectedList)
            resourceList.add(LocalVideoDataSource.convertLocalToResource(resource));

        VideoPlayEvent event = new VideoPlayEvent();
        event.setResourceType(mPresenter.getResourceType());
        event.setEventId(Constants.EventBus.EVENT_PLAY_MULTI);
        event.setResources(resourceList);
        EventBus.getDefault().post(event);

        if (mCurState == ViewPagerBottomSheetBehavior.STATE_EXPANDED)
            mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);

        // Playing also ends edit mode and clears the selection.
        handleMenuClick();
    }

    /**
     * Posts the current selection list for the move screen; it neither checks for an empty
     * selection nor leaves edit mode.
     */
    private void handleMoveClick() {
        ShowCollectEvent event = new ShowCollectEvent();
        event.setEventId(Constants.EventBus.EVENT_SHOW_COLLECT);
        event.setResourceType(mPresenter.getResourceType());
        event.setCollectLocal(true);
        event.setLocalResourceList(mSelectedList);

        EventBus.getDefault().post(event);
    }

    private void handleDeleteClick() {
        if (mSelectedList.isEmpty()) {
            return;
        }

        // Deletes in storage first, then removes the items from the visible list. The selection is
        // cleared, but edit mode stays on.
        mPresenter.deleteCollectResources(mCurrentView.getParentIndexCode(), mSelectedList);

        mCurrentView.deleteResources(mSelectedList);
        mSelectedList.clear();
    }

    /**
     * Leaves edit mode entirely: list back to normal, title bars swapped back, selection emptied
     * and spinner permission reapplied.
     */
    private void handleMenuClick() {
        mCurrentView.setToNormalMode();
        changeModeToNormal();

        mSelectedList.clear();

        setIsShowSpinner();
    }

    /**
     * Returns true when the back press was consumed, trying in order: leave edit mode, return to
     * the root page, then hide the sheet. It returns false when the sheet is hidden or in another
     * state, such as dragging.
     */
    public boolean handleBackClick() {
        if (mCurrentView.isEditModel()) {
            handleMenuClick();
            return true;
        }

        if (mViewPager.getCurrentItem() != 0) {
            // Pages after the root stay in the list; the next onRegionItemClick drops them.
            mViewPager.setCurrentItem(0, true);
            return true;
        }

        if (mCurState == ViewPagerBottomSheetBehavior.STATE_COLLAPSED || mCurState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
            // Hideable must be turned on again, because show() turned it off and the behavior
            // would otherwise not accept the hidden state.
            mBehavior.setHideable(true);
            mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_HIDDEN);

            if (mOnHideListener != null)
                mOnHideListener.onHide();

            return true;
        }

        return false;
    }

    /**
     * Hides without notifying mOnHideListener, unlike handleBackClick. It also leaves edit mode
     * and jumps to the root page without animation.
     */
    public void hideCollectView() {
        if (mBehavior == null || mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_HIDDEN)
            return;

        mBehavior.setHideable(true);
        mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_HIDDEN);

        if (mCurrentView.isEditModel()) {
            handleMenuClick();
        }

        if (mViewPager.getCurrentItem() != 0)
            mViewPager.setCurrentItem(0, false);
    }

    public boolean isShowing() {
        return mBehavior != null && mBehavior.getState() != ViewPagerBottomSheetBehavior.STATE_HIDDEN;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void showRootResources(List<LocalResource> list, boolean isRefresh) {
        // Root results always go to page 0, even while a region page is current.
        mCollectViewsList.get(0).showLocalResourceList(list, isRefresh);
    }

    @Override
    public void showCollectResources(List<LocalResource> list, String pIndexCode, boolean isRefresh) {
        // 如果当前显示的不是该 indexCode 下的 view，则不刷新
        if (!TextUtils.equals(pIndexCode, mCurrentView.getParentIndexCode())) {
            return;
        }
        mCurrentView.showLocalResourceList(list, isRefresh);
    }

    @Override
    public void showEmpty(String pIndexCode, boolean isRefresh) {
        // Same page filter as showCollectResources: an empty result for a page that is no longer
        // current is ignored.
        if (!TextUtils.equals(pIndexCode, mCurrentView.getParentIndexCode())) {
            return;
        }
        mCurrentView.showEmpty(isRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(RefreshCollectEvent event) {
        // Ignored while the sheet is hidden. Otherwise it leaves edit mode and reloads the current
        // page.
        if (mBehavior == null || mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_HIDDEN) {
            return;
        }
        if (event.getEventId() == Constants.EventBus.EVENT_REFRESH_COLLECT && mPresenter != null) {
            handleMenuClick();
            handleRefreshClick();

            // When the event concerns the root and a region page is current, the root page is
            // reloaded too, so it is up to date on return.
            if (event.isRoot() && mViewPager.getCurrentItem() != 0) {
                CollectResourceListView rootView = mCollectViewsList.get(0);
                rootView.setRefreshing(true);
                rootView.setPage(0);
                mPresenter.getCollectResources(0, "root_collect_parent", true);
            }
        }
    }

    @Override
    public void setPresenter(CollectResourceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void releaseResource() {
        // 释放引用，防止内存泄露
        mCollectViewsList.clear();
        mContext = null;
        mCurrentView = null;
    }

    /**
     * 移除某个下标之后的所有页面
     */
    private void removeAllViewOfIndex(int index) {
        if (mCollectViewsList.size() <= index + 1 || index <= -1)
            return;

        for (int i = mCollectViewsList.size() - 1; i > index; i--) {
            mCollectViewsList.remove(i);
        }
        mPagerAdapter.notifyDataSetChanged();
    }

    private void showDeleteRegionAlert(final LocalResource resource) {
        // Confirmation dialog for deleting a region: one button only dismisses, the other deletes
        // the region through the presenter and removes it from the current list.
        final HuiModalDialog dialog = new HuiModalDialog.Build(getContext())
                .setContentText(getResources().getString(R.string.vmsphone_collect_delete_region_tips))
                .setButtonText(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_confirm))
                .setCanceledOnTouchOutside(true)
                .build();

        dialog.show();
        dialog.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons re-hide the system bars before dismissing; hideSysUi does nothing
                // outside landscape.
                hideSysUi();
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteCollectRegion(resource);
                mCurrentView.deleteResource(resource);

                hideSysUi();
                dialog.dismiss();
            }
        });
    }

    /**
     * 横屏时隐藏底部导航栏
     */
    private void hideSysUi() {
        // Only in landscape: hides the navigation and status bars with sticky immersive flags and
        // sets the window fullscreen flag.
        if (!ScreenUtils.isLandscape())
            return;

        Window window = ISMSUtils.getActivity(this).getWindow();
        if (window == null)
            return;

        // The sticky immersive flag exists from API 19 (KITKAT), so older versions get only the
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Rename dialog prefilled with the current name: an unchanged name just closes it, and a name
     * another region already uses shows a toast and keeps it open. Otherwise storage and the list
     * are updated.
     */
    private void showRenameDialog(final LocalResource resource) {
        final CreateRegionDialog dialog = new CreateRegionDialog(ISMSUtils.getActivity(this));
        dialog.setEditContent(resource.getName());
        dialog.setTitle(getResources().getString(R.string.vmsphone_collect_rename_region));
        dialog.show();

        dialog.setOnPositiveClick(new CreateRegionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(String newName) {
                if (TextUtils.equals(newName, resource.getName())) {
                    dialog.dismissDialog();
                    return;
                }

                if (mPresenter.isRegionCollected(newName)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }

                mPresenter.updateCollectRegion(newName, resource);
                mCurrentView.updateRegion(newName, resource);

                dialog.dismissDialog();
            }
        });
    }

    /**
     * Does nothing if the normal bar is already showing. Otherwise it swaps the bars, restores the
     * add button and title, and removes the 56 dp bottom padding reserved for the action bar.
     */
    private void changeModeToNormal() {
        if (mToolBarLayout.getVisibility() == VISIBLE)
            return;

        mToolBarLayout.setVisibility(VISIBLE);
        mEditToolBarLayout.setVisibility(GONE);

        boolean needShowAddRegion = showAddRegionButton(mViewPager.getCurrentItem());

        if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
            mToolBarLayout.setRightTextViewVisible(needShowAddRegion, true);
        } else {
            mToolBarLayout.setRightTextViewVisible(needShowAddRegion, false);
        }

        showTitleText();

        mViewPager.setPadding(0, 0, 0, 0);
        mDeleteView.setVisibility(GONE);
    }

    private void showTitleText() {
        String title = mCurrentView.getParentName();
        mToolBarLayout.setTitleTextStr(title);
        mEditToolBarLayout.setTitleTextStr(title);
    }

    /**
     * Returns true only on page 0 outside edit mode. For example, index 2 gives false, and index 0
     * in edit mode gives false.
     */
    private boolean showAddRegionButton(int index) {
        if (index > 0)
            return false;

        return !mCurrentView.isEditModel();
    }

    /**
     * Does nothing if the edit bar is already showing. The title starts at 0 selected, and
     * onEditModeChange then overwrites it with the real count.
     */
    private void changeModeToEdit() {
        if (mEditToolBarLayout.getVisibility() == VISIBLE)
            return;

        mToolBarLayout.setVisibility(GONE);
        mEditToolBarLayout.setVisibility(VISIBLE);

        String title = MessageFormat.format(getContext().getString(R.string.vmsphone_selected_resources), 0);

        mEditToolBarLayout.setTitleTextStr(title);

        // Reserves 56 dp at the bottom of the pager so the action bar does not cover the last
        // items.
        mViewPager.setPadding(0, 0, 0, SizeUtils.dp2px(56.0f));
        mDeleteView.setVisibility(VISIBLE);
        // The multi-play button is shown only when the resource type is "preview".
        mGoToPlayView.setVisibility(TextUtils.equals(mPresenter.getResourceType(), "preview") ? VISIBLE : GONE);

        // Applies the delete bar offset that onSlide would give at offset 0 (portrait, collapsed);
        // in every other case the offset is 0.
        if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_COLLAPSED && ScreenUtils.isPortrait())
            mDeleteView.setTranslationY(-ScreenUtils.getScreenWidth() * SCREEN_RATIO);
        else
            mDeleteView.setTranslationY(0);
    }

    private void setIsShowSpinner() {
        if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_EXPANDED)
            mCurrentView.setIsAllowShowSpinner(false);
        else
            mCurrentView.setIsAllowShowSpinner(true);
    }

    /**
     * Watches the setting under Settings.Global from Android O and under Settings.System before
     * that, including descendant URIs.
     */
    private void registerNavigationBarObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                    true,
                    mNavigationBarObserver);
        } else {
            getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                    true,
                    mNavigationBarObserver);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mCurrentView in step with the shown page, so titles, the add button and later
        // results apply to it.
        mCurrentView = mCollectViewsList.get(position);
        setIsShowSpinner();
        showTitleText();

        mToolBarLayout.setRightTextViewVisible(showAddRegionButton(position));

        // Sets the same empty view offsets that onConfigurationChanged and onSlide use for the
        // collapsed and expanded states.
        if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
            // 竖屏
            if (ScreenUtils.isPortrait()) {
                mCurrentView.setEmptyViewTranslationY(ScreenUtils.getScreenWidth() * -0.5f * SCREEN_RATIO);
            } else if (ScreenUtils.isLandscape()) {// 横屏
                mCurrentView.setEmptyViewTranslationY(-mBehavior.getPeekHeight() + ScreenUtils.getScreenHeight());
            }

        } else if (mBehavior.getState() == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
            mCurrentView.setEmptyViewTranslationY(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void refreshCallback() {
        handleRefreshClick();
    }

    /**
     * Asks for the next page and records it. For example, page 2 requests page 3 with refresh off,
     * so results are appended.
     */
    @Override
    public void loadMoreCallback(int page) {
        mPresenter.getCollectResources(page + 1, mCurrentView.getParentIndexCode(), false);
        mCurrentView.setPage(page + 1);
    }

    /**
     * Click types on a region row: 1 opens it as a new page, 2 renames it and 3 asks to delete it.
     */
    @Override
    public void onRegionItemClick(LocalResource resource, int clickType) {
        if (clickType == 1) {
            // Opening from a middle page discards the pages after it. For example, from page 1 of
            // 3, page 2 is dropped and the new region becomes page 2.
            removeAllViewOfIndex(mViewPager.getCurrentItem());

            mCurrentView = new CollectResourceListView(getContext(), mPresenter.getResourceType()).setOnCollectListListener(this);
            mCurrentView.setParentIndexCode(resource.getRegionIndexCode());
            mCurrentView.setParentName(resource.getName());
            mCollectViewsList.add(mCurrentView);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCollectViewsList.size() - 1);

            mCurrentView.setRefreshing(true);
            mPresenter.getCollectResources(0, resource.getRegionIndexCode(), true);

        } else if (clickType == 3) {
            showDeleteRegionAlert(resource);
        } else if (clickType == 2) {
            showRenameDialog(resource);
        }
    }

    /**
     * Click type 1 plays the camera and collapses an expanded sheet. Type 3 deletes it through the
     * presenter only; the row is not removed from the list here.
     */
    @Override
    public void onCameraItemClick(LocalResource resource, int clickType) {
        if (clickType == 1) {
            VideoPlayEvent event = new VideoPlayEvent();
            event.setResourceType(mPresenter.getResourceType());
            event.setEventId(Constants.EventBus.EVENT_PLAY_SINGLE);
            event.setResource(LocalVideoDataSource.convertLocalToResource(resource));
            EventBus.getDefault().post(event);

            if (mCurState == ViewPagerBottomSheetBehavior.STATE_EXPANDED)
                mBehavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);

        } else if (clickType == 3) {
            mPresenter.deleteCollectResource(resource.getParentIndexCode(), resource.getIndexCode());
        }
    }

    /**
     * Called by the list when edit mode starts or ends, or when the selection changes. In edit
     * mode the title shows the selection count and mSelectedList is replaced with a copy.
     */
    @Override
    public void onEditModeChange(boolean inEdit, List<LocalResource> selectedList) {
        if (!inEdit) {
            changeModeToNormal();
            setIsShowSpinner();

        } else {
            changeModeToEdit();
            setIsShowSpinner();
            String title = MessageFormat.format(getContext().getString(R.string.vmsphone_selected_resources), selectedList.size());
            mEditToolBarLayout.setTitleTextStr(title);

            mSelectedList.clear();
            mSelectedList.addAll(selectedList);
        }
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    /**
     * Called only from handleBackClick after it hides the sheet.
     */
    public interface OnHideListener {
        void onHide();
    }
}
