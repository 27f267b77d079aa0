/*
 * Shows one playback window for a single resource, with a docked control view and an auto-hide
 * overlay. The factory records the resource and whether the screen was landscape when the fragment
 * was built. onCreateView wires the window, both control surfaces and the listeners that keep
 * their button states in step. Play starts from the live view once the fragment is visible, and
 * orientation switches between a titled portrait layout and a fullscreen landscape one. Back
 * presses first remove the playback error fragment, then the fragment tagged
 * error_fragment_preview, and on leaving restore the orientation the screen was entered in.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.sql.Time;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SinglePlaybackFragment extends LazyBaseFragment implements FragmentBackPressInterface {

    private PlaybackWindowView mCurPlayerView;
    private View mRootView;
    private WindowGroup mWindowGroup;
    private PlaybackControlView mControlView;
    private SinglePlaybackAutoHideView mAutoHideView;
    private WindowGroupAdapter mGroupHelper;
    private IsmsCommonTitleBar mTitleBarLayout;
    private ImageView mTrashImage;
    /**
     * Last error-notes visibility passed on by the player view, so a repeated callback with the
     * same value is ignored.
     */
    private boolean mErrorNotesViewShow;
    private TextView mTimeText;
    /**
     * Orientation captured at construction time; handlerSwitchOrientation uses it to put the
     * activity back into that orientation on exit.
     */
    private boolean mIsEnterFromLand = false;
    private ResourceBean mResourceBean;

    /**
     * ScreenUtils.isLandscape() is read here, when the fragment is built, not when it is later
     * shown.
     */
    public static SinglePlaybackFragment newInstance(ResourceBean resourceBean) {
        SinglePlaybackFragment playbackFragment = new SinglePlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args_activity_single_playback_resource", resourceBean);
        bundle.putBoolean("args_activity_single_playback_enter_land", ScreenUtils.isLandscape());
        playbackFragment.setArguments(bundle);
        return playbackFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mResourceBean = bundle.getParcelable("args_activity_single_playback_resource");
            // A missing flag defaults to false, so the screen is treated as entered from portrait.
            mIsEnterFromLand = bundle.getBoolean("args_activity_single_playback_enter_land", false);
        }
        mRootView = inflater.inflate(R.layout.vmsphone_activity_single_playback, container, false);
        mWindowGroup = mRootView.findViewById(R.id.window_group);
        mControlView = mRootView.findViewById(R.id.playback_control_view);
        mAutoHideView = mRootView.findViewById(R.id.playback_auto_hide_view);
        mTimeText = mRootView.findViewById(R.id.playback_time_text);
        initTitle();
        initView();
        setListener();
        // layoutVideoWindow runs after initTitle because it touches mTitleBarLayout and
        // mTrashImage, which initTitle looks up.
        layoutVideoWindow();
        mAutoHideView.setEnterFormLand(mIsEnterFromLand);
        return mRootView;
    }

    private void initTitle() {
        mTitleBarLayout = mRootView.findViewById(R.id.title_bar_layout);
        mTitleBarLayout.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing via the title bar removes the preview fragment and then restores the
                // entry orientation, the same steps back press takes when hideSelf succeeds.
                hideSelf();
                handlerSwitchOrientation();
            }
        });
        mTrashImage = mRootView.findViewById(R.id.title_trash_image);
    }

    private void initView() {
        // The first window is selected before the adapter is read, so getCurrentWindowItem returns
        // it and both control views bind to the same item.
        mWindowGroup.selectedCurrFirstWindow();
        mGroupHelper = mWindowGroup.getWindowGroupAdapter();
        // With only one window, swapping, double-click and moving are all turned off.
        mGroupHelper.setAllowWindowSwap(false);
        mGroupHelper.setAllDoubleClickEnable(false);
        mGroupHelper.setWindowForbidMove(true);
        mControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mControlView.setWindowGroupHelper(mWindowGroup);
        mAutoHideView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mAutoHideView.setWindowGroupHelper(mWindowGroup);
    }

    private void setListener() {
        mAutoHideView.setCloseWindowClick(new SinglePlaybackAutoHideView.OnAutoHideControlViewListener() {
            @Override
            public void onViewClick(@NotNull View v) {
                // Pause and the dialog button on the overlay both make the docked control view
                // refresh its buttons, so the two surfaces show the same state.
                int i = v.getId();
                if (i == R.id.action_pause_button) {
                    mControlView.setAllActionButtonStatus();

                } else if (i == R.id.hui_dialog_layout2_button2) {
                    mControlView.setAllActionButtonStatus();

                }
            }
        });
        mControlView.setOnPlaybackControlListener(new PlaybackControlView.OnPlaybackControlListener() {
            @Override
            public void onViewClick(View v) {
                // Only the dialog button is mirrored back to the overlay; other clicks on the
                // docked view do not refresh it.
                if (v.getId() == R.id.hui_dialog_layout2_button2) {
                    mAutoHideView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onTimeBarDrag(boolean isDrag, long currTime) {
                // The time label is shown only while the bar is dragged; currTime is epoch
                // milliseconds wrapped in java.sql.Time and formatted by HikTimeUtils.time2HHmmss.
                mTimeText.setVisibility(isDrag ? View.VISIBLE : View.GONE);
                if (isDrag) {
                    String timeStr = HikTimeUtils.time2HHmmss(new Time(currTime));
                    mTimeText.setText(timeStr);
                }
            }

            @Override
            public void onTimeBarCurrentTime(long currTime) {
                mAutoHideView.setCurrentTime(currTime);
            }
        });

        WindowItemView currentWindowItem = mGroupHelper.getCurrentWindowItem();
        currentWindowItem.setWindowSelectedColor(getResources().getColor(R.color.vmsphone_skin_portrait_video_window_bg));
        // The cast requires the layout's current window item to be a PlaybackWindowView; any other
        // type throws ClassCastException here.
        mCurPlayerView = (PlaybackWindowView) currentWindowItem;
        mCurPlayerView.hideChannelImage();
        mCurPlayerView.setOnErrorNotesShowListener(new PlaybackWindowView.OnErrorNotesShowListener() {
            @Override
            public void onErrorNotesShow(boolean isShow) {
                // Duplicate notifications are dropped; hiding goes through hideErrorNoteFragment,
                // which also clears the flag.
                if (mErrorNotesViewShow == isShow) {
                    return;
                }
                if (isShow) {
                    mErrorNotesViewShow = true;
                    mCurPlayerView.showPlayErrorNotesView();
                } else {
                    hideErrorNoteFragment();
                }
            }
        });
        mCurPlayerView.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
            @Override
            public void onPlayStatusChange(int status) {
                // Every status change refreshes both button sets; a failure also hides the overlay
                // so the error state stays uncovered.
                mControlView.setAllActionButtonStatus();
                mAutoHideView.setAllActionButtonStatus();
                if (status == PlayerStatus.FAILED) {
                    mAutoHideView.hide();
                }
            }
        });
        currentWindowItem.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
            @Override
            public void onOpenDigitalZoom() {

                // Digital zoom opens only while playing and not already zoomed; the overlay is
                // hidden first so it does not cover the zoomed view.
                if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
                    return;
                } else {
                    if (!mCurPlayerView.isZoom()) {
                        mAutoHideView.hide();
                        mCurPlayerView.executeZoom();
                    }
                }
            }
        });
        currentWindowItem.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
            @Override
            public void onSingleClick(int windowIndex, int currentIndex) {
                // A tap toggles the overlay, except when the player is idle or has failed with
                // this one error code, where the overlay is forced hidden. Taps on a window other
                // than the current one are ignored.
                if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
                    mAutoHideView.hide();
                    return;
                } else if (mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED && mCurPlayerView.getErrorCode() == 63963155) {
                    mAutoHideView.hide();
                    return;
                }
                if (windowIndex != currentIndex) {
                    return;
                } else {
                    if (mAutoHideView.isVisible()) {
                        mAutoHideView.hide();
                    } else {
                        mAutoHideView.show();
                    }
                }
            }
        });
    }

    private void layoutVideoWindow() {
        // requireNonNull throws if the fragment is not attached to an activity.
        View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
        // If ScreenUtils reports neither portrait nor landscape, nothing is changed.
        if (ScreenUtils.isPortrait()) {
            showSystemUI(decorView);
            mTitleBarLayout.setVisibility(View.VISIBLE);
            postChangeActionBarVisibility(true);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            // Passing false hides the trash image in landscape.
            changeDeleteBarColor(false);
            mTitleBarLayout.setVisibility(View.GONE);
            hideSystemUI(decorView);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is rebuilt on every rotation so the bars and background match the new
        // orientation.
        layoutVideoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the player is still idle, resume does nothing. Otherwise a visible fragment
        // restarts play and posts a visibility-change event carrying false.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            return;
        }
        if (isFragmentVisible()) {
            handleFragmentVisibleEvent(true);
            EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The current isFragmentVisible() value is used rather than the isVisible parameter.
        handleFragmentVisibleEvent(isFragmentVisible());
    }

    /**
     * Hidden sends setUserVisibleHint(false) to the player view; visible starts play from the
     * stored resource.
     */
    private void handleFragmentVisibleEvent(boolean isVisible) {
        //参数代表该界面是否可见
        if (!isVisible) {
            mCurPlayerView.setUserVisibleHint(false);
        } else {
            startPlayFromLiveView();
        }
    }

    private void startPlayFromLiveView() {
        // mResourceBean is cleared in onDetach, so after detaching this is a no-op.
        if (mResourceBean != null) {
            mCurPlayerView.startPlayFromLiveView(mResourceBean);
            mAutoHideView.setCameraName(mResourceBean.getName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped fragment is treated as hidden.
        handleFragmentVisibleEvent(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mResourceBean = null;
    }

    private void postChangeActionBarVisibility(boolean isPortrait) {
        // The portal flag mirrors the argument; the only caller passes true.
        WindowEvent windowEvent = new WindowEvent(4096);
        if (isPortrait) {
            windowEvent.setPortal(true);
        } else {
            windowEvent.setPortal(false);
        }
        EventBus.getDefault().post(windowEvent);
    }

    /**
     * Only called with false here, which hides the image; the background and icon are set either
     * way.
     */
    private void changeDeleteBarColor(boolean isPortrait) {
        mTrashImage.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mTrashImage.setBackgroundResource(R.color.hui_success);
        mTrashImage.setImageResource(R.drawable.vmsphone_ic_delete_white_nor_24);
    }

    private void showSystemUI(View decorView) {
        // The decor-view flag is applied only on API 16 and above, but the window's
        // FLAG_FULLSCREEN is always cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSystemUI(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky lets a swipe reveal the bars briefly before they hide again; below
            // API 19 only the window fullscreen flag is set.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns true only when a visible fragment tagged error_fragment_playback was removed. The
     * flag is reset even when none is found, and commitAllowingStateLoss lets the removal go
     * through after state has been saved.
     */
    private boolean hideErrorNoteFragment() {
        mErrorNotesViewShow = false;
        FragmentManager fragmentManager = getFragmentManager();
        boolean hideSuccess = false;
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("error_fragment_playback");
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                hideSuccess = true;
            }
        }
        return hideSuccess;
    }

    /**
     * Posts a visibility event carrying true before removing the visible fragment tagged
     * error_fragment_preview; returns whether that removal happened.
     */
    private boolean hideSelf() {
        boolean hideSuccess = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment mainFragment = fragmentManager.findFragmentByTag("error_fragment_preview");
            if (mainFragment != null && mainFragment.isVisible()) {
                EventBus.getDefault().post(new FragmentVisibleEvent(true, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                ft.remove(mainFragment);
                ft.commitAllowingStateLoss();
                hideSuccess = true;
            }
        }
        return hideSuccess;
    }

    @Override
    public boolean handleBackPress() {
        // The error fragment is closed before the preview fragment, so one back press closes one
        // layer. false means the press was not handled here.
        if (hideErrorNoteFragment()) {
            return true;
        } else if (hideSelf()) {
            handlerSwitchOrientation();
            return true;
        }
        return false;
    }

    private void handlerSwitchOrientation() {
        // Example: entered in landscape (true) and now portrait, landscape is requested. Entered
        // in portrait and now landscape, portrait is requested. Otherwise the orientation is left
        // alone.
        if (mIsEnterFromLand && ScreenUtils.isPortrait()) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!mIsEnterFromLand && ScreenUtils.isLandscape()) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
