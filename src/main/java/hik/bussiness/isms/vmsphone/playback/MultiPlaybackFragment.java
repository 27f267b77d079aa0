/*
 * Drives the playback screen: play requests arrive as EventBus events, are recorded in the final
 * selection and as recent resources, and are started in the window grid. mHashMap maps each
 * playing index code to its window; single play, multi play, closing and idling keep it in step
 * with the selected list, and the control views read it to mark recent items. Both control views
 * are rebound to whichever window becomes current, and the page text follows mode and page
 * changes.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.SelectedResourceList;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.collect.CollectResourceView;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectFragment;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * Multi-window playback: up to four cameras picked from the recent strip, favourites, region
 * tree or search play back in a window grid of one or four windows a page; the control view
 * below holds the time bar, date and storage pickers, capture and clip recording.
 */
public class MultiPlaybackFragment extends LazyBaseFragment implements FragmentBackPressInterface {

    /**
     * The resource type tag compared with incoming events and passed to child views; events with
     * another type are ignored.
     */
    private static final String TYPE = "playback";
    /**
     * The fragment-manager tag of the collect picker, used to find, show, hide and add it.
     */
    private static final String TAG_COLLECT_SELECT = "fragment_playback";

    private WindowGroup mWindowGroup;
    private WindowGroupAdapter mGroupHelper;
    private PlaybackControlView mControlView;
    private PlaybackAutoHideControlView mAutoHideControlView;
    private TextView mTimeText;
    private RegionResCardPagerView mRegionResView;
    private CollectResourceView mCollectView;
    private SearchView mSearchView;
    private VideoDataSource mDataSource;
    /** Index code -> the window playing it. */
    private final HashMap<String, PlaybackWindowView> mHashMap = new HashMap<>();

