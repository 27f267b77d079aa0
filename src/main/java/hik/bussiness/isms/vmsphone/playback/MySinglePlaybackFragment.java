/*
 * Plays back one camera in a single fixed window, optionally from a given start time. onCreate
 * reads the camera index code and start time from the arguments. onCreateView inflates the layout,
 * locks the window group to one window that cannot be swapped or moved, and wires the control bar,
 * the auto-hide bar and the drag time label to that window. onResume fetches the camera's resource
 * on a new thread and starts playback, and the first PLAYING status then seeks to the start time.
 * mResourceBean doubles as the "already loaded" flag: the query sets it and onDetach clears it.
 * Visibility changes and onStop hide or restart play through handleFragmentVisibleEvent.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;

import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.data.VideoDataInjection;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.sql.Time;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MySinglePlaybackFragment extends LazyBaseFragment implements FragmentBackPressInterface {
    private WindowGroup mWindowGroup;
    private WindowGroupAdapter mGroupHelper;
    private PlaybackControlView mControlView;
    private TextView mTimeText;
    private View mRootView;
    private VideoDataSource mDataSource;
    /**
     * This is the group's current window, cast to PlaybackWindowView in setListener. Every player
     * call goes through it, so setListener must have run before onResume uses it.
     */
    private PlaybackWindowView mCurPlayerView;
    /**
     * Null until the query in onResume succeeds. onResume queries only while it is null, and
     * onDetach resets it so a reattached fragment fetches again.
     */
    private ResourceBean mResourceBean;
    private String mCameraId;
    /**
     * The position passed to seekPlayback. It is -1 when the argument is absent, and it becomes -1
     * again after the first PLAYING status.
     */
    private long start_time;
    /**
     * Records whether the error notes view is shown, so a callback that repeats the current state
     * is ignored.
     */
    private boolean mErrorNotesViewShow;
    private SinglePlaybackAutoHideView mAutoHideView;
    /**
     * The subscription of the resource query. onPause disposes it if it is still running.
     */
    private Disposable mResDisposable;

    public static MySinglePlaybackFragment newInstance(){
        return new MySinglePlaybackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataSource = VideoDataInjection.provideVideoDataRepository();
        mDataSource.setSupportMaxRecentResourceNum(10);
        // getArguments() must be non-null with a "camera_id" entry; newInstance sets no bundle, so
        // the caller has to supply one. start_time defaults to -1 when the key is absent.
        mCameraId = getArguments().getString("camera_id");
        start_time=getArguments().getLong("start_time",-1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.pbg_isms_video_fragment_single_playback, container, false);
        mWindowGroup = mRootView.findViewById(R.id.window_group);
        mControlView = mRootView.findViewById(R.id.playback_control_view);
        mAutoHideView=mRootView.findViewById(R.id.playback_auto_hide_view);
        mTimeText = mRootView.findViewById(R.id.playback_time_text);
        // The order matters. initView selects the first window and caches the adapter that
        // setListener reads. layoutVideoWindow then needs an attached activity because of its
        // requireNonNull calls.
        initView();
        setListener();
        layoutVideoWindow();
        mAutoHideView.setEnterFormLand(false);
        return mRootView;
    }


    //初始化
    private void initView(){
        //初始化唯一窗口
        mWindowGroup.selectedCurrFirstWindow();
        // Swapping and moving are disabled and double-click is turned off, so the single window
        // stays where it is and remains the item that both bars are bound to.
        mGroupHelper = mWindowGroup.getWindowGroupAdapter();
        mGroupHelper.setAllowWindowSwap(false);
        mGroupHelper.setAllDoubleClickEnable(false);
        mGroupHelper.setWindowForbidMove(true);

        //设置播放控制控件
        mControlView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mControlView.setWindowGroupHelper(mWindowGroup);
        // Both bars are bound to the same current window item, so their button states reflect one
        // player.
        mAutoHideView.setCurrentItemView(mGroupHelper.getCurrentWindowItem());
        mAutoHideView.setWindowGroupHelper(mWindowGroup);
    }

    private void setListener(){
        // Pause and the dialog button on the auto-hide bar refresh the control bar's buttons. The
        // control bar's listener below does the reverse, so the two bars stay in step.
        mAutoHideView.setCloseWindowClick(new SinglePlaybackAutoHideView.OnAutoHideControlViewListener() {
            @Override
            public void onViewClick(@NotNull View v) {
                int id = v.getId();
                if (id == R.id.action_pause_button) {
                    mControlView.setAllActionButtonStatus();
                } else if (id == R.id.hui_dialog_layout2_button2) {
                    mControlView.setAllActionButtonStatus();
                }
            }
        });

        //设置播放控制控件监听回调
        mControlView.setOnPlaybackControlListener(new PlaybackControlView.OnPlaybackControlListener() {
            @Override
            public void onViewClick(View v) {
                if (v.getId()==R.id.hui_dialog_layout2_button2){
                    mAutoHideView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onTimeBarDrag(boolean visible, long progress) {
                // The label shows only while the time bar is being dragged. progress is treated as
                // epoch milliseconds by java.sql.Time and then formatted by
                // HikTimeUtils.time2HHmmss.
                mTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    String time = HikTimeUtils.time2HHmmss(new Time(progress));
                    mTimeText.setText(time);
                }
            }

            @Override
            public void onTimeBarCurrentTime(long currentTime) {
                // Copies the control bar's current time onto the auto-hide bar.
                mAutoHideView.setCurrentTime(currentTime);

            }
        });

        //窗口监听回调
        WindowItemView item = mGroupHelper.getCurrentWindowItem();
        item.setWindowSelectedColor(getResources().getColor(R.color.vmsphone_skin_portrait_video_window_bg));
        // The cast requires the window group to create PlaybackWindowView items; any other item
        // type throws ClassCastException here.
        mCurPlayerView = (PlaybackWindowView) item;
        //不显示隐码图片
        mCurPlayerView.hideChannelImage();
        //设置异常提示点击事件
        mCurPlayerView.setOnErrorNotesShowListener(new PlaybackWindowView.OnErrorNotesShowListener() {
            @Override
            public void onErrorNotesShow(boolean show) {
                // Only a change of state acts. show=true marks the view shown and displays it.
                // show=false goes through hideErrorNoteFragment, which resets the flag and removes
                // the playback error fragment if one is visible.
                if (mErrorNotesViewShow != show) {
                    if (show) {
                        mErrorNotesViewShow = true;
                        mCurPlayerView.showPlayErrorNotesView();
                    } else {
                        hideErrorNoteFragment();
                    }
                }
            }
        });

        //设置状态更改监听事件
        mCurPlayerView.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
            @Override
            public void onPlayStatusChange(int status) {
                // Every status change refreshes the buttons on both bars before any
                // status-specific step runs.
                mControlView.setAllActionButtonStatus();
                mAutoHideView.setAllActionButtonStatus();
                //隐藏自动隐藏的工具条
                if (status == PlayerStatus.FAILED) {
                    mAutoHideView.hide();
                }
                // Seeks to start_time at the first status 3 only.
                if(status==PlayerStatus.PLAYING){
                    mCurPlayerView.seekPlayback(start_time);
                    // After the first PLAYING status, any later PLAYING status passes -1 to
                    // seekPlayback.
                    start_time = -1;
                }
            }
        });

        //设置数字放大监听回调
        item.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
            @Override
            public void onOpenDigitalZoom() {
                // Zoom opens only while the player is PLAYING and not already zoomed, and the
                // auto-hide bar is hidden before zooming.
                if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {
                    if (!mCurPlayerView.isZoom()) {
                        //自动隐藏的工具条隐藏
                        mAutoHideView.hide();
                        mCurPlayerView.executeZoom();
                    }
                }
            }
        });

        //设置点击监听回调
        item.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
            @Override
            public void onSingleClick(int clickIndex, int curIndex) {
                // IDLE always hides the bar. FAILED with error code 63963155 also hides it. Any
                // other FAILED code, like every other status, toggles the bar, but only when the
                // clicked index equals the current one.
                if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
                    mAutoHideView.hide();
                } else  if (mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED){
                    if (mCurPlayerView.getErrorCode() == 63963155) {
                        mAutoHideView.hide();
                    } else {
                        if (clickIndex == curIndex) {
                            if (mAutoHideView.isVisible()) {
                                mAutoHideView.hide();
                            } else {
                                mAutoHideView.show();
                            }
                        }
                    }

                } else {
                    if (clickIndex == curIndex) {
                        if (mAutoHideView.isVisible()) {
                            mAutoHideView.hide();
                        } else {
                            mAutoHideView.show();
                        }
                    }
                }
            }
        });

    }

    private void layoutVideoWindow(){
        // Portrait restores the system bars, posts the portrait WindowEvent and applies the
        // portrait background. Landscape goes full screen with the landscape background. Both
        // branches need an attached activity and context, so this runs only from onCreateView and
        // onConfigurationChanged.
        View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
        if (ScreenUtils.isPortrait()) {
            showSystemUI(decorView);
            postChangeActionBarVisibility(true);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            hideSystemUI(decorView);
            mWindowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the system UI and background for the new orientation on the existing views.
        layoutVideoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, or the first after onDetach, runs the query. Later resumes reuse the
        // resource, and they restart play only if the player has left IDLE and the fragment is
        // visible.
        if (mResourceBean == null) {
            //判空操作避免重复获取
            ISMSLoadingUtil.show(getActivity());
            // Runs the query on a new thread and delivers on the main thread. Errors cancel the
            // loading indicator and show a toast.
            mResDisposable = mDataSource.getResListByIndexCodes(new String[]{mCameraId}, "playback")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResourceList>() {
                        @Override
                        public void accept(ResourceList resourceList) throws Exception {
                            Log.d("Sinlge Preview","cancel loading ..........");
                            ISMSLoadingUtil.cancel();
                            // A null or empty list only shows a toast and leaves mResourceBean
                            // null, so the next onResume queries again. Otherwise the first entry
                            // is played and FragmentVisibleEvent(false, ...) is posted.
                            if (resourceList == null || resourceList.getList().isEmpty()) {
                                ToastUtil.showToast(getActivity(), "无联动回放设备源");
                            } else {
                                mResourceBean = resourceList.getList().get(0);
                                mCurPlayerView.startPlay(mResourceBean);
                                EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));//隐藏bar
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure mResourceBean also stays null, so the query repeats on
                            // the next resume.
                            ISMSLoadingUtil.cancel();
                            ToastUtil.showToast(getActivity(), "获取回放资源失败");
                        }
                    });
        } else if (mCurPlayerView.getPlayerStatus() != PlayerStatus.IDLE && isFragmentVisible()) {
            // Restarts play through startPlayFromLiveView and posts the same
            // FragmentVisibleEvent(false, ...) as a first successful load does.
            handleFragmentVisibleEvent(true);
            EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));//隐藏bar
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending query is dropped here; onResume queries again while mResourceBean is null.
        if (mResDisposable != null && !mResDisposable.isDisposed()) {
            mResDisposable.dispose();
            // The loading indicator is cancelled here only when a query was interrupted; a
            // finished query has already cancelled it in its success or error consumer.
            ISMSLoadingUtil.cancel();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        handleFragmentVisibleEvent(isFragmentVisible());
    }

    private void handleFragmentVisibleEvent(boolean isVisible) {
        // When hidden, the player gets setUserVisibleHint(false). When visible, play restarts from
        // the cached resource, which returns early before the first load.
        if (!isVisible) {
            mCurPlayerView.setUserVisibleHint(false);
        } else {
            startPlayFromLiveView();
        }
    }

    private void startPlayFromLiveView(){
        if(mResourceBean==null){
            return ;
        }
        mCurPlayerView.startPlayFromLiveView(mResourceBean);
        // The camera name is set on the auto-hide bar only on this path; the first load in
        // onResume calls startPlay and leaves the name unset.
        mAutoHideView.setCameraName(mResourceBean.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop takes the hidden path, so the player gets setUserVisibleHint(false) whenever
        // the fragment stops.
        handleFragmentVisibleEvent(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the resource makes the next onResume after reattachment query the camera again.
        mResourceBean = null;
    }

    //发送广播控制fragmentActivity隐藏显示顶部bar
    private void postChangeActionBarVisibility(boolean isPort) {
        // Builds a WindowEvent with code 4096 and the orientation flag, then posts it on the
        // default EventBus for the activity to show or hide its top bar.
        WindowEvent event = new WindowEvent(4096);
        if (isPort) {
            event.setPortal(true);//竖屏
        } else {
            event.setPortal(false);//横屏
        }
        EventBus.getDefault().post(event);
    }

    //恢复屏幕
    private void showSystemUI(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // SYSTEM_UI_FLAG_VISIBLE clears the flags that hideSystemUI set, and FLAG_FULLSCREEN
            // is cleared on the window as well.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //隐藏屏幕
    private void hideSystemUI(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These flags hide both the status and navigation bars. Because of IMMERSIVE_STICKY, a
            // swipe reveals the bars only briefly before they hide again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private boolean hideErrorNoteFragment() {
        // The flag is reset even when no fragment gets removed, so the player's next show callback
        // is acted on again.
        mErrorNotesViewShow = false;
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Removes the "error_fragment_playback" fragment only if it is currently visible,
            // sliding it out. commitAllowingStateLoss lets this run even after state is saved. The
            // return value tells handleBackPress whether the back press was consumed.
            Fragment fragment = fragmentManager.findFragmentByTag("error_fragment_playback");
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                int enter = R.animator.isms_isecure_fragment_slide_right_enter;
                int exit = R.animator.isms_isecure_fragment_slide_right_exit;
                fragmentTransaction.setCustomAnimations(enter, exit);
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    private boolean hideSelf() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Performs the same removal for the tag "error_fragment_preview", but first posts
            // FragmentVisibleEvent(true, ...) to show the bar again.
            Fragment fragment = fragmentManager.findFragmentByTag("error_fragment_preview");
            if (fragment != null && fragment.isVisible()) {
                EventBus.getDefault().post(new FragmentVisibleEvent(true, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));//显示bar
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleBackPress() {
        // A visible playback error fragment is closed first. Failing that, a visible preview error
        // fragment is closed and the orientation flipped. Otherwise false is returned, leaving the
        // back press to the host.
        if (hideErrorNoteFragment()) {
            return true;
        }
        if (hideSelf()) {
            handlerSwitchOrientation();
            return true;
        }
        return false;
    }

    //切换横竖屏
    private void handlerSwitchOrientation() {
        // Requests the orientation opposite to the current one. Nothing is requested if
        // ScreenUtils reports neither portrait nor landscape.
        if (ScreenUtils.isPortrait()) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ScreenUtils.isLandscape()) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
