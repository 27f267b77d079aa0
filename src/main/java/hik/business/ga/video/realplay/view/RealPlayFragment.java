/*
 * Runs a live video preview screen made of a grid of preview windows: 2 x 2 by default, or a
 * single window when the arguments ask for single view. Each window is an inflated view whose tag
 * is its SingleViewPanel, and `dataList` holds them in display order. `focusSingleViewPanel` is
 * the selected window, and the shared controls always show its state: the title bar, the bottom
 * bar (portrait and full-screen variants), the scrolling function list and the PTZ panel, each
 * wrapped by an inner class. Clicks reach `onClick`, which offers them to the bottom bar, then the
 * function list, then the PTZ panel. Recording, talk, sound, digital zoom and PTZ state live in
 * each panel, and actions that would end recording or talk ask for confirmation first. The
 * lifecycle callbacks pause, resume, stop and tear down every panel in turn.
 */
package hik.business.ga.video.realplay.view;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.orhanobut.logger.Logger;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.main.view.intf.OnChangeScreenListener;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowAdapter;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.collectpackage.view.CollectPackageDialog;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.TimerUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.realplay.bean.ptz.PTZFunction;
import hik.business.ga.video.resource.organizestructure.CameraSelectWindowFactory;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import io.reactivex.disposables.Disposable;
import java.util.List;
import android.text.TextUtils;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.utils.ToastUtil;
import java.util.concurrent.ExecutorService;
import hik.business.ga.video.realplay.view.customviews.WaitingDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.Toast;
import hik.business.ga.video.base.customerview.cameracollected.CameraCollectedDialog;
import hik.business.ga.video.base.customerview.cameracollected.intf.OnCollectedCameraSuccessListener;
import android.os.SystemClock;
import android.util.Log;
import hik.business.ga.video.resource.collectpackage.view.intf.OnDeleteBtnClickListener;
import hik.business.ga.video.realplay.view.customviews.PTZController;
import hik.business.ga.video.realplay.view.customviews.SwitchButton;
import hik.business.ga.video.realplay.view.customviews.WheelAdapterNew;
import android.widget.LinearLayout;
import hik.business.ga.video.base.customerview.recentplay.CustomerHorizonListviewAdapter;
import hik.business.ga.video.base.customerview.recentplay.HorizontalListView;
import hik.business.ga.video.realplay.bean.ptz.PTZCommand;

/**
 * The fragment handles every event from the RealPlayView grid. Item click selects a window or
 * toggles the bars, and long click starts a drag. Rearrange swaps two windows, double click
 * toggles single and multi view, and the drag callbacks track the delete area. Page change selects
 * a window in single view, and item click-up re-enables the controls a long click disabled.
 */
