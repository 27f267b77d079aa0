package hik.business.ga.video.realplay.view;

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

public class RealPlayFragment extends Fragment implements OnDismissListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RealPlayView
        .OnRearrangeListener, RealPlayView.OnDoubleClickListener, RealPlayView
        .OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView
        .OnItemClickUpListener {

    /**
     * 行列数，设置默认是2X2
     */
    public static int ROW = 2;
    public static int COL = 2;

    public static final String VIDEO_QUALITY_TYPE = "VIDEO_QUALITY_TYPE";

    private static final String TAG = "RealPlayFragment";

    private static volatile RealPlayFragment sRealPlayFragment = null;

    /**
     * Creates a new fragment on every call.
     */
    public static RealPlayFragment getInstance() {
        return new RealPlayFragment();
    }

    private static final String FIRST_CHANGE_PANEL = "firstchange";

    /**
     * 最后一个对讲面板
     */
    private static final int LAST_TALK_PANEL = 1;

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

    private TimerUtil mTitleTimer = null;

    private Handler mTimerHandler = null;

    private OnChangeScreenListener mChangeListener = null;

    private OnTabShowListener mTabShowListener = null;

    private RealPlayTitleView titleView;
    private RealPlayBottomView bottomView;
    private RealPlayScrollView realPlayScrollView;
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

    private boolean isMultiView = true;

    /**
     * 全屏模式下退出电子放大按钮
     */
    private Button mFullDigitalExitBtn = null;

    /**
     * 全屏模式下退出云台按钮
     */
    protected Button mFullPTZExitBtn = null;

    private HashMap<Integer, SingleViewPanel> lastStateMap = new HashMap<>();

    /**
     * 是否有抓拍权限
     */
    private boolean hasCapturePerm = false;

    public CollectPackageDialog mCollectPackageDialog = null;

    public CameraSelectWindow mCameraSelectWindow;

    private View mFullRefreshExitBtn;

    private boolean isSingleView = false;

    private boolean clickable = true;

    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Maps the two stream-mode entries of the popup to NORMAL and HIGH. Any other id does nothing.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        View rootView = inflater.inflate(R.layout.ga_video_fragment_realplay, container, false);
        if (getArguments() != null) {
            isSingleView = getArguments().getBoolean("isSingleView");
            if (isSingleView) {
                isMultiView = false;
                // ROW and COL must be lowered before init(rootView), because setupMultiSurfaceView
                // builds ROW * COL windows. Single view gives 1 x 1, so one window.
                COL = 1;
                ROW = 1;
            }
        }
        init(rootView);
        if (isSingleView) {
            // getArguments() is non-null here, because isSingleView can only be true when
            // arguments were present.
            String cameraId = getArguments().getString("cameraId");
            rootView.findViewById(R.id.include_realplay_recent_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.include_realplay_resource_layout).setVisibility(View.GONE);
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setId(cameraId);
            resourceClick(cameraInfo);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        Logger.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        // Reinstalls the back-key listener and takes focus on the root view, so the key reaches
        // that listener after each resume.
        onBackPress();
        Logger.d(TAG, "surface没有被销毁，直接重新刷新界面");
        mIsSurfaceDestoryed = false;
        if (dataList == null) return;
        Iterator<WindowInfo<View>> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            WindowInfo<View> info = iterator.next();
            // Relies on every window's view holding a SingleViewPanel tag, as set in
            // setupMultiSurfaceView.
            SingleViewPanel tag = (SingleViewPanel) info.getTag().getTag();
            if (tag.isPreviewStream()) {
                tag.resumePlay();
            }
        }
        EFLog.i(TAG, "is in talking=" + focusSingleViewPanel.isTalking() + "  isSoundHold=" +
                focusSingleViewPanel.isSoundHold());
        // Sound is reopened only if onPause held it and no talk is running, so talk audio is not
        // mixed with live sound.
        if (!focusSingleViewPanel.isTalking() && focusSingleViewPanel.isSoundHold()) {
            focusSingleViewPanel.openSound();

            bottomView.mSoundSwitchBtn.setButtonOn();
            bottomView.mFullSoundSwitchBtn.setButtonOn();
        }
        if (realPlayScrollView == null || realPlayScrollView.mCustomerHorizonListviewAdapter == null)
            return;
        this.realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged();
    }

    private void onBackPress() {
        if (getView() == null)
            return;
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                final int action = event.getAction();
                EFLog.i(TAG, "ga_video_back key press.");
                // Only the key-up of BACK is handled, so one press acts once. Returning true
                // consumes the event.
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

                    // The activity is finished only after every panel has been reset. The wait
                    // dialog covers that time.
                    return showDialogInRT(new Runnable() {
                        @Override
                        public void run() {
                            showWaitDialog(getResources().getString(
                                    R.string.ga_video_realplay_talk_close_wait_dialog_txt));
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

    @Override
    public void onPause() {
        super.onPause();
        EFLog.d(TAG, "onPause()");
        EFLog.i(TAG, "is soundOpen:" + focusSingleViewPanel.isSoundOpen());
        // Sound that is open is held rather than closed, so onResume can tell it should come back.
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

    @Override
    public void onStop() {
        EFLog.d(TAG, "onStop()");
        super.onStop();
        if (dataList == null) return;
        for (Iterator<WindowInfo<View>> it = dataList.iterator(); it.hasNext(); ) {
            WindowInfo<View> info = it.next();
            final SingleViewPanel panel = (SingleViewPanel) info.getTag().getTag();
            EFLog.i(TAG, "the panel isPreviewStream:" + panel.isPreviewStream());
            // Talk is stopped off the UI thread. Both talk buttons stay disabled until the stop
            // finishes, then are re-enabled on the UI thread, so the user cannot start a new talk
            // while the old one is still closing.
            if (panel.isTalking()) {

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
            // A panel that is still recording when the fragment stops goes through
            // functionRecordOnClick.
            if (panel.isRecording()) {
                functionRecordOnClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        EFLog.d(TAG, "onDestroyView()");
        super.onDestroyView();
        if (dataList == null) return;
        for (Iterator<WindowInfo<View>> it = dataList.iterator(); it.hasNext(); ) {
            WindowInfo<View> info = it.next();
            final SingleViewPanel panel = (SingleViewPanel) info.getTag().getTag();
            EFLog.i(TAG, "the panel isPreviewStream:" + panel.isPreviewStream());
            // Panels are marked destroyed before their stream, talk and presenter are torn down.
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
                functionRecordOnClick();
            }
            panel.destroyPresenter();
            panel.resetViews();
        }

        // Saved per-window state is dropped together with the views it referred to.
        lastStateMap.clear();
    }

    @Override
    public void onDestroy() {
        EFLog.d(TAG, "onDestroy()");
        super.onDestroy();
        // The camera select window is dismissed here, since it can outlive the fragment's views.
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
    }

    /*********************************************
     * 初始化
     *********************************************/
    private void init(View view) {
        Logger.i("");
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
    private ArrayList<WindowInfo<View>> dataList;
    private SingleViewPanel focusSingleViewPanel;
    private RealPlayView mRealPlayView;


    /**
     * 设置多画面预览布局
     */
    private void setupMultiSurfaceView(View rootView) {
        mRealPlayView = (RealPlayView) rootView.findViewById(R.id.video_preview_view);// 初始化RealPlayView
        dataList = new ArrayList<WindowInfo<View>>();
        // One window per grid cell. The default 2 x 2 gives 4 panels and single view gives 1. Each
        // inflated view carries its SingleViewPanel as its tag, which is what the lifecycle loops
        // cast back.
        for (int i = 0; i < ROW * COL; i++) {
            WindowInfo<View> info = new WindowInfo<View>();
            View singleView = View.inflate(getContext(), R.layout.ga_video_include_realplay_single_view, null);
            // focusSingleViewPanel is overwritten on every pass. It is pointed back at the first
            // window after the loop, so it always ends on window 0.
            focusSingleViewPanel = new SingleViewPanel(this, singleView);
            focusSingleViewPanel.setupViews();
            focusSingleViewPanel.setDestroyed(false);
            singleView.setTag(focusSingleViewPanel);
            // Only the focused panel asks for the current flow. Every other panel starts with it
            // off.
            focusSingleViewPanel.setNeedCurFlow(false);
            info.setTag(singleView);
            dataList.add(info);
        }
        // The first window starts selected. With the grid values set here there is always at least
        // one window, so index 0 exists.
        dataList.get(0).setSelected(true);
        if (dataList.get(0).getTag().getTag() instanceof SingleViewPanel) {
            focusSingleViewPanel = (SingleViewPanel) dataList.get(0).getTag().getTag();
        }
        focusSingleViewPanel.setNeedCurFlow(true);
        mWindowAdapter = new WindowAdapter(getContext(), 1, dataList);
        mRealPlayView.setRowColNum(ROW, COL);
        mRealPlayView.setAdapter(mWindowAdapter);
        mRealPlayView.requestLayout();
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
        // The hosting activity must implement both OnChangeScreenListener and OnTabShowListener,
        // or these casts throw ClassCastException.
        mChangeListener = (OnChangeScreenListener) getActivity();
        mTabShowListener = (OnTabShowListener) getActivity();
        // Fixes the orientation so rotation does not follow the sensor. The portrait and landscape
        // layouts are switched by this fragment.
        closeOrientationSensor();
        //初始化竖屏的screenRL
        setupPortraitSurfaceViewRL();
        // The no-argument Handler binds to the Looper of the calling thread, which is the UI
        // thread here, so the hide messages run on it.
        mTimerHandler = new MyTimerHandler();
        mRecordMarkEnterAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ga_video_realplay_record_mark_enter);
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

    private void setupPortraitSurfaceViewRL() {
        if (mChangeListener != null) {
            mChangeListener.changeToPortrait();
            final int width = ScreenInfoUtil.getScreenRealWidth(getActivity());

            // Gives the preview a 4:3 box, with integer division truncating. A width of 1080 gives
            // a height of 810, and 1081 also gives 810.
            final int height = width * 3 / 4;
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);

            mSurfaceViewRL.setLayoutParams(layout);
        }

        // In portrait, title and bottom bars are shown only while a preview stream is playing. In
        // landscape they are always shown.
        if (focusSingleViewPanel.isPreviewStream()) {
            titleView.showPortrait();
            bottomView.showPortrait();
        }
    }

    private void setupLandSurfaceViewRL() {
        if (mChangeListener != null) {
            mChangeListener.changeToLandScape();
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSurfaceViewRL.setLayoutParams(layout);
        }

        titleView.showLand();
        bottomView.showLand();

    }

    private void closeOrientationSensor() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    private class MyTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 1501 hides the title and control bars. 1503 hides the digital zoom tip. Other codes
            // are ignored.
            if (msg.what == HIDE_TITLE_AND_CONTROL) {
                hideTitleAndControlViews();
            } else if (msg.what == HIDE_DIGITAL_TIP) {
                handleDigitalTipHide();
            }
        }
    }

    /**
     * True if any window is recording. Windows without a panel are skipped, and it is false before
     * the windows exist.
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
     * Returns the first talking panel in window order, or null if none is talking or the windows
     * do not exist yet.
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
}