    public static MultiPlaybackFragment newInstance() {
        return new MultiPlaybackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, and the @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);
        mDataSource = VideoDataInjection.provideVideoDataRepository();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vmsphone_fragment_multi_playback, container, false);
        mWindowGroup = rootView.findViewById(R.id.window_group);
        mControlView = rootView.findViewById(R.id.playback_control_view);
        mAutoHideControlView = rootView.findViewById(R.id.playback_auto_hide_view);
        mTimeText = rootView.findViewById(R.id.playback_time_text);
        mRegionResView = rootView.findViewById(R.id.playback_region_resource_view);
        mCollectView = rootView.findViewById(R.id.playback_collect_view);
        mSearchView = rootView.findViewById(R.id.playback_search_view);
        // initView must run before setListener, which uses the mGroupHelper set there.
        initView();
        setListener();
        layoutVideoWindow();
        return rootView;
    }

    private void initView() {
        // The first window is selected before the current window is read and bound to the control
        // views.
        mWindowGroup.selectedCurrFirstWindow();
        mGroupHelper = mWindowGroup.getWindowGroupAdapter();
        mGroupHelper.setAllowWindowSwap(false);
        bindCurrentWindow(mGroupHelper.getCurrentWindowItem());
        mControlView.setWindowGroupHelper(mWindowGroup);
        mControlView.showSwitchButton(mGroupHelper.getWindowMode());
        mAutoHideControlView.setWindowGroupHelper(mWindowGroup);
        mAutoHideControlView.showSwitchButton(mGroupHelper.getWindowMode());
        mCollectView.setBehavior(ViewPagerBottomSheetBehavior.from(mCollectView));
        mCollectView.setResourceType(TYPE);
        mSearchView.setBehavior((LockableBottomSheetBehavior<SearchView>) LockableBottomSheetBehavior.from(mSearchView));
        mSearchView.setResourceType(TYPE);
    }

    /**
     * Keeps both control views on the same window; initView, the selection listener, setSinglePlay
     * and setMultiPlay all bind through here.
     */
    private void bindCurrentWindow(WindowItemView view) {
        mControlView.setCurrentItemView(view);
        mAutoHideControlView.setCurrentItemView(view);
    }

    private void setListener() {
        mControlView.setOnPlaybackControlListener(new PlaybackControlView.OnPlaybackControlListener() {
            @Override
            public void onViewClick(View v) {
                int id = v.getId();
                if (id == R.id.isms_video_collect_layout) {
                    mCollectView.show();
                } else if (id == R.id.isms_video_organization_layout) {
                    // Opens the region view only when it is hidden.
                    if (mRegionResView.getVisibility() == View.GONE) {
                        mRegionResView.showViewNotReLoadData(TYPE, true);
                    }
                } else if (id == R.id.hui_dialog_layout2_button2) {
                    mAutoHideControlView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onTimeBarDrag(boolean isDrag, long currTime) {
                // The time label shows only while the bar is dragged, with the dragged time
                // formatted by HikTimeUtils.
                mTimeText.setVisibility(isDrag ? View.VISIBLE : View.GONE);
                if (isDrag) {
                    mTimeText.setText(HikTimeUtils.time2HHmmss(new Time(currTime)));
                }
            }

            @Override
            public void onTimeBarCurrentTime(long currTime) {
                // Keeps the auto-hide view's clock in step with the time bar.
                mAutoHideControlView.setCurrentTime(currTime);
            }
        });
        mAutoHideControlView.setCloseWindowClick(new PlaybackAutoHideControlView.OnAutoHideControlViewListener() {
            @Override
            public void onCloseClick(PlaybackWindowView playbackWindowView) {
                closeWindow(playbackWindowView);
            }

            @Override
            public void onViewClick(View view) {
                mControlView.setAllActionButtonStatus();
            }
        });
        // The control view reports the list still wanted; when it asks for deletion, windows
        // playing anything outside that list are closed.
        mControlView.setOnResourceChangeListener((list, isNeedDelete) -> {
            if (isNeedDelete) {
                idleWindowsNotIn(list);
            }
        });
        mRegionResView.setOnSearchClickListener(view -> mSearchView.showExpanded());
        mGroupHelper.setOnCurrentSelectedWindowListener(this::bindCurrentWindow);
        // On a mode change both control views update the switch button, the adapter gets the
        // playing windows, and every window relays itself out for the new mode before the page
        // text is recomputed.
        mGroupHelper.setOnChangeWindowScreenModeListener((oldPage, newPage, oldMode, newMode) -> {
            mControlView.showSwitchButton(newMode);
            mAutoHideControlView.showSwitchButton(newMode);
            mGroupHelper.refreshPlayWindowNum(new ArrayList<>(mHashMap.values()));
            for (WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
                ((PlaybackWindowView) item).changeWindowUI(newMode);
            }
            setPageIndicator(newPage, newMode);
        });
        mGroupHelper.setOnPageChangeListener((currentPage, windowMode, maxCount) -> setPageIndicator(currentPage, windowMode));
        // These per-window listeners are set once here on every window object, and each one keeps
        // its own windowView.
        for (WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
            final PlaybackWindowView windowView = (PlaybackWindowView) item;
            windowView.setPlayerViewOnClickListener(v -> {
                if (mRegionResView.getVisibility() == View.GONE) {
                    mRegionResView.showViewNotReLoadData(TYPE, true);
                }
            });
            // Any change in play state refreshes the buttons on both control views and the recent
            // list's playing marks from mHashMap.
            windowView.setOnPlayStatusChangeListener(status -> {
                mControlView.setAllActionButtonStatus();
                mAutoHideControlView.setAllActionButtonStatus();
                mControlView.updateRecentViewedPlayStatus(mHashMap, false);
            });
            // After a successful play the window passes a code-to-image map. The recent strip is
            // updated first, and the stored recent entry is updated only when the map holds
            // something, keyed by this window's index code.
            windowView.setOnPlaySuccessCaptureListener(map -> {
                mControlView.updateRecentViewImage(map);
                if (map == null || map.isEmpty()) {
                    return;
                }
                String code = windowView.getStringDataType(StringDataType.INDEX_CODE);
                mDataSource.updateRecentResource(code, map.get(code), TYPE);
            });
            windowView.setOnErrorNotesShowListener(isShow -> {
                if (isShow) {
                    windowView.showPlayErrorNotesView();
                }
            });
            // A tap hides the overlay when the window is idle or the two reported indexes differ;
            // otherwise it toggles the overlay.
            item.setOnSingleClickListener((curWindowIndex, currentWindowIndex) -> {
                if (windowView.getPlayerStatus() == PlayerStatus.IDLE || curWindowIndex != currentWindowIndex) {
                    mAutoHideControlView.hide();
                    return;
                }
                if (mAutoHideControlView.isVisible()) {
                    mAutoHideControlView.hide();
                } else {
                    mAutoHideControlView.show();
                }
            });
            item.setOnOpenDigitalZoomListener(() -> {
                // Zoom starts only for a playing window that is not already zoomed, and the
                // overlay is hidden first.
                if (windowView.getPlayerStatus() == PlayerStatus.PLAYING && !windowView.isZoom()) {
                    mAutoHideControlView.hide();
                    windowView.executeZoom();
                }
            });
        }
    }

    /**
     * In mode 2, four windows share a page, so the count is divided by four and rounded up; for
     * example 6 gives 2 pages and text such as "1/2". With one page or none the text is hidden.
     */
    private void setPageIndicator(int currentPage, int windowMode) {
        int pages = mGroupHelper.getMaxCount();
        if (windowMode == 2) {
            // Dividing by 4f keeps the fraction so ceil rounds up; integer division would turn 5
            // into 1.
            pages = (int) Math.ceil(pages / 4f);
        }
        if (pages <= 1) {
            mAutoHideControlView.hideWindowPageText();
        } else {
            mAutoHideControlView.setWindowPageText((currentPage + 1) + "/" + pages);
        }
    }

    private void layoutVideoWindow() {
        // Without a context the colour cannot be resolved, so the call does nothing.
        if (getContext() == null) {
            return;
        }
        // Portrait and landscape use different background colours, chosen from the orientation at
        // the time the view is created.
        mWindowGroup.setBackgroundColor(ContextCompat.getColor(getContext(), ScreenUtils.isPortrait()
                ? R.color.vmsphone_skin_portrait_windowgroup_bg : R.color.vmsphone_skin_land_windowgroup_bg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlaybackEvent(VideoPlayEvent event) {
        if (!TextUtils.equals(event.getResourceType(), TYPE)) {
            return;
        }
        // Single play appends the resource to the final playback list and saves it as recent
        // before playing it in the current window.
        if (event.getEventId() == Constants.EventBus.EVENT_PLAY_SINGLE && event.getResource() != null) {
            SelectedResourceList.getIns().addToFinal(TYPE, event.getResource());
            mDataSource.saveRecentResource(Collections.singletonList(event.getResource()), TYPE);
            setSinglePlay(event.getResource());
        } else if (event.getEventId() == Constants.EventBus.EVENT_PLAY_MULTI && event.getResources() != null) {
            SelectedResourceList.getIns().finalList(TYPE).clear();
            SelectedResourceList.getIns().finalList(TYPE).addAll(event.getResources());
            mDataSource.saveRecentResource(event.getResources(), TYPE);
            setMultiPlay(event.getResources());
        }
        // The region view hides after any playback event of this type, even one whose resource was
        // null.
        if (mRegionResView.getVisibility() == View.VISIBLE) {
            mRegionResView.hideViewSelfWithAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        // Ignored unless it carries the show-collect id for playback and the fragment is still
        // attached to a manager.
        if (event.getEventId() != Constants.EventBus.EVENT_SHOW_COLLECT || !TextUtils.equals(event.getResourceType(), TYPE)
                || getFragmentManager() == null) {
            return;
        }
        boolean isLocal = event.isCollectLocal();
        // The list chosen by collectLocal must hold at least one item; otherwise nothing opens.
        if (isLocal ? event.getLocalResourceList() == null || event.getLocalResourceList().isEmpty()
                : event.getResourceList() == null || event.getResourceList().isEmpty()) {
            return;
        }
        // One picker is reused through its tag: an existing one is refilled and shown, and a new
        // one is added over android.R.id.content.
        CollectSelectFragment fragment = (CollectSelectFragment) getFragmentManager().findFragmentByTag(TAG_COLLECT_SELECT);
        boolean exists = fragment != null;
        if (!exists) {
            fragment = CollectSelectFragment.newInstance(TYPE);
        } else {
            // a new fragment has no presenter before its view: newInstance passes it the type
            fragment.setResourceType(TYPE);
        }
        if (isLocal) {
            fragment.setLocalResourceList(event.getLocalResourceList());
        } else {
            fragment.setResourceList(event.getResourceList());
        }
        if (exists) {
            ISecurePhoneFragmentUtils.showFragmentToActivity(getFragmentManager(), TAG_COLLECT_SELECT);
        } else {
            ISecurePhoneFragmentUtils.addFragmentToActivity(getFragmentManager(), fragment,
                    android.R.id.content, TAG_COLLECT_SELECT);
        }
    }

    /** Plays the camera in the current window, unless another window already plays it. */
    private void setSinglePlay(ResourceBean bean) {
        String indexCode = bean.getIndexCode();
        PlaybackWindowView current = (PlaybackWindowView) mGroupHelper.getCurrentWindowItem();
        PlaybackWindowView playing = mHashMap.get(indexCode);
        // A code already playing in another window moves to the current one. For example, if
        // window 1 plays A and A is picked while window 2 is current, window 1 goes idle and loses
        // its map entry, and window 2 plays A.
        if (playing != null && playing != current) {
            setWindowIdle(playing);
            mHashMap.remove(indexCode);
        }
        // A busy current window playing the same code is left alone; one playing another code is
        // stopped, and that code leaves both the map and the final list.
        if (current.getPlayerStatus() != PlayerStatus.IDLE) {
            String preIndexCode = current.getStringDataType(StringDataType.INDEX_CODE);
            if (TextUtils.equals(indexCode, preIndexCode)) {
                return;
            }
            setWindowIdle(current);
            mHashMap.remove(preIndexCode);
            SelectedResourceList.getIns().removeFromFinal(TYPE, preIndexCode);
        }
        mHashMap.put(indexCode, current);
        current.startPlay(bean);
        bindCurrentWindow(current);
    }

    /** Plays the cameras in the windows in order; windows past the list are idled. */
    private void setMultiPlay(List<ResourceBean> list) {
        // An empty list changes nothing, so windows already playing keep playing.
        if (list.isEmpty()) {
            return;
        }
        // The window count is set to the list size, and the grid jumps to the first page and
        // window before the windows are read.
        mGroupHelper.setCurrentNeedWindowCount(list.size());
        mGroupHelper.notifyDataSetChanged();
        mWindowGroup.snapToScreen(0);
        mWindowGroup.selectedCurrFirstWindow();
        List<WindowItemView> items = mGroupHelper.getWindowItemStructList();
        // The map is rebuilt from scratch so that it holds exactly the codes of this list.
        mHashMap.clear();
        for (int i = 0; i < items.size(); i++) {
            PlaybackWindowView windowView = (PlaybackWindowView) items.get(i);
            if (i < list.size()) {
                // A window already playing the same code in the same slot keeps playing; otherwise
                // it is idled and restarted with the new resource. For example, list [A, B] over
                // windows playing [A, C]: window 1 continues and window 2 switches to B.
                if (!TextUtils.equals(windowView.getStringDataType(StringDataType.INDEX_CODE), list.get(i).getIndexCode())
                        || windowView.getPlayerStatus() == PlayerStatus.IDLE) {
                    setWindowIdle(windowView);
                    windowView.startPlay(list.get(i));
                }
                mHashMap.put(list.get(i).getIndexCode(), windowView);
            } else if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                setWindowIdle(windowView);
            }
        }
        bindCurrentWindow(mGroupHelper.getCurrentWindowItem());
        setPageIndicator(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
    }

    /**
     * Closes every busy window whose code is absent from the list; a null list keeps nothing, so
     * all busy windows close.
     */
    private void idleWindowsNotIn(List<ResourceBean> list) {
        for (WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
            PlaybackWindowView windowView = (PlaybackWindowView) item;
            String code = windowView.getStringDataType(StringDataType.INDEX_CODE);
            boolean kept = false;
            if (list != null) {
                for (ResourceBean bean : list) {
                    // Scans the whole list with |= instead of stopping at the first match; the
                    // result is the same.
                    kept |= TextUtils.equals(bean.getIndexCode(), code);
                }
            }
            if (!kept && windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                closeWindow(windowView);
            }
        }
    }

    /**
     * Unlike setWindowIdle, this also removes the code from the map and the final list and
     * refreshes the recent playing marks.
     */
    private void closeWindow(PlaybackWindowView windowView) {
        String code = windowView.getStringDataType(StringDataType.INDEX_CODE);
        setWindowIdle(windowView);
        mHashMap.remove(code);
        SelectedResourceList.getIns().removeFromFinal(TYPE, code);
        mControlView.updateRecentViewedPlayStatus(mHashMap, false);
    }

    /**
     * Stops, releases and then shows the idle state, in that order, for each window leaving play.
     */
    private void setWindowIdle(PlaybackWindowView windowView) {
        windowView.stopPlay();
        windowView.release();
        windowView.showPlayIdle();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // On becoming visible, the current page event is resent and the recent list reloaded;
            // on hiding, every window that still has its visible hint gets it cleared.
            mGroupHelper.setPageChangeEvent(mGroupHelper.getCurrentPage(), mGroupHelper.getWindowMode());
            mControlView.getRecentResource();
        } else {
            for (WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
                if (item.getUserVisibleHint()) {
                    item.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The same hint clearing as when the fragment is hidden, so windows are told they are not
        // visible once the screen stops.
        for (WindowItemView item : mGroupHelper.getWindowItemStructAllList()) {
            if (item.getUserVisibleHint()) {
                item.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate and empties the playback list kept in
        // SelectedResourceList.
        EventBus.getDefault().unregister(this);
        SelectedResourceList.getIns().clearPlaybackList();
    }

    @Override
    public boolean handleBackPress() {
        // A visible collect picker takes the back press first; otherwise search, favourites and
        // the region view are tried in that order, and the first that handles it stops the rest.
        Fragment fragment = getFragmentManager() == null ? null : getFragmentManager().findFragmentByTag(TAG_COLLECT_SELECT);
        if (fragment != null && fragment.isVisible()) {
            ISecurePhoneFragmentUtils.hideFragmentFromActivity(getFragmentManager(), TAG_COLLECT_SELECT);
            return true;
        }
        return mSearchView.handleCancelAction() || mCollectView.handleBackClick() || mRegionResView.handlerBackAction();
    }
}