public class RealPlayFragment extends Fragment implements OnDismissListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RealPlayView
        .OnRearrangeListener, RealPlayView.OnDoubleClickListener, RealPlayView
        .OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView
        .OnItemClickUpListener {

    /**
     * 行列数，设置默认是2X2
     */
    public static int ROW = 2;
    /**
     * ROW and COL are static, so every instance of this fragment shares them. onCreateView sets
     * both to 1 for a single-view fragment or back to 2 otherwise, before init builds the grid.
     * The grid then holds ROW * COL windows.
     */
    public static int COL = 2;

    /**
     * Preference key for the stream quality. getSPMode reads a literal with the same text and maps
     * 0 to HIGH, and 1 or a missing value to NORMAL.
     */
    public static final String VIDEO_QUALITY_TYPE = "VIDEO_QUALITY_TYPE";

    private static final String TAG = "RealPlayFragment";

    private static volatile RealPlayFragment sRealPlayFragment = null;

    /**
     * Returns a new fragment on every call, not a cached one. A caller that wants single view must
     * set the "isSingleView" and "cameraId" arguments on the result itself.
     */
    public static RealPlayFragment getInstance() {
        return new RealPlayFragment();
    }

    /**
     * Preference key with the same text that changeToSingleView reads and clears, so the
     * single-view tip appears only the first time.
     */
    private static final String FIRST_CHANGE_PANEL = "firstchange";

    /**
     * 最后一个对讲面板
     */
    private static final int LAST_TALK_PANEL = 1;

    /**
     * Starts true, and onResume clears it whenever the fragment comes back to the foreground.
     */
    private boolean mIsSurfaceDestoryed = true;
    /**
     * Title和控制条隐藏时间
     */
    private static final int HIDE_TITLE_DELAY_TIME = 5000;
    /**
     * Title和控制条隐藏消息
     */
    private static final int HIDE_TITLE_AND_CONTROL = 1501;

    /**
     * 数字放大提示消息
     */
    private static final int HIDE_DIGITAL_TIP = 1503;

    /**
     * 确认对话框
     */
    private Dialog mConfirmDialog = null;

    /**
     * Holds the preview grid. The portrait and landscape layout methods resize it, the popup
     * windows use it as anchor or height reference, and the view-mode switches post their delayed
     * steps through it.
     */
    private RelativeLayout mSurfaceViewRL = null;

    /**
     * 等待对话框
     */
    private Dialog mWaitDialog = null;

    /**
     * 码流pop窗口
     */
    private PopupWindow mModePopWin = null;

    /**
     * Check whether the mode button is on or off.
     */
    private boolean mIsModeBtnOn = false;

    /**
     * Created lazily by startTimer and reused after that. cancelTimer does nothing until the first
     * startTimer call.
     */
    private TimerUtil mTitleTimer = null;

    /**
     * Created in initData. The timer's callback reaches the views only through this handler via
     * sendMsg, which drops messages sent before it exists.
     */
    private Handler mTimerHandler = null;

    /**
     * The host activity, cast in initData. It switches the activity between portrait and landscape
     * for the layout methods.
     */
    private OnChangeScreenListener mChangeListener = null;

    /**
     * The host activity, cast in initData. It hides or shows the activity's tab title while popups
     * cover the screen.
     */
    private OnTabShowListener mTabShowListener = null;

    /**
     * Wrapper for the camera name and flow text. Its root visibility shows or hides the title, and
     * its inner layouts choose the portrait or full-screen variant.
     */
    private RealPlayTitleView titleView;
    /**
     * Wrapper for the bottom control bar, in both its portrait and full-screen variants. Its
     * onClick handles sound, stop, mode, collect, orientation and the full-screen function
     * buttons.
     */
    private RealPlayBottomView bottomView;
    /**
     * Wrapper for the function list (capture, record, talk, digital zoom, PTZ, frame switch), the
     * resource and collect entries, and the recent-play list.
     */
    private RealPlayScrollView realPlayScrollView;
    /**
     * Wrapper for the portrait PTZ control panel. It also receives the direction controller's
     * start and stop callbacks.
     */
    private RealPlayPTZView realPlayPTZView;

    /**
     * Normal mode button of mode pop window.
     */
    private TextView mModeNormalTxt = null;

    /**
     * High mode button of mode pop window.
     */
    private TextView mModeHighTxt = null;
    /**
     * 删除区域
     */
    private RelativeLayout mDeleteRL = null;
    /**
     * 删除图片按钮
     */
    private ImageButton mDeleteImgBtn = null;

    /**
     * The layout the user chose: true means the grid. Digital zoom and PTZ switch to a single
     * window for a while, and leaving them returns to the grid only when this is true.
     * onDoubleClick and tabPlaybackOnClick update it.
     */
    private boolean isMultiView = true;

    /**
     * 全屏模式下退出电子放大按钮
     */
    private Button mFullDigitalExitBtn = null;

    /**
     * 全屏模式下退出云台按钮
     */
    protected Button mFullPTZExitBtn = null;

    /**
     * Holds, under LAST_TALK_PANEL, a panel whose talk was stopped by the sound button.
     * updateOpenSoundSuccessView and updateOpenSoundFailView restart talk on it and remove the
     * entry. onDestroyView and tabPlaybackOnClick clear it.
     */
    private HashMap<Integer, SingleViewPanel> lastStateMap = new HashMap<>();

    /**
     * 是否有抓拍权限
     */
    private boolean hasCapturePerm = false;

    /**
     * Built lazily by collectRLOnClick and reused after that. In portrait the back key drops the
     * reference without dismissing it, so the next opening builds a new dialog.
     */
    public CollectPackageDialog mCollectPackageDialog = null;

    /**
     * Built once by resourceRLOnClick and restyled on every opening. The orientation switches and
     * onDestroy dismiss it, and the portrait back key only drops the reference.
     */
    public CameraSelectWindow mCameraSelectWindow;

    /**
     * The full-screen refresh/exit button. showFullExit makes it visible only in landscape when no
     * window is previewing, and clicking it returns to portrait.
     */
    private View mFullRefreshExitBtn;

    /**
     * Read from the "isSingleView" argument in onCreateView. When true, the grid has one window
     * and the recent and resource sections are hidden.
     */
    private boolean isSingleView = false;

    /**
     * Click gate for onClick. It is cleared on each accepted click and set again 200 ms later, so
     * a second tap inside that window is ignored.
     */
    private boolean clickable = true;

    /**
     * Holds the last Configuration orientation from onConfigurationChanged, and is passed on to
     * the file manager activity.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Shared by both entries of the stream-mode popup. The clicked entry's id chooses the stream
     * type handed to onModeChange.
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int funcId = v.getId();
            if (funcId == R.id.realplay_mode_normal_txt) {
                onModeChange(StreamTypeEnum.NORMAL);
            } else if (funcId == R.id.realplay_mode_high_txt) {
                onModeChange(StreamTypeEnum.HIGH);
            }
        }
    };

    /**
     * Reads the arguments first, because ROW and COL must be settled before init sizes the grid.
     * In single view, the recent and resource sections are hidden and the camera id from the
     * arguments is played at once. This uses a CameraInfo with only its id set, through the same
     * resourceClick path a chosen resource takes.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        View rootView = inflater.inflate(R.layout.ga_video_fragment_realplay, container, false);
        if (getArguments() != null) {
            isSingleView = getArguments().getBoolean("isSingleView");
            if (isSingleView) {
                isMultiView = false;
                COL = 1;
                ROW = 1;
            }
        }
        if (!isSingleView) {
            // A single-view fragment lowered the shared grid size; a multi-view one starts at 2 x 2.
            COL = 2;
            ROW = 2;
        }
        // Builds the grid, the control wrappers and the animations. Everything below relies on
        // focusSingleViewPanel, which init sets to the first window.
        init(rootView);
        if (isSingleView) {
            String cameraId = getArguments().getString("cameraId");
            rootView.findViewById(R.id.include_realplay_recent_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.include_realplay_resource_layout).setVisibility(View.GONE);
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setId(cameraId);
            // At this point the focus panel is window 0, so the single-view camera starts in the
            // only window.
            resourceClick(cameraInfo);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        Logger.d(TAG, "onStart()");
        super.onStart();
    }

    /**
     * Runs every time the fragment returns to the foreground. It re-installs the back-key handler,
     * resumes previewing windows that onPause paused, and reopens sound on the focus panel if
     * onPause had held it. Finally it redraws the recent list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        // getView is non-null here because onCreateView has returned. The listener must be
        // installed again because the root view needs focus to receive key events.
        onBackPress();
        Logger.d(TAG, "surface没有被销毁，直接重新刷新界面");
        mIsSurfaceDestoryed = false;
        if (dataList == null) return;
        Iterator<WindowInfo<View>> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            WindowInfo<View> info = iterator.next();
            SingleViewPanel tag = (SingleViewPanel) info.getTag().getTag();
            // Only windows with a live preview stream resume. Stopped windows stay stopped.
            if (tag.isPreviewStream()) {
                tag.resumePlay();
            }
        }
        EFLog.i(TAG, "is in talking=" + focusSingleViewPanel.isTalking() + "  isSoundHold=" +
                focusSingleViewPanel.isSoundHold());
        // onPause holds sound rather than closing it. It is reopened here unless a talk session is
        // running, in which case it stays held and the talk keeps the audio.
        if (!focusSingleViewPanel.isTalking() && focusSingleViewPanel.isSoundHold()) {
            focusSingleViewPanel.openSound();

            bottomView.mSoundSwitchBtn.setButtonOn();
            bottomView.mFullSoundSwitchBtn.setButtonOn();
        }
        // The recent list adapter may not exist if setupViews has not run, so the refresh is
        // skipped in that case.
        if (realPlayScrollView == null || realPlayScrollView.mCustomerHorizonListviewAdapter == null)
            return;
        this.realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the root view focusable and requests focus so that it receives the BACK key. Each back
     * press undoes one mode at a time. In landscape it leaves digital zoom, then PTZ, then full
     * screen, and each of these consumes the key. In portrait it leaves digital zoom, then PTZ,
     * and otherwise leaves the screen, asking for confirmation first while recording or talking.
     */
    private void onBackPress() {
        if (getView() == null)
            return;
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of BACK is handled. The DOWN event and every other key fall
                // through to return false.
                final int action = event.getAction();
                EFLog.i(TAG, "ga_video_back key press.");
                if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 横屏模式
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (focusSingleViewPanel.isDigital()) {
                            fullDigitalExitBtnOnClick();
                            return true;
                        }
                        if (focusSingleViewPanel.ptzViewPanel.isPTZMode()) {
                            fullPTZExitBtnOnClick();
                            return true;
                        }
                        fullRefreshExitBtnOnClick();
                        return true;
                    }

                    // Dropping these references without dismissing means the next opening builds a
                    // new window or dialog.
                    if (mCameraSelectWindow != null) {
                        mCameraSelectWindow = null;
                    }
                    if (mCollectPackageDialog != null) {
                        mCollectPackageDialog = null;
                    }
                    // 竖屏模式
                    if (focusSingleViewPanel.isDigital()) {
                        functionDigitalOnClick();
                        return true;
                    }
                    if (focusSingleViewPanel.ptzViewPanel.isPTZMode()) {
                        closePTZBtnOnClick();
                        return true;
                    }

                    // The listener returns showDialogInRT's result. That is true when a
                    // confirmation dialog was shown, and false when nothing was recording or
                    // talking and the exit ran at once.
                    return showDialogInRT(new Runnable() {
                        @Override
                        public void run() {
                            showWaitDialog(getResources().getString(
                                    R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                            // Here the activity finishes once every panel is reset.
                            // resetAllSinglePanel runs the runnable at once when no panel talks,
                            // and otherwise hands it to the talking panel.
                            resetAllSinglePanel(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitDialog();
                                    getActivity().finish();
                                }
                            });
                        }
                    }, R.string.ga_video_video_close_plugin_confirm_txt);
                }
                return false;
            }
        });
    }

    /**
     * Holds the focus panel's sound, so onResume can tell it apart from sound the user closed.
     * Then it pauses every previewing window; their streams are kept for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        EFLog.d(TAG, "onPause()");
        EFLog.i(TAG, "is soundOpen:" + focusSingleViewPanel.isSoundOpen());
        if (focusSingleViewPanel != null && focusSingleViewPanel.isSoundOpen() &&
                !focusSingleViewPanel.isSoundHold()) {
            focusSingleViewPanel.holdSound();
        }
        if (dataList == null) return;
        Iterator<WindowInfo<View>> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            WindowInfo<View> info = iterator.next();
            SingleViewPanel tag = (SingleViewPanel) info.getTag().getTag();
            if (tag.isPreviewStream()) {
                tag.pausePlay();
            }
        }
    }

    /**
     * Recording does not go on while the fragment is stopped. Talk is stopped on a worker thread,
     * and the talk buttons stay disabled until that call returns and the UI thread enables them
     * again. The buttons are switched off at once, before the worker finishes.
     */
    @Override
    public void onStop() {
        EFLog.d(TAG, "onStop()");
        super.onStop();
        if (dataList == null) return;
        for (Iterator<WindowInfo<View>> it = dataList.iterator(); it.hasNext(); ) {
            WindowInfo<View> info = it.next();
            final SingleViewPanel panel = (SingleViewPanel) info.getTag().getTag();
            EFLog.i(TAG, "the panel isPreviewStream:" + panel.isPreviewStream());
            if (panel.isTalking()) {

                // Both talk switches, in the function list and in the full-screen bar, are
                // disabled so that the user cannot start talk while the stop is still running.
                realPlayScrollView.mTalkSwitchBtn.setEnabled(false);
                bottomView.mFullTalkSwitchBtn.setEnabled(false);

                panel.getTalkMarkRL().setVisibility(View.GONE);
                realPlayScrollView.mTalkSwitchBtn.setButtonOff();
                bottomView.mFullTalkSwitchBtn.setButtonOff();

                Executors.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        panel.stopTalk(true);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                realPlayScrollView.mTalkSwitchBtn.setEnabled(true);
                                bottomView.mFullTalkSwitchBtn.setEnabled(true);
                            }
                        });
                    }
                });
            }
            // A panel that is still recording when the fragment stops has its own recording
            // stopped.
            if (panel.isRecording()) {
                panel.stopRecord();
                realPlayScrollView.mRecordSwitchBtn.setButtonOff();
                bottomView.mFullRecordSwitchBtn.setButtonOff();
            }
        }
    }

    /**
     * Tears down every window. Each panel is marked destroyed, its preview and recording are
     * stopped, and its presenter is released. Talk is stopped on a worker thread while the talk
     * mark animates out.
     */
    @Override
    public void onDestroyView() {
        EFLog.d(TAG, "onDestroyView()");
        super.onDestroyView();
        if (dataList == null) return;
        for (Iterator<WindowInfo<View>> it = dataList.iterator(); it.hasNext(); ) {
            WindowInfo<View> info = it.next();
            final SingleViewPanel panel = (SingleViewPanel) info.getTag().getTag();
            EFLog.i(TAG, "the panel isPreviewStream:" + panel.isPreviewStream());
            panel.setDestroyed(true);
            if (panel.isPreviewStream()) {
                panel.stopRealPlay();
            }

            if (panel.isTalking()) {
                Executors.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        panel.stopTalk(true);
                    }
                });

                panel.getTalkMarkRL().setVisibility(View.GONE);
                panel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
            }
            if (panel.isRecording()) {
                panel.stopRecord();
            }
            panel.destroyPresenter();
            panel.resetViews();
        }

        // Cleared so that no later sound callback restarts talk on a torn-down panel.
        lastStateMap.clear();
    }

    /**
     * The camera select window is a popup that outlives the view hierarchy, so it is dismissed
     * here as well.
     */
    @Override
    public void onDestroy() {
        EFLog.d(TAG, "onDestroy()");
        super.onDestroy();
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
    }

    /*********************************************
     * 初始化
     *********************************************/
    private void init(View view) {
        Logger.i("");
        // The order matters. The grid must exist before initData, because the portrait layout
        // reads focusSingleViewPanel. setupViews must run before updateFunctionUnableViews, which
        // uses the function-list wrapper.
        setupMultiSurfaceView(view);
        Logger.i("");
        setupViews(view);
        Logger.i("");
        initData();
        Logger.i("");
        // 更新不可用的功能按钮
        updateFunctionUnableViews();
        Logger.i("");
    }

    private WindowAdapter mWindowAdapter;
    /**
     * Each WindowInfo's tag is the window view, and that view's tag is its SingleViewPanel, so a
     * panel is always info.getTag().getTag(). The list order is the display order, and onRearrange
     * reorders it.
     */
    private ArrayList<WindowInfo<View>> dataList;
    /**
     * The panel of the selected window. Every shared button, the title text and the mode label
     * reflect this panel, and updateSelectViewIndex changes it.
     */
    private SingleViewPanel focusSingleViewPanel;
    private RealPlayView mRealPlayView;


    /**
     * 设置多画面预览布局
     */
    private void setupMultiSurfaceView(View rootView) {
        mRealPlayView = (RealPlayView) rootView.findViewById(R.id.video_preview_view);// 初始化RealPlayView
        dataList = new ArrayList<WindowInfo<View>>();
        // Builds ROW * COL windows: 4 for the default 2 x 2 grid and 1 in single view. Each window
        // gets its own SingleViewPanel as the view's tag, so listeners and the adapter can find
        // the panel from the view.
        for (int i = 0; i < ROW * COL; i++) {
            WindowInfo<View> info = new WindowInfo<View>();
            View singleView = View.inflate(getContext(), R.layout.ga_video_include_realplay_single_view, null);
            // focusSingleViewPanel is used as the loop variable, so after the loop it points at
            // the last window until it is reset below.
            focusSingleViewPanel = new SingleViewPanel(this, singleView);
            focusSingleViewPanel.setupViews();
            focusSingleViewPanel.setDestroyed(false);
            singleView.setTag(focusSingleViewPanel);
            focusSingleViewPanel.setNeedCurFlow(false);
            info.setTag(singleView);
            dataList.add(info);
        }
        // Window 0 starts selected and becomes the focus panel. This matches
        // singlePlayViewSelectIndex's initial 0. Only the focus panel has flow display switched
        // on.
        dataList.get(0).setSelected(true);
        if (dataList.get(0).getTag().getTag() instanceof SingleViewPanel) {
            focusSingleViewPanel = (SingleViewPanel) dataList.get(0).getTag().getTag();
        }
        focusSingleViewPanel.setNeedCurFlow(true);
        mWindowAdapter = new WindowAdapter(getContext(), 1, dataList);
        // The grid needs its row and column count before the adapter is attached, so the first
        // layout splits the space correctly.
        mRealPlayView.setRowColNum(ROW, COL);
        mRealPlayView.setAdapter(mWindowAdapter);
        mRealPlayView.requestLayout();
        // The fragment is the grid's listener for every event. The interface methods further down
        // handle clicks, drags, double clicks and page changes.
        mRealPlayView.setOnItemClickListener(this);
        mRealPlayView.setOnItemLongClickListener(this);
        mRealPlayView.setOnRearrangeListener(this);
        mRealPlayView.setOnDoubleClickListener(this);
        mRealPlayView.setOnDragPositionListener(this);
        mRealPlayView.setOnPageChangeListener(this);
        mRealPlayView.setOnItemClickUpListener(this);
    }

    /**
     * 初始化控件
     */
    private void setupViews(View rootView) {
        // Each wrapper looks up its own controls under its layout root. The title and the bottom
        // bar start hidden, and showTitleAndControlViews or the timer toggle them later.
        titleView = new RealPlayTitleView();
        titleView.setupViews(rootView.findViewById(R.id.include_realplay_title_layout));
        titleView.setTitleVisibility(View.GONE);

        bottomView = new RealPlayBottomView();
        bottomView.setupViews(rootView.findViewById(R.id.include_realplay_bottom_layout));
        bottomView.setBottomVisible(View.GONE);

        realPlayScrollView = new RealPlayScrollView();
        realPlayScrollView.setupViews(rootView.findViewById(R.id.realplay_vertical_scrollView));

        realPlayPTZView = new RealPlayPTZView();
        realPlayPTZView.setupViews(rootView.findViewById(R.id.realplay_ptz_control_rl));

        mSurfaceViewRL = (RelativeLayout) rootView.findViewById(R.id.realplay_surface_layout);

        mDeleteRL = (RelativeLayout) rootView.findViewById(R.id.delete_rl);
        // The delete area appears only while a window is dragged, and the full-screen exit buttons
        // only in their landscape modes, so all of them start invisible.
        mDeleteRL.setVisibility(View.INVISIBLE);
        mDeleteImgBtn = (ImageButton) rootView.findViewById(R.id.delete_img);
        mFullRefreshExitBtn = rootView.findViewById(R.id.realplay_full_refresh_exit_btn);
        mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
        mFullDigitalExitBtn = (Button) rootView.findViewById(R.id.realplay_full_digital_exit_btn);
        mFullDigitalExitBtn.setVisibility(View.INVISIBLE);
        mFullPTZExitBtn = (Button) rootView.findViewById(R.id.realplay_full_ptz_exit_btn);
        mFullPTZExitBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both casts need the host activity to implement the interfaces. An activity without them
        // makes these lines throw ClassCastException.
        mChangeListener = (OnChangeScreenListener) getActivity();
        mTabShowListener = (OnTabShowListener) getActivity();
        // Fixes the orientation to portrait so rotation does not follow the sensor. The portrait and
        // landscape layouts are switched by this fragment, which reads portrait from this request.
        closeOrientationSensor();
        //初始化竖屏的screenRL
        setupPortraitSurfaceViewRL();
        // Created on the main thread during onCreateView, so the timer messages are handled on the
        // main thread.
        mTimerHandler = new MyTimerHandler();
        mRecordMarkEnterAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_mark_enter);
        // The same resource is loaded twice to get two Animation objects.
        // updateStartTalkSuccessView and the record views run these two at the same time on
        // different mark views.
        mRecordAndTalkMarkEnterAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_and_talk_mark_enter);
        mRecordAndTalkMarkEnter1Animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_and_talk_mark_enter);
        mRecordMarkExitAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_mark_exit);
        mRecordAndTalkMarkExit1Animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_and_talk_mark_exit);
        mRecordAndTalkMarkExitAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_and_talk_mark_exit);
        mRecordMarkMoveLeftAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_mark_move_left);
        mShowPTZAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_ptz_enter);
        mHidePTZAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_ptz_exit);
    }

    /**
     * Sizes the grid for portrait: as wide as the shorter screen side, and three quarters as tall.
     * The bottom bar sits under the grid. The title and bar variants switch to portrait only when
     * the focus panel is previewing.
     */
    private void setupPortraitSurfaceViewRL() {
        if (mChangeListener != null) {
            mChangeListener.changeToPortrait();
            // The phone may still be turned when portrait is asked: its portrait width is the shorter side.
            final int width = Math.min(ScreenInfoUtil.getScreenRealWidth(getActivity()),
                    ScreenInfoUtil.getScreenRealHeight(getActivity()));

            // For example, a 1080 x 2340 screen gives width 1080 and height 1080 * 3 / 4 = 810.
            // The integer division drops any fraction.
            final int height = width * 3 / 4;
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);

            mSurfaceViewRL.setLayoutParams(layout);
            // The bars go back below the window, which is drawn over the title again.
            RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottom.addRule(RelativeLayout.BELOW, R.id.realplay_surface_layout);
            bottomView.rootView.setLayoutParams(bottom);
            mSurfaceViewRL.bringToFront();
        }

        if (focusSingleViewPanel.isPreviewStream()) {
            titleView.showPortrait();
            bottomView.showPortrait();
        }
    }

    /**
     * Fills the screen with the grid and pins the bottom bar to the parent's bottom. The grid goes
     * to the front first, and the title and bar after it, so the bars are drawn over the video.
     * The title and bar always switch to their full-screen variants, even when no listener is set.
     */
    private void setupLandSurfaceViewRL() {
        if (mChangeListener != null) {
            mChangeListener.changeToLandScape();
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSurfaceViewRL.setLayoutParams(layout);
            // The title and the bars lie over the window's top and bottom; what lies below them in
            // portrait goes behind the window.
            RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomView.rootView.setLayoutParams(bottom);
            mSurfaceViewRL.bringToFront();
            titleView.rootView.bringToFront();
            bottomView.rootView.bringToFront();
        }

        titleView.showLand();
        bottomView.showLand();

    }

    private void closeOrientationSensor() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The title timer's callback only sends messages, so the hide work runs here on the handler's
     * thread. HIDE_TITLE_AND_CONTROL hides the bars, and HIDE_DIGITAL_TIP hides the digital zoom
     * tip.
     */
    private class MyTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_TITLE_AND_CONTROL) {
                hideTitleAndControlViews();
            } else if (msg.what == HIDE_DIGITAL_TIP) {
                handleDigitalTipHide();
            }
        }
    }

    /**
     * True as soon as any window is recording, not only the focus panel. Windows whose view has no
     * panel tag are skipped.
     */
    public boolean getIsRecording() {
        if (dataList == null) return false;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            WindowInfo<View> info = dataList.get(i);
            SingleViewPanel tag = (SingleViewPanel) info.getTag().getTag();
            if (tag != null && tag.isRecording()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first talking panel in grid order, or null when none talks. Many callers treat
     * null as meaning no talk session is running.
     */
    public SingleViewPanel getIsTalkPanel() {
        if (dataList == null) return null;
        Iterator<WindowInfo<View>> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            WindowInfo<View> info = iterator.next();
            SingleViewPanel tag = (SingleViewPanel) info.getTag().getTag();
            if (tag.isTalking()) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Loaded in initData. It plays whenever the portrait PTZ panel is hidden.
     */
    protected Animation mHidePTZAnimation = null;

    /**
     * Returns the first panel in PTZ mode in grid order, or null.
     */
    public SingleViewPanel getIsPTZPanel() {
        if (dataList == null) return null;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (singleViewPanel.ptzViewPanel.isPTZMode()) {
                return singleViewPanel;
            }
        }
        return null;
    }

    /**
     * Index in dataList of the selected window. It starts at 0, matching setupMultiSurfaceView,
     * and updateSelectViewIndex, onRearrange and onDoubleClick keep it current.
     */
    private int singlePlayViewSelectIndex;

    /**
     * Chooses the confirmation prefix from the function list's record and talk switches. Record
     * only gives the record prefix, and talk only gives the talk prefix. Any other combination,
     * both on or both off, gives the combined prefix. The text of tipId is then appended to it.
     */
    public String getSetRecordAndTalkOffTip(int tipId) {
        if (realPlayScrollView.mRecordSwitchBtn.getButtonState() && !realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            return getActivity().getString(R.string.ga_video_realplay_record_stop_confirm_txt) + getActivity().getString(tipId);
        } else if (!realPlayScrollView.mRecordSwitchBtn.getButtonState() && realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            return getActivity().getString(R.string.ga_video_realplay_talk_stop_confirm_txt) + getActivity().getString(tipId);
        } else {
            return getActivity().getString(R.string.ga_video_realplay_record_and_talk_stop_confirm_txt) + getActivity().getString(tipId);
        }
    }

    /**
     * 回放按钮
     */
    public void tabPlaybackOnClick(final Runnable runnable) {
        // 进行现场流还原
        EFLog.i("RealPlayFragment", "tabPlaybackOnClick.");
        // Restores the plain live state before the caller moves to playback. It clears the
        // recent-list highlight, returns to the grid at the last selection, re-enables gestures,
        // and hides the PTZ panel. It also drops the saved talk state and switches the
        // single/multi buttons off. The runnable is then handed to resetAllSinglePanel.
        realPlayScrollView.mCustomerHorizonListviewAdapter.cleanStatus();
        realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged();
        // 恢复设置
        isMultiView = true;
        changeToMultiView(singlePlayViewSelectIndex);
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        if (realPlayPTZView.getVisibility() == View.VISIBLE) {
            realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
            if (mHidePTZAnimation != null) {
                realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
            }
        }
        lastStateMap.clear();
        realPlayScrollView.sinMulBtn.setButtonOff();
        bottomView.mFullSinMulBtn.setButtonOff();
        resetAllSinglePanel(runnable);
    }

    /**
     * 功能描述:还原所有面板
     */
    public void resetAllSinglePanel(final Runnable runnable) {
        // With no talking panel the runnable runs at once, before the panels are reset. Otherwise
        // it is passed only to the talking panel's own tabPlaybackOnClick, and every other panel
        // gets null.
        EFLog.i("RealPlayFragment", "resetAllSinglePanel.");
        if (dataList == null) return;

        // 没有对讲中的面板时直接执行回调
        if (getIsTalkPanel() == null) {
            if (runnable != null) {
                runnable.run();
            }
        }
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (singleViewPanel.isTalking()) {
                singleViewPanel.tabPlaybackOnClick(runnable);
            } else {
                singleViewPanel.tabPlaybackOnClick(null);
            }
        }
        resetViews();
    }

    /**
     * 点击事件分发
     **/
    public void onClick(final View v) {
        // Two guards work together here. The flag drops every click for 200 ms, and the clicked
        // view itself stays disabled for 600 ms, so a fast double tap cannot open two windows.
        if (!clickable) return;
        clickable = false;
        // 为防止用户狂点连续点击两次，弹出两窗口，增加每次间隔
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 200);
        //防抖动
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 600);
        int id = v.getId();
        // Each wrapper returns true when it owns the id, so the first match wins. The order is the
        // bottom bar, then the function list, then the PTZ panel.
        if (bottomView != null && bottomView.onClick(v)) return;
        if (realPlayScrollView != null && realPlayScrollView.onClick(v)) return;

        if (realPlayPTZView != null && realPlayPTZView.onClick(v)) return;

        // 点击标题区域，隐藏标题
        if (id == R.id.realplay_title_rl || id == R.id.realplay_full_title_rl) {
            titleView.setTitleVisibility(View.GONE);
        }
        if (id == R.id.realplay_full_refresh_exit_btn) {
            // 全屏模式下的刷新按钮
            fullRefreshExitBtnOnClick();
        }
        // 电子放大退出按钮
        if (id == R.id.realplay_full_digital_exit_btn) {
            fullDigitalExitBtnOnClick();
        }
        // 云台退出按钮
        if (id == R.id.realplay_full_ptz_exit_btn) {
            fullPTZExitBtnOnClick();
        }
    }

    /**
     * 全屏云台退出按钮操作
     */
    public void fullPTZExitBtnOnClick() {
        // PTZ disabled gestures and long press on the grid, so they are restored first. If the
        // user's layout is the grid, the view returns to it at the focus panel's index. A stop is
        // then sent for the last direction command before the panel leaves full-screen PTZ.
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        // 多画面模式下还原到多画面
        if (isMultiView && dataList != null) {
            if (focusSingleViewPanel != null) {
                changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
            }
        }
        mFullPTZExitBtn.setVisibility(View.INVISIBLE);
        realPlayPTZView.stopPTZDirectionCmd(realPlayPTZView.lastCmd);
        focusSingleViewPanel.ptzViewPanel.fullPTZExitBtnOnClick();
    }

    /**
     * Leaves digital zoom in landscape. The panel exits zoom, the exit button and the tip are
     * hidden, and the grid comes back if the user's layout is multi view. Gestures, long press and
     * the full-screen single/multi button are enabled again.
     */
    private void fullDigitalExitBtnOnClick() {
        if (focusSingleViewPanel == null)
            return;
        focusSingleViewPanel.exitDigital();
        mFullDigitalExitBtn.setVisibility(View.INVISIBLE);
        handleDigitalTipHide();
        if (isMultiView) {
            changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
        }
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        bottomView.mFullSinMulBtn.setClickable(true);
        focusSingleViewPanel.getDigitalTipRL().setVisibility(View.GONE);
    }

    /**
     * 全屏模式下的刷新按钮
     */
    private void fullRefreshExitBtnOnClick() {
        // In landscape the refresh/exit button and the back key both return to portrait through
        // this path.
        toPortraitBtnOnClick();
    }

    /**
     * 功能描述: 切换全屏布局
     */
    private void toLandBtnOnClick() {
        // Switches to full screen in two delayed steps. After 200 ms the bars restart their timer
        // and show in full-screen form; passing 0 makes showTitleAndControlViews take the
        // non-portrait branch. The panels switch mode with orientation 0, which is ActivityInfo's
        // landscape value, and the layout changes. After 1500 ms the players drop to alpha 0.5.
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        EFLog.d("RealPlayFragment", "toLandBtnOnClick()");
        setPlayerAlph(1.0f);
        mSurfaceViewRL.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelTimer();
                startTimer();
                hideTitleAndControlViews();
                showTitleAndControlViews(0, titleView.mFullCameraNamaTv.getText().toString(),
                        bottomView.mFullCollectSwitchBtn.getButtonState());
                EFLog.i("RealPlayFragment", "toLandBtnOnClick isMultiView:" + isMultiView);
                // The argument is true when the user's layout is single view, so the panels keep
                // their single or multi form across the rotation.
                switchViewMode(!isMultiView, 0);
                // 刷新全屏view状态
                setupLandSurfaceViewRL();
            }
        }, 200);
        mSurfaceViewRL.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayerAlph(0.5f);
            }
        }, 1500);
    }

    /**
     * Only windows with a live stream get the new alpha. The orientation switches set 1.0 and then
     * 0.5 after a delay.
     */
    private void setPlayerAlph(float alpha) {
        if (dataList == null) return;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (singleViewPanel.isPreviewStream()) {
                singleViewPanel.setPlayerAlph(alpha);
            }
        }
    }

    /**
     * INVISIBLE and GONE both hide the activity's tab title, and VISIBLE shows it. Any other value
     * is ignored, as is a null listener.
     */
    private void setTabTitleVisible(int visibility) {
        if (mTabShowListener != null) {
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                mTabShowListener.disMissTabTitle();
            } else if (visibility == View.VISIBLE) {
                mTabShowListener.showTabTitle();
            }
        }
    }

    /**
     * 功能描述: 显示资源选择窗口
     */
    protected void resourceRLOnClick(SingleViewPanel lastSelectedPanel) {
        // The window is built once, and its listener routes the chosen camera to resourceClick and
        // collect changes to every matching panel. Its style is set again on each opening. In
        // landscape it slides in from the end, sized from the focus window and transparent. In
        // portrait it rises from the bottom, with its height taken from the grid container.
        if (mCameraSelectWindow == null) {
            mCameraSelectWindow = CameraSelectWindowFactory.build(getActivity(), new OnResourceClickListener() {
                @Override
                public void onResourceClickListener(CameraInfo cameraInfo) {
                    resourceClick(cameraInfo);
                }

                @Override
                public void onCollectCameraSuccess(String groupId) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setGroupId(groupId);
                    updateAllPanelCollectState(groupInfo, true);
                }

                @Override
                public void onCancelCollectCameraSuccess(CameraInfo cameraInfo) {
                    updateAllPanelCollectState(cameraInfo, false);
                }
            },true);
        }

        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == getRequestedOrientation()) {
            mCameraSelectWindow.setAnim(R.style.ga_video_j_timepopwindow_land_anim_style);
            mCameraSelectWindow.setWidth(focusSingleViewPanel.getRootView());
            mCameraSelectWindow.setHeight(null);
            mCameraSelectWindow.setGrivaty(Gravity.END);
            mCameraSelectWindow.setBackUpVisibility(View.INVISIBLE);
            mCameraSelectWindow.setBackground(R.color.ga_video_transparent_color);
            mCameraSelectWindow.setShowCameraDetail(false);
        } else {
            mCameraSelectWindow.setAnim(R.style.ga_video_j_timepopwindow_anim_style);
            mCameraSelectWindow.setWidth(null);
            mCameraSelectWindow.setHeight(mSurfaceViewRL);
            mCameraSelectWindow.setGrivaty(Gravity.BOTTOM);
            mCameraSelectWindow.setBackUpVisibility(View.VISIBLE);
            mCameraSelectWindow.setBackground(R.mipmap.ga_video_resource_window_bg);
            mCameraSelectWindow.setShowCameraDetail(true);
        }
        mCameraSelectWindow.show();
        // The dismiss listener is this fragment; onDialogDismissListener brings the tab title back
        // in portrait.
        mCameraSelectWindow.setOnDismissListener(this);
        setTabTitleVisible(View.GONE);
        // 设置当前选中的单通道
        changeSelectSinglePanel(lastSelectedPanel);
    }

    /**
     * 预览图片按钮，跳转文件管理
     */
    public void previewImgOnClick() {
        // 选择确认框的显示
        showDialogInRT(new Runnable() {
            @Override
            public void run() {
                // Every window's record and talk are stopped before the file manager opens. This
                // runs either at once or after the user confirms.
                setAllRecordAndTalkOff();
                gotoFilePlugin();
            }
        }, R.string.ga_video_video_goto_file_plugin_confirm_txt);
    }

    /**
     * 记录当前屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores Configuration.orientation, whose values (portrait 1, landscape 2) differ from the
        // ActivityInfo constants used elsewhere in this class.
        screenOrientation = newConfig.orientation;
    }

    // 录像或对讲中时显示确认框，否则直接执行
    public boolean showDialogInRT(final Runnable runnable, int imgType) {

        // Runs the runnable directly and returns false when no window talks or records. Otherwise
        // it shows a confirmation and returns true, and the runnable then runs only on confirm.
        // The dialog is kept in mConfirmDialog so that resetViews can dismiss it.
        if (getIsTalkPanel() == null && !getIsRecording()) {
            setAllRecordAndTalkOff();
            if (runnable != null) {
                runnable.run();
            }
            return false;
        }
        String content = getSetRecordAndTalkOffTip(imgType);
        mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, content, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void cancel() {

            }
        });
        return true;
    }

    /**
     * 功能描述:跳转文件管理
     */
    private void gotoFilePlugin() {
        EFLog.d("RealPlayFragment", "gotoFilePlugin");

        // The focus panel's preview type is passed as the file manager's starting tab index.
        gotoFilePlugin(focusSingleViewPanel.getPreviewType());
    }

    /**
     * 功能描述：跳转到文件插件
     */
    private void gotoFilePlugin(int index) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FilesManagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the file manager activity as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("file_intent_index", index);
        intent.putExtra("screenOrientation", screenOrientation);
        getActivity().startActivity(intent);
    }

    /**
     * 云台预置点按钮操作
     */
    protected void ptzPresetBtnOnClick() {
        // Switching to presets turns every other PTZ function off. The zoom/focus dialog is
        // hidden, the current function falls back to zoom, and auto pan is stopped. A second tap
        // closes the preset dialog; otherwise the camera's presets are fetched and shown. Portrait
        // uses the PTZ panel's switches, and landscape uses the full-screen switches owned by the
        // panel.
        if (focusSingleViewPanel == null) return;
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        // 不同PTZ按钮之间的切换互斥操作
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) { // 竖屏状态下的云台控制
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            // Auto pan must stop before presets are used, so the stop command is sent only when
            // the switch was on.
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }
            if (realPlayPTZView.mPTZPresetSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
            } else {
                // 显示预置点弹出框
                focusSingleViewPanel.presenter.findPresetPoints(focusSingleViewPanel.presenter.getCameraId(),
                        1, new BaseNetCallback<List<PresetPointInfo>>() {
                            @Override
                            public void onStart(Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(List<PresetPointInfo> data) {
                                showPTZPresetDialog(data);
                            }

                            @Override
                            public void onFail(String code, String description) {
                                showPTZPresetDialog(null);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }


        } else {
            // The landscape 3D layer is hidden and the gesture layer shown again, so swipes go
            // back to driving the camera.
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            } else {
                // 显示预置点弹出框
                focusSingleViewPanel.presenter.findPresetPoints(focusSingleViewPanel.presenter.getCameraId(),
                        1, new BaseNetCallback<List<PresetPointInfo>>() {
                            @Override
                            public void onStart(Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(List<PresetPointInfo> data) {
                                showPTZPresetDialog(data);
                            }

                            @Override
                            public void onFail(String code, String description) {
                                showPTZPresetDialog(null);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }
    }

    /**
     * Writes the collect flag's ordinal and the group id into the focus panel's CameraInfo and
     * stores it back. It does nothing without a focus panel or camera info.
     */
    protected void updateCameraInfo(CollectFlagEnum flagEnum, String groupId) {
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            cameraInfo.setCollectedFlag(flagEnum.ordinal());
            cameraInfo.setGroupId(groupId);
            setCameraInfo(cameraInfo);
        }
    }


    /**
     * Any wait dialog is hidden first. Only a failure on the focus panel touches the shared
     * controls: held sound is reopened and both talk switches and the talk mark are switched off.
     */
    public void updateStartTalkFailView(SingleViewPanel singleViewPanel) {
        hideWaitDialog();
        if (focusSingleViewPanel != null && singleViewPanel == focusSingleViewPanel) {
            // 恢复被保持的声音，关闭对讲按钮
            if (focusSingleViewPanel.isSoundHold()) {
                focusSingleViewPanel.openSound();
                bottomView.mSoundSwitchBtn.setButtonOn();
                bottomView.mFullSoundSwitchBtn.setButtonOn();
            }
            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            bottomView.mFullTalkSwitchBtn.setButtonOff();
        }
    }

    /**
     * Loaded in initData. It plays when the record mark enters while talk is running.
     */
    private Animation mRecordMarkEnterAnimation = null;
    /**
     * Loaded in initData. It plays for talk or record marks entering, and doubles as the talk
     * mark's entry when talk starts.
     */
    private Animation mRecordAndTalkMarkEnterAnimation = null;
    /**
     * A second instance of the record-and-talk entry animation, for the combined mark, so it can
     * run together with the first.
     */
    private Animation mRecordAndTalkMarkEnter1Animation = null;

    /**
     * Stopping the recording failed, so the record mark is shown again. While talk runs, only the
     * record mark animates in. Otherwise the talk mark is hidden and the combined mark appears
     * together with the record mark. The shared record switches are turned on only when the panel
     * is the focus panel.
     */
    public void updateStopRecordFailView(SingleViewPanel singleViewPanel) {
        if (focusSingleViewPanel == singleViewPanel) {
            realPlayScrollView.mRecordSwitchBtn.setButtonOn();
            bottomView.mFullRecordSwitchBtn.setButtonOn();
        }
        singleViewPanel.getRecordMarkRL().setVisibility(View.VISIBLE);
        if (singleViewPanel.isTalking()) {
            singleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkEnterAnimation);
        } else {
            singleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            singleViewPanel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
            singleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            singleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }
    /**
     * Loaded in initData. It plays when the record mark leaves while talk keeps running.
     */
    private Animation mRecordMarkExitAnimation = null;
    /**
     * Loaded in initData. It plays on the combined mark as it leaves.
     */
    private Animation mRecordAndTalkMarkExit1Animation = null;
    /**
     * Loaded in initData. It plays on a record or talk mark as it leaves together with the
     * combined mark.
     */
    private Animation mRecordAndTalkMarkExitAnimation = null;
    /**
     * Loaded in initData. updateStopTalkSuccessView uses it to shift the record mark when talk
     * ends while recording goes on.
     */
    private Animation mRecordMarkMoveLeftAnimation = null;

    /**
     * The record mark is hidden and animated out. If the panel is talking only the record mark
     * leaves; otherwise the combined mark leaves as well. The shared record switches follow only
     * when the panel is the focus panel.
     */
    public void updateStopRecordSuccessView(SingleViewPanel panel) {
        if (panel == focusSingleViewPanel) {
            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
        }
        EFLog.i("RealPlayFragment", "updateStopRecordSuccessView..");
        panel.getRecordMarkRL().setVisibility(View.INVISIBLE);
        if (panel.isTalking()) {
            panel.getRecordMarkRL().startAnimation(mRecordMarkExitAnimation);
        } else {
            panel.getRecordAndTalkMarkRL().setVisibility(View.INVISIBLE);
            panel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkExit1Animation);
            panel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
        }
    }

    /**
     * Closes the wait dialog that talkOnClick opened. Any panel's talk mark is shown. When the
     * panel also records, the record mark re-enters; otherwise the combined mark takes its place.
     */
    public void updateStartTalkSuccessView(SingleViewPanel panel) {
        hideWaitDialog();
        if (panel == focusSingleViewPanel) {
            realPlayScrollView.mTalkSwitchBtn.setButtonOn();
            bottomView.mFullTalkSwitchBtn.setButtonOn();
        }
        panel.getTalkMarkRL().setVisibility(View.VISIBLE);
        panel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
        if (panel.isRecording()) {
            panel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
        } else {
            panel.getRecordMarkRL().setVisibility(View.INVISIBLE);
            panel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            panel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }

    /**
     * Returns early when the talk mark is not visible, so a repeated stop does not animate twice.
     * Held sound is reopened and the talk switches go off. Whether the record mark slides or the
     * combined mark leaves follows the function list's record switch.
     */
    public void updateStopTalkSuccessView(SingleViewPanel panel) {
        hideWaitDialog();
        if (focusSingleViewPanel != null && focusSingleViewPanel == panel) {
            if (panel.getTalkMarkRL().getVisibility() != View.VISIBLE) {
                return;
            }
            if (focusSingleViewPanel.isSoundHold()) {
                focusSingleViewPanel.openSound();
                bottomView.mSoundSwitchBtn.setButtonOn();
                bottomView.mFullSoundSwitchBtn.setButtonOn();
            }
            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            bottomView.mFullTalkSwitchBtn.setButtonOff();
            if (realPlayScrollView.mRecordSwitchBtn.getButtonState()) {
                focusSingleViewPanel.getMarkInvisibleRL().startAnimation(mRecordMarkMoveLeftAnimation);
                focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkMoveLeftAnimation);
            } else {
                focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.INVISIBLE);
                focusSingleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkExit1Animation);
            }
            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            focusSingleViewPanel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
        }
    }

    /**
     * A null result only logs. Any list, even an empty one, replaces the recent list and hides the
     * empty-state view.
     */
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> recentPlayDaos) {
        if (recentPlayDaos == null) {
            EFLog.d("RealPlayFragment", "queryRecentPlayInfoSuccess() fail");
        } else {
            //有值，则显示最近浏览列表
            realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged(recentPlayDaos);
            realPlayScrollView.recentEmptyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a played camera is saved. The recent list is refreshed with that entry, the
     * empty view is hidden, and the list scrolls back to its start.
     */
    public void updateSaveRealplayInfoToDB(RecentPlayDao dao) {
        if (realPlayScrollView.mCustomerHorizonListviewAdapter == null) {
            return;
        }
        // 成功更新界面
        updateRecentState(dao, true);
        realPlayScrollView.recentEmptyViewLayout.setVisibility(View.GONE);
        realPlayScrollView.mHorizontalListView.scrollTo(0);
    }

    /**
     * A failed stop on a non-focus panel changes nothing. On the focus panel the talk switches and
     * the talk mark are shown as on again.
     */
    public void updateStopTalkFailView(SingleViewPanel panel) {
        hideWaitDialog();
        if (focusSingleViewPanel != panel) {
            return;
        }
        realPlayScrollView.mTalkSwitchBtn.setButtonOn();
        focusSingleViewPanel.getTalkMarkRL().setVisibility(View.VISIBLE);
        bottomView.mFullTalkSwitchBtn.setButtonOn();
    }

    /**
     * Recording failed to start, so both record switches return to off.
     */
    public void updateStartRecordFailView() {
        realPlayScrollView.mRecordSwitchBtn.setButtonOff();
        bottomView.mFullRecordSwitchBtn.setButtonOff();
    }

    /**
     * Both record switches go on and the record mark is shown. If the function list's talk switch
     * is on, only the record mark animates in. Otherwise the talk mark is hidden and the combined
     * mark appears with it.
     */
    public void updateStartRecordSuccessView() {
        if (focusSingleViewPanel == null) {
            return;
        }
        realPlayScrollView.mRecordSwitchBtn.setButtonOn();
        bottomView.mFullRecordSwitchBtn.setButtonOn();
        focusSingleViewPanel.getRecordMarkRL().setVisibility(View.VISIBLE);
        if (realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkEnterAnimation);
        } else {

            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);

            focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
            focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            focusSingleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }

    /**
     * Shows the success toast and closes the wait dialog that cancelCollectCamera opened. Then
     * every window showing that camera is marked uncollected.
     */
    public void updateCancelCollectCameraSuccessView(SingleViewPanel singleViewPanel) {
        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_cancel_collect_success));
        hideWaitDialog();
        updateAllPanelCollectState(singleViewPanel.getCameraInfo(), false);
    }

    /**
     * Writes to the focus panel only; other windows keep their own CameraInfo.
     */
    private void setCameraInfo(CameraInfo cameraInfo) {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.setCameraInfo(cameraInfo);
        }
    }

    /**
     * Returns null without a focus panel. Otherwise it returns the focus panel's own CameraInfo,
     * which it does not copy.
     */
    private CameraInfo getCameraInfo() {
        if (focusSingleViewPanel == null) {
            return null;
        } else {
            return focusSingleViewPanel.getCameraInfo();
        }
    }

    /**
     * A camera without an id is ignored. Otherwise only the id is wrapped in a RecentPlayDao for
     * the overload below.
     */
    public void updateRecentState(CameraInfo cameraInfo, boolean isRefresh) {
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getId())) {
            return;
        }
        RecentPlayDao info = new RecentPlayDao();
        info.setCameraID(cameraInfo.getId());
        updateRecentState(info, isRefresh);
    }

    /**
     * With isRefresh the recent list is told about the entry. Otherwise the entry is removed from
     * the list, unless some previewing window still shows the same camera id. For example, if
     * camera A is still live in window 3, removing A is skipped.
     */
    public void updateRecentState(RecentPlayDao info, boolean isRefresh) {
        if (isRefresh) {
            realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged(info);
        } else {
            if (dataList == null) {
                return;
            }
            for (WindowInfo<View> windowInfo : dataList) {
                SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
                if (info != null && panel != null && panel.getRecentPlayDao() != null
                        && panel.isPreviewStream()) {
                    if (panel.getRecentPlayDao().getCameraID().equals(info.getCameraID())) {
                        return;
                    }
                }
            }
            realPlayScrollView.mCustomerHorizonListviewAdapter.removeData(info);
        }
    }

    /**
     * The camera is refused with a toast when the focus panel already plays that same camera id
     * (case-insensitive), or when it is still starting a preview. If the focus panel records or
     * talks, both are stopped after confirmation and the camera is then changed. Otherwise the
     * change happens at once. In both paths the outgoing camera's recent entry is removed first.
     */
    private void resourceClick(final CameraInfo cameraInfo) {
        if (cameraInfo == null || focusSingleViewPanel == null) {
            return;
        }
        EFLog.d("RealPlayFragment", "showResourceWindow()::id:" + cameraInfo.getId());
        EFLog.d("RealPlayFragment", "showResourceWindow()::name:" + cameraInfo.getName());
        if (getCurrentPlayStatus() == RealplayStatusEnum.PLAY // 当前状态为预览成功
                && getCameraInfo() != null && getCameraInfo().getId().equalsIgnoreCase(cameraInfo.getId())
                && focusSingleViewPanel.isPreviewStream()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_same_camera));
            return;
        }
        if (getCurrentPlayStatus() == RealplayStatusEnum.STARTING) // 当前状态为正在预览
        {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_loading));
            return;
        }
        if (focusSingleViewPanel.isRecording() || focusSingleViewPanel.isTalking()) {
            String msg = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_change_camera_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0,
                    msg, new CustomerDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            removeRecentState(focusSingleViewPanel.getCameraInfo());
                            showWaitDialog(getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                            // The wait dialog shown above is closed by updateStopTalkSuccessView,
                            // which runs inside the action once talk is off.
                            setRecordAndTalkOff(new Runnable() {

                                @Override
                                public void run() {
                                    updateStopTalkSuccessView(focusSingleViewPanel);
                                    changeCamera(cameraInfo);
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            removeRecentState(focusSingleViewPanel.getCameraInfo());
            changeCamera(cameraInfo);
        }
    }

    /**
     * Counts previewing windows that show the same camera id, and stops counting at 2. The recent
     * entry is removed unless at least two remain. For example, camera A shown in the focus window
     * and in one other gives 2 and keeps the entry. Shown only in the focus window gives 1 and
     * removes it, and shown in no window at all gives 0 and also removes it.
     */
    public void removeRecentState(CameraInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }
        if (dataList == null) {
            return;
        }
        int refrenceCount = 0;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (panel.isPreviewStream() && panel.getCameraInfo().getId().equals(info.getId())) {
                refrenceCount++;
                if (refrenceCount >= 2) {
                    break;
                }
            }
        }
        if (refrenceCount < 2) {
            RecentPlayDao recentPlayDao = new RecentPlayDao();
            recentPlayDao.setCameraID(info.getId());
            realPlayScrollView.mCustomerHorizonListviewAdapter.removeData(recentPlayDao);
        }
    }

    /**
     * With no focus panel this reports STOP, so callers never see a missing state.
     */
    private RealplayStatusEnum getCurrentPlayStatus() {
        if (focusSingleViewPanel != null) {
            return focusSingleViewPanel.getCurrentPlayStatus();
        }
        return RealplayStatusEnum.STOP;
    }

    /**
     * The same two delayed steps as toLandBtnOnClick, but back to portrait. The panels switch mode
     * with orientation 1, ActivityInfo's portrait value, the refresh/exit button is hidden, and
     * the bars are hidden before the portrait layout is applied.
     */
    private void toPortraitBtnOnClick() {
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        setPlayerAlph(1.0f);
        mSurfaceViewRL.postDelayed(new Runnable() {

            @Override
            public void run() {
                cancelTimer();
                startTimer();
                EFLog.i("RealPlayFragment", "toPortraitBtnOnClick isMultiView:" + isMultiView);
                switchViewMode(!isMultiView, 1);
                mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
                hideTitleAndControlViews();
                setupPortraitSurfaceViewRL();
            }
        }, 200);

        mSurfaceViewRL.postDelayed(new Runnable() {

            @Override
            public void run() {
                setPlayerAlph(0.5f);
            }
        }, 1500);
    }

    /**
     * Called when the camera select window or the collect dialog closes. The tab title comes back
     * only when the screen is not in landscape.
     */
    @Override
    public void onDialogDismissListener() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setTabTitleVisible(View.VISIBLE);
        } else {
            setTabTitleVisible(View.GONE);
        }
    }

    /**
     * Called while the recent list is being set up. By then setupMultiSurfaceView has already
     * created the focus panel, so the request goes out.
     */
    private void getAllRecentPlayResource() {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.getAllRecentPlayResource();
        }
    }

    /**
     * Delegates the loading indicator to the focus panel; it is a no-op without one.
     */
    public void showLoading() {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.showLoading();
        }
    }

    // action 在对讲关闭后于UI线程执行；未在对讲时直接执行
    // 如果需要在talk和record都关闭的情况下才执行，那么需要使用这个接口
    public void setRecordAndTalkOff(final Runnable action) {
        // Without a focus panel the action never runs. If the panel talks, talk stops on a worker
        // thread and the action follows on the UI thread. Otherwise the action runs synchronously,
        // before the button and mark resets below. The wait dialog shown here is left for the
        // action or a talk callback to close.
        if (focusSingleViewPanel == null) {
            return;
        }
        if (focusSingleViewPanel.isRecording()) {
            focusSingleViewPanel.stopRecord();

            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
            focusSingleViewPanel.stopRecord();
        }
        if (focusSingleViewPanel.isTalking()) {
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
            ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.stopTalk(true);
                    if (action != null) {
                        getActivity().runOnUiThread(action);
                    }
                }
            });
        } else {
            if (action != null) {
                action.run();
            }
        }

        // These resets run right away in both cases, so the buttons show talk as off before the
        // worker finishes.
        focusSingleViewPanel.talkOff();

        realPlayScrollView.mTalkSwitchBtn.setButtonOff();
        bottomView.mFullTalkSwitchBtn.setButtonOff();
        focusSingleViewPanel.getRecordAndTalkMarkRL().clearAnimation();
        focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.GONE);
        focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
        focusSingleViewPanel.hideWaterPicture();
    }

    /**
     * Unlike setRecordAndTalkOff, this stops talk synchronously on the calling thread, and it
     * covers every window rather than only the focus panel.
     */
    public void setAllRecordAndTalkOff() {
        if (dataList == null) {
            return;
        }
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (panel.isTalking()) {
                panel.stopTalk(true);
                realPlayScrollView.mTalkSwitchBtn.setButtonOff();
                bottomView.mFullTalkSwitchBtn.setButtonOff();
            }
            if (panel.isRecording()) {
                panel.stopRecord();
            }
        }
    }

    /**
     * Acts only while the tip is visible. It re-enables the digital switch, hides the tip and
     * stores "is_first_digital" as false, which stops functionDigitalOnClick from showing the tip
     * again.
     */
    private void handleDigitalTipHide() {
        if (focusSingleViewPanel == null) {
            return;
        }
        if (focusSingleViewPanel.getDigitalTipRL().getVisibility() == View.VISIBLE) {
            realPlayScrollView.mDigitalSwitchBtn.setEnabled(true);
            focusSingleViewPanel.getDigitalTipRL().setVisibility(View.INVISIBLE);
            SharePrefenceUtil.putValue(getActivity(), "is_first_digital", false);
        }
    }

    /**
     * Returns the shared controls to their idle state. It dismisses any confirmation, hides the
     * bars and the mode popup, and restores gestures. It also switches sound and talk buttons off,
     * and in portrait clears digital zoom's zoom listener and switch. The focus panel resets its
     * own views.
     */
    protected void resetViews() {
        EFLog.i("RealPlayFragment", "resetViews.");
        CustomerDialog.dismissConfirmDialog(mConfirmDialog);
        hideTitleAndControlViews();
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.resetViews();
        }

        hideModePopWindow();
        if (bottomView.mSoundSwitchBtn.getButtonState()) {
            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
        }
        handleDigitalTipHide();

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (realPlayScrollView.mDigitalSwitchBtn.getButtonState()) {
                if (focusSingleViewPanel != null) {
                    focusSingleViewPanel.getSurfaceView().setOnZoomListener(null);
                }
                realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
            }
        }
        realPlayScrollView.mTalkSwitchBtn.setButtonOff();
        // In landscape with no live window, this shows the refresh/exit button, so full screen can
        // still be left.
        showFullExit();
    }

    /**
     * After dismissing, the bar timer restarts and the mode button is unchecked. The popup's own
     * dismiss listener repeats these steps. If dismiss throws, the exception is swallowed and the
     * reference stays set.
     */
    public void hideModePopWindow() {
        if (mModePopWin != null) {
            try {
                mModePopWin.dismiss();
                mModePopWin = null;
                cancelTimer();
                startTimer();
                setModeBtnUnCheck();
                return;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels the pending hide, so the bars stay visible until startTimer runs again.
     */
    public void cancelTimer() {
        if (mTitleTimer != null) {
            mTitleTimer.cancelTime();
        }
    }

    /**
     * Schedules the hide HIDE_TITLE_DELAY_TIME (5000 ms) ahead. The message is chosen when the
     * timer fires: in digital zoom only the tip hides, and otherwise the bars hide. Callers
     * usually cancelTimer first so the countdown starts again from zero.
     */
    public void startTimer() {
        if (mTitleTimer == null) {
            mTitleTimer = new TimerUtil();
        }
        mTitleTimer.startTime(new Runnable() {

            @Override
            public void run() {
                if (focusSingleViewPanel != null && focusSingleViewPanel.isDigital()) {
                    sendMsg(HIDE_DIGITAL_TIP, "");
                } else {
                    sendMsg(HIDE_TITLE_AND_CONTROL, "");
                }

            }
        }, HIDE_TITLE_DELAY_TIME);
    }

    /**
     * Uses a pooled Message. Before initData has created the handler, the message is silently
     * dropped.
     */
    private void sendMsg(int type, Object obj) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = obj;
        if (mTimerHandler != null) {
            mTimerHandler.sendMessage(msg);
        }
    }

    /**
     * Clears the checked flag and gives both mode labels their unchecked text color and shape.
     */
    private void setModeBtnUnCheck() {
        mIsModeBtnOn = false;
        bottomView.mModeTxt.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
        bottomView.mModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_shape);

        bottomView.mFullModeTxt.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
        bottomView.mFullModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_shape);
    }

    /**
     * Returns the activity's requested orientation as an ActivityInfo constant, or portrait when
     * the fragment is detached. ActivityInfo's portrait equals Configuration.ORIENTATION_PORTRAIT
     * (both 1), so the comparisons in this class that mix the two agree for portrait.
     */
    public int getRequestedOrientation() {
        if (getActivity() != null) {
            return getActivity().getRequestedOrientation();
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 隐藏标题、控制按钮
     */
    protected void hideTitleAndControlViews() {
        // Only the two root views are hidden. Which variant, portrait or full screen, shows inside
        // them is kept for the next showing.
        titleView.setTitleVisibility(View.GONE);
        bottomView.setBottomVisible(View.GONE);
    }

	protected Animation mShowPTZAnimation = null;

	/**
	 * Shows only the roots. The portrait or full-screen variant inside stays as last set.
	 */
	protected void showTitleAndControlViews() {
		titleView.setTitleVisibility(View.VISIBLE);
		bottomView.setBottomVisible( View.VISIBLE);
	}

	/**
	 * Prepares the focus window for another camera. Digital zoom is left, gestures are restored,
	 * loading is shown and the views are reset. The preferred stream mode is applied, and
	 * functions stay disabled until the preview succeeds. Then the new camera info is set and
	 * checked, which leads the panel to start playing.
	 */
	private void changeCamera(CameraInfo cameraInfo) {
		EFLog.d("RealPlayFragment", "changeCamera");

		// 关闭数字放大
		if (focusSingleViewPanel.isDigital()) {
			focusSingleViewPanel.exitDigital();
		}
		mRealPlayView.needGesture(true);
		mRealPlayView.setOnItemLongClickListener(this);
		showLoading();

		resetViews();
		setMode(getSPMode());
		updateFunctionUnableViews();
		focusSingleViewPanel.hideRefreshView();

		// 当前摄像头
		setCameraInfo(cameraInfo);
		// 检测cameraInfo信息的完整性，为播放视频做准备
		focusSingleViewPanel.checkCameraInfo();
		// 客户端码流转换禁用标志位
		focusSingleViewPanel.setNeedAutoChangeMode(true);
	}

	/**
	 * Maps the stored quality to a stream type. A missing preference reads as 1, giving NORMAL,
	 * and 0 gives HIGH. Any other stored number also falls back to NORMAL.
	 */
	public StreamTypeEnum getSPMode() {
		int videoQuality = SharePrefenceUtil.getValue(getContext(), "VIDEO_QUALITY_TYPE", 1);
		StreamTypeEnum mode = StreamTypeEnum.NORMAL;
		switch (videoQuality) {
			case 0:
				mode = StreamTypeEnum.HIGH;
				break;
			case 1:
				mode = StreamTypeEnum.NORMAL;
				break;
			default:break;
		}
		return mode;
	}


	/**
	 * Toggles the bars, but only while the focus window previews and no stream-mode change is
	 * running. Showing them restarts the 5000 ms hide timer.
	 */
	protected void surfaceViewOnClick() {
		SingleViewPanel panel = focusSingleViewPanel;
		if (panel == null) {
			return;
		}
		if (panel.isPreviewStream() && !focusSingleViewPanel.isChangeStreamMode()) {
			if (titleView.getTitleVisibility() == View.VISIBLE || bottomView.getBottomVisibility() == View.VISIBLE) {
				hideTitleAndControlViews();
			} else {
				cancelTimer();
				startTimer();
				showTitleAndControlViews();
			}
		}
	}

	/**
	 * Enables the whole function list after a successful stream change, and hides the refresh/exit
	 * button again.
	 */
	public void updateFunctionViews() {
		realPlayScrollView.mCaptureRL.setEnabled(true);
		realPlayScrollView.mRecordRL.setEnabled(true);
		realPlayScrollView.mTalkRL.setEnabled(true);
		enableDigitalAndPTZViews();
		mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
	}




	/**
	 * Enables the digital zoom and PTZ entries in both the function list and the full-screen bar,
	 * which confirmModeChange had disabled.
	 */
	private void enableDigitalAndPTZViews() {
		realPlayScrollView.mDigitalRL.setEnabled(true);
		realPlayScrollView.mDigitalSwitchBtn.setEnabled(true);
		bottomView.mFullDigitalImgBtn.setEnabled(true);
		realPlayScrollView.mPTZRL.setEnabled(true);
		bottomView.mFullPTZImgBtn.setEnabled(true);
	}

	/**
	 * An existing dialog is shown again as it is, so a new content string is used only after
	 * hideWaitDialog has cleared the old one.
	 */
	public void showWaitDialog(String content) {
		if (mWaitDialog == null) {
			mWaitDialog = WaitingDialog.createWaitingDialog(getActivity(), content);
		}
		mWaitDialog.show();
	}

	/**
	 * Clears the reference only if the dialog was showing. The next showWaitDialog then builds a
	 * new dialog with its own text.
	 */
	public void hideWaitDialog() {
		if(mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	/**
	 * updateSelectViewIndex returns false only when the tapped window is already selected. A
	 * second tap on the selected window toggles the bars, unless it is in PTZ mode or changing
	 * stream.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!updateSelectViewIndex(position)) {
			if (focusSingleViewPanel != null && !focusSingleViewPanel.ptzViewPanel.isPTZMode() && !focusSingleViewPanel.isChangeStreamMode()) {
				surfaceViewOnClick();
			}
		}
	}

	/**
	 * Starts a drag. Resource, frame switch, collect and the function list are disabled, the
	 * pressed window is selected and the bars are hidden. Returning true consumes the press;
	 * onItemClickUp enables the controls again.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		EFLog.i("RealPlayFragment", "onItemLongClick");
		realPlayScrollView.mResourceRL.setEnabled(false);
		realPlayScrollView.mSwitchFrameBtn.setEnabled(false);
		realPlayScrollView.mCollectRL.setEnabled(false);
		updateFunctionUnableViews();
		updateSelectViewIndex(position);
		cancelTimer();
		hideTitleAndControlViews();
		return true;

	}

	/**
	 * 更新选中状态
	 */
	private boolean updateSelectViewIndex(int position) {
		// When the index check fails, nothing changes and the method still returns true. Otherwise
		// the old window's overlay, zoom, flow and sound are released. In single view the old
		// window also stops recording and pauses. The new window becomes the focus panel, and the
		// shared controls are rebuilt from its state.
		if (singlePlayViewSelectIndex > -1 && dataList != null && dataList.size() > position && dataList.size() > singlePlayViewSelectIndex) {

			if (singlePlayViewSelectIndex == position) {
				return false;
			}

			// 之前的选中支队改为非选中状态
			SingleViewPanel lastFocusPanel = (SingleViewPanel) dataList.get(singlePlayViewSelectIndex).getTag().getTag();
			// setZOrderMediaOverlay puts a SurfaceView above other media surfaces. Only the
			// selected, previewing window keeps this.
			lastFocusPanel.getSurfaceView().setZOrderMediaOverlay(false);
			dataList.get(singlePlayViewSelectIndex).setSelected(false);
			lastFocusPanel.cancelSurfaceViewZoomListener();
			lastFocusPanel.setNeedCurFlow(false);
			// Sound is held, not closed, so that selecting this window again can reopen it.
			if (lastFocusPanel.isSoundOpen() && !lastFocusPanel.isSoundHold()) {
				lastFocusPanel.holdSound();
			}

			// 单画面的情况，根据需要调整为播放或者暂停
			if (!isMultiView) {
				if (lastFocusPanel.isRecording()) {
					lastFocusPanel.stopRecord();
					ToastUtil.showToast(String.format(getString(R.string.ga_video_realplay_record_closeedby), lastFocusPanel.getCameraName()));
				}
				if (lastFocusPanel.isPreviewStream()) {
					lastFocusPanel.pausePlay();
				}
			}

			// 更新需要选中的对象
			dataList.get(position).setSelected(true);
			if (dataList.get(position).getTag().getTag() instanceof SingleViewPanel) {
				focusSingleViewPanel = (SingleViewPanel) dataList.get(position).getTag().getTag();
			}
			SingleViewPanel selectPanel = focusSingleViewPanel;
			selectPanel.setNeedCurFlow(true);

			// 设置画面置顶，为SurfaceView提供的置顶方法
			if (selectPanel.isPreviewStream()) {
				selectPanel.getSurfaceView().setZOrderMediaOverlay(true);
			}
			// 更新小画面的选中项
			mWindowAdapter.updateData(dataList);
			// 保存最后选中的页面
			singlePlayViewSelectIndex = position;

			updateSelectViewState(selectPanel);

			EFLog.i("RealPlayFragment", "ischangeing stream mode:" + selectPanel.isChangeStreamMode());

			// 需要更改title和bottom状态
			if (selectPanel.isPreviewStream() && !selectPanel.isChangeStreamMode()) {
				cancelTimer();
				startTimer();
				showTitleAndControlViews();
			} else {
				hideTitleAndControlViews();
			}
			// 单画面模式下，启动新页面，恢复播放，暂停原来页面
			if (!isMultiView && selectPanel.isPreviewStream()) {
				selectPanel.resumePlay();
			}

			// 新的页面是保持的状态并且没有更控制面板，恢复播放声音
			if (selectPanel.isSoundHold() && getIsTalkPanel() == null) {
				selectPanel.openSound();
				bottomView.mSoundSwitchBtn.setButtonOn();
				bottomView.mFullSoundSwitchBtn.setButtonOn();
			}
		}
		return true;
	}

	/**
	 * Copies the selected panel's state into the shared buttons. Functions are enabled only while
	 * it previews. The record, talk, digital, PTZ, collect and sound switches follow it, and so do
	 * the camera names and the mode label. A panel in digital zoom re-enters it here and restarts
	 * the tip timer.
	 */
	private void updateSelectViewState(SingleViewPanel selectPanel) {
		if (selectPanel == null) {
			return;
		}
		// 设置当前摄像头的功能状态
		if (!selectPanel.isPreviewStream()) {
			updateFunctionUnableViews();
		} else {
			updateFunctionAbleViews();
		}
		// 设置录像按钮状态
		if (selectPanel.isRecording()) {
			realPlayScrollView.mRecordSwitchBtn.setButtonOn();
			bottomView.mFullRecordSwitchBtn.setButtonOn();
		} else {
			realPlayScrollView.mRecordSwitchBtn.setButtonOff();
			bottomView.mFullRecordSwitchBtn.setButtonOff();
		}
		// 设置对讲按钮转态
		if (selectPanel.isTalking()) {
			realPlayScrollView.mTalkSwitchBtn.setButtonOn();
			bottomView.mFullTalkSwitchBtn.setButtonOn();
		} else {
			realPlayScrollView.mTalkSwitchBtn.setButtonOff();
			bottomView.mFullTalkSwitchBtn.setButtonOff();
		}

		// 设置数字放大按钮状态
		if (selectPanel.isDigital()) {
			selectPanel.enterDigital();
			startTimer();
			realPlayScrollView.mDigitalSwitchBtn.setButtonOn();
		} else {
			selectPanel.cancelSurfaceViewZoomListener();
			realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
		}

		// 设置PTZ的按钮状态
		if (selectPanel.ptzViewPanel.isPTZMode()) {
			if (realPlayPTZView.getVisibility() !=  View.VISIBLE) {
				realPlayPTZView.setRealPlayPTZViewVisible( View.VISIBLE);
				if (mShowPTZAnimation != null) {
					realPlayPTZView.rootView.startAnimation(mShowPTZAnimation);
				}
			}
		} else {
			realPlayPTZView.setRealPlayPTZViewVisible( View.GONE);
		}
		// 设置摄像头名称
		titleView.mCameraNamaTv.setText(selectPanel.getCameraName());
		titleView.mFullCameraNamaTv.setText(selectPanel.getCameraName());

		if (selectPanel.isCollect()) { // 收藏状态
			bottomView.mCollectSwitchBtn.setButtonOn();
			bottomView.mFullCollectSwitchBtn.setButtonOn();
		} else {
			bottomView.mCollectSwitchBtn.setButtonOff();
			bottomView.mFullCollectSwitchBtn.setButtonOff();
		}
		//查看是否设置声音以及声音转态
		if (selectPanel.isSoundOpen() && !selectPanel.isSoundHold()) {
			bottomView.mFullSoundSwitchBtn.setButtonOn();
			bottomView.mSoundSwitchBtn.setButtonOn();
		}else {
			bottomView.mFullSoundSwitchBtn.setButtonOff();
			bottomView.mSoundSwitchBtn.setButtonOff();
		}

		// 保持清晰度状态
		setMode(selectPanel.getCurrentMode());
	}

	/**
	 * Swaps the two windows in dataList. For example, with [A,B,C,D], old 0 and new 2: removing A
	 * gives [B,C,D], and inserting A at 2 gives [B,C,A,D]. Removing C gives [B,A,D], and inserting
	 * C at 0 gives [C,B,A,D]. The window at newIndex is then selected, and any exception is logged
	 * and ignored.
	 */
	@Override
	public void onRearrange(int oldIndex, int newIndex) {
		if (oldIndex < 0 || newIndex < 0 || dataList == null) {
			return;
		}
		WindowInfo<View> oldInfo = mWindowAdapter.getItem(oldIndex);
		WindowInfo<View> newInfo = mWindowAdapter.getItem(newIndex);
		try {
			dataList.get(singlePlayViewSelectIndex).setSelected(false);
			oldInfo.setSelected(true);
			dataList.remove(oldInfo);
			dataList.add(newIndex, oldInfo);
			dataList.remove(newInfo);
			dataList.add(oldIndex, newInfo);
			newInfo.setSelected(true);
			updateSelectViewIndex(newIndex);
			singlePlayViewSelectIndex = newIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A 1-row grid means single view, so the double click returns to the grid; otherwise the
	 * tapped window fills the screen. The frame-switch buttons and the long-press timing follow
	 * the mode. The tapped window is selected after the switch, and isMultiView records the user's
	 * choice.
	 */
	@Override
	public void onDoubleClick(int position) {
		if (mRealPlayView.getRowCount() == 1) {
			changeToMultiView(position);
			isMultiView = true;
			bottomView.mFullRemainBtn.setButtonOff();
			realPlayScrollView.mSwitchFrameBtn.setButtonOff();
			mRealPlayView.changeLongClickTime(true);
		} else {
			changeToSingleView(position);
			isMultiView = false;
			bottomView.mFullRemainBtn.setButtonOn();
			realPlayScrollView.mSwitchFrameBtn.setButtonOn();
			mRealPlayView.changeLongClickTime(false);
		}
		// 更新信息
		updateSelectViewIndex(position);
		singlePlayViewSelectIndex = position;

	}

	/**
	 * 切换到多画面模式
	 * 
	 * @param position 选中的单个视频
	 */
	private void changeToMultiView(int position) {
		// The panels switch to their multi form, and the grid goes back to ROW x COL. Windows
		// other than position resume playing if they have a stream. The selection moves to
		// position, or to window 0 when position is outside the list. The grid's current item is
		// still set to position as given.
		if (dataList == null) {
			return;
		}
		switchViewMode(false, getRequestedOrientation());

		mRealPlayView.setRowColNum(ROW, COL);
		int i = 0;
		for (WindowInfo<View> view : dataList) {
			view.setSmall(true);
			view.setSelected(false);
			// 恢复其他单个视频的播放
			if (i != position) {
				SingleViewPanel iter = (SingleViewPanel) view.getTag().getTag();
				if (iter.isPreviewStream()) {
					iter.resumePlay();
				}
			}
			i++;
		}

		// 单个视频播放状态同步改变
		if (position > -1 && position < dataList.size()) {
			dataList.get(position).setSelected(true);
		}else if (!dataList.isEmpty()) {
			dataList.get(0).setSelected(true);
		}
		// 更新数据
		mWindowAdapter.updateData(dataList);
		// 恢复选择项
		mRealPlayView.setCurrentItem(position);
	}

	/**
	 * 切换到单画面模式
	 * 
	 * @param position 选中的单个视频
	 */
	private void changeToSingleView(int position) {
		// The single-view tip appears only while "firstchange" is still true, and only outside
		// digital zoom and PTZ. Showing it sets the preference to false.
		if (SharePrefenceUtil.getValue(getContext(), "firstchange", true)) {
			if (!focusSingleViewPanel.isDigital() && !focusSingleViewPanel.ptzViewPanel.isPTZMode()) {
				SharePrefenceUtil.putValue(getContext(), "firstchange", false);
				focusSingleViewPanel.showSingTip();
			}
		}
		if (dataList == null) {
			return;
		}
		switchViewMode(true, getRequestedOrientation());

		mRealPlayView.setRowColNum(1, 1);

		int i = 0;
		StringBuilder recordNames = new StringBuilder("");
		for (WindowInfo<View> view : dataList) {
			view.setSmall(false);
			// 暂停播放其它单个视频
			if (i != position) {
				SingleViewPanel iter = (SingleViewPanel) view.getTag().getTag();
				if (iter.isPreviewStream()) {
					iter.pausePlay();
				}
				// 停止其它录像
				if (iter.isRecording()) {
					iter.stopRecord();
					recordNames.append(iter.getCameraName()).append(",");
				}
			}
			i++;
		}
		// 提示录像已经结束
		if (recordNames.length() > 0) {
			recordNames.setLength(recordNames.length() - 1);
			ToastUtil.showToast(String.format(getString(R.string.ga_video_realplay_record_closeedby), recordNames.toString()));
		}

		// 更新数据
		mWindowAdapter.updateData(dataList);
		// 恢复选择项
		mRealPlayView.setCurrentItem(position);
	}

	/**
	 * 切换视图模式
	 * 
	 * @param isSingle 是否单播
	 */
	public void switchViewMode(boolean isSingle, int orientation) {
		// Each panel adapts its own views to single or multi form for the given orientation value.
		// This method passes both values straight through.
		if (dataList == null) {
			return;
		}

		for (WindowInfo<View> view : dataList) {
			SingleViewPanel single_play_view = (SingleViewPanel) view.getTag().getTag();
			single_play_view.switchViewMode(isSingle, orientation);
		}

	}


	/**
	 * Shows the delete area above the grid, and sets its icon from where the drag started.
	 */
	@Override
	public void onDragStart(int upPosition) {
		mDeleteRL.setVisibility( View.VISIBLE);
		mDeleteRL.bringToFront();
		setDeleteResource(upPosition);
	}

	/**
	 * A position no greater than the area's height counts as over the delete area and gets the
	 * selected icon. For example, with height 120, 80 is over the area and 200 is not.
	 */
	private void setDeleteResource(int upPosition) {
		if (upPosition > mDeleteRL.getHeight()) {
			mDeleteImgBtn.setImageResource(R.mipmap.ga_video_realplay_delete_bg);
		} else {
			mDeleteImgBtn.setImageResource(R.mipmap.ga_video_realplay_delete_bg_sel);
		}
	}

	@Override
	public void onDragging(int upPosition) {
		setDeleteResource(upPosition);
	}

	/**
	 * A drop over the delete area with a valid dragged index stops the focus window's preview. The
	 * long click that started the drag had selected that window, so the dragged window is the
	 * focus panel. stopBtnOnClick may still ask for confirmation, and the return value only says a
	 * stop was requested.
	 */
	@Override
	public boolean onDragEnd(int upPosition, int dragSelectPosition) {

		mDeleteRL.setVisibility(View.INVISIBLE);
		boolean needStop = false;
		if (upPosition <= mDeleteRL.getHeight()) {
			if (dataList != null && dragSelectPosition > -1 && dragSelectPosition < dataList.size()) {
				needStop = true;
				stopBtnOnClick();
			}
		}
		return needStop;
	}

	/**
	 * In the grid every window is small, so page changes are ignored. In single view the new page
	 * becomes the selected window.
	 */
	@Override
	public void onPageSelected(int page) {

		if (dataList != null && !dataList.isEmpty()) {
			if (dataList.get(0).isSmall()) {
				return;
			}
		}
		updateSelectViewIndex(page);
	}
	/**
	 * 显示全职退出
	 */
	public void showFullExit() {
		// In landscape the refresh/exit button appears only when no window previews, because a
		// previewing window has its own bars for leaving. In portrait it is always hidden.
		EFLog.i("RealPlayFragment", "showFullExit().");
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (dataList != null) {
				for (WindowInfo<View> view : dataList) {
					SingleViewPanel iter;
					iter = (SingleViewPanel) view.getTag().getTag();
					if (iter.isPreviewStream()) {
						return;
					}
				}
			}
			mFullRefreshExitBtn.setVisibility(View.VISIBLE);
		} else {
			mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Ends a long press or drag. Functions are re-enabled if the focus window previews, and
	 * resource, frame switch and collect are always enabled.
	 */
	@Override
	public void onItemClickUp(int position) {
		SingleViewPanel iter = focusSingleViewPanel;
		if (iter != null && iter.isPreviewStream()) {
			updateFunctionAbleViews();
		}
		realPlayScrollView.mSwitchFrameBtn.setEnabled(true);
		realPlayScrollView.mResourceRL.setEnabled(true);
		realPlayScrollView.mCollectRL.setEnabled(true);

	}

	/**
	 * The stream type is stored on the focus panel. For NORMAL and HIGH it also sets the mode
	 * index and both mode labels; any other value is only stored.
	 */
	protected void setMode(StreamTypeEnum streamTypeEnum) {
		SingleViewPanel curSingleView = focusSingleViewPanel;
		if (curSingleView == null) {
			return;
		}
		curSingleView.setCurrentMode(streamTypeEnum);
		if (streamTypeEnum == StreamTypeEnum.NORMAL) {
			focusSingleViewPanel.setModeIndex(StreamTypeEnum.NORMAL);
			bottomView.mModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal));
			bottomView.mFullModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal));
		} else if (streamTypeEnum == StreamTypeEnum.HIGH) {
			focusSingleViewPanel.setModeIndex(StreamTypeEnum.HIGH);
			bottomView.mModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_high));
			bottomView.mFullModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_high));
		}
	}

	public void showTitleAndControlViews(int currentOri, String cameraName, boolean iscollected) {
		// The title and bottom roots show; in them, portrait shows the compact bars and hides the
		// full-screen ones, and any other orientation does the reverse.
		showTitleAndControlViews();
		// currentOri is compared with Configuration.ORIENTATION_PORTRAIT (1).
		// getRequestedOrientation's portrait is also 1, and toLandBtnOnClick passes 0 to get the
		// full-screen variant.
		if (Configuration.ORIENTATION_PORTRAIT == currentOri) {
			titleView.mTitleRL.setVisibility(View.VISIBLE);
			bottomView.mControlRL.setVisibility(View.VISIBLE);
			titleView.mFullTitleRL.setVisibility(View.GONE);
			bottomView.mFullControlRL.setVisibility(View.GONE);
		} else {
			titleView.mFullTitleRL.setVisibility(View.VISIBLE);
			bottomView.mFullControlRL.setVisibility(View.VISIBLE);
			titleView.mTitleRL.setVisibility(View.GONE);
			bottomView.mControlRL.setVisibility(View.GONE);
		}
		// The panel's stream-change tips are cleared, the stop switches are forced on, and the
		// collect switches follow the argument.
		focusSingleViewPanel.getModeChangeTipRL().setVisibility(View.GONE);
		focusSingleViewPanel.getModeChangeSuccessTipRL().setVisibility(View.GONE);
		titleView.mCameraNamaTv.setText(cameraName);
		bottomView.mStopSwitchBtn.setButtonOn();
		titleView.mFullCameraNamaTv.setText(cameraName);
		bottomView.mFullStopSwitchBtn.setButtonOn();
		if (iscollected) {
			bottomView.mCollectSwitchBtn.setButtonOn();
			bottomView.mFullCollectSwitchBtn.setButtonOn();
		} else {
			bottomView.mCollectSwitchBtn.setButtonOff();
			bottomView.mFullCollectSwitchBtn.setButtonOff();
		}
	}

	/**
	 * Stops recording and closes open sound, then hides the bars. The preview is stopped only
	 * inside setRecordAndTalkOff's action, after any talk has ended. The mode label then returns
	 * to the stored preference.
	 */
	private void stopRealplay(){
		EFLog.i("RealPlayFragment", "stopBtnOnClick.");
		if (focusSingleViewPanel.isRecording()) {
			focusSingleViewPanel.stopRecord();
			realPlayScrollView.mRecordSwitchBtn.setButtonOff();
			bottomView.mFullRecordSwitchBtn.setButtonOff();
		}
		if (focusSingleViewPanel.isSoundOpen() && !focusSingleViewPanel.isSoundHold()) {
			focusSingleViewPanel.closeSound();
		}
		hideTitleAndControlViews();
		setRecordAndTalkOff(new Runnable() {
			@Override
			public void run() {

				focusSingleViewPanel.stopRealPlay();
				setMode(getSPMode());
				showFullExit();
			}

		});
	}
    
    /**
     * 点击摄像头左上角的停止按钮，或者全屏模式下左下角的暂停按钮可以触发
     */
    private void stopBtnOnClick()
    {
        // While the focus window talks or records, a confirmation comes first. On confirm, talk is
        // stopped on a worker thread, and then setRecordAndTalkOff and stopRealplay run on the UI
        // thread. When stopRealplay calls setRecordAndTalkOff again, talk is already off and its
        // action runs at once.
        if (focusSingleViewPanel.isTalking() || focusSingleViewPanel.isRecording())
        {
            String message = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_stop_play_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, message,
                new CustomerDialog.OnConfirmListener()
            {
                @Override
                public void confirm()
                {
                    if (focusSingleViewPanel.isTalking())
                    {
                        // 正在对讲，显示等待框
                        showWaitDialog(getActivity().getResources().getString(
                            R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                    }
                    
                    Executors.newCachedThreadPool().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 先关闭对讲
                            if (focusSingleViewPanel.isTalking())
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showWaitDialog(getActivity().getResources().getString(
                                            R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                                    }
                                });
                                
                                focusSingleViewPanel.stopTalk(true);
                            }
                            
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // 再关闭录像
                                    setRecordAndTalkOff(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // 关闭等待框
                                            hideWaitDialog();
                                            
                                            stopRealplay();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    
                }
                
                @Override
                public void cancel()
                {
                    // 不做操作
                }
            });
            
        }
        else
        {
            stopRealplay();
        }
    }
    
    /**
     * 单窗口分享按钮
     */
    private void sharedBtnOnClick()
    {
        // Asks the focus panel for the share URL on a background thread, with a wait dialog
        // showing. onPostExecute runs on the UI thread, closes the dialog, and shows an error
        // toast when popSharedVideo rejects the result.
        if (!focusSingleViewPanel.isCanShare())
        {
            Toast.makeText(getContext(), R.string.ga_video_realplay_share_no_capability, Toast.LENGTH_SHORT).show();
            return;
        }
        
        showWaitDialog("");
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                return focusSingleViewPanel.getSharedVideoURL();
            }
            
            @Override
            protected void onPostExecute(String url)
            {
                super.onPostExecute(url);
                hideWaitDialog();
                if (!popSharedVideo(url, focusSingleViewPanel.presenter.getRecentPlayDao()))
                {
                    Toast.makeText(getContext(), R.string.ga_video_realplay_share_param_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }.execute();
    }
    
    /**
     * 校验分享链接，分享功能本身已不再执行
     *
     * @param url            分享链接
     * @param recentPlayDao
     * @return 链接和 recentPlayDao 都有效时返回 true
     */
    private boolean popSharedVideo(String url, RecentPlayDao recentPlayDao)
    {
        // A missing URL or RecentPlayDao returns false, and the caller shows the parameter error.
        if (TextUtils.isEmpty(url) || recentPlayDao == null)
        {
            EFLog.i("RealPlayFragment", "url or recentPlayDao is null.");
            return false;
        }
        Logger.d("RealPlayFragment",
            "\u5206\u4eab\u529f\u80fd\u5df2\u7ecf\u780d\u6389,\u5982\u6709\u9700\u8981\u89e3\u5f00\u4ee5\u4e0b\u6ce8\u91ca");
        // True here only means that both inputs were present; nothing else happens after the debug
        // log.
        return true;
  
    }
    
    /**
     * 单窗口声音按钮事件
     */
    @SuppressWarnings("unchecked")
    private void soundBtnOnClick()
    {
        // Any touch of the sound button restarts the bar timer. While any window talks, sound
        // cannot change and a toast explains why.
        cancelTimer();
        startTimer();
        
        SingleViewPanel panel = getIsTalkPanel();
        if (panel != null)
        {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_talk_stop_confirm_txt));
            return;
        }
        // Opening sound on the focus window first holds it on every other window, so only one
        // window plays sound at a time. Held sound on the focus window counts as closed, so a tap
        // opens it again.
        if (!focusSingleViewPanel.isSoundOpen() || focusSingleViewPanel.isSoundHold())
        {
            if (dataList == null)
            {
                return;
            }
            // 开启关闭声音
            for (WindowInfo<View> info : dataList)
            {
                View view = info.getTag();
                SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
                // 单窗监控控制逻辑：如果对讲被强制停止,记录状态
                if (singleViewPanel.isTalking())
                {
                    lastStateMap.put(LAST_TALK_PANEL, singleViewPanel);
                    
                    //如果对讲被强制停止，更新对讲UI
                    singleViewPanel.stopTalk(false);
                    
                }
                if (singleViewPanel.isSoundOpen() && !singleViewPanel.isSoundHold())
                {
                    singleViewPanel.holdSound();
                }
                
            }
            
            focusSingleViewPanel.openSound();
            bottomView.mSoundSwitchBtn.setButtonOn();
            bottomView.mFullSoundSwitchBtn.setButtonOn();
        }
        else
        {
            focusSingleViewPanel.closeSound();
            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
            
        }
        
    }
    
    /**
     * 单窗口收藏按钮事件
     */
    private void collectBtnOnClick()
    {
        // Restarts the bar timer and opens the collect dialog for the focus camera.
        cancelTimer();
        startTimer();
        collectCamera();
    }
    
    /**
     * 收藏监控点
     */
    private void collectCamera()
    {
        // The dialog works on the focus panel's CameraInfo. On success, every window showing that
        // camera id is marked collected.
        CameraCollectedDialog.build(getActivity(),
            mSurfaceViewRL,
            getCameraInfo(),
            new OnCollectedCameraSuccessListener()
            {
                @Override
                public void onCollectCameraSuccess(String cameraId)
                {
                    updateAllPanelCollectState(focusSingleViewPanel.getCameraInfo(), true);
                }
            },
            true);
        
    }   
 
    
    /**
     * 为解决当摄像头在多窗的情况下,如果收藏按钮属于监控控制(如收藏),需要实现多窗控制效果
     * 1.摄像头对应的窗口显示收藏状态
     * 2.所有指向的摄像头都会显示收藏状态
     *
     * @param cameraInfo
     */
    private void updateAllPanelCollectState(CameraInfo cameraInfo, boolean collected)
    {
        // Every window whose camera id matches is marked, so two windows on one camera stay in
        // step. The collect flag is written to the cameraInfo argument, and the shared switches
        // change only for the focus panel. A camera without an id changes nothing.
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getId()))
        {
            return;
        }
        if (dataList == null)
        {
            return;
        }
        
        //更新所有View的收藏状态
        for (WindowInfo<View> info : dataList)
        {
            View view = info.getTag();
            SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
            if (singleViewPanel.getCameraInfo() == null || TextUtils.isEmpty(singleViewPanel.getCameraInfo().getId()))
            {
                continue;
            }
            // 指向同1个摄像头
            if (singleViewPanel.getCameraInfo().getId().equals(cameraInfo.getId()))
            {
                singleViewPanel.setCollect(collected);
                cameraInfo.setCollectedFlag(collected
                        ? CollectFlagEnum.COLLECT_CAMERA.ordinal()
                        : CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());
                if (singleViewPanel == focusSingleViewPanel)
                {
                    if (collected)
                    {
                        bottomView.mCollectSwitchBtn.setButtonOn();
                        bottomView.mFullCollectSwitchBtn.setButtonOn();
                    }
                    else
                    {
                        bottomView.mCollectSwitchBtn.setButtonOff();
                        bottomView.mFullCollectSwitchBtn.setButtonOff();
                        
                    }
                }
            }
        }
    }
    
    /**
     * 为解决当摄像头在多窗的情况下,如果收藏按钮属于监控控制(如收藏),需要实现多窗控制效果
     * 1.摄像头对应的窗口显示收藏状态
     * 2.所有指向的摄像头都会显示收藏状态
     *
     * @param groupInfo
     */
    private void updateAllPanelCollectState(GroupInfo groupInfo, boolean collected)
    {
        // Matches windows by group id rather than camera id, and writes the flag into each
        // matching panel's own CameraInfo. The shared switches change only for the focus panel. An
        // empty group id changes nothing.
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroupId()))
        {
            return;
        }
        if (dataList == null)
        {
            return;
        }
        
        //更新所有View的收藏状态
        for (WindowInfo<View> info : dataList)
        {
            View view = info.getTag();
            SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
            if (singleViewPanel.getCameraInfo() == null || TextUtils.isEmpty(singleViewPanel.getCameraInfo().getGroupId()))
            {
                continue;
            }
            // 指向同一个分组
            if (singleViewPanel.getCameraInfo().getGroupId().equals(groupInfo.getGroupId()))
            {
                singleViewPanel.setCollect(collected);
                singleViewPanel.getCameraInfo().setCollectedFlag(collected
                        ? CollectFlagEnum.COLLECT_CAMERA.ordinal()
                        : CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());
                if (singleViewPanel == focusSingleViewPanel)
                {
                    if (collected)
                    {
                        bottomView.mCollectSwitchBtn.setButtonOn();
                        bottomView.mFullCollectSwitchBtn.setButtonOn();
                    }
                    else
                    {
                        bottomView.mCollectSwitchBtn.setButtonOff();
                        bottomView.mFullCollectSwitchBtn.setButtonOff();
                        
                    }
                }
            }
        }
    }
    
    
    /**
     * 取消收藏监控点
     */
    private void cancelCollectCamera()
    {
        // The wait dialog stays until updateCancelCollectCameraSuccessView closes it after a
        // successful cancel.
        showWaitDialog(getActivity().getResources()
                .getString(R.string.ga_video_realplay_cancel_collect_camera_wait_dialog_txt));
        focusSingleViewPanel.cancelCollectCamera();
    }
    
    /**
     * 更新当前摄像头的流量信息
     *
     * @param curFlow 当前流量文本
     */
    public void setCurFlow(String curFlow)
    {
        // Writes the same text to the portrait and full-screen titles. Only the focus panel has
        // flow display switched on.
        titleView.mCurrentFlowTv.setText(curFlow);
        titleView.mFullCurrentFlowTv.setText(curFlow);
    }
    
    /**
     * 更新当前摄像头的总计流量信息
     *
     * @param totalFlow 总流量文本
     */
    public void setTotalFlow(String totalFlow)
    {
        // Writes the same total to the portrait and full-screen titles.
        titleView.mAllFlowTv.setText(totalFlow);
        titleView.mFullAllFlowTv.setText(totalFlow);
    }
    
    /**
     * 开启声音失败
     */
    public void updateOpenSoundFailView(SingleViewPanel singleViewPanel)
    {
        // 跟焦点窗不一致时，直接返回
        if (focusSingleViewPanel != singleViewPanel)
        {
            return;
        }
        // Only a failure on the focus window reaches this point. The sound switches go off, and a
        // talk that the sound button had stopped is started again, so the user keeps the talk.
        bottomView.mSoundSwitchBtn.setButtonOff();
        bottomView.mFullSoundSwitchBtn.setButtonOff();
        
        // 查询之前强制关闭过对讲的窗口
        SingleViewPanel view = lastStateMap.get(LAST_TALK_PANEL);
        //之前有过对讲，则开启
        if (view != null)
        {
            view.startTalk();
        }
        lastStateMap.remove(LAST_TALK_PANEL);
    }
    
    /**
     * 关闭声音失败
     */
    public void updateCloseSoundFailView(SingleViewPanel singleViewPanel)
    {
        // 跟焦点窗不一致时，直接返回
        if (focusSingleViewPanel != singleViewPanel)
        {
            return;
        }
        // Closing failed, so the switches go back on to match the sound that is still playing.
        bottomView.mSoundSwitchBtn.setButtonOn();
        bottomView.mFullSoundSwitchBtn.setButtonOn();
    }
    
    /**
     * 开启声音成功
     */
    public void updateOpenSoundSuccessView()
    {
        // 单窗监控控制逻辑：如果对讲是被强制停止,开启声音成功,需要重新开启对讲
        SingleViewPanel singleViewPanel = lastStateMap.get(LAST_TALK_PANEL);
        // A talk session saved in lastStateMap is started again on its panel, whichever window's
        // sound was opened. The entry is always removed.
        if (singleViewPanel != null)
        {
            singleViewPanel.startTalk();
        }
        lastStateMap.remove(LAST_TALK_PANEL);
    }
    
    /**
     * 画面模式按钮点击事件
     */
    private void modeBtnOnClick()
    {
        // 硬解码不支持码流切换
        if (focusSingleViewPanel.isHardDecode())
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_mode, "");
            return;
        }
        // Stream switching is refused under hardware decoding. Otherwise the timer stops while the
        // bars show, and the button toggles: checking it opens the popup, unchecking it restarts
        // the hide timer.
        cancelTimer();
        showTitleAndControlViews(getRequestedOrientation(),
            titleView.mCameraNamaTv.getText().toString(),
            bottomView.mCollectSwitchBtn.getButtonState());
        
        if (!mIsModeBtnOn)
        {
            setModeBtnCheck();
            showModePopWindow();
        }
        else
        {
            setModeBtnUnCheck();
            startTimer();
        }
    }
    
    /**
     * 模式切换
     *
     * @param selectedStreamTypeEnum
     */
    private void onModeChange(final StreamTypeEnum selectedStreamTypeEnum)
    {
        // A running talk or recording on the focus window must end first. After confirmation
        // setRecordAndTalkOff does that, and the mode change follows in its action.
        if (focusSingleViewPanel.isTalking() || focusSingleViewPanel.isRecording())
        {
            String message = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_mode_change_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, message,
                new CustomerDialog.OnConfirmListener()
            {
                @SuppressWarnings("unchecked")
                @Override
                public void confirm()
                {
                    setRecordAndTalkOff(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            confirmModeChange(selectedStreamTypeEnum);
                        }
                    });
                }
                
                @Override
                public void cancel()
                {
                }
            });
        }
        else
        {
            confirmModeChange(selectedStreamTypeEnum);
        }
    }
    
    /**
     * 执行模式切换
     *
     * @param selectedStreamTypeEnum
     */
    private void confirmModeChange(final StreamTypeEnum selectedStreamTypeEnum)
    {
        // Hides the popup and the bars, shows the change tip, and disables functions, digital zoom
        // and PTZ while the panel switches stream. updateModeChangeSuccessView or
        // updateModeChangeFailView gives them back.
        hideModePopWindow();
    
        cancelTimer();        // 取消定时框消失
    
        hideTitleAndControlViews();
        focusSingleViewPanel.showModeChangeTip();
    
        updateFunctionUnableViews();
    
        // 数字通道切换
        realPlayScrollView.mDigitalSwitchBtn.setEnabled(false);
        bottomView.mFullDigitalImgBtn.setEnabled(false);
    
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(false);
        bottomView.mFullPTZImgBtn.setEnabled(false);
    
        focusSingleViewPanel.modeChangeBtnOnClick(selectedStreamTypeEnum);
    }
    
    /**
     * 更新切流失败 view
     */
    public void updateModeChangeFailView()
    {
        // The old stream stays, so the bars come back with a fresh timer and digital zoom and PTZ
        // are enabled again. Capture, record and talk stay as confirmModeChange left them.
        cancelTimer();
        startTimer();
    
        showTitleAndControlViews(getRequestedOrientation(),
            titleView.mCameraNamaTv.getText().toString(),
            bottomView.mCollectSwitchBtn.getButtonState());
        enableDigitalAndPTZViews();
    }
    
    /**
     * 更新切流成功 view
     * 只更新UI方面的变化
     */
    public String updateModeChangeSuccessView(SingleViewPanel panel, StreamTypeEnum newStreamTypeEnum)
    {
        // Returns "" and changes nothing if the popup was never opened, since its labels do not
        // exist yet. Otherwise the new mode's entry is disabled and the other enabled. Functions,
        // digital zoom and PTZ are re-enabled, the timer restarts, and the new mode is stored. The
        // returned label is empty for anything other than NORMAL or HIGH.
        if (mModeNormalTxt == null)
        {
            return "";
        }
        cancelTimer();
        
        hideTitleAndControlViews();
        
        String txtChanged = "";
        // 切流成功，更新码流模式文字显示
        if (newStreamTypeEnum == StreamTypeEnum.NORMAL)
        {
            mModeNormalTxt.setEnabled(false);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
            
            mModeHighTxt.setEnabled(true);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
            txtChanged = getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal);
        }
        else if (newStreamTypeEnum == StreamTypeEnum.HIGH)
        {
            mModeHighTxt.setEnabled(false);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
            
            mModeNormalTxt.setEnabled(true);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
            
            txtChanged = getActivity().getResources().getString(R.string.ga_video_realplay_mode_high);
        }
        
        updateFunctionViews();
        
        enableDigitalAndPTZViews();
    
        startTimer();
    
        setMode(newStreamTypeEnum);
        
        return txtChanged;
    }
    
    /**
     * 显示模式切换 PopWindow
     */
    private void showModePopWindow()
    {
        // 初始化 PopupWindow 的内部控件
        LayoutInflater inflater =
                (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The popup is inflated anew on each opening, and the entry for the current mode is
        // disabled so it cannot be chosen again.
        ViewGroup popLL = (ViewGroup) inflater.inflate(R.layout.ga_video_include_realplay_mode_popwinow, null, true);
        
        // 普通模式
        mModeNormalTxt = (TextView) popLL.findViewById(R.id.realplay_mode_normal_txt);
        mModeNormalTxt.setOnClickListener(mOnPopWndClickListener);
        
        // 高清模式
        mModeHighTxt = (TextView) popLL.findViewById(R.id.realplay_mode_high_txt);
        mModeHighTxt.setOnClickListener(mOnPopWndClickListener);
        
        // 初始化当前流的状态
        StreamTypeEnum selectedStreamTypeEnum = focusSingleViewPanel.getModeIndex();
        if (selectedStreamTypeEnum == StreamTypeEnum.NORMAL)
        {
            mModeNormalTxt.setEnabled(false);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
        }
        else if (selectedStreamTypeEnum == StreamTypeEnum.HIGH)
        {
            mModeHighTxt.setEnabled(false);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
        }
        
        int PopWinWidth = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width);
        int PopWinHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_height);
        int normalControlHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_surface_control_height);
        int fullControlHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_surface_full_control_height);
        
        // The popup is focusable. Its dismiss listener clears the reference, restarts the bar
        // timer and unchecks the mode button.
        mModePopWin = new PopupWindow(popLL, PopWinWidth, PopWinHeight, true);
        mModePopWin.setBackgroundDrawable(new BitmapDrawable());
        /** 监听PopupWindow 关闭 */
        mModePopWin.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                EFLog.d("RealPlayFragment", "KEYCODE_BACK DOWN");
                mModePopWin = null;
                cancelTimer();
                startTimer();
                setModeBtnUnCheck();
            }
        });
        
        try
        {
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation())
            {
                // 竖屏
                final int offsetX = (int) ((getActivity().getResources()
                        .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width)
                        - bottomView.mModeTxt.getWidth()) / 2.0F);
                
                final int offsetY =
                        (int) ((normalControlHeight - bottomView.mModeTxt.getHeight()) / 2
                                + bottomView.mModeTxt.getHeight() + PopWinHeight
                                + getActivity().getResources()
                                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_margin_bottom));
                
                mModePopWin.showAsDropDown(bottomView.mModeTxt, -offsetX, -offsetY);
                
            }
            else
            {
                // 横屏
                final int offsetX = (int) ((getActivity().getResources()
                        .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width)
                        - bottomView.mFullModeTxt.getWidth()) / 2.0F);
                final int offsetY =
                        (int) ((fullControlHeight - bottomView.mFullModeTxt.getHeight()) / 2
                                + bottomView.mFullModeTxt.getHeight() + PopWinHeight
                                + getActivity().getResources()
                                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_margin_bottom));
                
                mModePopWin.showAsDropDown(bottomView.mFullModeTxt, -offsetX, -offsetY);
                
            }
        }
        catch (Exception e)
        {
            // If showing fails, the button is unchecked, so it does not stay highlighted with no
            // popup.
            e.printStackTrace();
            setModeBtnUnCheck();
        }
        
    }
    
    /**
     * 设置 模式按钮 按下事件
     */
    private void setModeBtnCheck()
    {
        // Sets the checked flag and gives both mode labels the selected color and shape;
        // setModeBtnUnCheck reverses this.
        mIsModeBtnOn = true;
        bottomView.mModeTxt.setTextColor(getActivity().getResources()
                .getColor(R.color.ga_video_realplay_mode_txt_color));
        bottomView.mModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_sel_shape);
        
        bottomView.mFullModeTxt.setTextColor(getActivity().getResources()
                .getColor(R.color.ga_video_realplay_mode_txt_color));
        bottomView.mFullModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_sel_shape);
    }
    
    /**
     * 功能列表的“抓拍”按钮点击事件处理
     */
    private void functionCaptureOnClick()
    {
        // not support capture with hard decode
        if (focusSingleViewPanel.isHardDecode())
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_capture, "");
            return;
        }
        
        focusSingleViewPanel.getCameraInfo();
        // capture returns false when the camera lacks the capture capability, and only a toast
        // follows. On success the capture area is disabled for 500 ms so repeated taps do not take
        // duplicate shots.
        boolean capabilityEnabled = focusSingleViewPanel.capture();
        if (!capabilityEnabled)
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_video_capture_no_capability, "");
            return;
        }
        
        hasCapturePerm = true;
        // 短时间内禁止重复抓拍
        realPlayScrollView.mCaptureRL.setEnabled(false);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                realPlayScrollView.mCaptureRL.setEnabled(true);
            }
        }, 500);
    }
    
    /**
     * 置灰功能栏按钮
     */
    public void updateFunctionUnableViews()
    {
        // Disables only the function list's containers; the switch buttons inside them keep their
        // own state.
        realPlayScrollView.mCaptureRL.setEnabled(false);
        realPlayScrollView.mRecordRL.setEnabled(false);
        realPlayScrollView.mTalkRL.setEnabled(false);
        
        // 数字通道切换
        realPlayScrollView.mDigitalRL.setEnabled(false);
        
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(false);
    }
    
    /**
     * 使能功能栏按钮
     */
    public void updateFunctionAbleViews()
    {
        // Enables the same five function containers that updateFunctionUnableViews disables.
        realPlayScrollView.mCaptureRL.setEnabled(true);
        realPlayScrollView.mRecordRL.setEnabled(true);
        realPlayScrollView.mTalkRL.setEnabled(true);
        
        // 数字通道切换
        realPlayScrollView.mDigitalRL.setEnabled(true);
    
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(true);
    
    }
    
   
    /**
     * 外界主动切换选中框
     * @param panel
     */
    public void changeSelectSinglePanel(SingleViewPanel panel){
        // Finds the window by identity and selects it. A panel not in the grid changes nothing.
        if (panel==null||dataList==null)
        {
            return;
        }
    
        for (int i = 0; i < dataList.size(); i++)
        {
            if (dataList.get(i).getTag().getTag()==panel)
            {
                updateSelectViewIndex(i);
                break;
            }
        }
    }


    /**
     * Toggles recording on the focus window. If startRecord fails, a toast appears and the
     * switches stay off. The mark animations are left to the update*View callbacks.
     */
    private void functionRecordOnClick() {
        if (focusSingleViewPanel.isRecording()) {
            focusSingleViewPanel.stopRecord();
            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
        } else {
            if (!focusSingleViewPanel.startRecord()) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_video_record_no_capability, "");
                return;
            }
            realPlayScrollView.mRecordSwitchBtn.setButtonOn();
            bottomView.mFullRecordSwitchBtn.setButtonOn();
        }
    }

    /**
     * When another window is talking, the focus window must be able to talk and must not be a
     * cascaded camera. The other window's talk is stopped on a worker thread, with a 500 ms pause,
     * before talkOnClick runs on the UI thread. With no other talker, or with the focus window as
     * the talker, talkOnClick runs at once.
     */
    private void functionTalkOnClick() {
        final SingleViewPanel panel = getIsTalkPanel();
        if (panel != null && focusSingleViewPanel != panel) {
            if (!focusSingleViewPanel.isCanTalk()) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_no_capability, "");
                return;
            }

            if (getCameraInfo() != null && (getCameraInfo().getCascadeFlag() == CameraInfo.NCG_CAMERA)) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_not_support_cascade, "");
                return;
            }

            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));

            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    panel.stopTalk(true);
                    SystemClock.sleep(500);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panel.getTalkMarkRL().setVisibility(View.GONE);
                            panel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
                            hideWaitDialog();
                            talkOnClick();
                        }
                    });
                }
            });
        } else {
            talkOnClick();
        }
    }

    /**
     * Stopping and starting both run on worker threads, and the switches change at once without
     * waiting. Starting holds every window's open sound first and shows a wait dialog.
     * updateStartTalkSuccessView or updateStartTalkFailView closes that dialog and corrects the
     * switches.
     */
    private void talkOnClick() {
        if (focusSingleViewPanel.isTalking()) {
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.stopTalk(true);
                }
            });

            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            bottomView.mFullTalkSwitchBtn.setButtonOff();
        } else {
            if (getCameraInfo() != null && (getCameraInfo().getCascadeFlag() == CameraInfo.NCG_CAMERA)) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_not_support_cascade, "");
                return;
            }

            if (dataList == null) {//防止觸發後報空指針異常
                return;
            }
            for (WindowInfo<View> windowInfo : dataList) {
                SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
                if (panel.isSoundOpen() && !panel.isSoundHold()) {
                    panel.holdSound();
                }
            }

            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_open_wait_dialog_txt));
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.startTalk();
                }
            });
            realPlayScrollView.mTalkSwitchBtn.setButtonOn();
            bottomView.mFullTalkSwitchBtn.setButtonOn();
        }
    }

    /**
     * While digital zoom is on, startTimer's callback sends HIDE_DIGITAL_TIP, so the tip hides by
     * itself after 5000 ms.
     */
    private void showDigitalTip() {
        focusSingleViewPanel.getDigitalTipRL().setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Hardware decoding refuses digital zoom with a toast. In landscape every tap enters zoom, and
     * only the exit button or the back key leave it. In portrait the tap toggles zoom. Entering
     * disables gestures and long press, switches to a single window, starts the tip timer and
     * shows the tip the first time.
     */
    private void functionDigitalOnClick() {
        //1. 判断是否开启硬解码，如果开启硬解码，提示用户不支持数字放大。
        if (focusSingleViewPanel.isHardDecode()) {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_digital, "");
            return;
        }
        //2. 停止工具条状态管理timer，隐藏标题栏和控制栏
        cancelTimer();
        hideTitleAndControlViews();
        //3. 判断是否为横屏，如果为横屏，则显示退出数字放大的按钮。
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
            focusSingleViewPanel.enterDigital();

            // getSelectPanelIndex gives the focus window's position, so that window fills the
            // screen.
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));

            //进入数字放大模式后开始计时
            startTimer();

            mFullDigitalExitBtn.setVisibility(View.VISIBLE);
            EFLog.d("RealPlayFragment", "functionDigitalOnClick()::is first digital:" + SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true));
            if (getActivity()!= null && SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true)) {
                showDigitalTip();
            }
            bottomView.mFullSinMulBtn.setClickable(false);
        } else { // 竖屏时

            // 如果已经为数字放大模式
            if (focusSingleViewPanel.isDigital()) {
                realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
                focusSingleViewPanel.exitDigital();

                // Leaving zoom returns to the grid only when the user's chosen layout is multi
                // view.
                if (isMultiView) {
                    changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
                }

                mRealPlayView.needGesture(true);
                mRealPlayView.setOnItemLongClickListener(this);

                realPlayScrollView.mSwitchFrameBtn.setEnabled(true);
                realPlayScrollView.mSwitchFrameRL.setEnabled(true);
                bottomView.mFullSinMulBtn.setClickable(true);

                focusSingleViewPanel.getDigitalTipRL().setVisibility(View.GONE);
            } else {
                //进入数字放大模式，开启后计时开始
                realPlayScrollView.mDigitalSwitchBtn.setButtonOn();
                mRealPlayView.needGesture(false);
                mRealPlayView.setOnItemLongClickListener(null);
                focusSingleViewPanel.enterDigital();
                realPlayScrollView.mSwitchFrameBtn.setEnabled(false);
                realPlayScrollView.mSwitchFrameRL.setEnabled(false);

                changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));

                startTimer();

                EFLog.d("RealPlayFragment", "functionDigitalOnClick()::is first digital:" + SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true));
                if (getActivity() != null && SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true)) {
                    showDigitalTip();
                }
            }
        }
    }

    // Returns -1 for an empty list, and the list size when the panel is not found.
    private int getSelectPanelIndex(SingleViewPanel panel) {
        // For example, with [A,B,C,D], panel C gives 2.
        int index = -1;
        if (dataList != null && !dataList.isEmpty()) {
            index = 0;
            while (index < dataList.size() && dataList.get(index).getTag().getTag() != panel) {
                index++;
            }
        }
        return index;
    }

    /**
     * Toggles auto pan on the focus camera after closing the preset and zoom dialogs. The
     * requested orientation is compared with Configuration.ORIENTATION_PORTRAIT; both portrait
     * constants are 1. Portrait uses the PTZ panel's switches, and landscape uses the full-screen
     * ones, turning the other functions off first.
     */
    protected void ptzAutoBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        //竖屏
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);

            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();

            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            } else {
                focusSingleViewPanel.ptzViewPanel.startPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOn();
            }
        } else {
            //全屏
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);

            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();

            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);

            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            } else {
                focusSingleViewPanel.ptzViewPanel.startPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOn();
            }
        }
    }

    /**
     * The dialog is built once, so the animation chosen here follows the orientation at the first
     * opening. Its listener plays chosen cameras, refreshes its own list after collect changes,
     * and updates the matching windows. Deletions inside the dialog mark the affected windows as
     * uncollected.
     */
    private void collectRLOnClick() {

        OnResourceClickListener listener = new OnResourceClickListener() {
            @Override
            public void onResourceClickListener(CameraInfo cameraInfo) {
                RealPlayFragment.this.resourceClick(cameraInfo);
            }

            @Override
            public void onCollectCameraSuccess(String groupId) {
                refreshCollectCameraInfoList();
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupId(groupId);
                updateAllPanelCollectState(groupInfo, true);
            }

            @Override
            public void onCancelCollectCameraSuccess(CameraInfo collectGroupInfo) {
                refreshCollectCameraInfoList();
                updateAllPanelCollectState(collectGroupInfo, false);
            }
        };

        setTabTitleVisible(View.GONE);
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            if (null == mCollectPackageDialog) {
                mCollectPackageDialog = CollectPackageDialog.build(getActivity(), mSurfaceViewRL, listener, true);
            }
        } else {
            if (null == mCollectPackageDialog) {
                mCollectPackageDialog = CollectPackageDialog.build(getActivity(), mSurfaceViewRL, listener, R.style.ga_video_j_timepopwindow_land_anim_style, true);
            }
        }

        mCollectPackageDialog.setOnDeleteBtnClickListener(new OnDeleteBtnClickListener() {
            @Override
            public void onDeleteClickListener(List<CameraInfo> cameraInfoList) {
                EFLog.d("RealPlayFragment", "onDeleteClickListener is call");
                changeCollectBtnStatus(cameraInfoList);
            }

            @Override
            public void onDeleteGroupInfoClickListener(List<GroupInfo> cameraInfoList) {
                EFLog.d("RealPlayFragment", "onDeleteGroupInfoClickListener is call");
                changeCollectBtnStatusByGroup(cameraInfoList);
            }
        });

        mCollectPackageDialog.setOnDismissListener(this);
        mCollectPackageDialog.show();
    }

    /**
     * An empty or null list only logs. Each group is marked uncollected across all windows.
     */
    private void changeCollectBtnStatusByGroup(List<GroupInfo> cameraInfoList) {
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            Log.d("RealPlayFragment", "changeCollectBtnStatusByGroup()::groupInfoList is null");
            return;
        }
        for (GroupInfo groupInfo : cameraInfoList) {
            updateAllPanelCollectState(groupInfo, false);
        }
    }

    /**
     * An empty or null list only logs. Each camera is marked uncollected across all windows.
     */
    private void changeCollectBtnStatus(List<CameraInfo> cameraInfoList) {
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            Log.d("RealPlayFragment", "changeCollectBtnStatus()::cameraInfoList is null");
            return;
        }
        for (CameraInfo cameraInfo : cameraInfoList) {

            updateAllPanelCollectState(cameraInfo, false);

        }
    }

    /**
     * Has an effect only once collectRLOnClick has built the dialog.
     */
    private void refreshCollectCameraInfoList() {
        if (mCollectPackageDialog != null) {
            mCollectPackageDialog.refreshCollectCameraInfoList();
        }
    }

    /**
     * Portrait PTZ exit, used by the back key. PTZ mode ends, the layers and dialogs hide, and the
     * switches go off. Auto pan is stopped by toggling it once more. The panel then hides with its
     * animation, and the grid returns if the user's layout is multi view.
     */
    public void closePTZBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.setPTZMode(false);

        focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);

        realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();

        if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
            ptzAutoBtnOnClick();
        }

        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();

        //恢复成多窗口模式
        realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
        if (mHidePTZAnimation != null) {
            realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
        }
        if (isMultiView) {
            changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
        }
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
    }

    /**
     * PTZ needs both the capability and the ability checks to pass. If digital zoom is on, its tip
     * is hidden and functionDigitalOnClick runs first; in portrait that call leaves zoom. The
     * panel then enters PTZ mode and a single window fills the screen with gestures off. Portrait
     * also shows the PTZ panel, and landscape the exit button.
     */
    private void functionPTZOnClick() {
        if (!focusSingleViewPanel.isCanPTZCapability()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_ptz_no_capability));
            return;
        }

        if (!focusSingleViewPanel.isCanPTZAbility()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_ptz_no_ability));
            return;
        }

        cancelTimer();
        hideTitleAndControlViews();

        if (focusSingleViewPanel.isDigital()) {
            handleDigitalTipHide();
            functionDigitalOnClick();
        }
        focusSingleViewPanel.enterPTZMode(getRequestedOrientation());

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            realPlayPTZView.setRealPlayPTZViewVisible(View.VISIBLE);
            if (mShowPTZAnimation != null) {
                realPlayPTZView.rootView.startAnimation(mShowPTZAnimation);
            }
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
        } else {
            mFullPTZExitBtn.setVisibility(View.VISIBLE);
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
        }
    }

    /**
     * Forwards to the PTZ panel wrapper, which stops auto pan and 3D mode before moving the
     * camera.
     */
    public void startPTZDirectionCmd(int PTZCmd) {
        realPlayPTZView.startPTZDirectionCmd(PTZCmd);
    }

    /**
     * Toggles the zoom dialog. The other functions' switches go off and auto pan stops. Turning
     * zoom off also hides the dialog, and the current function stays zoom either way. In landscape
     * the dialog is brought to the front because it sits inside the window's layout.
     */
    protected void ptzZoomBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        //竖屏
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);

            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            //自动巡航
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }

            //点击变焦按钮
            if (realPlayPTZView.mPTZZoomSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else { // 之前ZOOM处于未打开状态
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_zoom);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZZoomSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            }

        } else {
            //全屏
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);

            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            //自动巡航
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }

            //点击变焦按钮
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else { // 之前ZOOM处于未打开状态
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_zoom);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            }
        }

    }

    /**
     * Toggles the focus dialog in the same way as zoom. Turning it off sets the current function
     * back to zoom, and turning it on sets it to focus.
     */
    public void ptzFocusBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            // 关闭“缩小”开关
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                // 29: 自动轮询命令
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }

            if (realPlayPTZView.mPTZFocusSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);

            } else {
                realPlayPTZView.mPTZFocusSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_focus);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_FOCUS);
            }
        } else {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();

            // 关闭“缩小”开关
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }

            if (focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);

            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_focus);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                // 嵌入需要手动提到最前
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_FOCUS);
            }
        }
    }

    /**
     * Toggles the aperture dialog in the same way as zoom. Turning it off returns the current
     * function to zoom, and turning it on sets it to aperture.
     */
    public void ptzApertureBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            // 关闭“其他”开关
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            // 停止自动开关，关闭命令
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }
            // 打开光圈
            if (realPlayPTZView.mPTZApertureSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_aperture);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZApertureSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_APERTURE);
            }
        } else {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            // 关闭“其他”开关
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            // 停止自动开关，关闭命令
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            }
            // 打开光圈
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_aperture);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                // 嵌入需要手动提到最前
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_APERTURE);
            }
        }
    }

    /**
     * Toggles the 3D layer. The zoom, focus and preset dialogs close and auto pan is stopped
     * first. In landscape the 3D layer and the gesture layer take turns being visible.
     */
    public void ptz3dBtnOnClick() {
        // 云台图形化显示按钮
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                ptzAutoBtnOnClick();
            }
            if (realPlayPTZView.mPTZ3DSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
                realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZ3DSwitchBtn.setButtonOn();
            }
        } else { // 横屏
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                ptzAutoBtnOnClick();
            }
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            } else {
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOn();
            }
        }

    }

    /**
     * Always returns nine entries, numbered 1 to 9 and named with presetFormat. Each camera preset
     * whose num matches an entry replaces that entry's name; other numbers are ignored, and null
     * keeps the defaults. For example, a preset {num 3, name "Door"} renames entry 3 only.
     */
    private List<PresetPointInfo> updatePresetPointInfo(List<PresetPointInfo> presetPoints) {
        List<PresetPointInfo> list = new ArrayList<PresetPointInfo>();
        for (int i = 0; i < 9; i++) {
            PresetPointInfo presetPointInfo = new PresetPointInfo();
            presetPointInfo.name = String.format(PTZViewPanel.presetFormat, i + 1);
            presetPointInfo.num = i + 1;
            list.add(presetPointInfo);
        }
        if (presetPoints != null) {
            int size = presetPoints.size();
            for (int i = 0; i < size; i++) {
                for (PresetPointInfo presetPointInfo : list) {
                    if (presetPointInfo.num == presetPoints.get(i).num) {
                        presetPointInfo.name = presetPoints.get(i).name;
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * 展示预置点
     *
     * @param presetPoints
     */
    private void showPTZPresetDialog(List<PresetPointInfo> presetPoints) {
        // A new wheel adapter is built from the nine entries, and preset 1 is selected as the
        // starting point. The portrait preset switch is turned on. The set button is offered only
        // for NORMAL_CAMERA, so cascaded cameras can only call presets.
        focusSingleViewPanel.ptzViewPanel.mPresetPointInfos = updatePresetPointInfo(presetPoints);
        focusSingleViewPanel.ptzViewPanel.adapterNew =
                new WheelAdapterNew(focusSingleViewPanel.ptzViewPanel.mPresetPointInfos, PTZViewPanel.presetFormat);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel
                .setAdapter(focusSingleViewPanel.ptzViewPanel.adapterNew);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCyclic(true);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCurrentItem(0);
        focusSingleViewPanel.ptzViewPanel.mCurrentPresetNum = 1;
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.VISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPresetNum(1);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCurrentItem(0);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setVisibility(View.VISIBLE);
        focusSingleViewPanel.ptzViewPanel.setPresetPointName(0);
        realPlayPTZView.mPTZPresetSwitchBtn.setButtonOn();

        // 嵌入需要手动提到最前
        if (!(SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation())) {
            focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.bringToFront();
        }
        if (focusSingleViewPanel.presenter.getCameraInfo().getCascadeFlag() == CameraInfo.NORMAL_CAMERA) {
            focusSingleViewPanel.ptzViewPanel.showPTZPresetSetButton(true);
        } else {
            focusSingleViewPanel.ptzViewPanel.showPTZPresetSetButton(false);
        }
    }


    /**
     * Wraps the portrait PTZ panel and receives the direction controller's callbacks. Calls inside
     * this class to closePTZBtnOnClick and ptzAutoBtnOnClick reach its own methods, not the
     * fragment's methods with the same names.
     */
    class RealPlayPTZView implements PTZController.IPTZControllerCallBack {
        /**
         * 云台开关按钮所属父视图
         */
        private View rootView;
        // 云台
        // 关闭
        private ImageButton mPTZCloseImgBtn = null;
        // 光学缩放开关
        private SwitchButton mPTZZoomSwitchBtn = null;
        // 焦距调节开关
        private SwitchButton mPTZFocusSwitchBtn = null;
        // 光圈调节开关
        private SwitchButton mPTZApertureSwitchBtn = null;
        // 预置点开关
        private SwitchButton mPTZPresetSwitchBtn = null;
        // 自动开关
        private SwitchButton mPTZAutoSwitchBtn = null;
        // 方向控制器
        private PTZController mPTZDirectController = null;
        // 3D 按钮
        private SwitchButton mPTZ3DSwitchBtn = null;
        /**
         * The last direction whose stop was sent. fullPTZExitBtnOnClick and closePTZBtnOnClick
         * send a stop with it again; before any stop it is 0.
         */
        private int lastCmd;

        /**
         * The panel starts hidden, and functionPTZOnClick shows it in portrait. The wrapper
         * registers itself as the direction controller's callback.
         */
        public void setupViews(View itemView) {
            if (itemView == null) {
                return;
            }
            rootView = itemView;
            setRealPlayPTZViewVisible(View.GONE);

            mPTZCloseImgBtn =
                    (ImageButton) itemView.findViewById(R.id.realplay_ptz_control_close_img_btn);

            mPTZZoomSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_zoom_switch_btn);
            mPTZFocusSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_focus_switch_btn);
            mPTZApertureSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_aperture_switch_btn);
            mPTZPresetSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_preset_switch_btn);
            mPTZAutoSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_auto_switch_btn);

            mPTZDirectController =
                    (PTZController) itemView.findViewById(R.id.realplay_ptz_direction_controller);
            mPTZDirectController.setPTZControlCallBack(this);

            mPTZ3DSwitchBtn = (SwitchButton) itemView.findViewById(R.id.realplay_ptz_3d_switch_btn);

        }

        /**
         * Reads the panel root, which setRealPlayPTZViewVisible sets.
         */
        public int getVisibility() {
            return rootView.getVisibility();
        }

        /**
         * Claims only the PTZ panel's own switches. The preset switch is handled by the function
         * list wrapper.
         */
        public boolean onClick(View v) {
            int id = v.getId();
            if (id == R.id.realplay_ptz_zoom_switch_btn) {
                ptzZoomBtnOnClick();
            } else if (id == R.id.realplay_ptz_focus_switch_btn) {
                ptzFocusBtnOnClick();
            } else if (id == R.id.realplay_ptz_aperture_switch_btn) {
                ptzApertureBtnOnClick();
            } else if (id == R.id.realplay_ptz_auto_switch_btn) {
                ptzAutoBtnOnClick();
            } else if (id == R.id.realplay_ptz_3d_switch_btn) {
                ptz3dBtnOnClick();
            } else if (id == R.id.realplay_ptz_control_close_img_btn) {
                closePTZBtnOnClick();
            } else {
                return false;
            }
            return true;
        }

        /**
         * 关闭云台
         */
        public void closePTZBtnOnClick() {
            // Hides the panel and turns its switches off, then tells the panel to close PTZ. If
            // auto pan was on, it is toggled off, and the last direction gets a stop.
            realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
            if (null != mHidePTZAnimation) {
                realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
            }
            mPTZ3DSwitchBtn.setButtonOff();

            mPTZZoomSwitchBtn.setButtonOff();
            mPTZFocusSwitchBtn.setButtonOff();
            mPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.closePTZ();
            if (mPTZAutoSwitchBtn.getButtonState()) {
                ptzAutoBtnOnClick();
            }
            stopPTZDirectionCmd(lastCmd);
        }

        /**
         * PTZ自动开关按钮事件
         */
        protected void ptzAutoBtnOnClick() {
            // 竖屏
            if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
                // 其他按钮关闭
                mPTZ3DSwitchBtn.setButtonOff();
                mPTZZoomSwitchBtn.setButtonOff();
                mPTZFocusSwitchBtn.setButtonOff();
                mPTZApertureSwitchBtn.setButtonOff();
                mPTZPresetSwitchBtn.setButtonOff();
                // In portrait this toggles the local switch and sends the auto pan start or stop.
                // In both orientations the panel then runs its own auto-pan handling for the
                // current orientation.
                if (mPTZAutoSwitchBtn.getButtonState()) {
                    mPTZAutoSwitchBtn.setButtonOff();
                    focusSingleViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
                } else {
                    focusSingleViewPanel.startPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
                    mPTZAutoSwitchBtn.setButtonOn();
                }
            }
            focusSingleViewPanel.ptzAutoBtnOnClick(getRequestedOrientation());
        }

        /**
         * 显示/隐藏实况播放控制视图
         *
         * @param visible 实况播放控制视图可见状态
         */
        public void setRealPlayPTZViewVisible(int visible) {
            // Sets the visibility of the panel root only; the switches keep their state.
            rootView.setVisibility(visible);
        }

        @Override
        public void startPTZDirectionCmd(int cmd) {
            // A direction command first cancels auto pan, whichever orientation's switch shows it,
            // and closes the 3D layer, before the camera is moved.
            if (mPTZAutoSwitchBtn.getButtonState()
                    || focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                EFLog.d("RealPlayFragment", "开启方向，结束轮询先");
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);

            }
            if (mPTZ3DSwitchBtn.getButtonState()) {
                mPTZ3DSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            }
            EFLog.d("RealPlayFragment", "开启方向");
            focusSingleViewPanel.ptzViewPanel.startPTZCmd(cmd);
        }

        @Override
        public void stopPTZDirectionCmd(int cmd) {
            // Remembers the stopped direction, so that leaving PTZ can send the same stop again.
            lastCmd = cmd;
            focusSingleViewPanel.ptzViewPanel.stopPTZCmd(cmd);
        }
    }

    /**
     * Required by the page-change interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Wraps the title. The root's visibility shows or hides the whole title, while showLand and
     * showPortrait choose the full-screen or portrait layout inside it.
     */
    class RealPlayTitleView {
        private View rootView = null;

        private TextView mFullCameraNamaTv = null;
        private TextView mFullCurrentFlowTv = null;
        private TextView mAllFlowTv = null;
        private TextView mFullAllFlowTv = null;
        private TextView mCurrentFlowTv = null;

        private RelativeLayout mTitleRL = null;
        private RelativeLayout mFullTitleRL = null;

        private TextView mCameraNamaTv = null;

        /**
         * Both inner layouts start GONE, so nothing shows until a show method picks one. A null
         * root leaves every field null.
         */
        protected void setupViews(View root) {

            if (root == null) {
                return;
            }

            rootView = root;

            mFullCameraNamaTv = (TextView) root.findViewById(R.id.realplay_full_title_camera_name_tv);
            mFullCurrentFlowTv = (TextView) root.findViewById(R.id.realplay_full_title_flow_current_tv);

            mAllFlowTv = (TextView) root.findViewById(R.id.realplay_title_flow_all_tv);
            mFullAllFlowTv = (TextView) root.findViewById(R.id.realplay_full_title_flow_all_tv);

            mCurrentFlowTv = (TextView) root.findViewById(R.id.realplay_title_flow_current_tv);

            mTitleRL = (RelativeLayout) root.findViewById(R.id.realplay_title_rl);
            mTitleRL.setVisibility(View.GONE);

            mFullTitleRL = (RelativeLayout) root.findViewById(R.id.realplay_full_title_rl);
            mFullTitleRL.setVisibility(View.GONE);

            mCameraNamaTv = (TextView) root.findViewById(R.id.realplay_title_camera_name_tv);
        }

        /**
         * Changes the root only; the chosen inner variant is kept.
         */
        protected void setTitleVisibility(int visibility) {
            rootView.setVisibility(visibility);
        }

        public int getTitleVisibility() {
            return rootView.getVisibility();
        }

        /**
         * Shows the full-screen title layout and hides the portrait one.
         */
        public void showLand() {

            mTitleRL.setVisibility(View.GONE);
            mFullTitleRL.setVisibility(View.VISIBLE);
        }

        public void showPortrait() {

            mTitleRL.setVisibility(View.VISIBLE);
            mFullTitleRL.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the bottom bar. mControlRL is the portrait variant and mFullControlRL the full-screen
     * one, and both start GONE. Their root's visibility is what the bar timer hides.
     */
    class RealPlayBottomView {
        private View rootView = null;

        private SwitchButton mStopSwitchBtn = null;
        private SwitchButton mSoundSwitchBtn = null;
        private SwitchButton mCollectSwitchBtn = null;
        private Button mModeTxt = null;

        private SwitchButton mFullRemainBtn;
        private SwitchButton mFullSinMulBtn;
        private View mFullControlRL = null;
        private SwitchButton mFullStopSwitchBtn = null;
        private SwitchButton mFullSoundSwitchBtn = null;
        private SwitchButton mFullRecordSwitchBtn = null;
        private SwitchButton mFullTalkSwitchBtn = null;
        private ImageButton mFullDigitalImgBtn = null;
        private ImageButton mFullPTZImgBtn = null;
        private SwitchButton mFullCollectSwitchBtn = null;
        private Button mFullModeTxt = null;

        private View mControlRL = null;

        /**
         * mFullRemainBtn and mFullSinMulBtn are looked up by the same id, so both fields refer to
         * one view.
         */
        public void setupViews(View root) {

            if (root == null) {
                return;
            }

            rootView = root;

            mStopSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_stop_switch_btn);
            mSoundSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_sound_switch_btn);
            mCollectSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_collect_switch_btn);
            mFullRemainBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_remain_btn);
            mModeTxt = (Button) root.findViewById(R.id.realplay_control_mode_txt);

            mFullControlRL = root.findViewById(R.id.include_realplay_full_control_layout);
            mFullControlRL.setVisibility(View.GONE);

            mFullStopSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_stop_switch_btn);
            mFullSoundSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_sound_switch_btn);
            mFullRecordSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_record_switch_btn);
            mFullTalkSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_talk_switch_btn);
            mFullDigitalImgBtn = (ImageButton) root.findViewById(R.id.realplay_full_control_digital_img_btn);
            mFullPTZImgBtn = (ImageButton) root.findViewById(R.id.realplay_full_control_ptz_img_btn);
            mFullCollectSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_collect_switch_btn);
            mFullModeTxt = (Button) root.findViewById(R.id.realplay_full_control_mode_txt);

            mControlRL = root.findViewById(R.id.include_realplay_control_layout);
            mControlRL.setVisibility(View.GONE);

            mFullSinMulBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_remain_btn);
        }

        /**
         * Changes the root only; the inner variant is kept.
         */
        public void setBottomVisible(int visibility) {

            rootView.setVisibility(visibility);
        }

        public int getBottomVisibility() {

            return rootView.getVisibility();
        }

        /**
         * Shows the full-screen controls and hides the portrait ones.
         */
        public void showLand() {

            mControlRL.setVisibility(View.GONE);
            mFullControlRL.setVisibility(View.VISIBLE);
        }

        public void showPortrait() {

            mControlRL.setVisibility(View.VISIBLE);
            mFullControlRL.setVisibility(View.GONE);
        }

        /**
         * Returns true for every id it owns, which stops the fragment's onClick dispatch there.
         * The full-screen function buttons are handled here, before the function list is asked.
         * Share runs only when the focus panel has a presenter and a recent-play entry.
         */
        public boolean onClick(View view) {

            int viewId = view.getId();

            if (viewId == R.id.realplay_full_control_to_portrait_img_btn) {
                toPortraitBtnOnClick();

            } else if (viewId == R.id.realplay_control_to_land_img_btn) {
                toLandBtnOnClick();

            } else if (viewId == R.id.realplay_control_mode_txt ||
                    viewId == R.id.realplay_full_control_mode_txt) {
                //模式按钮
                modeBtnOnClick();

            } else if (viewId == R.id.realplay_control_collect_switch_btn ||
                    viewId == R.id.realplay_full_control_collect_switch_btn) {
                //收藏按钮
                collectBtnOnClick();

            } else if (viewId == R.id.realplay_full_control_ptz_img_btn) {
                //PTZ 按钮
                functionPTZOnClick();

            } else if (viewId == R.id.realplay_full_control_digital_img_btn) {
                //电子放大按钮
                functionDigitalOnClick();

            } else if (viewId == R.id.realplay_full_control_talk_switch_btn) {
                //对讲按钮
                functionTalkOnClick();

            } else if (viewId == R.id.realplay_full_control_record_switch_btn) {
                //录像按钮
                functionRecordOnClick();

            } else if (viewId == R.id.realplay_full_control_capture_img_btn) {
                //抓拍按钮
                functionCaptureOnClick();

            } else if (viewId == R.id.realplay_control_sound_switch_btn ||
                    viewId == R.id.realplay_full_control_sound_switch_btn) {
                //声音按钮
                soundBtnOnClick();

            } else if (viewId == R.id.realplay_control_stop_switch_btn ||
                    viewId == R.id.realplay_full_control_stop_switch_btn) {
                //停止预览按钮
                stopBtnOnClick();

            } else if (viewId == R.id.realplay_full_control_remain_btn) {
                //切换单多画面按钮
                onDoubleClick(singlePlayViewSelectIndex);

            } else if (viewId == R.id.realplay_control_shared_btn) {

                //分享
                if (focusSingleViewPanel != null &&
                        focusSingleViewPanel.presenter != null
                        && focusSingleViewPanel.getRecentPlayDao() != null) {
                    sharedBtnOnClick();
                }

            } else {
                return false;

            }

            return true;
        }
    }

    /**
     * Wraps the function list, the resource and collect entries, and the recent-play list.
     * mSwitchFrameBtn and sinMulBtn are looked up by the same id.
     */
    class RealPlayScrollView {

        private View rootView = null;

        private RelativeLayout mCaptureRL = null;
        private RelativeLayout mRecordRL = null;
        private SwitchButton mRecordSwitchBtn = null;
        private RelativeLayout mTalkRL = null;
        private SwitchButton mTalkSwitchBtn = null;
        private RelativeLayout mDigitalRL = null;
        private SwitchButton mDigitalSwitchBtn = null;
        private SwitchButton mSwitchFrameBtn = null;
        private View mSwitchFrameRL = null;
        private RelativeLayout mPTZRL = null;
        private HorizontalListView mHorizontalListView = null;
        private CustomerHorizonListviewAdapter mCustomerHorizonListviewAdapter = null;
        private LinearLayout recentEmptyViewLayout = null;
        private RelativeLayout mCollectRL = null;
        private RelativeLayout mResourceRL = null;
        private SwitchButton sinMulBtn;//单双画面按钮

        /**
         * A null root leaves every field null. The recent list set up here also asks for the
         * recent-play data.
         */
        public void setupViews(View root) {

            if (root == null) {
                return;
            }

            rootView = root;

            //预览收藏
            mCollectRL = (RelativeLayout) root.findViewById(R.id.realplay_resource_collect_rl);

            //选择摄像头
            mResourceRL = (RelativeLayout) root.findViewById(R.id.realplay_resource_rl);

            setupFunctionViews(root);

            setupRecentViews(root);

        }

        private void setupRecentViews(View root) {

            // The adapter starts empty, and queryRecentPlayInfoSuccess fills it.
            recentEmptyViewLayout = (LinearLayout) root.findViewById(R.id.realplay_recent_no_data_layout);

            mHorizontalListView = (HorizontalListView) root.findViewById(R.id.realplay_recent_horizontalListView);
            mCustomerHorizonListviewAdapter = new CustomerHorizonListviewAdapter(getActivity(), new ArrayList<RecentPlayDao>());
            mHorizontalListView.setAdapter(mCustomerHorizonListviewAdapter);
            mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Picking a recent camera follows the same rules as resourceClick. It is
                    // refused while a preview is starting or when the focus window already plays
                    // that camera. Record or talk are stopped after confirmation, and the change
                    // happens after that.
                    if (getCurrentPlayStatus() == RealplayStatusEnum.STARTING) {
                        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_loading));
                        return;
                    }

                    // The adapter returns null for a click it does not turn into a change; the log
                    // treats that as a null entry or the same item clicked again.
                    final RecentPlayDao recentPlayDao = mCustomerHorizonListviewAdapter.onItemClick(position);

                    if (recentPlayDao == null) {
                        EFLog.d("RealPlayFragment", "changeRecentView()::recentPlayDao is null or click same item");
                        return;
                    }

                    //当前已在预览同一摄像头，提示后返回
                    if (getCurrentPlayStatus() == RealplayStatusEnum.PLAY
                            && getCameraInfo() != null && getCameraInfo().getId().equalsIgnoreCase(recentPlayDao.getCameraID())
                            && focusSingleViewPanel.isPreviewStream()) {
                        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_same_camera));
                        return;
                    }

                    //是否发起了录像/对讲，换摄像头的时候，需要取消
                    if (focusSingleViewPanel.isRecording() || focusSingleViewPanel.isTalking()) {
                        //set off doTalk record
                        String confirmTxt = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_change_camera_confirm_txt);
                        mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(),
                                0,
                                confirmTxt,
                                new CustomerDialog.OnConfirmListener() {
                                    @Override
                                    public void confirm() {
                                        //关闭录像和对讲后再切换摄像头
                                        setRecordAndTalkOff(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeRecentView(view, recentPlayDao);
                                            }
                                        });
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });

                    } else {
                        changeRecentView(view, recentPlayDao);
                    }

                }
            });

            getAllRecentPlayResource();
        }

        private void setupFunctionViews(View function_view) {

            mCaptureRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_capture_rl);

            mRecordRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_record_rl);
            mRecordSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_record_switch_btn);

            mTalkRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_talk_rl);
            mTalkSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_talk_switch_btn);

            mDigitalRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_digital_rl);
            mDigitalSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_digital_switch_btn);

            mSwitchFrameBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_remain_img_btn);
            mSwitchFrameRL = function_view.findViewById(R.id.realplay_function_remain_rl);

            mPTZRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_ptz_rl);

            sinMulBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_remain_img_btn);
        }

        /**
         * The outgoing camera's recent entry goes first. A CameraInfo with only the recent entry's
         * id and name then starts the change.
         */
        private void changeRecentView(View view, RecentPlayDao recentPlayDao) {
            if (recentPlayDao == null) {
                EFLog.d("RealPlayFragment", "changeRecentView()::recentPlayDao is null or click same item");
                return;
            }

            removeRecentState(focusSingleViewPanel.getCameraInfo());

            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setId(recentPlayDao.getCameraID());
            cameraInfo.setName(recentPlayDao.getName());
            changeCamera(cameraInfo);
        }

        /**
         * The full-screen capture id is also listed here, but the bottom bar is asked first and
         * claims it. The PTZ preset switch is handled here because the PTZ wrapper does not list
         * it.
         */
        public boolean onClick(View view) {

            int viewId = view.getId();

            if (viewId == R.id.realplay_function_record_rl) {
                //录像功能
                functionRecordOnClick();

            } else if (viewId == R.id.realplay_function_talk_rl) {
                //对讲功能
                functionTalkOnClick();

            } else if (viewId == R.id.realplay_function_digital_rl) {
                //电子放大功能
                functionDigitalOnClick();

            } else if (viewId == R.id.realplay_function_capture_rl
                    || viewId == R.id.realplay_full_control_capture_img_btn) {
                //抓拍功能
                functionCaptureOnClick();

            } else if (viewId == R.id.realplay_function_remain_rl
                    || viewId == R.id.realplay_function_remain_img_btn) {
                //切换单/多画面功能
                onDoubleClick(singlePlayViewSelectIndex);

            } else if (viewId == R.id.realplay_function_ptz_rl) {
                //云台
                functionPTZOnClick();

            } else if (viewId == R.id.realplay_resource_collect_rl) {
                //收藏点
                collectRLOnClick();

            } else if (viewId == R.id.realplay_resource_rl) {
                //选择其他资源（摄像头）
                resourceRLOnClick(null);

            } else if (viewId == R.id.realplay_ptz_preset_switch_btn) {
                //预制点
                ptzPresetBtnOnClick();

            } else {
                return false;
            }

            return true;

        }
    }
}
