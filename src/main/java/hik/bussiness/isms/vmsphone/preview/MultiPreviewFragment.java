/*
 * Runs the multi-window live preview screen: a WindowGroup of PreviewWindowView players, with
 * portrait, auto-hiding landscape, PTZ and fish-eye control bars, and recent, favourite, region
 * and search pickers for choosing cameras. Play requests arrive as EventBus VideoPlayEvents, or
 * from the memento replayed on first visibility. They are recorded in the shared
 * SelectedResourceList and the data source's recent store, then placed in windows by setSinglePlay
 * or setMultiPlay. mHashMap maps each playing index code to its window; the close, stop-play and
 * recent-delete paths remove a code from both the map and the "preview" final list together.
 * Lifecycle callbacks register with EventBus, save the selection on stop, re-lay out on rotation,
 * and clear window visibility hints when the fragment is hidden.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.altelor.GLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.SelectedResourceList;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.event.ResourceViewEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.collect.CollectResourceView;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectFragment;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectPresenter;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectView;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.HuiSDKUtils;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @description 多画面预览
 */
public class MultiPreviewFragment extends LazyBaseFragment
        implements WindowGroupAdapter.OnChangeWindowScreenModeListener, FragmentBackPressInterface {
    private static final String TAG = "MultiPreviewFragment";
    /**
     * Although named as pixels, this value goes through SizeUtils.dp2px before use;
     * longPressedClosePlayer adds it to the status bar height to get the portrait drop-to-close
     * band.
     */
    private static final int STATUS_BAR_HEIGHT_PX = 44;
    /**
     * Handed to the data source in onCreate as the limit on how many recent resources it keeps.
     */
    private static final int SUPPORT_MAX_RECENT_RESOURCE_NUM = 20;
    /**
     * 视频分屏显示组件
     */
    private WindowGroup mWindowGroup;
    /**
     * 分屏处理帮助类
     */
    private WindowGroupAdapter mGroupHelper;
    /**
     * 竖屏控制栏View
     */
    private PreviewPortraitControlView mPortraitControlView;
    /**
     * 窗口组件的窗口集合
     */
    private HashMap<String, PreviewWindowView> mHashMap;
    /**
     * 横屏控制栏
     */
    private PreviewAutoHideControlView mAutoHideControlView;
    /**
     * 云台菜单栏
     */
    private PTZActionBarView mPtzActionBarView;
    /**
     * 鱼眼菜单栏
     */
    private FishEyeActionBarView mFishEyeActionBarView;
    /**
     * 是否关闭视频播放器
     */
    private boolean mIsClosePlayer;
    /**
     * 最近查看的资源布局
     */
    private View mRecentLayout;
    /**
     * 最近查看的资源List View
     */
    private RecentListView mRecentListView;
    /**
     * 常用监控点的布局
     */
    private View mCollectEnterView;
    /**
     * 区域资源布局
     */
    private View mRegionResEnterView;
    /**
     * 区域资源详细信息卡片view
     */
    private RegionResCardPagerView mRegionResView;
    /**
     * 收藏监控点view
     */
    private CollectResourceView mCollectView;
    /**
     * 资源搜索view
     */
    private SearchView mSearchView;
    /**
     * 从收藏夹选视频
     */
    private CollectSelectView mCollectSelectView;
    /**
     * 限制界面stub
     */
    private ViewStub mLicenseLimitStub;
    /**
     * 从收藏夹选视频的stub
     */
    private ViewStub mCollectSelectStub;
    /**
     * 密钥不可用布局
     */
    private View mLicenseLimitLayout;
    /**
     * True while a window's play-error notes view is shown. The error-notes listener compares
     * against it to ignore repeated show or hide requests, and hideErrorNoteFragment resets it to
     * false on every call.
     */
    private boolean mErrorNotesViewShow;
    /**
     * 是否正在显示资源选择view
     */
    private boolean mIsShowResourceView = false;

    /**
     * Repository obtained in onCreate. Every call on it in this class passes the "preview" type:
     * memento save and load, recent save and update, the updateOldCollectForV1 step, and licence
     * checks.
     */
    private VideoDataSource mDataSource;

    /**
     * No arguments bundle is set; all setup happens in onCreate and onCreateView.
     */
    public static MultiPreviewFragment newInstance() {
        return new MultiPreviewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the @Subscribe handlers active for
        // the whole fragment lifetime, including while it is stopped or in the background.
        EventBus.getDefault().register(this);
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        mDataSource.setSupportMaxRecentResourceNum(SUPPORT_MAX_RECENT_RESOURCE_NUM);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the activity window's background drawable. requireNonNull throws
        // NullPointerException if the fragment has no activity at this point.
        Objects.requireNonNull(getActivity()).getWindow().setBackgroundDrawable(null);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.vmsphone_fragment_multi_preview, container, false);
        mWindowGroup = rootView.findViewById(R.id.window_group);
        mAutoHideControlView = rootView.findViewById(R.id.preview_auto_hide_control_view);
        mPtzActionBarView = rootView.findViewById(R.id.ptz_action_bar_view);
        mFishEyeActionBarView = rootView.findViewById(R.id.fish_eye_action_bar_view);
        mPortraitControlView = rootView.findViewById(R.id.preview_portrait_control_view);
        // A single neutral text colour from HuiSDKUtils is applied to the recent, collect and
        // region section titles below.
        int color = HuiSDKUtils.getNeutral2_70();
        mRecentLayout = rootView.findViewById(R.id.isms_video_recenter_video);
        TextView recentTitle = mRecentLayout.findViewById(R.id.isms_video_recent_title_tv);
        recentTitle.setTextColor(color);
        mRecentListView = mRecentLayout.findViewById(R.id.isms_video_recent_list_view);
        mCollectEnterView = rootView.findViewById(R.id.isms_video_collect_layout);
        TextView collectTitle = mCollectEnterView.findViewById(R.id.isms_video_collect_tv);
        collectTitle.setTextColor(color);
        mRegionResEnterView = rootView.findViewById(R.id.isms_video_organization_layout);
        TextView regionResTitle = mRegionResEnterView.findViewById(R.id.isms_video_organization_tv);
        regionResTitle.setTextColor(color);
        mRegionResView = rootView.findViewById(R.id.preview_portrait_region_resource_view);
        mCollectView = rootView.findViewById(R.id.preview_collect_view);
        mSearchView = rootView.findViewById(R.id.preview_search_view);
        // Both stubs stay uninflated until needed. The collect-select stub is inflated on the
        // first landscape favourite selection, and the licence stub on the first limit event that
        // asks to show.
        mCollectSelectStub = rootView.findViewById(R.id.collect_select_view_stub);
        mLicenseLimitStub = rootView.findViewById(R.id.licence_limit_stub);
        // Order matters. initView creates mGroupHelper and mHashMap, which the listeners from
        // setListener read. layoutVideoWindow then edits the fish-eye bar's layout params, so
        // every view must already be bound.
        initView();
        setListener();
        layoutVideoWindow();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the hosting activity handles configuration changes itself.
        // The fragment is then kept, and system UI, the action-bar event and the fish-eye bar
        // position are redone for the new orientation.
        layoutVideoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        GLog.d(TAG, "The MultiPreviewFragment into foreground");
        // Resuming counts as becoming visible only when the lazy base reports the fragment
        // visible. Statistics are skipped on this path, and rehideSystemUI reapplies the immersive
        // flags in landscape.
        if (isFragmentVisible()) {
            handleFragmentVisibleEvent(true, true);
            rehideSystemUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentVisible()) {
            // The pause statistic is logged only while visible, matching the check in onResume.
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onStop() {
        // PTZ and fish-eye modes are exited on the current window before the selection is saved
        // and the fragment goes to the background.
        mPtzActionBarView.handleExitPtzAction();
        mFishEyeActionBarView.handleExitFishEyeAction();
        // The current "preview" final list is saved as the memento. loadMementoResources replays
        // it the next time onFragmentFirstVisible runs with an empty window map.
        mDataSource.saveMementoResources(
                SelectedResourceList.getIns().finalList("preview"),
                "preview"
        );
        GLog.e(TAG, "The MultiPreviewFragment into background ,DataSource is saving MementoResources!");
        super.onStop();
        // Runs after super.onStop and clears every window item's user-visible hint. skipStatistics
        // is true here, so no statistics end event is sent.
        handleFragmentVisibleEvent(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared preview selection is emptied when the fragment is destroyed. The memento
        // written in onStop is what carries the selection to a later instance.
        SelectedResourceList.getIns().clearPreviewList();
        GLog.e(TAG, "The MultiPreviewFragment destroyed!");
    }

    @Override
    public void onChangeMode(int oldPage, int newPage, int oldWindowMode, int newWindowMode) {
        mPortraitControlView.setWindowModeButton(newWindowMode);
        mAutoHideControlView.setWindowModeButton(newWindowMode);
        mAutoHideControlView.setMultiNetworkSpeedViewShow(newWindowMode != 1);
        mAutoHideControlView.initWindowViewQualitySwitchDescParam();
        //刷新窗口数量
        mGroupHelper.refreshPlayWindowNum(new ArrayList<>(mHashMap.values()));
        // When the new mode number is larger than the old one, listeners are attached again to
        // every item in getWindowItemStructAllList. A smaller or equal mode leaves the existing
        // listeners as they are.
        if (oldWindowMode < newWindowMode) {
            setAllItemWindowViewListener();
        }
        setPageIndicator(newPage, newWindowMode);

        List<WindowItemView> list = mGroupHelper.getWindowItemStructAllList();
        for (WindowItemView i : list) {
            PreviewWindowView windowView = (PreviewWindowView) i;
            windowView.changeWindowUI(newWindowMode);
        }
        // In mode 1 the recent list's play markers are refreshed from mHashMap, with the flag
        // passed as false.
        if (newWindowMode == 1) {
            mRecentListView.updateRecentViewedPlayStatus(mHashMap, false);
        }
    }

    /**
     * Connects the WindowGroup and its first selected window to all four control bars. Gives the
     * collect and search sheets their bottom-sheet behaviours and creates mHashMap. Runs once from
     * onCreateView, before any listener is set.
     */
    private void initView() {
        // 先选中第一个窗口
        mWindowGroup.selectedCurrFirstWindow();
        mGroupHelper = mWindowGroup.getWindowGroupAdapter();
        // Dragging one window onto another does not swap them. In this class the long-press drag
        // is used only by the drag-to-close gesture in setGroupHelperListener.
        mGroupHelper.setAllowWindowSwap(false);
        mAutoHideControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mAutoHideControlView.setWindowGroupHelper(mWindowGroup);
        mAutoHideControlView.setMultiNetworkSpeedViewShow(true);
        mAutoHideControlView.setWindowModeButton(WindowGroup.DEFAULT_MODE);
        // The auto-hide and portrait bars get references to each other here and just below, so
        // each holds the other.
        mAutoHideControlView.setPortraitControlView(mPortraitControlView);
        mPortraitControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mPortraitControlView.setWindowGroupHelper(mWindowGroup);
        mPortraitControlView.setWindowModeButton(WindowGroup.DEFAULT_MODE);
        mPortraitControlView.setAutoHideControlView(mAutoHideControlView);

        mPtzActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mPtzActionBarView.setWindowGroupHelper(mWindowGroup);
        mFishEyeActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mFishEyeActionBarView.setWindowGroupHelper(mWindowGroup);
        mRecentListView.setResourceType("preview");
        // The collect sheet and the search sheet each receive their behaviour object, which they
        // use to expand and hide themselves.
        ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from(mCollectView);
        mCollectView.setBehavior(behavior);
        mCollectView.setResourceType("preview");
        // 搜索behavior
        LockableBottomSheetBehavior behaviorSearch =
                (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(mSearchView);
        mSearchView.setBehavior(behaviorSearch);
        mSearchView.setResourceType("preview");

        // Initial capacity 16. Keys are resource index codes; values are the window currently
        // assigned to that resource.
        mHashMap = new HashMap<>(16);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {

        mPortraitControlView.setOnActionBtnClickListener(new PreviewPortraitControlView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick(View view, boolean isPtzVisible) {
                handlerActionBtnClick(view, isPtzVisible);
            }
        });

        setAutoHideControlViewListener();
        // When either the PTZ bar or the fish-eye bar becomes VISIBLE, the auto-hide control bar
        // is hidden. Any other visibility value is ignored.
        mPtzActionBarView.setOnVisibilityChangeListener(new PTZActionBarView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    mAutoHideControlView.hide();
                }
            }
        });
        mFishEyeActionBarView.setOnVisibilityChangeListener(new FishEyeActionBarView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    mAutoHideControlView.hide();
                }
            }
        });
        // The recent section is hidden for a null or empty list and shown otherwise. When
        // isNeedDelete is set, deleteCacheResourceWindow stops the windows whose resource is no
        // longer in the list.
        mRecentListView.setOnResourceChangeListener(new RecentListView.OnResourceChangeListener() {
            @Override
            public void onResourceChange(List<ResourceBean> list, boolean isNeedDelete) {
                if (list == null || list.isEmpty()) {
                    mRecentLayout.setVisibility(View.GONE);
                } else {
                    mRecentLayout.setVisibility(View.VISIBLE);
                }
                if (isNeedDelete) {
                    deleteCacheResourceWindow(list);
                }
            }
        });
        // Opening favourites posts a WindowEvent with the portal flag false. The collect view's
        // hide listener below posts it true again.
        mCollectEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCollectView.show();
                postChangeActionBarVisibility(false);
            }
        });
        mRegionResEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResourcesSelectView(false);
            }
        });
        // mIsShowResourceView follows the region card's visibility. INVISIBLE changes neither the
        // flag nor the action bar, and GONE restores the action bar only in portrait.
        mRegionResView.setOnVisibilityChangeListener(new RegionResCardPagerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    postChangeActionBarVisibility(false);
                    mIsShowResourceView = true;
                } else if (visibility == View.GONE) {
                    if (ScreenUtils.isPortrait()) {
                        postChangeActionBarVisibility(true);
                    }
                    mIsShowResourceView = false;
                }
            }
        });
        mRegionResView.setOnSearchClickListener(new RegionResCardPagerView.OnSearchClickListener() {
            @Override
            public void onViewClick(View view) {
                mSearchView.showExpanded();
            }
        });

        mCollectView.setOnHideListener(new CollectResourceView.OnHideListener() {
            @Override
            public void onHide() {
                postChangeActionBarVisibility(true);
            }
        });

        // When a search returns results while the search sheet is not hidden and the region card
        // is full screen, the card is scrolled back to its open state.
        mSearchView.setOnSearchResultListener(new SearchView.OnSearchResultListener() {
            @Override
            public void onSearchResult(boolean haveResult) {
                // 5: 搜索view处于隐藏状态
                if (haveResult && mSearchView.getCurState() != BottomSheetBehavior.STATE_HIDDEN) {
                    if (mRegionResView.isResourceRegionViewFullScreen()) {
                        mRegionResView.scrollToOpen();
                    }
                }
            }
        });

        // Adapter listeners are set before the per-window ones; both read mGroupHelper, which
        // initView created.
        setGroupHelperListener();
        setAllItemWindowViewListener();
    }

    /**
     * Callbacks from the landscape bar. A stopped window's code is removed from both mHashMap and
     * the shared final list in one step, keeping the two aligned.
     */
    private void setAutoHideControlViewListener() {
        mAutoHideControlView.setVisibilityChangeListener(new PreviewAutoHideControlView.OnVisibilityChangeListener() {
            @Override
            public void visibilityChange(boolean isShow) {
                // The quality-switch description parameters are recomputed on every show and every
                // hide.
                mAutoHideControlView.initWindowViewQualitySwitchDescParam();
            }
        });
        mAutoHideControlView.setOnActionBtnClickListener(new PreviewAutoHideControlView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick(View view, boolean isPtzVisible) {
                handlerActionBtnClick(view, isPtzVisible);
            }
        });
        mAutoHideControlView.setOnStopPlayListener(new PreviewAutoHideControlView.OnStopPlayListener() {
            @Override
            public void onStopPlay(String indexCode) {
                mHashMap.remove(indexCode);
                SelectedResourceList.getIns().removeFromFinal("preview", indexCode);
            }
        });
    }

    /**
     * Shared by the portrait and landscape bars, so each button is matched by both of its id
     * variants. PTZ and fish-eye open their bars only when isPtzVisible is true. Talk and
     * landscape record act only when it is false. Ids not listed do nothing.
     */
    private void handlerActionBtnClick(View view, boolean isPtzVisible) {
        int id = view.getId();
        if (id == R.id.isms_video_preview_ptz_view || id == R.id.isms_video_land_preview_ptz_view) {
            if (isPtzVisible) {
                mAutoHideControlView.hide();
                mPtzActionBarView.show();
                HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePtz");
            }
        } else if (id == R.id.isms_video_preview_fish_eye_view || id == R.id.isms_video_land_preview_fish_eye) {
            if (isPtzVisible) {
                // Unlike the PTZ branch, the fish-eye branch resets the quality view before hiding
                // the auto-hide bar.
                mAutoHideControlView.resetQualityView();
                mAutoHideControlView.hide();
                mFishEyeActionBarView.show();
                HiDataStatistics.getInstance().logEvent(getContext(), "VmsphoneFisheye");
            }
        } else if (view.getId() == R.id.isms_video_preview_talk_view
                || id == R.id.isms_video_land_preview_talk_view) {
            if (!isPtzVisible) {
                mAutoHideControlView.hide();
            }
        } else if (id == R.id.isms_video_land_preview_record_view) {
            if (!isPtzVisible) {
                // Landscape record with the flag false refreshes the portrait bar's button states.
                mPortraitControlView.setAllActionButtonStatus();
            }
        }
    }

    /**
     * 删除缓存的资源数据
     *
     * @param list 资源集合
     */
    private void deleteCacheResourceWindow(List<ResourceBean> list) {
        // Iterates getWindowItemStructList, not the All variant used elsewhere, and skips null
        // entries instead of stopping.
        List<WindowItemView> itemList = mGroupHelper.getWindowItemStructList();
        for (int i = 0; i < itemList.size(); i++) {
            PreviewWindowView windowView = (PreviewWindowView) itemList.get(i);
            if (windowView != null) {
                // Null or empty list: the first iteration with a non-empty map clears both the map
                // and the preview selection. Later iterations find the map empty and skip the
                // clear. Every non-idle window is reset.
                if (list == null || list.isEmpty()) {
                    if (!mHashMap.isEmpty()) {
                        mHashMap.clear();
                        SelectedResourceList.getIns().clearPreviewList();
                    }
                    if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                        setWindowViewIdle(windowView);
                    }
                } else {
                    // A window is stopped only when it is not idle and its index code is absent
                    // from the list. Example: list {A, B} with windows playing A and C stops C and
                    // removes C from the map and final list, while A keeps playing.
                    String windowCode = windowView.getStringDataType(StringDataType.INDEX_CODE);
                    boolean isCacheRecent = false;
                    for (ResourceBean bean : list) {
                        if (TextUtils.equals(bean.getIndexCode(), windowCode)) {
                            isCacheRecent = true;
                            break;
                        }
                    }
                    if (!isCacheRecent && windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                        mHashMap.remove(windowCode);
                        SelectedResourceList.getIns().removeFromFinal("preview", windowCode);
                        setWindowViewIdle(windowView);
                    } else {
                        // A window whose resource is still listed and whose user-visible hint is
                        // set marks its recent entry as loading again.
                        if (isCacheRecent && windowView.getUserVisibleHint()) {
                            mRecentListView.updateRecentViewLoading(mHashMap, windowView.getResourceBean());
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置播放窗口空闲状态
     */
    private void setWindowViewIdle(@NonNull PreviewWindowView windowView) {
        windowView.stopPlay();
        windowView.release();
        windowView.showPlayIdle();
    }

    /**
     * Attaches per-window callbacks to every item in getWindowItemStructAllList. The add-channel,
     * error-notes, capture, status, zoom and single-click listeners capture curPlayerView, so they
     * act on the window that raised them, not on the current selection.
     */
    private void setAllItemWindowViewListener() {
        List<WindowItemView> windowItemViews = mGroupHelper.getWindowItemStructAllList();
        for (WindowItemView itemView : windowItemViews) {
            itemView.setOnWindowSelectedListener(new WindowItemView.OnWindowSelectedListener() {
                @Override
                public void onWindowSelected(WindowItemView view, boolean isShow) {
                    PreviewWindowView windowView = (PreviewWindowView) view;
                    // When a window is selected while isZoom reports true, executeZoom is called
                    // on it again.
                    if (windowView.isZoom()) {
                        windowView.executeZoom();
                    }
                }
            });
            PreviewWindowView curPlayerView = (PreviewWindowView) itemView;
            curPlayerView.setPlayerViewOnClickListener(new PreviewWindowView.PlayerViewOnClickListener() {
                @Override
                public void onAddChannelClick(View view) {
                    // Tapping add hides the auto-hide bar for stopped or idle windows. If the
                    // collect sheet, side view or fragment is open, all three are closed and the
                    // region picker opens after 200 ms; otherwise it is posted with no delay.
                    boolean isShow = false;
                    if (curPlayerView.getPlayerStatus() == PlayerStatus.STOPPED
                            || curPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
                        mAutoHideControlView.hide();
                    }
                    if (mCollectView.isShowing() || collectSelectViewVisible()
                            || isCollectSelectSelectFragmentShow()) {
                        isShow = true;
                        mCollectView.hideCollectView();
                        hideCollectSelectSelectFragment();
                        hideCollectSelectView();
                    }
                    mRegionResView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResourcesSelectView(false);
                        }
                    }, isShow ? 200 : 0);
                }
            });

            curPlayerView.setOnErrorNotesShowListener(new PreviewWindowView.OnErrorNotesShowListener() {
                @Override
                public void onErrorNotesShow(boolean isShow) {
                    // A notification with the same value as the current flag returns early. Hiding
                    // goes through hideErrorNoteFragment, which also resets the flag.
                    if (mErrorNotesViewShow == isShow) {
                        return;
                    }
                    if (isShow) {
                        mErrorNotesViewShow = true;
                        curPlayerView.showPlayErrorNotesView();
                    } else {
                        hideErrorNoteFragment();
                    }
                }
            });

            curPlayerView.setOnPlaySuccessCaptureListener(new PreviewWindowView.OnPlaySuccessCaptureListener() {
                @Override
                public void onPlaySuccessCapture(HashMap<String, String> map) {
                    // The recent list updates its thumbnails from the map first. For a non-empty
                    // map, the snapshot path stored under this window's index code is then saved
                    // to that code's recent record.
                    mRecentListView.updateRecentViewImage(map);
                    if (map == null || map.isEmpty()) {
                        return;
                    }
                    String windowCode = curPlayerView.getStringDataType(StringDataType.INDEX_CODE);
                    String path = map.get(windowCode);
                    mDataSource.updateRecentResource(windowCode, path, "preview");
                }
            });

            curPlayerView.setOnPlayStatusChangeListener(new PreviewWindowView.OnPlayStatusChangeListener() {
                @Override
                public void onPlayStatusChange(int status) {
                    // Both bars refresh their buttons on every status change. LOADING marks the
                    // recent entry as loading, and any other status refreshes the recent play
                    // markers.
                    mPortraitControlView.setAllActionButtonStatus();
                    mAutoHideControlView.setAllActionButtonStatus();
                    if (status == PlayerStatus.LOADING) {
                        ResourceBean bean = curPlayerView.getResourceBean();
                        mRecentListView.updateRecentViewLoading(mHashMap, bean);
                    } else {
                        mRecentListView.updateRecentViewedPlayStatus(mHashMap, false);
                    }
                    // The traffic timer starts on PLAYING. For a status other than PLAYING or
                    // LOADING, it stops only if no window in the group is still PLAYING. Example:
                    // with windows PLAYING and STOPPED, the second window stopping leaves the
                    // timer running.
                    if (status == PlayerStatus.PLAYING) {
                        mAutoHideControlView.startTrafficTimer();
                    } else if (status != PlayerStatus.LOADING) {
                        boolean isStopTimer = true;
                        List<WindowItemView> list = mGroupHelper.getWindowItemStructAllList();
                        for (WindowItemView view : list) {
                            PreviewWindowView windowView = (PreviewWindowView) view;
                            if (windowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                                isStopTimer = false;
                                break;
                            }
                        }
                        if (isStopTimer) {
                            mAutoHideControlView.stopTrafficTimer();
                        }
                    }
                }
            });

            itemView.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
                @Override
                public void onOpenDigitalZoom() {
                    // Digital zoom opens only on a PLAYING window that is not already zoomed, and
                    // the auto-hide bar is hidden first.
                    if (curPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
                        return;
                    }
                    if (!curPlayerView.isZoom()) {
                        mAutoHideControlView.hide();
                        curPlayerView.executeZoom();
                    }
                }
            });
            itemView.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
                @Override
                public void onSingleClick(int curWindowIndex, int currentWindowIndex) {
                    // Taps on stopped or idle windows hide the bar and return. Otherwise the bar
                    // toggles only when the two indices passed in are equal and PTZ is not visible
                    // on this window.
                    if (curPlayerView.getPlayerStatus() == PlayerStatus.STOPPED
                            || curPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
                        mAutoHideControlView.hide();
                        return;
                    }
                    if (curWindowIndex != currentWindowIndex) {
                        return;
                    }
                    if (curPlayerView.isPtzVisible()) {
                        return;
                    }
                    if (mAutoHideControlView.isVisible()) {
                        mAutoHideControlView.hide();
                    } else {
                        mAutoHideControlView.show();
                    }
                }
            });
        }
    }

    /**
     * False until the stub has been inflated, which happens on the first landscape favourite
     * selection.
     */
    private boolean collectSelectViewVisible() {
        return mCollectSelectView != null && mCollectSelectView.getVisibility() == View.VISIBLE;
    }

    /**
     * Adapter-level callbacks: selection change, mode change (this fragment), page change, and the
     * long-press drag gestures.
     */
    private void setGroupHelperListener() {
        mGroupHelper.setOnCurrentSelectedWindowListener(new WindowGroupAdapter.OnSingleClickListener() {
            @Override
            public void onWindowSingleClick(WindowItemView view) {
                // Voice-talk and surface callbacks are cleared on every window before the four
                // bars switch to the newly selected view. As a result, none of those callbacks
                // stays set on any window after a selection.
                for (WindowItemView child : mGroupHelper.getWindowItemStructAllList()) {
                    PreviewWindowView playerView = (PreviewWindowView) child;
                    playerView.setVoiceTalkOpenListener(null);
                    playerView.setSurfaceCallback(null);
                }
                mPortraitControlView.setCurrentItemView(view);
                mAutoHideControlView.setCurrentItemView(view);
                mPtzActionBarView.setCurrentItemView(view);
                mFishEyeActionBarView.setCurrentItemView(view);
            }
        });

        mGroupHelper.setOnChangeWindowScreenModeListener(this);

        mGroupHelper.setOnPageChangeListener(new WindowGroupAdapter.OnPageChangeListener() {
            @Override
            public void onPageChange(int currentPage, int windowMode, int maxCount) {
                setPageIndicator(currentPage, windowMode);
            }
        });

        mGroupHelper.setOnWindowGroupTouchEventListener(new WindowGroupAdapter.OnViewGroupTouchEventListener() {
            /**
             * 长按回调
             * @param view 长按view
             */
            @Override
            public void onLongPress(WindowItemView view) {
                // A long press freezes page scrolling, resets mIsClosePlayer and hides the
                // auto-hide bar. onReplaceWindowItem updates the flag during the drag, and
                // onLongPressEnd reads it.
                mGroupHelper.setIsAllowScroller(false);
                mIsClosePlayer = false;
                mAutoHideControlView.hide();
            }

            @Override
            public void onLongPressEnd(int curWindowIndex, WindowItemView curView, WindowItemView gestureCurView) {
                // 长按结束
                mGroupHelper.setIsAllowScroller(true);
                // Scrolling is re-enabled before the checks. For a non-idle window, the delete bar
                // for the current orientation is reset, and the window is closed only if the last
                // drag position fell inside the close band.
                PreviewWindowView windowView = (PreviewWindowView) curView;

                if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    if (ScreenUtils.isPortrait()) {
                        changeDeleteBarColor(false);
                    } else if (ScreenUtils.isLandscape()) {
                        mAutoHideControlView.changeDeleteBarColor(false);
                    }
                    if (mIsClosePlayer) {
                        closePlayingWindow(windowView);
                    }
                }
            }

            @Override
            public void onSnapToScreenEnd(int currentPage, int currentDisplayIndex, WindowItemView currentView,
                                          int ow, int oh) {

            }

            /**
             * 替换窗口回调
             * @param currentDisplayIndex 当前索引
             * @param currentView 当前view
             * @param replaceView 需要替换的view
             */
            @Override
            public void onReplaceWindowItem(int currentDisplayIndex, WindowItemView currentView,
                                            WindowItemView replaceView) {
                // Fires as the dragged window moves. For a non-idle window it shows the delete bar
                // and recomputes through longPressedClosePlayer whether a release here would
                // close.
                PreviewWindowView windowView = (PreviewWindowView) currentView;
                if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    if (ScreenUtils.isPortrait()) {
                        changeDeleteBarColor(true);
                    } else if (ScreenUtils.isLandscape()) {
                        mAutoHideControlView.changeDeleteBarColor(true);
                    }
                    longPressedClosePlayer(currentView);
                }
            }

            @Override
            public void onDoubleClick(int currentDisplayIndex, WindowItemView currentView, int ox, int oy) {

            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (mHashMap.isEmpty()) {
            loadMementoResources();
        }
        mDataSource.updateOldCollectForV1("preview");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Passes the lazy base's current visibility rather than the isVisible argument. This is
        // the only caller that sends false for skipStatistics, so this path records statistics
        // start and end.
        handleFragmentVisibleEvent(isFragmentVisible(), false);

    }

    /**
     * Shared by onResume, onStop, lazy visibility changes and FragmentVisibleEvent. When hidden,
     * every item with a user-visible hint has it cleared. When shown, it checks the licence,
     * re-fires the page change for the current page and mode, and reloads the recent list.
     */
    private void handleFragmentVisibleEvent(boolean visibility, boolean skipStatistics) {
        // The rotate event is posted first, on both the shown and the hidden branch.
        postScreenRotateLockEvent();
        if (!visibility) {
            List<WindowItemView> list = mGroupHelper.getWindowItemStructAllList();
            for (WindowItemView view : list) {
                if (view.getUserVisibleHint()) {
                    view.setUserVisibleHint(false);
                }
            }
            if (!skipStatistics) {
                HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_preview", null);
            }
        } else {
            checkLicenceLimit();
            mGroupHelper.setPageChangeEvent(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
            mRecentListView.getRecentResource(false);
            if (!skipStatistics) {
                HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_preview", null, false);
            }
        }
    }

    /**
     * Posts ScreenRotateEvent with code 4097, with start and landscape both set to false.
     */
    private void postScreenRotateLockEvent() {
        ScreenRotateEvent event = new ScreenRotateEvent(4097);
        event.setStart(false);
        event.setLandscape(false);
        EventBus.getDefault().post(event);
    }

    /**
     * 加载缓存的资源
     */
    @SuppressLint("CheckResult")
    public void loadMementoResources() {
        mDataSource.getMementoResources("preview")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResourceBean>>() {
                    @Override
                    public void accept(List<ResourceBean> resourceList) throws Exception {
                        if (resourceList == null || resourceList.isEmpty()) {
                            return;
                        }
                        VideoPlayEvent event = new VideoPlayEvent();
                        event.setResourceType("preview");
                        event.setEventId(Constants.EventBus.EVENT_PLAY_MULTI);
                        event.setResources(resourceList);
                        handlePreviewEvent(event);
                    }
                });
    }

    /**
     * Opens the region picker on its first page, but only for the preview resource-view event id
     * with menu key "vmsphone_preview".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraViewClick(ResourceViewEvent event) {
        if (event.getEventId() != Constants.EventBus.EVENT_RESOURCE_VIEW_PREVIEW
                || !TextUtils.equals(event.getMenuKey(), "vmsphone_preview")) {
            return;
        }
        showResourcesSelectView(true);
    }

    /**
     * Validation depends on the type: a local request needs a non-empty local list, and a remote
     * one needs a non-empty resource list. Landscape uses the half-width side view, and portrait
     * the separate fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        if (event.getEventId() != Constants.EventBus.EVENT_SHOW_COLLECT
                || !TextUtils.equals(event.getResourceType(), "preview")) {
            return;
        }
        boolean isLocal = event.isCollectLocal();
        List<ResourceBean> resourceList = event.getResourceList();
        List<LocalResource> localResources = event.getLocalResourceList();
        if (!isLocal && (resourceList == null || resourceList.isEmpty())) {
            return;
        }
        if (isLocal && (localResources == null || localResources.isEmpty())) {
            return;
        }

        if (ScreenUtils.isLandscape()) {
            showCollectSelectView(isLocal, resourceList, localResources);
        } else {
            showCollectSelectFragment(isLocal, resourceList, localResources);
        }
    }

    /**
     * The first call inflates the stub, sizes the view to half the real screen width pinned to the
     * end edge, and binds a presenter of type "preview". For example, a real width of 2340 px
     * gives a 1170 px panel. Every call refreshes the view and loads only the list matching
     * isLocal.
     */
    private void showCollectSelectView(boolean isLocal, List<ResourceBean> resourceList,
                                       List<LocalResource> localResources) {
        if (mCollectSelectView == null) {
            mCollectSelectView = (CollectSelectView) mCollectSelectStub.inflate();
            int width = NavigationBarUtils.getRealScreenWidth(getContext()) / 2;
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(width,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            mCollectSelectView.setLayoutParams(layoutParams);
            CollectSelectPresenter presenter = new CollectSelectPresenter(mCollectSelectView);
            presenter.setResourceType("preview");
            mCollectSelectView.changTitleColor(true);
            mCollectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
        mCollectSelectView.refresh();
        if (isLocal) {
            mCollectSelectView.setLocalResourceList(localResources);
        } else {
            mCollectSelectView.setResourceList(resourceList);
        }
        // The slide-in plays only when the view was not already visible, so a repeat selection
        // while it is open only swaps its content.
        if (mCollectSelectView.getVisibility() != View.VISIBLE) {
            mCollectSelectView.setVisibility(View.VISIBLE);
            mCollectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    /**
     * Returns without action when there is no fragment manager. Reuses the fragment tagged
     * "fragment_preview" if one exists, otherwise creates one and adds it over
     * android.R.id.content under that tag. In both cases only the list matching isLocal is set.
     */
    private void showCollectSelectFragment(boolean isLocal, List<ResourceBean> resourceList,
                                           List<LocalResource> localResources) {
        if (getFragmentManager() == null) {
            return;
        }
        CollectSelectFragment collectSelectFragment = (CollectSelectFragment) (getFragmentManager()
                .findFragmentByTag("fragment_preview"));
        // In landscape the immersive flags are reapplied before the fragment is shown; in portrait
        // this call does nothing.
        rehideSystemUI();

        if (collectSelectFragment != null) {
            collectSelectFragment.setResourceType("preview");
            if (isLocal) {
                collectSelectFragment.setLocalResourceList(localResources);
            } else {
                collectSelectFragment.setResourceList(resourceList);
            }
            ISecurePhoneFragmentUtils.showFragmentToActivity(getFragmentManager(), "fragment_preview");
        } else {
            collectSelectFragment = CollectSelectFragment.newInstance("preview");
            if (isLocal) {
                collectSelectFragment.setLocalResourceList(localResources);
            } else {
                collectSelectFragment.setResourceList(resourceList);
            }
            ISecurePhoneFragmentUtils.addFragmentToActivity(getFragmentManager(), collectSelectFragment,
                    android.R.id.content, "fragment_preview");
        }
    }

    /**
     * Does nothing in portrait or when the fragment has no activity.
     */
    private void rehideSystemUI() {
        if (ScreenUtils.isLandscape()) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            hideSystemUI(activity.getWindow().getDecorView());
        }
    }

    /**
     * Returns true only when it actually hid a visible view, which lets handleBackPress consume
     * the press. The view slides out to the right.
     */
    private boolean hideCollectSelectView() {
        if (mCollectSelectView == null) {
            return false;
        }
        if (mCollectSelectView.getVisibility() != View.VISIBLE) {
            return false;
        }
        mCollectSelectView.setVisibility(View.GONE);
        mCollectSelectView.startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        return true;
    }

    private void hideCollectSelectSelectFragment() {
        ISecurePhoneFragmentUtils.hideFragmentFromActivity(getFragmentManager(), "fragment_preview");
    }

    /**
     * Visible here means added and not hidden. The add-channel listener uses this to decide
     * whether to close the fragment.
     */
    private boolean isCollectSelectSelectFragmentShow() {
        if (getFragmentManager() == null) {
            return false;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("fragment_preview");
        return fragment != null && fragment.isVisible();
    }

    /**
     * Also called directly by loadMementoResources. Playback-typed events are ignored. Single play
     * appends to the shared final list and the recent store, then plays in the current window.
     * Multi play replaces the final list with the event's resources, saves them as recent, then
     * spreads them across windows. A null resource or a null list does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewEvent(VideoPlayEvent event) {
        if (TextUtils.equals(event.getResourceType(), "playback")) {
            return;
        }
        if (event.getEventId() == Constants.EventBus.EVENT_PLAY_SINGLE) {
            if (event.getResource() != null) {
                SelectedResourceList.getIns().addToFinal("preview", event.getResource());
                mDataSource.saveRecentResource(Arrays.asList(event.getResource()), "preview");
                setSinglePlay(event.getResource());
            }
        } else if (event.getEventId() == Constants.EventBus.EVENT_PLAY_MULTI && event.getResources() != null) {
            SelectedResourceList.getIns().finalList("preview").clear();
            SelectedResourceList.getIns().finalList("preview").addAll(event.getResources());
            mDataSource.saveRecentResource(event.getResources(), "preview");
            setMultiPlay(event.getResources());
        }
    }

    /**
     * 窗口长按移动的回调
     *
     * @param view 当前正在拖拽的view
     */
    private void longPressedClosePlayer(WindowItemView view) {
        mIsClosePlayer = false;
        String colorName;
        String imageName;
        int[] location = new int[2];
        int distance;
        view.getLocationOnScreen(location);
        int position = location[1] + view.getHeight() / 2;
        // 竖屏下
        if (ScreenUtils.isPortrait()) {
            // 关闭区域的 y 轴距离
            distance = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(STATUS_BAR_HEIGHT_PX);
            if (mCollectView.isShowing() || mIsShowResourceView) {
                distance = distance - SizeUtils.dp2px(STATUS_BAR_HEIGHT_PX);
            }
            if (position < distance) {
                imageName = "vmsphone_ic_delete_done_white_nor_24";
                colorName = "hui_urgent";
                mIsClosePlayer = true;
            } else {
                imageName = "vmsphone_ic_delete_white_nor_24";
                colorName = "hui_success";
            }
            // Portrait passes colour and image resource names as strings through a WindowEvent.
            // The landscape branch below passes resource ids directly to the auto-hide bar.
            postChangeDeleteBar(true, colorName, imageName);
        } else if (ScreenUtils.isLandscape()) {
            int color;
            int image;
            // In landscape the close band is the vmsphone_close_player_height dimension, measured
            // from the top of the screen.
            distance = (int) getResources().getDimension(R.dimen.vmsphone_close_player_height);
            if (position < distance) {
                color = R.color.hui_urgent;
                image = R.drawable.vmsphone_ic_delete_done_white_nor_24;
                mIsClosePlayer = true;
            } else {
                color = R.color.hui_success;
                image = R.drawable.vmsphone_ic_delete_white_nor_24;
            }
            mAutoHideControlView.showDeleteBar(color, image);
        }
    }

    /**
     * Resets the portrait delete bar to its neutral colour and plain icon; isShow only sets
     * whether the bar is visible.
     */
    public void changeDeleteBarColor(boolean isShow) {
        postChangeDeleteBar(isShow, "isms_video_drag_delete_color", "vmsphone_ic_delete_white_nor_24");
    }

    /**
     * Portal is true only when neither the collect sheet nor the region picker is showing. Posted
     * as WindowEvent 4096 whatever the fragment's visibility, unlike
     * postChangeActionBarVisibility.
     */
    public void postChangeDeleteBar(boolean isShow, String colorName, String imageName) {
        WindowEvent windowEvent = new WindowEvent(4096);
        windowEvent.setPortal(!mCollectView.isShowing() && !mIsShowResourceView);
        windowEvent.setVisibility(isShow);
        windowEvent.setColorName(colorName);
        windowEvent.setImageName(imageName);
        EventBus.getDefault().post(windowEvent);
    }

    /**
     * 单画面预览
     */
    public void setSinglePlay(ResourceBean bean) {
        String indexCode = bean.getIndexCode();
        changeResourceSelectViewToHalfScreen();
        PreviewWindowView windowView = (PreviewWindowView) mGroupHelper.getCurrentWindowItem();
        if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
            String preIndexCode = windowView.getStringDataType(StringDataType.INDEX_CODE);
            if (indexCode.equals(preIndexCode)
                    && (windowView.getPlayerStatus() == PlayerStatus.PLAYING
                    || windowView.getPlayerStatus() == PlayerStatus.LOADING)) {
                return;
            }
            setWindowViewIdle(windowView);
            mHashMap.remove(preIndexCode);
            // When the same code is restarted, for example after it stopped, it stays in the final
            // list, because the caller has just added it there.
            if (!indexCode.equals(preIndexCode)) {
                SelectedResourceList.getIns().removeFromFinal("preview", preIndexCode);
            }
        }
        // A code already mapped to another window has that window reset and unmapped, so each code
        // ends up mapped to one window.
        if (mHashMap.containsKey(indexCode)) {
            PreviewWindowView preWindowView = mHashMap.get(bean.getIndexCode());
            if (preWindowView != null) {
                setWindowViewIdle(preWindowView);
            }
            mHashMap.remove(indexCode);
        }
        mHashMap.put(indexCode, windowView);
        windowView.startPlay(bean);
        // 重设 currentItem
        mPtzActionBarView.setCurrentItemView(windowView);
        mPtzActionBarView.handleExitPtzAction();
        mFishEyeActionBarView.setCurrentItemView(windowView);
        mFishEyeActionBarView.handleExitFishEyeAction();

        mPortraitControlView.setCurrentItemView(windowView);
        mAutoHideControlView.setCurrentItemView(windowView);
    }

    /**
     * 多画面预览
     *
     * @param list 预览资源集合
     */
    private void setMultiPlay(List<ResourceBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        changeResourceSelectViewToHalfScreen();
        int size = list.size();
        setWindowItemPlayCount(size);
        List<WindowItemView> itemViewList = mGroupHelper.getWindowItemStructList();
        // New mappings are gathered here and merged after the loop, so a later mHashMap.remove of
        // an old code that matches a new one cannot erase the new entry.
        HashMap<String, PreviewWindowView> curWindowViewMap = new HashMap<>();
        for (int i = 0; i < itemViewList.size(); i++) {
            PreviewWindowView windowView = (PreviewWindowView) itemViewList.get(i);
            // A null entry ends the loop entirely, whereas deleteCacheResourceWindow skips nulls
            // and continues.
            if (windowView == null) {
                break;
            }
            String preIndexCode = windowView.getStringDataType(StringDataType.INDEX_CODE);
            if (i < size) {
                if (windowView.getPlayerStatus() == PlayerStatus.IDLE) {
                    curWindowViewMap.put(list.get(i).getIndexCode(), windowView);
                    windowView.startPlay(list.get(i));
                } else if (!TextUtils.equals(preIndexCode, list.get(i).getIndexCode())) {
                    setWindowViewIdle(windowView);
                    mHashMap.remove(preIndexCode);
                    curWindowViewMap.put(list.get(i).getIndexCode(), windowView);
                    windowView.startPlay(list.get(i));
                }
            } else {
                if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    setWindowViewIdle(windowView);
                    mHashMap.remove(preIndexCode);
                }
            }
        }
        mHashMap.putAll(curWindowViewMap);
        // All bars are retargeted to the group's current window only after every window has been
        // assigned.
        mPtzActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mPtzActionBarView.handleExitPtzAction();
        mFishEyeActionBarView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mFishEyeActionBarView.handleExitFishEyeAction();
        mPortraitControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mAutoHideControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
    }

    /**
     * 窗口item组设置当前窗口模式
     *
     * @param point 窗口数量
     */
    private void setWindowItemPlayCount(int point) {
        // 窗口item组设置当前窗口模式
        mGroupHelper.setCurrentNeedWindowCount(point);
        // notifyDataSetChanged applies the new count, then the group is snapped to its first page
        // and the first window is selected.
        mGroupHelper.notifyDataSetChanged();
        // 重新设置 size 要滚动到第一页
        mWindowGroup.snapToScreen(0);
        mWindowGroup.selectedCurrFirstWindow();
        // setListener runs again so the items present after the count change carry this fragment's
        // callbacks. The indicator is then refreshed for the adapter's current page and mode.
        setListener();
        setPageIndicator(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
    }

    /**
     * 关闭播放窗口
     *
     * @param windowView 窗口view
     */
    private void closePlayingWindow(PreviewWindowView windowView) {
        // 移除该播放的窗口
        String indexCode = windowView.getStringDataType(StringDataType.INDEX_CODE);
        SelectedResourceList.getIns().removeFromFinal("preview", indexCode);
        mHashMap.remove(indexCode);
        windowView.setSurfaceCallback(null);
        windowView.setVoiceTalkOpenListener(null);
        windowView.setPtzAutoListener(null);
        setWindowViewIdle(windowView);
        mPortraitControlView.resetAllActionButtonStatus();
        mAutoHideControlView.resetAllActionButtonStatus();
    }

    /**
     * Opens the region card without reloading its data, and only when it is GONE. The flag is set
     * true in either case.
     */
    private void showResourcesSelectView(boolean isShowPage0) {
        if (mRegionResView.getVisibility() == View.GONE) {
            mRegionResView.showViewNotReLoadData("preview", isShowPage0);
        }
        mIsShowResourceView = true;
    }

    /**
     * Used before starting playback: landscape closes the region picker, while portrait scrolls it
     * to its open state.
     */
    private void changeResourceSelectViewToHalfScreen() {
        if (ScreenUtils.isLandscape()) {
            hideResourcesSelectView();
        } else {
            mRegionResView.scrollToOpen();
        }
    }

    private void hideResourcesSelectView() {
        if (mRegionResView.getVisibility() == View.VISIBLE) {
            mRegionResView.hideViewSelfWithAnimation();
        }
        mIsShowResourceView = false;
    }

    /**
     * Returns if detached. In portrait, a visible side view moves into the fragment form, system
     * bars are shown, the action bar is requested only when no picker is open, and the fish-eye
     * bar sits below the windows. In landscape, immersive mode is set and the fish-eye bar's
     * vertical rules are cleared.
     */
    private void layoutVideoWindow() {
        if (getActivity() == null) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        RelativeLayout.LayoutParams fishParam = (RelativeLayout.LayoutParams) mFishEyeActionBarView.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            if (mCollectSelectView != null && mCollectSelectView.getVisibility() == View.VISIBLE) {
                mCollectSelectView.setVisibility(View.GONE);
                // isLocal is taken as true when the side view's remote resource list is empty.
                showCollectSelectFragment(mCollectSelectView.getResourceList().isEmpty(),
                        mCollectSelectView.getResourceList(), mCollectSelectView.getLocalResourceList());
            }
            showSystemUI(decorView);
            postChangeActionBarVisibility((!mIsShowResourceView && !mCollectView.isShowing()));
            fishParam.addRule(RelativeLayout.BELOW, R.id.window_group);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            hideSystemUI(decorView);
            fishParam.addRule(RelativeLayout.ABOVE, 0);
            fishParam.addRule(RelativeLayout.BELOW, 0);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    /**
     * Skipped while the fragment is not visible; otherwise posts WindowEvent 4096 with only the
     * portal flag set.
     */
    private void postChangeActionBarVisibility(boolean isPortal) {
        if (!isFragmentVisible()) {
            return;
        }
        WindowEvent windowEvent = new WindowEvent(4096);
        if (isPortal) {
            windowEvent.setPortal(true);
        } else {
            windowEvent.setPortal(false);
        }
        EventBus.getDefault().post(windowEvent);
    }

    /**
     * 显示当前是第几个窗口
     *
     * @param currentPage 当前页数
     * @param windowMode  窗口模式
     */
    private void setPageIndicator(int currentPage, int windowMode) {
        int showCurrentPage = currentPage + 1;
        int maxCount = mGroupHelper.getMaxCount();
        switch (windowMode) {
            case 2:
                maxCount = (int) Math.ceil((float) maxCount / 4);
                break;
            default:
                break;
        }
        if (showCurrentPage == 1 && maxCount == 1) {
            mAutoHideControlView.hideWindowPageText();
            return;
        }
        String indicatorText = MessageFormat.format("{0}/{1}", showCurrentPage, maxCount);
        mAutoHideControlView.setWindowPageText(indicatorText);
    }

    private void hideSystemUI(View decorView) {
        // The sticky immersive flags are applied only on API 19 and later, while FLAG_FULLSCREEN
        // is added on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI(View decorView) {
        // Undoes hideSystemUI: system UI flags are reset to visible on API 16 and later, and
        // FLAG_FULLSCREEN is always cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 处理fragment回退事件
     *
     * @return 是否拦截fragment回退
     */
    @Override
    public boolean handleBackPress() {
        // A short-circuit chain: the first handler that returns true consumes the back press, and
        // the later ones are not called. Order therefore sets priority, from error notes first to
        // the auto-hide bar's portrait action last. Returns false when no handler acts.
        return hideErrorNoteFragment() || mAutoHideControlView.hideErrorFragment() ||
                hideCollectSelectView() || mSearchView.handleCancelAction()
                || mCollectView.handleBackClick() || mRegionResView.handlerBackAction()
                || mFishEyeActionBarView.handleExitFishEyeAction() || mPtzActionBarView.handleExitPtzAction()
                || mAutoHideControlView.handlerPortraitAction();
    }

    /**
     * Always resets mErrorNotesViewShow, even when nothing is removed. Returns true only after
     * removing a visible fragment tagged "error_fragment_preview" with slide-right animations.
     */
    private boolean hideErrorNoteFragment() {
        mErrorNotesViewShow = false;
        if (getFragmentManager() == null) {
            return false;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("error_fragment_preview");
        if (fragment != null && fragment.isVisible()) {
            ISecurePhoneFragmentUtils.removeFragmentFromActivity(getFragmentManager(),
                    "error_fragment_preview",
                    R.animator.isms_isecure_fragment_slide_right_enter,
                    R.animator.isms_isecure_fragment_slide_right_exit);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLicenceLimitEvent(LicenceLimitEvent event) {
        if (event.getEventId() != 4102) {
            return;
        }
        ISMSLoadingUtil.cancel();
        if (event.isShow()) {
            hideResourcesSelectView();
            mCollectView.hideCollectView();
            postChangeActionBarVisibility(true);
            showLimitLayout();
        } else {
            hideLimitLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewFragmentVisible(FragmentVisibleEvent event) {
        if (event.getEventId() != Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE) {
            return;
        }
        handleFragmentVisibleEvent(event.isFragmentVisible(), true);
    }

    /**
     * 隐藏因密钥不可用的提示布局
     */
    private void hideLimitLayout() {
        if (mLicenseLimitLayout == null) {
            return;
        }
        mLicenseLimitLayout.setVisibility(View.GONE);
    }

    /**
     * 展示因密钥不可用的提示布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLimitLayout() {
        // The stub is inflated once. Its refresh view shows a loading dialog and runs the licence
        // check again.
        if (mLicenseLimitLayout == null) {
            mLicenseLimitLayout = mLicenseLimitStub.inflate();
            View licenceLimitView = mLicenseLimitLayout.findViewById(R.id.limit_refresh_view);
            licenceLimitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ISMSLoadingUtil.show(getActivity(), R.string.vmsphone_search_refresh);
                    checkLicenceLimit();
                }
            });
        }
        mLicenseLimitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a "preview" licence check on the data source. Nothing is returned, and this method
     * handles no result.
     */
    private void checkLicenceLimit() {
        mDataSource.checkLicenceLimit("preview");
    }
}
