/*
 * Runs the remote playback screen: it plays one camera's recorded video on a SurfaceView and lets
 * the user drag a 24-hour time bar to seek, pick a date, pause, mute, capture, record, choose the
 * storage location and collect the camera, in either a portrait layout or a full-screen landscape
 * layout. A PlaybackPresenter does the playback work and calls back through the IPlaybackView
 * methods; most callbacks pack their data into a Bundle and go through sendMessage to the
 * main-thread Handler, whose handleMessage updates the views. The int mPlaybackStatus (STOP,
 * START_PLAYBACK, SUCCESS, PAUSE, FAIL, FINISH) gates most actions. TimerUtil timers drive the
 * periodic work: moving the time bar from the OSD time every 500 ms, and hiding the control bars
 * and the capture preview 5 s after they appear. initView must run before initData, because
 * initData reads the views and starts the first playback.
 */
package hik.business.ga.video.playback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.common.base.BaseBarActivity;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.WaterMarkUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.base.customerview.cameracollected.CameraCollectedDialog;
import hik.business.ga.video.base.customerview.cameracollected.intf.OnCollectedCameraSuccessListener;
import hik.business.ga.video.base.customerview.recentplay.CustomerHorizonListviewAdapter;
import hik.business.ga.video.base.customerview.recentplay.HorizontalListView;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.main.view.intf.OnChangeScreenListener;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.playback.bean.CustomerDialogShowType;
import hik.business.ga.video.playback.bean.PlaybackConstans;
import hik.business.ga.video.playback.bean.PreviewType;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;
import hik.business.ga.video.playback.presenter.PlaybackPresenter;
import hik.business.ga.video.playback.view.customviews.DaylightSavingTimeConfig;
import hik.business.ga.video.playback.view.customviews.PlaybackRecordPosDialog;
import hik.business.ga.video.playback.view.customviews.SwitchButton;
import hik.business.ga.video.playback.view.customviews.TimeBarHorizontalScrollView;
import hik.business.ga.video.playback.view.customviews.TimeLineView;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.playback.view.customviews.datepickerview.PickerDataContent;
import hik.business.ga.video.playback.view.customviews.datepickerview.ui.CharacterPickerWindow;
import hik.business.ga.video.playback.view.customviews.datepickerview.ui.OptionsWindowHelper;
import hik.business.ga.video.playback.view.intf.IPlaybackView;
import hik.business.ga.video.playback.view.intf.RecordPositionOnClick;
import hik.business.ga.video.resource.organizestructure.CameraSelectWindowFactory;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.utils.AnimationUtil;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.utils.TimeZoneInfoUtil;
import hik.business.ga.video.utils.TimerUtil;
import hik.business.ga.video.utils.ToastUtil;
import hik.common.hi.core.function.config.HiConfig;
import hik.business.ga.video.utils.TimeConvert;
import hik.common.hi.core.function.timeconvert.entity.TimeZoneInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * @Description 远程回放页面
 */
public class PlaybackDialog extends BaseBarActivity implements
        IPlaybackView,
        Handler.Callback,
        View.OnClickListener,
        TimeBarHorizontalScrollView.TimeScrollBarScrollListener,
        OptionsWindowHelper.OnOptionsSelectListener,
        SurfaceHolder.Callback, OnDismissListener, RecordPositionOnClick {

    private static final String TAG = "PlaybackDialog";

    /**
     * 回放刻度条对应的时间显示 即时间轴中竖着的黄色线
     */
    private TextView mTimeShowTV;
    /**
     * Time label of the full-screen bar; updatePlaybackShowTime writes the same text here and into
     * mTimeShowTV, so both labels agree whichever bar is showing.
     */
    private TextView mFullScreenTimeShowTV;
    /**
     * 按钮布局
     */
    private RelativeLayout mTitleLaytout;
    /**
     * Landscape counterpart of mTitleLaytout; hideControlLayout and showControlLayout pick the
     * portrait or the landscape pair from the current orientation.
     */
    private RelativeLayout mFullTitleLayout;
    /**
     * Portrait control bar; isRecording does not read it, but showOrHideItem uses its visibility
     * to decide whether a tap hides or shows the bars.
     */
    private RelativeLayout mControlLayout;
    /**
     * Landscape control bar; it is visible on entering full screen only when playback is in the
     * SUCCESS state.
     */
    private RelativeLayout mFullControlLayout;
    /**
     * Portrait container of the time bar; onScrollStop fades the time label only while this
     * container is visible, and changeToLandScape hides it.
     */
    private LinearLayout mTimeBarLayout;
    /**
     * Landscape container of the time bar; unlike the portrait one, hideControlLayout hides it
     * together with the landscape control and title bars.
     */
    private RelativeLayout mFullScreenTimeBarLayout;
    /**
     * Container of the video area; in portrait its height is 0.75 of the screen width, in
     * landscape it is MATCH_PARENT, and the date picker, camera picker and collect dialog take
     * their height from it.
     */
    private RelativeLayout mPlaybackSurfaceLayout;
    /**
     * Scroll area under the video in portrait; changeToLandScape hides it and changeToPortrait
     * shows it again.
     */
    private ScrollView mVerticalScrollView;
    private LinearLayout mPlaybackFunctionLayout;
    /**
     * Video surface; its holder callbacks hand the surface to the presenter, a tap toggles the
     * control bars, and it gets a solid background colour whenever no video is shown.
     */
    private SurfaceView mSurfaceView;

    /**
     * 停止按钮
     */
    private ImageButton mPlaybackControlStopBtn;
    /**
     * 声音按钮
     */
    private SwitchButton mPlaybackControlSoundBtn;

    /**
     * Full-screen sound button kept in step with mPlaybackControlSoundBtn; "on" means audio is
     * stopped, because stopSound sets both buttons on and startSound sets both off.
     */
    private SwitchButton mPlaybackFullSoundBtn;
    /**
     * 暂停按钮
     */
    private SwitchButton mPlaybackPauseBtn;
    /**
     * 暂停按钮文字
     */
    private TextView mPlaybackPauseTV;

    /**
     * Preview of the last captured picture; showWaterPicture fills and shows it, and a 5-second
     * timer hides it again through hideWaterView.
     */
    private ImageView mWaterPictureImgV;
    /**
     * 抓图按钮
     */
    private ImageButton mPlaybackCaptureBtn;
    /**
     * 录像切换按钮
     */
    private SwitchButton mPlaybackCutRecordBtn;

    /**
     * Full-screen record toggle; onClick disables it together with the portrait one until the
     * start-record result arrives.
     */
    private SwitchButton mPlaybackFullCutSwithBtn;
    /**
     * 收藏按钮（控制栏）
     */
    private SwitchButton mPlaybackControlCollectBtn;
    /**
     * 收藏按钮（全屏）
     */
    private SwitchButton mPlaybackFullCollectBtn;

    /**
     * 标题栏需要回放的摄像机的名字
     */
    private TextView mPlaybackTitleCameraNameTV;
    /**
     * 标题栏显示的流量
     */
    private TextView mPlaybackTitleTotalKbTV;
    /**
     * Current stream-rate label in the portrait title; updateStreamView fills it and the three
     * full-screen labels below from one Bundle.
     */
    private TextView mPlaybackTitleCurrentKbTV;
    private TextView mPlaybackFullTitleCameraNameTV;
    private TextView mPlaybackFullTitleCurrentKbTV;
    private TextView mPlaybackFullTitleTotalKbTV;

    /**
     * 时间轴（非全屏）
     */
    private TimeLineView mTimeLineView;
    /**
     * 时间轴(全屏)
     */
    private TimeLineView mFullScreenTimeLineView;
    /**
     * 时间轴
     */
    private TimeBarHorizontalScrollView mTimeBar;

    /**
     * Full-screen scroll container of the time line; this class listens to it the same way as
     * mTimeBar and tells the two apart by view id.
     */
    private TimeBarHorizontalScrollView mFullScreenTimeBar;

    /**
     * Full-screen switch button; onClick routes it to changeToLandScape.
     */
    private ImageButton mChangeToFullScreenImgBtn;
    /**
     * 控制栏录像时 信息显示
     */
    private LinearLayout mPlaybackRecordStatusBarLayout;
    /**
     * Record marker image; each UPDATE_RECORD_TIME message flips it between visible and invisible,
     * so it blinks while recording.
     */
    private ImageView mRecordStatusTimeImg;
    /**
     * Storage-location selector; it starts disabled and setPlaybackSaveTypeCanClick enables it
     * once the presenter reports a storage type.
     */
    private LinearLayout mPlaybackSaveTypeLinearLayout;
    private TextView mPlaybackSaveTypeTV;
    /**
     * 暂停按钮（全屏页面）
     */
    private SwitchButton mFullScreenPauseBtn;
    /**
     * Back button shown over the video in landscape; changeToPlaybackFailView shows it so the user
     * can leave full screen while the control bars are hidden.
     */
    private ImageButton mFullScreenBackBtn;
    private ImageButton mPlaybackFullCapturePictureImgBtn;
    /**
     * Main-thread Handler with this class as callback; initData creates it and releaseResource
     * nulls it, after which sendMessage and updateShowTime silently drop their messages.
     */
    private Handler mHandler;
    /**
     * 添加回放（播放失败）
     */
    private ImageButton mAddPlaybackImgbtn;
    /**
     * 预览图片imgicon
     **/
    private ImageButton mPreviewPictureImgV;
    /**
     * 摄像头选择窗口
     */
    private CameraSelectWindow mCameraSelectWindow;
    /**
     * 回放状态
     */
    private int mPlaybackStatus;
    /**
     * 控制定时器
     */
    private TimerUtil mItemHideTimer;
    /**
     * Task that hides the control and title bars; created once and reused by createHideTimer and
     * onScrollStop so every restart of the hide timer runs the same object.
     */
    private ItemShowOrHideRunnable mItemShowOrHideRunnable;
    /**
     * 横向  ListView
     */
    private HorizontalListView horizontalListView;

    /**
     * 时间轴更新定时器
     */
    private TimerUtil mTimeLineTimer;
    /**
     * Task that moves the time bar from the OSD time; showPlaybackSuccessStatus creates a new one
     * on each successful start.
     */
    private PlaybackTimeLineUpdateRunnable mPlaybackTimeLineUpdateRunnable;

    /**
     * 录像状态定时器
     */
    private TimerUtil mRecordTimer;
    /**
     * Height-to-width ratio of the portrait video area: a 1080 px wide screen gives 1080 × 0.75 =
     * 810 px, a 4:3 frame.
     */
    private static final float SURFACEVIEW_SCALE = 0.75F;

    /**
     * Task the preview timer runs to hide the captured picture; created on the first capture and
     * then reused.
     */
    private HideWaterPictureRunnable mHideWaterPictureRunnable;

    /**
     * Timer that hides the captured picture; showWaterPicture cancels it before each restart so
     * the 5 seconds count from the newest capture.
     */
    private TimerUtil mWaterPictureTimer;

    /**
     * 接收窗口状态
     */
    private OnChangeScreenListener mListener;
    /**
     * Tab-title listener; clearListener nulls it in onPause, and disMissTabTitle and showTabTitle
     * skip their work while it is null.
     */
    private OnTabShowListener mTabShowListener;

    /**
     * Day (or message time) that the bars and playback start from; set from the intent, the
     * default start date or the picker, and rewritten in place by selectCameraToPlayback with the
     * converted time.
     */
    private Calendar mCurrentCalendar;
    /**
     * Time read from the PLAYBACK_CALENDAR extra; when it is present, playback type 2 is used and
     * picking that same day again returns to it.
     */
    private Calendar mMsgCreateCalendar;
    /**
     * 日期选择器
     */
    private TextView mPlaybackDateSelectTV;
    /**
     * Date picker built once in createDateSelectWindow; releaseResource clears its shared data and
     * nulls it.
     */
    private CharacterPickerWindow window;
    /**
     * 录像预览类型（抓图、录像）
     */
    private int mPreviewType = 0;

    private CustomerHorizonListviewAdapter mCustomerHorizonListviewAdapter;
    /**
     * 时区信息
     */
    private TimeZoneInfo timeZoneInfo;

    /**
     * Presenter that does the playback work; created in initData and destroyed and nulled in
     * releaseResource, so callbacks that arrive later check it for null.
     */
    private PlaybackPresenter mPlaybackPresenter;

    private Long alarmTime;

    /**
     * Loading indicator shown over the video while a stream is being started, and hidden on
     * success, failure and reset.
     */
    private View mWaitStreamDialog;
    /**
     * Text under the refresh button; it is shown and hidden together with mRefreshImgBtn.
     */
    private TextView mRefreshTV;
    /**
     * Refresh button shown on the failure view; tapping it restarts playback for mCurrentCalendar.
     */
    private ImageButton mRefreshImgBtn;
    /**
     * ListView没有item数据时显示的layout
     */
    private LinearLayout recentEmptyViewLayout;
    /**
     * Dialog shown while a cancel-collect request runs; hideWaitingDialog dismisses it when
     * CANCLE_SUCCESS or CANCLE_FAIL arrives.
     */
    private Dialog mWaitingDialog;

    /**
     * Drag state of the time bars, SCROLLBAR_START_SCROLL or SCROLLBAR_STOP_SCROLL;
     * onScrollChanged cancels time-bar updates only while it is the start value.
     */
    private int mScrollbarStatus;
    /**
     * Set by onScrollStart; on the day daylight saving ends, updateTimerBarCurrentSchedule uses it
     * to take the bar position rather than the order of OSD times when deciding whether to add the
     * bias.
     */
    boolean manualScroll = false;
    /**
     * Milliseconds of the previous OSD time, 0 until the first time-bar update; on the day
     * daylight saving ends, an OSD time earlier than this one counts as the repeated hour.
     */
    long lastOSDTime = 0L;
    /**
     * Starts true; while true, the automatic branch on the day daylight saving ends adds the bias
     * even without a backward OSD jump.
     */
    private boolean firstFlag = true;

    /**
     * Static values shared by every instance: ACTIVITY_STATUS starts at -1 and becomes
     * ACTIVITY_PAUSE only when onPause actually pauses a playing video, which tells onResume to
     * resume it.
     */
    public static int ACTIVITY_PAUSE = 0;
    public static int ACTIVITY_RESUME = 1;
    public static int ACTIVITY_STATUS = -1;

    /**
     * Keeps the screen on for as long as this window is shown, so the display does not sleep
     * during playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ga_video_fragment_playback;
    }

    /**
     * View lookup must come first, because initData writes to the views and starts playback.
     */
    @Override
    protected void onCreated(Bundle savedInstanceState) {
        initView();
        initData();
    }

    /**
     * May be called from another thread; it ignores null results and results that arrive after
     * playback was stopped, and hands the rest to the presenter on the UI thread.
     */
    @Override
    public void queryRecordSuccess(final RecordList recordInfo) {
        if (recordInfo == null) {
            EFLog.e(TAG, "queryRecordSuccess():: recordInfo is null");
            return;
        }
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackPresenter != null) {
                    mPlaybackPresenter.updateNCGRecordInfoToTimeBar(recordInfo);
                }
            }
        });
    }

    /**
     * Clears the recorded-time slices from both the portrait and the full-screen time lines, so
     * the two bars stay identical.
     */
    @Override
    public void cleanTimeSlice() {
        // 实况刻度条
        mTimeLineView.cleanTimeSlice();
        // 全屏刻度条
        mFullScreenTimeLineView.cleanTimeSlice();
    }

    /**
     * 添加时间轴数据
     *
     * @param position            位置
     * @param beginTimeCalendar   起始时间
     * @param endTimeCalendar     终止时间
     * @param playbackPlanFlag    回放计划标志
     */
    @Override
    public void addTimeSliceData(int position, Calendar beginTimeCalendar,
                                 Calendar endTimeCalendar, int playbackPlanFlag) {
        // 实况刻度条
        mTimeLineView.addTimeSlice(position, beginTimeCalendar,
                endTimeCalendar,playbackPlanFlag);
        // 全屏刻度条
        mFullScreenTimeLineView.addTimeSlice(position, beginTimeCalendar,
                endTimeCalendar,playbackPlanFlag);
    }

    /**
     * Packs the two values under the keys that updateStreamView reads; since sendMessage drops a
     * pending message of the same type, only the latest stream figures are drawn.
     */
    @Override
    public void updateStreamInfo(String streamLength, String streamRate) {
        Bundle bundle = new Bundle();
        bundle.putString("stream_length", streamLength);
        bundle.putString("stream_rate", streamRate);
        sendMessage(PlaybackConstans.IPLAYBACKVIEW.UPDATE_STREAMINFO, bundle);
    }

    /**
     * The play type is used directly as the message type, so a presenter result such as
     * PlaybackConstans.PLAYBACK.SUCCESS or FAIL lands in the matching case of handleMessage.
     */
    @Override
    public void playbackSuccess(int playType, String cameraName) {
        Bundle bundle = new Bundle();
        bundle.putString("camera_name", cameraName);
        sendMessage(playType, bundle);
    }

    /**
     * The text goes under "msg_description" and the id under "msgId"; showWaterPicture reads them
     * back as the picture file path and the callback type.
     */
    @Override
    public void viewMessageCallback(int type, String goodType, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg_description", msg);
        bundle.putString("msgId", goodType);
        sendMessage(type, bundle);
    }

    /**
     * Resets the views while they still exist, then releases timers, the presenter and the Handler
     * before calling super, and dismisses the camera picker last.
     */
    @Override
    protected void onDestroy() {
        resetPlaybackView();
        releaseResource();
        super.onDestroy();
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
    }

    /**
     * Timers and tasks are released before the presenter is destroyed, and the Handler is cleared
     * last so messages queued during teardown are removed; nulling the presenter turns later
     * callbacks into no-ops.
     */
    private void releaseResource() {
        //关闭定时器
        releaseTimer();
        //关闭Runnable
        releaseRunnable();
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.destoryPlayback();
            mPlaybackPresenter = null;
        }
        // The picker's shared data is cleared only when a picker was built.
        if (window != null) {
            PickerDataContent.clearResource();
            window = null;
        }
        clearListener();

        // A null token removes every pending message and posted callback of this Handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EFLog.d(TAG, "onStart() is call");
    }

    @Override
    public void onStop() {
        super.onStop();
        EFLog.d(TAG, "onStop() is call");
    }

    /**
     * Listeners are detached first; playback is paused only when it is playing and was not already
     * marked as paused by an earlier onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearListener();
        if (ACTIVITY_STATUS != ACTIVITY_PAUSE) {
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                pausePlayback();
                ACTIVITY_STATUS = ACTIVITY_PAUSE;
                EFLog.d(TAG, "onPause() is call");
            }
        }
    }

    /**
     * Drops the screen and tab listeners and detaches this class from the picker helper and both
     * time bars; registerListener undoes all but the first two.
     */
    private void clearListener() {
        if (mListener != null) {
            mListener = null;
        }
        if (mTabShowListener != null ) {
            mTabShowListener = null ;
        }
        // The picker helper keeps its listener statically, so it is cleared here and registered
        // again in onResume.
        OptionsWindowHelper.registerClickListener(null);

        if (mTimeBar != null) {
            mTimeBar.setTimeScrollBarScrollListener(null);
        }
        if (mFullScreenTimeBar != null) {
            mFullScreenTimeBar.setTimeScrollBarScrollListener(null);
        }
    }

    /**
     * Re-attaches the listeners, and resumes playback only when onPause paused it, so a video the
     * user paused by hand stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerListener();
        if (ACTIVITY_STATUS == ACTIVITY_PAUSE) {
            resumePlayback();
            ACTIVITY_STATUS = ACTIVITY_RESUME;
        }
        EFLog.d(TAG, "onResume() is call");
    }

    /**
     * Called from initData and from onResume, so the time bars report scrolling to this class from
     * the first layout on.
     */
    private void registerListener() {
        OptionsWindowHelper.registerClickListener(this);
        if (mTimeBar != null) {
            mTimeBar.setTimeScrollBarScrollListener(this);
        }
        if (mFullScreenTimeBar != null) {
            mFullScreenTimeBar.setTimeScrollBarScrollListener(this);
        }
    }

    /**
     * 回放消息处理
     */
    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main thread for every message sent through sendMessage, updateShowTime and
        // showOrHideItemOfPortrait; it always returns false.
        switch (message.what) {
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_STREAMINFO:
                updateStreamView(message.getData());
                break;
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYBACK_SHOW_TIME:
                updatePlaybackShowTime(message.getData());
                break;
            case PlaybackConstans.IPLAYBACKVIEW.HIDE_CONTROL_LAYOUT:
                hideControlLayout(message.arg1);
                break;
            case PlaybackConstans.IPLAYBACKVIEW.SHOW_CONTROL_LAYOUT:
                showControlLayout(message.arg1);
                break;
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME:    // (线程启动)更新回放的时间轴
                updateTimerBarCurrentSchedule(message.getData());
                break;
            // Playback failure: recording is stopped while the status still allows stopRecord to
            // act, then the status becomes FAIL before the failure view is shown and the stream is
            // stopped; with FAIL set, stopPlayback keeps the time slices.
            case PlaybackConstans.PLAYBACK.FAIL:
                cancelCheckDisplayTimer() ;
                stopRecord();
                showPlaybackFailStatus();
                changeToPlaybackFailView();
                stopPlayback();
                break;
            // Cancel-collect result: clears both collect buttons and the collected flag of the
            // current camera.
            case PlaybackConstans.COLLECTCAMERA.CANCLE_SUCCESS:
                hideWaitingDialog();
                mPlaybackControlCollectBtn.setButtonOff();
                mPlaybackFullCollectBtn.setButtonOff();
                invalidCameraInfoToNotCollectStatus();
                ToastUtil.showToast(getResources().getString(R.string.ga_video_realplay_cancel_collect_success));
                break;
            case PlaybackConstans.COLLECTCAMERA.CANCLE_FAIL:
                hideWaitingDialog();
                break;
            // Record query finished; the slices are already in the time lines, so both are only
            // redrawn.
            case PlaybackConstans.QUERYRECORD.SUCCESS:
                updateTimeBar();
                break;
            case PlaybackConstans.QUERYRECORD.FAIL:
                // Query failure shows the same failure view as a playback failure, but does not
                // stop the stream.
                showPlaybackFailStatus();
                changeToPlaybackFailView();
                break;

            // Stops the display check before the success view and the time-bar timer are set up.
            case PlaybackConstans.PLAYBACK.SUCCESS:
                cancelCheckDisplayTimer();
                showPlaybackSuccessStatus(message.getData());
                break;
            // A capture result is shown only while there is video, so a result that arrives after
            // stopping is dropped.
            case PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS:
                if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS ||
                        getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                    showWaterPicture(message.getData());
                }
                break;
            // Re-enables both record buttons that onClick disabled while the start request was
            // pending.
            case PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS:
                mPlaybackCutRecordBtn.setEnabled(true);
                mPlaybackFullCutSwithBtn.setEnabled(true);
                showRecordSuccessStatus();
                break;
            case PlaybackConstans.PLAYBACK.UPDATE_RECORD_TIME:
                // Each message flips the record marker once, so the marker blinks at the rate
                // these messages arrive.
                updateRecordTimeOnView(message.getData());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 释放check display 线程
     */
    private void cancelCheckDisplayTimer() {
        // Tells the presenter to stop its display-check timer, if the presenter still exists.
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.cancelCheckDisplayTimer();
        }
    }

    /**
     * 把视频播放中的视图设置为播放失败的布局（更换imgbutton）
     */
    @SuppressLint("WrongConstant")
    private void changeToPlaybackFailView() {
        // Turns the video area into the failure view: spinner and add button hidden, refresh
        // shown, controls and preview hidden, recording marked stopped and all timers stopped; the
        // recent-play marks are cleared first.
        clearRecentPlayStatus();
        mWaitStreamDialog.setVisibility(View.INVISIBLE); //等待播放图标
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE); //添加播放图标
        mRefreshImgBtn.setVisibility(View.VISIBLE);   //刷新播放图标
        mRefreshTV.setVisibility(View.VISIBLE);
        if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            mFullScreenBackBtn.setVisibility(View.VISIBLE); //全屏返回图标
        }
        mSurfaceView.setBackgroundResource(R.color.ga_video_playback_surface_background);
        // Sets the play/pause buttons to the "play" state; sound is stopped there only if the
        // status is still SUCCESS.
        changePauseBtnToPauseStatus();
        hideControlLayout(getRequestedOrientation());
        hideWaterView();
        showRecordStopStatus();
        releaseTimer();
        releaseRunnable();
    }

    @Override
    public void onClick(View v) {
        // Portrait and full-screen buttons with the same role share one branch, so both layouts
        // behave alike.
        int id = v.getId();
        if (id == R.id.playback_surfaceView) {
            // A tap on the video toggles the control bars only when there is video, in the SUCCESS
            // or PAUSE state.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS ||
                    getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                showOrHideItem();
            }
        } else if (id == R.id.playback_control_stop_switch_btn
                || id == R.id.playback_control_fullStop_switch_btn) {
            stopBtnOnClick();
        } else if (id == R.id.playback_control_sound_switch_btn
                || id == R.id.playback_control_fullSound_switch_btn) {
            switchSound();
        } else if (id == R.id.playback_control_collect_switch_btn
                || id == R.id.playback_control_fullCollect_switch_btn) {
            collectOrCancelCollectCamera();
        } else if (id == R.id.playback_control_full_img_btn) {
            changeToLandScape();
        } else if (id == R.id.playback_timeBar_portrait_btn) {
            changeToPortrait();
        } else if (id == R.id.playback_add_img_btn) {
            showResourceWindow();
        } else if (id == R.id.playback_control_fullCapture_btn
                || id == R.id.playback_control_capture_img_btn) {
            //判断是否已添加回放，再抓图
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS ||
                    getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                capturePicture();
            }
        } else if (id == R.id.playback_function_pause_switch_btn
                || id == R.id.playback_timeBar_fullPause_switch_btn) {
            pauseAndPlaySwitch();
        } else if (id == R.id.playback_function_cut_switch_btn
                || id == R.id.playback_function_fullCut_switch_btn) {
            //判断是否已添加回放，再录像
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS ||
                    getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                // Both record buttons stay disabled until START_RECORD_SUCCESS, startRecordFail or
                // a record preview re-enables them, so a second tap cannot send another request
                // meanwhile.
                mPlaybackCutRecordBtn.setEnabled(false);
                mPlaybackFullCutSwithBtn.setEnabled(false);
                playbackRecord();
            }
        } else if (id == R.id.playback_dataSelect_layout) {
            // The picker refuses to open while playback is loading.
            showDateSelectWindow();
        } else if (id == R.id.playback_refresh_img_btn) {
            // Refresh restarts playback on the date already shown, with the camera the presenter
            // still holds.
            selectCameraToPlayback(mCurrentCalendar);
        } else if (id == R.id.full_screen_back_btn) {
            changeToPortrait();
        } else if (id == R.id.playback_picture_preview_im) {
            previewImgOnClick();
        } else if (id == R.id.playback_save_type_layout) {
            showRecordPosDialog();
        } else if (id == R.id.playback_dialog_title_left_btn) {
            // Title back button: views are reset before the screen finishes.
            resetPlaybackView();
            finish();
        }
    }

    /**
     * 显示录像位置dialog
     */
    private void showRecordPosDialog() {
            // Refuses to open while a stream is loading; otherwise it passes the current storage
            // type and the camera's list of storage types, or no arguments at all when there is no
            // presenter or camera.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
                ToastUtil.showToast(getResources().getString(R.string.ga_video_playback_current_loading));
            } else {
                PlaybackRecordPosDialog recordPosDialog = new PlaybackRecordPosDialog();
                if (mPlaybackPresenter != null) {
                    if (mPlaybackPresenter.getCameraInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("RECORD_POSITION", mPlaybackPresenter.getPlaybackSaveType());
                        bundle.putIntegerArrayList("RECORD_LIST", mPlaybackPresenter.getCameraInfo().getRecordSaveType());
                        recordPosDialog.setArguments(bundle);
                    }
                }
                recordPosDialog.show(getFragmentManager(), "PLAYBACK_RECORD_SAVE_TYPE_DIALOG");
                // The callback is set after show, so a choice calls centerSaveOnClick or
                // deviceSaveOnClick on this class.
                recordPosDialog.setOnRecordPositiosnOnCliCk(this);
            }
    }

    /**
     * stop 按钮监听方法
     */
    @SuppressLint("WrongConstant")
    private void stopBtnOnClick() {
        //判断是否在播放过程中 是否在录像，提示用户录像将停止
        if (isRecording()) {
            // While recording, asks for confirmation first; the STOP_PLAYBACK branch of
            // showCustomerDialog does not use the calendar passed here.
            showCustomerDialog(R.string.ga_video_playback_stop_play_confirm_txt, DateUtil.getDefaultQueryRecordStartDate(), CustomerDialogShowType.STOP_PLAYBACK.ordinal());
        } else {
            //重置回放窗口状态
            resetPlaybackView();
            //状态改变为停止回放
            changeToStopPlaybackStatus();
            //停止回放
            stopPlayback();
            //屏幕方向改变为竖屏状态
            if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                // A stop in full screen also returns to portrait.
                changeToPortrait();
            }
            //清空相机信息
            if (mPlaybackPresenter != null) {
                // Dropping the camera info means a later refresh or date change has no camera to
                // play until a new one is chosen.
                mPlaybackPresenter.clearCameraInfo();
            }
        }
    }

    /**
     * Called when a time bar stops moving: it fades the time label, and if records exist it stops
     * the stream, shows the waiting view and, on a pool thread, converts the bar position to a
     * playback time and starts playback there.
     */
    @SuppressLint("WrongConstant")
	@Override
    public void onScrollStop(final HorizontalScrollView horizontalScrollView) {
        setScrollBarStatus(PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_STOP_SCROLL);
            if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if (mFullScreenTimeBarLayout.getVisibility() == View.VISIBLE) {
                    mFullScreenTimeShowTV.clearAnimation();
                    AnimationUtil.AnimationDisMiss(this, mFullScreenTimeShowTV, R.anim.ga_video_playback_time_hide_anim);
                }
            } else if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                if (mTimeBarLayout.getVisibility() == View.VISIBLE) {
                    mTimeShowTV.clearAnimation();
                    AnimationUtil.AnimationDisMiss(this, mTimeShowTV, R.anim.ga_video_playback_time_hide_anim);
                }
            }
            // Without record info the drag only moves the bar and nothing is played.
            if (mPlaybackPresenter != null && mPlaybackPresenter.isHaveRecordInfo()) {
                //设置当前状态为停止状态   更换为等待播放的视图
                stopRecord();
                setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
                changeToWaitPlaybackView();
                // Called before the seek task is submitted; the task itself stops the current
                // stream before starting the new one.
                ThreadPoolUtil.clearQueue();
                ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                    @Override
                    public void run() {
                        mPlaybackPresenter.stopPlayback();
                        //重启5s后隐藏图标的定时器
                        if (mItemShowOrHideRunnable == null) {
                            mItemShowOrHideRunnable = new ItemShowOrHideRunnable();
                        }
                        if (mItemHideTimer == null) {
                            mItemHideTimer = new TimerUtil();
                        }
                        // Restarts the 5-second hide timer that onScrollStart cancelled.
                        mItemHideTimer.startTime(mItemShowOrHideRunnable, 5000);
                        long time;
                        int id = horizontalScrollView.getId();
                        if (id == R.id.TimeBar) {
                                // Type 2 counts bar seconds from the message window start, other
                                // types from the day start; a bar position of 5400 s adds
                                // 5,400,000 ms to that base.
                                if (mPlaybackPresenter.getPlaybackType() == 2) {
                                    time = mTimeLineView.getCurrentTime() * 1000 + mPlaybackPresenter.getStartPlaybackCalendarForMsg().getTimeInMillis();
                                } else {
                                    time = mTimeLineView.getCurrentTime() * 1000 + mPlaybackPresenter.getStartPlaybackCalendar().getTimeInMillis();
                                }
                                // Logs the offset, the message-window start and the resulting
                                // time.
                                Log.e(TAG,"onScrollStop: " + mTimeLineView.getCurrentTime() * 1000 + ":::" + mPlaybackPresenter.getStartPlaybackCalendarForMsg().getTimeInMillis()+ ":::" +time );
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(time);
                                long currentTime = mTimeLineView.getCurrentTime();
                                //如果有夏令时 需要判断是否在转换时间内
                                if (timeZoneInfo.getDayLightBias() != 0) {
                                    if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth()
                                            && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                                        // End-of-DST threshold in bar seconds: an end at 02:00
                                        // gives 2 × 3600 = 7200, so a bar at 7500 s takes the
                                        // false flag and one at 7000 s takes true.
                                        if (currentTime >= timeZoneInfo.getDayLightEnd().getHour() * 3600 + timeZoneInfo.getDayLightEnd().getMinute() * 60) {
                                            time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", false));
                                        } else {
                                            time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
                                        }
                                    } else {
                                        time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
                                    }
                                } else {
                                    time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
                                }
                                EFLog.d(TAG, "onScrollStop()::time:" + time);
                                // Seeks to the converted time; startPlaybyTime sets START_PLAYBACK
                                // before asking the presenter to play.
                                startPlaybyTime(time);
                        } else if (id == R.id.fullScreenTimeBar) {
                                //时间轴页面的起始时间+移动的时间刻度
						if (mPlaybackPresenter.getPlaybackType() == 2) {
							// Same conversion as for the portrait bar, but it reads the position
							// of the full-screen time line.
							time = mFullScreenTimeLineView.getCurrentTime()
								* 1000+ mPlaybackPresenter.getStartPlaybackCalendarForMsg().getTimeInMillis();
						} else {
							time = mFullScreenTimeLineView.getCurrentTime()
								* 1000+ mPlaybackPresenter.getStartPlaybackCalendar().getTimeInMillis();
						}

						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(time);
						long currentTime = mFullScreenTimeLineView.getCurrentTime();
						//如果有夏令时 需要判断是否在转换时间内
						if (timeZoneInfo.getDayLightBias() != 0) {
							if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth()
                                    && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd()
											.getDay()) {
								// Same end-of-DST threshold as above, compared against the
								// full-screen bar position.
								if (currentTime  >= timeZoneInfo.getDayLightEnd().getHour() * 3600 + timeZoneInfo.getDayLightEnd().getMinute() * 60) {
									time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", false));
								} else {
									time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
								}
							} else {
								time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
							}
						} else {
							time = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(time)), "", true));
						}

						startPlaybyTime(time);
                        }
                    }
                });
            }
    }

    /**
     * Records the drag state that onScrollChanged checks.
     */
    private void setScrollBarStatus(int status) {
         mScrollbarStatus = status;
    }

    /**
     * Called when a drag starts: it shows the time label, hides the portrait control bar, and
     * stops everything that would move the bar on its own while the user drags it.
     */
    @SuppressLint("WrongConstant")
	@Override
    public void onScrollStart(HorizontalScrollView horizontalScrollView) {
        // Marks the drag for the DST end-day handling in updateTimerBarCurrentSchedule.
        manualScroll = true;
        //滚动回放条开始   显示时间label
        if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            mFullScreenTimeShowTV.clearAnimation();
            AnimationUtil.AnimationShow(this, mFullScreenTimeShowTV, R.anim.ga_video_playback_time_show_anim);
        } else if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            mTimeShowTV.clearAnimation();
            AnimationUtil.AnimationShow(this, mTimeShowTV, R.anim.ga_video_playback_time_show_anim);
            //隐藏控制栏
            hideControlLayout(getRequestedOrientation());
        }
        // A pending OSD update would move the bar back under the user's finger, so it is removed
        // and the 500 ms timer is stopped.
        if (mHandler != null) {
            //移除时间轴更新消息
            mHandler.removeMessages(PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME);
        }
        // 关闭线程 如果时间轴定时器为空，会抛出空指针异常。故加一个非空判断
        if (mTimeLineTimer != null) {
            mTimeLineTimer.stopTime();
        }
        // 控制栏的定时隐藏定时器为空，会抛出空指针异常。故加一个非空判断
        if (mItemHideTimer != null) {
            mItemHideTimer.cancelTime();
        }
        setScrollBarStatus(PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_START_SCROLL);
    }

    /**
     * Called on every scroll step: during a drag it cancels the bar updates again, then updates
     * the time label of the bar that moved.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt,
                                HorizontalScrollView horizontalScrollView) {
        //滚动中移除时间轴更新消息 关闭定时器
        if ( mScrollbarStatus == PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_START_SCROLL){
            if (mHandler != null) {
                mHandler.removeMessages(PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME);
            }
            if (mTimeLineTimer != null) {
                mTimeLineTimer.stopTime();
            }
            if (mItemHideTimer != null) {
                mItemHideTimer.cancelTime();
            }
        }
        //更新全屏 或实况时间轴滚动到 别的位置
        int id = horizontalScrollView.getId();
        // The two bars are told apart by their view ids.
        if (id == R.id.fullScreenTimeBar) {
            updateShowTime(mFullScreenTimeLineView, mFullScreenTimeBar, l);
        } else if (id == R.id.TimeBar) {
            updateShowTime(mTimeLineView, mTimeBar, l);
        }
    }

    /**
     * DateSelectView dialog点击确认
     */
    @Override
    public void onOptionsSelect(String year, String month, String day) {
        // Picker confirmation: picking the day of the message time returns to message playback
        // around it, any other day plays that whole day; while recording the user must confirm
        // first, otherwise playback restarts when a camera is set.
        EFLog.d(TAG, year + "," + month + "," + day);
        Calendar cal = DateUtil.getCalendar(year, month, day);
        if (mPlaybackPresenter != null) {
            //如果消息记录时间与设置时间为同一天，就设置为消息回放
            if (mPlaybackPresenter.isSameDate(cal,mMsgCreateCalendar)) {
                // Message window of three minutes each way: a message at 10:00:00 gives a bar from
                // 09:57:00 to 10:03:00, since 180000 ms is 3 minutes.
                mPlaybackPresenter.setPlaybackType(2);
                mCurrentCalendar = mMsgCreateCalendar;
                //开始回放时间=抓图时间 - 3 分钟
                mTimeLineView.setBeginCalendarTime(mCurrentCalendar.getTimeInMillis() - 180000L);
                //结束时间=抓图时间 + 3 分钟
                mTimeLineView.setEndCalendarTime(mCurrentCalendar.getTimeInMillis() + 180000L);
            } else {
                //其他的回放方式
                mPlaybackPresenter.setPlaybackType(0);
                // A null picker result keeps the previous day.
                if (cal != null) {
                    mCurrentCalendar = cal;
                }
                // Zero begin and end clear the message window, so the bar spans the whole day
                // again.
                mTimeLineView.setBeginCalendarTime(0);
                mTimeLineView.setEndCalendarTime(0);
            }
            // The tag mark goes to the shown time in both branches.
            mTimeLineView.setTagCalendarTime(mCurrentCalendar.getTimeInMillis());
        }
        //控件上显示当前日期yyyy-mm-dd
        mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(mCurrentCalendar));
        //判断是否在播放过程中 是否在录像
        if (isRecording()) {
            //选择完以后是否停止录像
            showCustomerDialog(R.string.ga_video_playback_change_record_date, mCurrentCalendar,
                    CustomerDialogShowType.CHANGE_DATE.ordinal());
        } else {
            //判断播放窗口是否有在播放摄像头 有选择新的日期则重启回放操作  （初始化回放时间）
            if (mPlaybackPresenter != null) {
                CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
                if (cameraInfo != null) {
                    if (!TextUtils.isEmpty(cameraInfo.getId())) {
						// Time-zone data for the picked year is rebuilt before the restart so the
						// bar and the time conversion use that year's DST rules.
						timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(mCurrentCalendar, mTimeLineView, mFullScreenTimeLineView,
								PlaybackDialog.this, year);
                        selectCameraToPlayback(mCurrentCalendar);
                    }
				}
				// Rebuilt again whether or not a camera was set, so the bars follow the picked
				// year even with nothing to play.
				timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(mCurrentCalendar, mTimeLineView, mFullScreenTimeLineView, this, year);
	    	}
        }
    }

    /**
     * Shows a confirm dialog whose text is the record-stop warning plus the given reason; the
     * status argument is a CustomerDialogShowType ordinal that selects what happens after the
     * recording stops, and cancel does nothing.
     */
    private void showCustomerDialog(int stringId, final Calendar currentCalendar, final
                                    int status) {
        CustomerDialog.showConfirmDialog(this, 0,
                getResources().getString(R.string.ga_video_playback_record_stop_confirm_txt)
                        + getResources().getString(stringId),
                new CustomerDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        // Recording stops first, while the status still lets stopRecord act.
                        stopRecord();
                        if (status == CustomerDialogShowType.STOP_PLAYBACK.ordinal()) {
                            changeToStopPlaybackStatus();
                            resetPlaybackView();
                            stopPlayback();
                            if (mPlaybackPresenter != null) {
                                mPlaybackPresenter.clearCameraInfo();
                            }
                        } else if (status == CustomerDialogShowType.CHANGE_DATE.ordinal() || status ==
                                CustomerDialogShowType.CHANGE_CAMERA.ordinal()) {
                            // A new date and a new camera both restart playback on the given
                            // calendar.
                            selectCameraToPlayback(currentCalendar);
                        } else if (status == CustomerDialogShowType.FINISH_ACTIVITY.ordinal()) {
                            resetPlaybackView();
                            changeToStopPlaybackStatus();
                            finish();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Ignores a null result; otherwise it refreshes the recent-play list and hides its empty view.
     */
    @Override
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> dao) {
        if (dao == null) {
            EFLog.d(TAG, "queryRecentPlayInfoSuccess() fail");
            return;
        }
        mCustomerHorizonListviewAdapter.notifyDataSetChanged(dao);
        recentEmptyViewLayout.setVisibility(View.GONE);
    }


    /**
     * Runs on the UI thread: the recording is stopped before the status becomes FINISH, and FINISH
     * then makes resetPlaybackView leave the failure view in place.
     */
    @Override
    public void playbackFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EFLog.d(TAG, "playbackFinished()");
                stopRecord();
                changeToPlaybackFinishStatus();
                changeToPlaybackFailView();
                stopPlayback();
            }
        });
    }

    /**
     * Reacts only while a stream is loading, playing or paused; a stopped, failed or finished
     * screen is left as it is.
     */
    @Override
    public void updateNoNetWorkView() {
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK ||
               getPlaybackStatus() ==  PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() ==  PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
            stopRecord();
            showPlaybackFailStatus();
            changeToPlaybackFailView();
            stopPlayback();
        }
    }

    private void changeToPlaybackFinishStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FINISH);
    }

    /**
     * The presenter gets the surface as soon as it exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlaybackPresenter != null ) {
            mPlaybackPresenter.createSurfaceView(holder);
        }
    }

    /**
     * Size changes need no action here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The video container gets a solid background and the presenter lets go of the surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EFLog.d(TAG, "surfaceDestroyed() is call") ;
        mPlaybackSurfaceLayout.setBackgroundResource(R.color.ga_video_playback_surface_background);
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.destorySurfaceView();
        }
    }

    /**
     * Reads the camera id, play type and message time from the intent, picks the start day, builds
     * the Handler, time-zone data and date picker, and starts the first playback.
     */
    private void initData() {
        //初始化回放逻辑层
        mPlaybackPresenter = new PlaybackPresenter(this,this);

        Intent intent = this.getIntent();
        if(intent != null) {
            mPlaybackPresenter.setCameraInfo(intent.getStringExtra("CAMERA_ID"));
            // Type 1 is the default for a missing extra, but the branch below always replaces it
            // with 2 or 0.
            mPlaybackPresenter.setPlaybackType(intent.getIntExtra("PLAYBACK_MODEL", 1));
            // -1 is passed when the extra is missing; the null check below decides between message
            // playback and day playback.
            mMsgCreateCalendar = mPlaybackPresenter.getCalendar(intent.getLongExtra("PLAYBACK_CALENDAR", -1L));
        }
        /* 消息创建时间mMsgCreateCalendar 不为空 开启消息回放功能 */
        if (mMsgCreateCalendar != null)  {
            // With a message time, the bar and playback start from that moment.
            mCurrentCalendar = mMsgCreateCalendar;
            EFLog.d(TAG, "initData()::mMsgCreateCalendar:" + DateUtil.getTime_nnnnyydd
                    (mMsgCreateCalendar));
            mPlaybackPresenter.setPlaybackType(2);
            mTimeLineView.setTagCalendarTime(mCurrentCalendar.getTimeInMillis());
        } else {
            mCurrentCalendar = null;
            mPlaybackPresenter.setPlaybackType(0);
        }
        if (mCurrentCalendar == null) {
            // Without a message time, playback starts from the default query start date.
            mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
        }
        mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(mCurrentCalendar));
        // Time-zone data of the shown day, which record queries read before any date is picked.
        timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(mCurrentCalendar, mTimeLineView, mFullScreenTimeLineView, this,
                String.valueOf(mCurrentCalendar.get(Calendar.YEAR)));
        // Created here, so messages sent before initData are dropped by the null checks.
        mHandler = new Handler(this);
        //获取时区
        timeZoneInfo = TimeConvert.getTimeZoneInfo(mCurrentCalendar
                .get(Calendar.YEAR), "");
        registerListener();
        //回放播放初始化状态设置
        initPlaybackStatus();
        // The picker must exist before the first click on the date field, since
        // showDateSelectWindow uses it without a null check.
        createDateSelectWindow();
        // Starts playing right away with the camera taken from the intent.
        selectCameraToPlayback(mCurrentCalendar);
    }


    /**
     * 初始化布局，获取组件
     */
    private void initView() {
        // Looks up and sets up every view; the video area is sized first, because the other
        // layouts are placed around it.
        setTitleText(getResources().getString(R.string.ga_video_playback));
        // This screen hides its own title row and uses the bar title set on the line above.
        findViewById(R.id.playback_dialog_title_layout).setVisibility(View.GONE);
        ImageButton playbackTitleLeftBtn = (ImageButton) findViewById(R.id
                .playback_dialog_title_left_btn);
        playbackTitleLeftBtn.setOnClickListener(this);
        mPlaybackSurfaceLayout = (RelativeLayout) findViewById(R.id.playback_surface_layout);
        //设置播放框的长宽比
        resetPlaybackSurfaceLayout();
        // Size first, then the views inside the video area.
        initPlaybackSurfaceLayout();
        mTimeBarLayout = (LinearLayout) findViewById(R.id.include_playback_timeBar_layout);
        mFullScreenTimeBarLayout = (RelativeLayout) findViewById(R.id
                .include_playback_fullScreenTimeBar_layout);

        initTimebarView();
        mVerticalScrollView = (ScrollView) findViewById(R.id.playback_vertical_scrollView);
        initScrollViewLayout();

        initWaterView();
    }

    /**
     * 初始化水印
     */
    private void initWaterView() {
        // Reads the watermark setting with 7 as default; each label goes on its own line in 8 sp
        // text, and the watermark stays hidden when there are no labels.
        List<String> waterLabels = WaterMarkUtil.getWaterLabels(this, SharePrefenceUtil.getValue(this, "common.watermark.video", 7));
        if (waterLabels != null && waterLabels.size() > 0) {
            TextView mWaterTv = (TextView) findViewById(R.id.waterMark_tv);
            mWaterTv.setVisibility(View.VISIBLE);
            mWaterTv.setTextSize(8);
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < waterLabels.size(); i++) {
                str.append(waterLabels.get(i));
                str.append("\n");
            }
            mWaterTv.setText(str.toString());
        }
    }

    /**
     * 初始化滚动条布局
     */
    private void initScrollViewLayout() {
        // Finds the function area under the video; the recent-play area is hidden and the resource
        // views set up below are all hidden too.
        mPlaybackFunctionLayout = (LinearLayout) findViewById(R.id
                .include_playback_function_layout);
        RelativeLayout recentPlayResourceLayout = (RelativeLayout) findViewById(R.id
                .include_playback_recent_layout);
        recentPlayResourceLayout.setVisibility(View.GONE);
        initPlaybackFunctionView();
        initResourceView();
    }

    /**
     * 初始化播放控制区域
     */
    private void initPlaybackFunctionView() {
        //抓拍按钮
        mPlaybackCaptureBtn = (ImageButton) findViewById(R.id.playback_control_capture_img_btn);

        mPlaybackCaptureBtn.setOnClickListener(this);
        //暂停按钮
        mPlaybackPauseTV = (TextView) findViewById(R.id.playback_function_pause_switch_tv);

        mPlaybackPauseBtn = (SwitchButton) findViewById(R.id.playback_function_pause_switch_btn) ;
        // Pause button starts "on", the state that shows the play text, since nothing plays yet.
        mPlaybackPauseBtn.setButtonOn();
        mPlaybackPauseBtn.setOnClickListener(this);
        //录像切换按钮
        mPlaybackCutRecordBtn = (SwitchButton) findViewById(R.id.playback_function_cut_switch_btn) ;
        mPlaybackCutRecordBtn.setOnClickListener(this);

        LinearLayout playbackDateSelectLayout = (LinearLayout) findViewById(R.id
                .playback_dataSelect_layout);
        playbackDateSelectLayout.setOnClickListener(this);
        //日期选择
        mPlaybackDateSelectTV = (TextView) findViewById(R.id.playback_date_text);
        // Placeholder date; initData overwrites it with the real start day.
        mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(DateUtil
                .getDefaultQueryRecordStartDate()));
        //录像保存类型
        mPlaybackSaveTypeLinearLayout = (LinearLayout) findViewById(R.id
                .playback_save_type_layout);
        mPlaybackSaveTypeLinearLayout.setOnClickListener(this);
        //设置不可点击
        mPlaybackSaveTypeLinearLayout.setEnabled(false);
        mPlaybackSaveTypeTV = (TextView) findViewById(R.id.playback_save_type_text);

    }

    /**
     * 初始化资源选择界面
     */
    private void initResourceView() {
        // Hides the empty view, the recent list and both resource areas; this screen picks cameras
        // through the camera picker window instead.
        recentEmptyViewLayout = (LinearLayout) findViewById(R.id.recent_play_no_data_layout);
        recentEmptyViewLayout.setVisibility(View.GONE);
        horizontalListView = (HorizontalListView) findViewById(R.id.playback_recent_horizontalListView);
        horizontalListView.setVisibility(View.GONE);
        RelativeLayout resourceLayout = (RelativeLayout) findViewById(R.id.playback_resource_rl);
        resourceLayout.setVisibility(View.GONE);
        RelativeLayout resourceCollectLayout = (RelativeLayout) findViewById(R.id.playback_resource_collect_rl);
        resourceCollectLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化播放区域
     */
    private void initPlaybackSurfaceLayout() {
        mSurfaceView = (SurfaceView) findViewById(R.id.playback_surfaceView);
        // Surface callbacks go to this class, which forwards them to the presenter.
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnClickListener(this);
        //回放界面截取图片图标
        mPreviewPictureImgV = (ImageButton) findViewById(R.id.playback_picture_preview_im);
        mPreviewPictureImgV.setOnClickListener(this);
        //水印图片
        mWaterPictureImgV = (ImageView) findViewById(R.id.playback_waterPicture_im);
        mRefreshImgBtn = (ImageButton) findViewById(R.id.playback_refresh_img_btn) ;
        mRefreshImgBtn.setOnClickListener(this);
        mRefreshTV = (TextView) findViewById(R.id.playback_refresh_img_btn_tv);

        mAddPlaybackImgbtn = (ImageButton) findViewById(R.id.playback_add_img_btn);
        // Add button starts hidden; resetPlaybackView shows it once playback is reset.
        mAddPlaybackImgbtn.setVisibility(View.GONE);
        mAddPlaybackImgbtn.setOnClickListener(this);
        //标题栏（非全屏）
        mTitleLaytout = (RelativeLayout) findViewById(R.id.include_playback_title_layout);
        // Both title bars and both control bars start hidden and appear once playback succeeds.
        mTitleLaytout.setVisibility(View.GONE);
        //标题栏（全屏）
        mFullTitleLayout = (RelativeLayout) findViewById(R.id
                .include_playback_fullscreenTitle_layout);
        mFullTitleLayout.setVisibility(View.GONE);

        initTitleLayout();

        mControlLayout = (RelativeLayout) findViewById(R.id.include_playback_control_layout);
        mControlLayout.setVisibility(View.GONE);
        mFullControlLayout = (RelativeLayout) findViewById(R.id
                .include_playback_fullscreenControl_layout);
        mFullControlLayout.setVisibility(View.GONE);

        initControlLayout();
        mWaitStreamDialog = findViewById(R.id.playback_wait_stream_dialog);
        // Invisible rather than gone, so the layout does not shift when it is shown.
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        //录像状态栏
        mPlaybackRecordStatusBarLayout = (LinearLayout) findViewById(R.id
                .playback_record_status_layout);
        //播放窗口显示录像状态标志图片
        mRecordStatusTimeImg = (ImageView) findViewById(R.id.recordStateImg);
        //全屏返回按钮
        mFullScreenBackBtn = (ImageButton) findViewById(R.id.full_screen_back_btn);
        mFullScreenBackBtn.setOnClickListener(this);
    }

    /**
     * 初始化顶部栏
     */
    private void initTitleLayout() {
        // Looks up the camera-name and stream labels of the portrait and the full-screen title
        // bars.
        mPlaybackTitleCameraNameTV = (TextView) findViewById(R.id.playback_title_camera_name_tv);
        mPlaybackTitleCurrentKbTV = (TextView) findViewById(R.id.playback_title_flow_current_tv);
        mPlaybackTitleTotalKbTV = (TextView) findViewById(R.id.playback_title_flow_all_tv);

        mPlaybackFullTitleCameraNameTV = (TextView) findViewById(R.id
                .playback_fullScreenTitle_camera_name_tv);
        mPlaybackFullTitleCurrentKbTV = (TextView) findViewById(R.id
                .playback_fullScreenTitle_flow_current_tv);
        mPlaybackFullTitleTotalKbTV = (TextView) findViewById(R.id
                .playback_fullScreenTitle_flow_all_tv);
    }

    /**
     * 初始化控制条
     */
    private void initControlLayout() {
        // Looks up the control buttons and attaches this class as click listener to each.
        mPlaybackControlStopBtn = (ImageButton) findViewById(R.id.playback_control_stop_switch_btn);
        mPlaybackControlStopBtn.setOnClickListener(this);
        // The stop and full-screen buttons get their disabled images at start.
        mPlaybackControlStopBtn.setBackground(ContextCompat.getDrawable(this, R.mipmap
                .ga_video_playback_stop_disable_btn));
        //播放声音
        mPlaybackControlSoundBtn = (SwitchButton) findViewById(R.id.playback_control_sound_switch_btn);
        mPlaybackControlSoundBtn.setOnClickListener(this);
        //收藏
        mPlaybackControlCollectBtn = (SwitchButton) findViewById(R.id
                .playback_control_collect_switch_btn) ;
        mPlaybackControlCollectBtn.setOnClickListener(this);
        //全屏切换
        mChangeToFullScreenImgBtn = (ImageButton) findViewById(R.id.playback_control_full_img_btn);
        mChangeToFullScreenImgBtn.setBackground(ContextCompat.getDrawable(this, R.mipmap
                .ga_video_playback_fullscreen_disable));
        mChangeToFullScreenImgBtn.setOnClickListener(this);
        //录像切换
        mPlaybackFullCutSwithBtn = (SwitchButton) findViewById(R.id.playback_function_fullCut_switch_btn);
        mPlaybackFullCutSwithBtn.setOnClickListener(this);
        //全屏时抓图
        mPlaybackFullCapturePictureImgBtn = (ImageButton) findViewById(R.id.playback_control_fullCapture_btn);
        mPlaybackFullCapturePictureImgBtn.setOnClickListener(this);
        //停止播放
        ( (ImageButton) findViewById(R.id.playback_control_fullStop_switch_btn)).setOnClickListener(this);

        //声音
        mPlaybackFullSoundBtn = (SwitchButton) findViewById(R.id
                .playback_control_fullSound_switch_btn) ;
        mPlaybackFullSoundBtn.setOnClickListener(this);

        mPlaybackFullCollectBtn = (SwitchButton) findViewById(R.id
                .playback_control_fullCollect_switch_btn) ;
        mPlaybackFullCollectBtn.setOnClickListener(this);
    }

    /**
     * 初始化时间轴
     */
    private void initTimebarView() {
        //回放刻度条对应的时间显示 即时间轴中竖着的黄色线
        mTimeShowTV = (TextView) findViewById(R.id.time_show_tv);
        // Looks up the portrait and full-screen time bars and sizes the portrait time line.
        mTimeBar = (TimeBarHorizontalScrollView) findViewById(R.id.TimeBar);
        mTimeLineView = (TimeLineView) findViewById(R.id.TimeLineBar);
        //以屏幕宽度 加 刻度尺的宽度为总刻度尺的宽度
        int uintValue = getUnitValue(PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE);
        if (mTimeLineView != null) {
            //居中显示，两边为空，空的长度为1/2屏幕宽度
            int screenWidth = (int) ScreenInfoUtil.getScreenWidth(this);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTimeLineView.getLayoutParams();
            // The line is one screen plus 24 hour units wide, with half a screen of padding at
            // each end, so both 00:00 and 24:00 can reach the centre mark; a 1080 px screen with
            // 200 px per hour gives 1080 + 4800 = 5880 px.
            lp.width = screenWidth + uintValue * 24;
            mTimeLineView.setLayoutParams(lp);
            mTimeLineView.setMiddleLinePadding((int) (screenWidth / 2.0), 2, 2);
        }
        mTimeBar.setTimeScrollBarScrollListener(this);

        //全屏下时间显示
        mFullScreenTimeShowTV = (TextView) findViewById(R.id.full_screen_time_show_tv);
        //时间刻度条布局
        mFullScreenTimeBar = (TimeBarHorizontalScrollView) findViewById(R.id
                .fullScreenTimeBar);
        mFullScreenTimeLineView = (TimeLineView) findViewById(R.id.fullScreenTimeLineBar);
        mFullScreenTimeBar.setTimeScrollBarScrollListener(this);
        ImageButton fullScreenBackBtn = (ImageButton) findViewById(R.id.playback_timeBar_portrait_btn);
        fullScreenBackBtn.setOnClickListener(this);

        mFullScreenPauseBtn = (SwitchButton) findViewById(R.id.playback_timeBar_fullPause_switch_btn);
        mFullScreenPauseBtn.setOnClickListener(this);
        // Pause button in full screen starts in the "play" state, like the portrait one.
        mFullScreenPauseBtn.setButtonOn();
    }

    /**
     * 初始化时间轴（全屏）
     *
     * @param w 屏幕宽度
     */

    private void initFullScreenTimeBar(int w) {
        // Sizes the full-screen bar from the video width minus one button width on each side, and
        // the line inside it the same way as the portrait one.
        int uintValue = getUnitValue(PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE);
        int viewWidth = (int) getResources().getDimension(R.dimen.ga_video_fullscreen_bottombtn_width);
        EFLog.d(TAG, "initFullScreenTimeBar()::viewWidth:" + viewWidth);
        // Example: a width of 1920 px with 160 px buttons gives a 1600 px bar, a line of 1600 + 24
        // units and a middle padding of 800 px.
        int barWidth = w - viewWidth - viewWidth;
        if (mFullScreenTimeBar != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFullScreenTimeBar
                    .getLayoutParams();
            lp.width = barWidth;
            mFullScreenTimeBar.setLayoutParams(lp);
        }

        if (mFullScreenTimeLineView != null) {
            // 居中显示 两边为长度为1/2时间条宽度
            LinearLayout.LayoutParams timeLineViewLayoutParams = (LinearLayout
                    .LayoutParams) mFullScreenTimeLineView.getLayoutParams();
            timeLineViewLayoutParams.width = barWidth + uintValue * 24;
            mFullScreenTimeLineView.setLayoutParams(timeLineViewLayoutParams);
            mFullScreenTimeLineView.setMiddleLinePadding((int) (barWidth / 2.0), 0, 0);
        }
    }

    /**
     * 获取时间轴刻度单元长度
     *
     * @param defaultValue 默认长度
     * @return 长度值
     */
    private int getUnitValue(int defaultValue) {
        // Pixels per hour of the time line; falls back to the given default when the portrait line
        // is missing or reports zero or less.
        int unitValue = defaultValue;
        if (mTimeLineView != null) {
            unitValue = mTimeLineView.getUintValue();
            if (unitValue <= 0) {
                unitValue = defaultValue;
            }
        }
        return unitValue;
    }

    /**
     * 设置播放窗口大小
     */
    private void resetPlaybackSurfaceLayout() {
        // The height follows the width at SURFACEVIEW_SCALE, so the video keeps a 4:3 frame in
        // portrait.
        int surfaceHeight = (int) (ScreenInfoUtil.getScreenWidth(this) * SURFACEVIEW_SCALE);
        EFLog.d(TAG, "resetPlaybackSurfaceLayout()::height:" + surfaceHeight);
        ViewGroup.LayoutParams lp = mPlaybackSurfaceLayout.getLayoutParams();
        lp.height = surfaceHeight;
        mPlaybackSurfaceLayout.setLayoutParams(lp);
    }

    /**
     * 按时间启动回放请求
     *
     * @param time 时间
     */
    private void startPlaybyTime(long time) {
        // The status becomes START_PLAYBACK before the request, so the date picker, camera picker
        // and storage dialog refuse to open while it loads.
        if (mPlaybackPresenter != null) {
            changeToStartPlaybackStatus();
            mPlaybackPresenter.startPlayback(time);
        }
    }

    /**
     * 滚动时间轴 显示时间更新
     *
     * @param timeLineView 时间轴
     * @param timeBar      时间滚动条
     * @param l            绘制起点
     */
    private void updateShowTime(TimeLineView timeLineView, TimeBarHorizontalScrollView timeBar,
                                int l) {
        // Stores the new scroll offset in the time line, then reads the time under the centre mark
        // and sends it to the Handler for both labels.
        timeLineView.setStartDrawX(l);
        timeBar.scrollBy(l - timeLineView.getStartDrawX(), 0);
        //设置各自对应的时间 即时间轴中竖着的黄色线
        String currentTime = timeLineView.getShowTime();
        // Sent as a message so that this scroll callback does not set the label text itself.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("current_time_string", currentTime);
        message.setData(bundle);
        message.what = PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYBACK_SHOW_TIME;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * 录像状态头部圆点显示
     *
     */
    private void updateRecordTimeOnView(Bundle bundle) {
        // Flips the record marker; a null Bundle is only logged and leaves the marker as it is.
        if (bundle != null) {
                // Invisible -> visible ,visible -> invisible
                if (mRecordStatusTimeImg.getVisibility() == View.VISIBLE) {
                    mRecordStatusTimeImg.setVisibility(View.INVISIBLE);
                } else {
                    mRecordStatusTimeImg.setVisibility(View.VISIBLE);
                }
        } else {
            EFLog.e(TAG, "updateRecordTimeOnView() fail bundle is null");
        }
    }

    /**
     * 录像成功
     */
    private void showRecordSuccessStatus() {
        // Switching the record button on makes isRecording return true until showRecordStopStatus
        // switches it off.
        mPlaybackCutRecordBtn.setButtonOn();
        mPlaybackFullCutSwithBtn.setButtonOn();
        //Show 录像状态
        AnimationUtil.AnimationShow(this, mPlaybackRecordStatusBarLayout, R.anim.ga_video_playback_record_and_talk_mark_enter);
    }

    @Override
    public void onDialogDismissListener() {
            // The camera picker closed, so the tab title comes back.
            showTabTitle();
    }

    /**
     * 更新设备流量
     *
     */
    private void updateStreamView(Bundle bundle) {
        // Writes the rate and the total amount into whichever title labels exist.
        if (bundle != null) {
            if (mPlaybackTitleCurrentKbTV != null && mPlaybackTitleTotalKbTV != null) {
                mPlaybackTitleCurrentKbTV.setText(bundle.getString("stream_rate"));
                mPlaybackTitleTotalKbTV.setText(bundle.getString("stream_length"));
            }
            if (mPlaybackFullTitleCurrentKbTV != null && mPlaybackFullTitleTotalKbTV !=
                    null) {
                mPlaybackFullTitleCurrentKbTV.setText(bundle.getString("stream_rate"));
                mPlaybackFullTitleTotalKbTV.setText(bundle.getString("stream_length"));
            }
        }
    }

    /**
     * 根据OSD时间更新时间轴的位置（含夏令时切换处理）
     */
    private void updateTimerBarCurrentSchedule(Bundle bundle) {
        // Moves both time bars to the OSD time; on the day DST starts or ends it adds or removes
        // the bias so the bar position matches the bar's own labelling, and it records the time
        // for the next call.
        if (bundle != null) {
            Calendar playedTime = (Calendar) bundle.getSerializable("playback_osd_time");
            if (playedTime == null) {
                EFLog.e(TAG, "updateTimerBarCurrentSchedule()::fail:playedTime is null");
                return;
            }
            // Both lines get the OSD time before the position is worked out.
            mTimeLineView.updateCurrentTime(playedTime);
            mFullScreenTimeLineView.updateCurrentTime(playedTime);
            // Seconds since midnight of the OSD time: 01:30:00 gives 3600 + 1800 = 5400.
            int seconds = playedTime.get(Calendar.HOUR_OF_DAY) * 3600 + playedTime.get(Calendar.MINUTE) * 60
                    + playedTime.get(Calendar.SECOND);
            // A zero bias means no daylight saving, and the position is used as computed.
            if (timeZoneInfo.getDayLightBias() != 0) {
                if (playedTime.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth()
                        && playedTime.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                    //夏令时开始当天
                    if (seconds >= timeZoneInfo.getDayLightStart().getHour() * 3600
                            + timeZoneInfo.getDayLightStart().getMinute() * 60) {
                        // After the DST start the clock has jumped, so the bias in minutes is
                        // taken off: with a start at 02:00 and a bias of 60, 03:30 (12600 s) is
                        // drawn at 12600 − 3600 = 9000 s.
                        seconds -= timeZoneInfo.getDayLightBias() * 60;
                    }
                } else if (playedTime.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth()
                        && playedTime.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                    //夏令时结束当天
                    if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        // On the day DST ends the portrait bar is handled in a window of one hour
                        // around the end hour: an end at 02:00 gives bar positions between 3600 s
                        // and 10800 s.
                        if ((timeZoneInfo.getDayLightEnd().getHour() - 1) * 3600 < mTimeLineView.getCurrentTime()
                                && mTimeLineView.getCurrentTime() < (timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600) {
                            // After a drag, the bias is added once the bar is at or past the end
                            // hour.
                            if (manualScroll) {
                                if (mTimeLineView.getCurrentTime() / 3600L >= timeZoneInfo.getDayLightEnd().getHour()) {
                                    seconds += timeZoneInfo.getDayLightBias() * 60;
                                }
                                if (mTimeLineView.getCurrentTime() / 3600L
                                        == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                    manualScroll = false;
                                }
                            } else if (lastOSDTime != 0L
                                    && (playedTime.getTime().getTime() < lastOSDTime || firstFlag)) {
                                // Without a drag, an OSD time earlier than the last one, or the
                                // first pass, counts as the repeated hour and gets the bias.
                                seconds += timeZoneInfo.getDayLightBias() * 60;
                                if (mTimeLineView.getCurrentTime() / 3600L
                                        == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                    firstFlag = false;
                                }
                            }
                        } else if (mTimeLineView.getCurrentTime()
                                >= (timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600) {
                            // Past the window the bias is always added, so the bar runs one bias
                            // ahead for the rest of that day.
                            seconds += timeZoneInfo.getDayLightBias() * 60;
                        }
                    } else if ((timeZoneInfo.getDayLightEnd().getHour() - 1) * 3600
                            < mFullScreenTimeLineView.getCurrentTime() && mFullScreenTimeLineView.getCurrentTime()
                            < (timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600) {
                        // Same end-of-DST rules for landscape, using the full-screen bar position.
                        if (manualScroll) {
                            if (mFullScreenTimeLineView.getCurrentTime() / 3600L
                                    >= timeZoneInfo.getDayLightEnd().getHour()) {
                                seconds += timeZoneInfo.getDayLightBias() * 60;
                            }
                            if (mFullScreenTimeLineView.getCurrentTime() / 3600L
                                    == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                manualScroll = false;
                            }
                        } else if (lastOSDTime != 0L && (playedTime.getTime().getTime() < lastOSDTime || firstFlag)) {
                            seconds += timeZoneInfo.getDayLightBias() * 60;
                            if (mFullScreenTimeLineView.getCurrentTime() / 3600L
                                    == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                firstFlag = false;
                            }
                        }
                    } else if (mFullScreenTimeLineView.getCurrentTime()
                            >= (timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600) {
                        seconds += timeZoneInfo.getDayLightBias() * 60;
                    }
                }
            }
            // Pixel position of the time: 5400 s with 120 px per hour gives 5400 × 120 / 3600 =
            // 180 px; seconds up to 86400 stay within int for any unit below 24855 px.
            int drawX = seconds * getUnitValue(PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE) / 3600;
            int offset = drawX - mTimeLineView.getStartDrawX();
            // Each bar scrolls by the distance from where its line last started drawing to the new
            // position.
            mTimeBar.scrollBy(offset, 0);
            int fullScreenOffset = drawX - mFullScreenTimeLineView.getStartDrawX();
            mFullScreenTimeBar.scrollBy(fullScreenOffset, 0);
            // Saved for the backward-jump check of the next update.
            lastOSDTime = playedTime.getTime().getTime();
        } else {
            EFLog.e(TAG, "updateTimerBarCurrentSchedule()::fail:bundle is null");
        }
    }

    /**
     * 更新时间轴上显示的时间
     */
    private void updatePlaybackShowTime(Bundle bundle) {
        // Writes the text under the centre mark into both time labels.
        if (bundle != null) {
            String currentTime = bundle.getString("current_time_string");
            EFLog.d(TAG, "handleMessage()::time" + currentTime);
            mTimeShowTV.setText(currentTime);
            mFullScreenTimeShowTV.setText(currentTime);
        } else {
            EFLog.e(TAG, "updatePlaybackShowTime()::fail:bundle is null");
        }
    }


    /**
     * 是否正在录像中
     *
     * @return 是否在录像中
     */
    public boolean isRecording() {
        // Recording is tracked only by the state of the portrait record button; with no button it
        // returns false.
        if (mPlaybackCutRecordBtn != null) {
            return mPlaybackCutRecordBtn.getButtonState();
        }
        return false;
    }

    /**
     * 使线程继续工作
     *
     * @param delayTime 上次需要停留的时间
     */
    private void updateTimer(int delayTime, TimerUtil countdownLockTimer) {
        // Sets the timer's next delay in ms, if the timer exists.
        if (countdownLockTimer != null) {
            countdownLockTimer.updataTime(delayTime);
        }
    }

    /**
     * 显示水印图片同时开启定时器
     * 此处根据messageId判断是哪种回调的预览图片：
     * 抓图回调：messageId是75002
     * 录像回调：messageId是75003
     */
    private void showWaterPicture( Bundle bundle ) {
        // Shows the picture at the path from the Bundle, marks the preview as a capture or a
        // recording from the callback id, re-enables the matching buttons, and starts a 5-second
        // timer to hide it.
        EFLog.d(TAG, "showWaterPicture() start");
        if (bundle != null) {
            // The id is compared as text with the message constants, so it must be the decimal
            // string of CAPTURE_PICTURE_SUCCESS or START_RECORD_SUCCESS.
            String messageId =  bundle.getString( "msgId" );
            String filePath = bundle.getString("msg_description");
            if ( mPlaybackPresenter != null ) {
                Bitmap bitmap = mPlaybackPresenter.getBitmapByFilePath(filePath);
                if (bitmap != null) {
                    mWaterPictureImgV.setVisibility(View.VISIBLE);
                    mWaterPictureImgV.setImageBitmap(bitmap);
                    mPreviewPictureImgV.setVisibility(View.VISIBLE);
                    //默认是截图
                    mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_capture_bg) ;
                    //抓图回调
                    if ( String.valueOf(PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS).equals(messageId) ) {
                        mPlaybackCaptureBtn.setEnabled(true) ;
                        mPlaybackFullCapturePictureImgBtn.setEnabled(true);
                        //预览类型：抓图
                        mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_capture_bg) ;
                        // The preview type is passed later to the file screen by
                        // previewImgOnClick.
                        mPreviewType = PreviewType.CAPATURE_PICYURE.ordinal();
                    } else if ( String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS).equals(messageId)) {
                        //录像回调
                        mPlaybackCutRecordBtn.setEnabled(true);
                        mPlaybackFullCutSwithBtn.setEnabled(true);
                        mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_record_bg) ;
                        mPreviewType = PreviewType.PLAY_RECORD.ordinal();
                        // A record callback also ends the record state: buttons off and the status
                        // bar animated away.
                        showRecordStopStatus();
                    }
                    if (mWaterPictureTimer == null) {
                        mWaterPictureTimer = new TimerUtil();
                    }

                    if (mHideWaterPictureRunnable == null) {
                        mHideWaterPictureRunnable = new HideWaterPictureRunnable();
                    }
                    // Cancelled before the restart, so a second capture within 5 seconds extends
                    // the preview instead of starting a second hide.
                    mWaterPictureTimer.cancelTime();
                    //设置5s后隐藏定时器
                    mWaterPictureTimer.startTime(mHideWaterPictureRunnable, 5000);
                } else {
                    EFLog.d(TAG, "showWaterPicture() fail ,bitmap is null");
                    // Even without a picture, a record callback re-enables the record buttons and
                    // ends the record state.
                    if ( String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS).equals(messageId)) {
                        mPlaybackCutRecordBtn.setEnabled(true);
                        mPlaybackFullCutSwithBtn.setEnabled(true);
                        showRecordStopStatus();
                    }
                }
            }
        } else {
            EFLog.d(TAG, "showWaterPicture() fail ,bundle is null");
        }
    }

    /**
     * 选择中心存储位置
     */
    @Override
    public void centerSaveOnClick() {
        // Storage type 0 shows the center-storage text and restarts playback for the current day
        // from that storage.
        if ( mPlaybackPresenter != null ) {
            mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
            //设置回放数据保存在中心
            mPlaybackPresenter.setPlaybackSaveType(0);
            selectCameraToPlayback(mCurrentCalendar);
        }
    }

    /**
     * 选择设备存储位置
     */
    @Override
    public void deviceSaveOnClick() {
        // Storage type 1 shows the device-storage text and restarts playback from the device.
        if ( mPlaybackPresenter != null ) {
            mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_device_save));
            //设置回放数据保存在设备
            mPlaybackPresenter.setPlaybackSaveType(1);
            selectCameraToPlayback(mCurrentCalendar);
        }
    }


    //隐藏水印图片和回放预览按钮
    private void hideWaterView() {
        // Hides both the picture and the preview button; called by the hide timer and by every
        // reset, wait and failure view.
        mWaterPictureImgV.setVisibility(View.GONE);
        mPreviewPictureImgV.setVisibility(View.GONE);
    }
    /**
     * 显示录像停止状态
     */
    private void showRecordStopStatus() {
        // Only acts while recording, so repeated calls do not replay the exit animation or stop
        // the record timer twice.
        if (isRecording()) {
            AnimationUtil.AnimationDisMiss(this, mPlaybackRecordStatusBarLayout,
                    R.anim.ga_video_playback_record_and_talk_mark_exit);
            mPlaybackCutRecordBtn.setButtonOff();
            mPlaybackFullCutSwithBtn.setButtonOff();
            if ( mRecordTimer != null ) {
                mRecordTimer.stopTime();
            }
        }
    }

    /**
     * Run by the hide timer: in landscape it hides the full-screen time label and the control,
     * time and title bars; in portrait only the control and title bars.
     */
    private class ItemShowOrHideRunnable implements Runnable {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {

                mFullScreenTimeShowTV.setVisibility(View.INVISIBLE);
                if (mFullControlLayout != null) {
                    mFullControlLayout.setVisibility(View.GONE);
                }
                if (mFullScreenTimeBarLayout != null) {
                    mFullScreenTimeBarLayout.setVisibility(View.GONE);
                }
                if(mFullTitleLayout != null) {
                    mFullTitleLayout.setVisibility(View.GONE);
                }
            } else {
                if (mControlLayout != null) {
                    mControlLayout.setVisibility(View.GONE);
                }
                if (mTitleLaytout != null) {
                    mTitleLaytout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 1、设置时间滚动条刻度
     * 2、设置时间滚动条位置
     */
    private class PlaybackTimeLineUpdateRunnable implements Runnable {

        /**
         * Holds the OSD time sent to the Handler; a new Bundle is made on each run.
         */
        private Bundle bundle;

        /**
         * Reads the OSD time only while there is video, and sends it only when it lies strictly
         * between the start and end of the playback window; then it sets the next delay to 500 ms.
         */
        @Override
        public void run() {
            bundle = new Bundle();
                Calendar timeCalendar = null;
                Calendar startPlaybackCalendar = null;
                Calendar endPlaybackCalendar = null;
                if (mPlaybackPresenter != null) {
                    if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                        // 获取时间戳
                        timeCalendar = mPlaybackPresenter.getOSDTime();
                    }
                    startPlaybackCalendar = mPlaybackPresenter.getStartPlaybackCalendarForMsg();
                    endPlaybackCalendar = mPlaybackPresenter.getEndPlaybackCalendarForMsg();
                }
                // Calendar.after and before return false for a null argument, so a missing window
                // start or end also ends in the log branch.
                if (timeCalendar != null && timeCalendar.after(startPlaybackCalendar) && timeCalendar
                    .before(endPlaybackCalendar)) {
                    bundle.putSerializable("playback_osd_time", timeCalendar);
                    sendMessage(PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME, bundle);
                } else {
                    EFLog.e(TAG, "PlaybackTimeLineUpdateRunnable()::timeCalendar is null " +
                            "or timeCalendar < startPlaybackCalendar or timeCalendar > endPlaybackCalendar");
                }
            //每隔500ms更新一次画面
            updateTimer(500, mTimeLineTimer);
        }

    }


    /**
     * 回放启动成功后调用
     * <p>
     * 状态变更为回放成功
     * 保存回放记录到数据库中
     * 设置回放刻度的滚动
     * </P>
     */
    private void showPlaybackSuccessStatus(final Bundle bundle) {
        // 更新回放状态(成功)
        changeToPlaybackSuccessStatus();
        // The status is set to SUCCESS first, because startSound in the success view only starts
        // audio in that state.
        changeToPlaybackSuccessView();
        //通知presenter 保存资源记录
        savePlaybackInfoToDB();
        // The recent-play list goes back to its first item.
        horizontalListView.scrollTo(0);
        if (bundle != null) {
            mPlaybackTitleCameraNameTV.setText(bundle.getString("camera_name"));
            mPlaybackFullTitleCameraNameTV.setText(bundle.getString("camera_name"));
        }
        if (mTimeLineTimer == null) {
            mTimeLineTimer = new TimerUtil();
        }
        // A new task and a cancel before the start, so only one time-bar update runs after several
        // successes.
        mPlaybackTimeLineUpdateRunnable = new PlaybackTimeLineUpdateRunnable();
        mTimeLineTimer.cancelTime();
        mTimeLineTimer.startTime(mPlaybackTimeLineUpdateRunnable, 500);
    }

    private void changeToPlaybackSuccessStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
    }

    private void savePlaybackInfoToDB() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.saveRecentPlayResource();
        }
    }

    /**
     * 把视频等待播放的视图设置为播放中的布局(更新播放图标)
     */
    private void changeToPlaybackSuccessView() {
        // Turns the waiting view into the playing view: spinner, add and refresh hidden, surface
        // background cleared, pause button set to "stop", collect state shown, control bars shown
        // with their hide timer.
        horizontalListView.setClickable(true);
        horizontalListView.setEnabled(true);
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        mSurfaceView.setBackground(null);
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE);
        mRefreshImgBtn.setVisibility(View.INVISIBLE);
        mRefreshTV.setVisibility(View.INVISIBLE);

        changePauseBtnToResumeStatus();
        changeCollectBtnStatus();
        showControlLayout(getRequestedOrientation());
        // Audio follows the shared START_AUDIO flag, which selectCameraToPlayback clears for each
        // newly chosen camera.
        if (!isHaveSound()) {
            stopSound();
        } else {
            startSound();
        }
    }

    /**
     * 改变摄像头收藏状态（联动播放界面和摄像头收藏界面收藏状态）
     */
    private void changeCollectBtnStatus() {
        // A collected flag other than 0 switches both collect buttons on; without a presenter the
        // buttons are left as they are.
        if(mPlaybackPresenter != null) {
            CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
            if (cameraInfo != null && cameraInfo.getCollectedFlag() != 0) {
                mPlaybackControlCollectBtn.setButtonOn();
                mPlaybackFullCollectBtn.setButtonOn();
            } else {
                mPlaybackControlCollectBtn.setButtonOff();
                mPlaybackFullCollectBtn.setButtonOff();
            }
        }
    }

    /**
     * 隐藏工具条
     *
     * @param requestedOrientation 屏幕方向
     */
    private void hideControlLayout(int requestedOrientation) {
        // In landscape this also hides the full-screen time bar and its label; in portrait the
        // time bar stays visible.
        if (requestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFullControlLayout.setVisibility(View.GONE);
            mFullTitleLayout.setVisibility(View.GONE);
            mFullScreenTimeBarLayout.setVisibility(View.GONE);
            mFullScreenTimeShowTV.clearAnimation();
            mFullScreenTimeShowTV.setVisibility(View.GONE);
        } else {
            mControlLayout.setVisibility(View.GONE);
            mTitleLaytout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示工具条
     *
     * @param requestedOrientation 从系统中取出来的屏幕方向
     */
    private void showControlLayout(int requestedOrientation) {
        // Showing the bars always restarts the 5-second hide timer.
        if (requestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFullControlLayout.setVisibility(View.VISIBLE);
            mFullTitleLayout.setVisibility(View.VISIBLE);
            mFullScreenTimeBarLayout.setVisibility(View.VISIBLE);
        } else {
            mControlLayout.setVisibility(View.VISIBLE);
            mTitleLaytout.setVisibility(View.VISIBLE);
        }
        //创建定时器
        createHideTimer();
    }

    /**
     * 更新时间轴
     */
    private void updateTimeBar() {
        // Redraws both time lines after a record query.
        if (mFullScreenTimeLineView != null) {
            mFullScreenTimeLineView.invalidate();
        }

        if (mTimeLineView != null) {
            mTimeLineView.invalidate();
        }
    }

    /**
     * 状态变更为回放失败
     */
    private void showPlaybackFailStatus() {
        // Sets FAIL only when it is not already FAIL.
        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FAIL) {
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FAIL);
        }
    }

    /**
     * 设置回放状态
     */
    private void setPlaybackStatusFlag(int status) {
            mPlaybackStatus = status;
    }

    /**
     * 获取当前回放状态
     */
    @Override
    public int getPlaybackStatus() {
            // Also part of IPlaybackView, so the presenter reads the same status this class uses
            // to gate its actions.
            return mPlaybackStatus;
    }

    /**
     * 抓图失败回调
     */
    @Override
    public void capturePictureFail() {
        //抓图失败后恢复抓图按钮可用
        mPlaybackCaptureBtn.setEnabled(true);
        mPlaybackFullCapturePictureImgBtn.setEnabled(true);
    }

    /**
     * 开始录像失败回调
     */
    @Override
    public void startRecordFail() {
        // Re-enables both record buttons that onClick disabled.
        mPlaybackCutRecordBtn.setEnabled(true);
        mPlaybackFullCutSwithBtn.setEnabled(true);
    }

    /**
     * 更新最近播放资源信息
     */
    @Override
    public void updateRecentInfo() {
        // Reloads the recent list from the presenter, but only when the list adapter exists.
        if (mCustomerHorizonListviewAdapter != null) {
            mCustomerHorizonListviewAdapter.notifyDataSetChanged(mPlaybackPresenter
                    .getRecentPlayDao());
            recentEmptyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置回放保存界面是否允许被点击
     *
     * @param recordStorageType 录像存储位置，-1表示无
     */
    @Override
    public void setPlaybackSaveTypeCanClick(final int recordStorageType) {
        // Runs on the UI thread: PLAYBACK_SAVETYPE_NOT_INITED shows the device-storage text with
        // the selector disabled; any other value enables it, and center or device values also set
        // the matching text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordStorageType == PlaybackPresenter.PLAYBACK_SAVETYPE_NOT_INITED) {
                    mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_device_save));
                    mPlaybackSaveTypeLinearLayout.setEnabled(false);
                    mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(PlaybackDialog.this, R.drawable.ga_video_corner_editext_bg_disable));
                } else {
                    switch (recordStorageType) {
                        case PlaybackConstans.CENTER_STORAGE_TYPE:
                            mPlaybackSaveTypeTV.setText(getResources().getString(R.string
                                    .ga_video_playback_center_save));
                            break;
                        case PlaybackConstans.DEVICE_STORAGE_TYPE:
                            mPlaybackSaveTypeTV.setText(getResources().getString(R.string
                                    .ga_video_playback_device_save));
                            break;
                        default:
                            break;
                    }
                    mPlaybackSaveTypeLinearLayout.setEnabled(true);
                    mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(PlaybackDialog.this , R.drawable.ga_video_corner_editext_bg));
                }
            }
        });
    }


    /**
     * 选择窗口播放摄像头
     * <p>
     * 重置时间轴并按传入日期开始回放
     * </p>
     *
     * @param calendar 日期选择器传递过来的当前时间
     */
    private void selectCameraToPlayback(Calendar calendar) {

	    // Sets the day on both time lines, clears the audio flag, shows the waiting view, stops
	    // any stream that is playing or paused, and starts playback for the calendar.
	    mFullScreenTimeLineView.setTimeDate(calendar);
	    mTimeLineView.setTimeDate(calendar);
        /* 滑动到当前时间 */
	    mFullScreenTimeLineView.scrollBy(0, 0);
	    // A zero scroll lets both lines redraw at the new day.
	    mTimeLineView.scrollBy(0, 0);
        /* 每次摄像头选择完毕以后 默认关闭声音 */
        setAudioStatus(false);

        if (mPlaybackPresenter != null) {
            changeToWaitPlaybackView();
            // A stream that is only loading is not stopped here; the new start replaces it.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS ||
                    getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                stopPlayback();
            }
            // START_PLAYBACK is set before the request, so clicks on the date, camera and storage
            // controls are refused until a result arrives.
            changeToStartPlaybackStatus();
            // The calendar is changed in place to the converted time; callers pass
            // mCurrentCalendar, so that field, and mMsgCreateCalendar when both point to one
            // object, hold the converted value afterwards.
            calendar.setTimeInMillis(TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(calendar.getTimeInMillis())), "", true)));
            mPlaybackPresenter.startPlayback(calendar, mSurfaceView);
        } else {
            EFLog.e(TAG, "addCameraToPlayback()::mPlaybackPresenter is null");
        }
    }

    /**
     * START_AUDIO is a static field of PlaybackConstans, so the choice is shared by every playback
     * screen.
     */
    private void setAudioStatus(boolean startAudio) {
        PlaybackConstans.IPLAYBACKVIEW.START_AUDIO = startAudio;
    }


    /**
     * 把视频播放的视图设置为等待播放
     */
    private void changeToWaitPlaybackView() {
        // 更换图标
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE);
        //等待播放图标
        mWaitStreamDialog.setVisibility(View.VISIBLE);
        // 更换imgbutton
        mRefreshImgBtn.setVisibility(View.INVISIBLE);
        mRefreshTV.setVisibility(View.INVISIBLE);

        // Solid background while waiting, so no stale frame shows on the surface.
        mSurfaceView.setBackgroundResource(R.color.ga_video_playback_surface_background);

        // The full-screen back button from the failure view is hidden again.
        if (mFullScreenBackBtn.getVisibility() == View.VISIBLE) {
            mFullScreenBackBtn.setVisibility(View.GONE);
        }
        //隐藏控制栏  停止录像图标 改变暂停按钮 释放线程和关闭定时器
        hideControlLayout(getRequestedOrientation());
        // Ends any recording, resets pause, hides the preview and stops all timers before the new
        // stream starts.
        showRecordStopStatus();
        changePauseBtnToPauseStatus();
        hideWaterView();
        releaseTimer();
        releaseRunnable();
    }

    /**
     * TimerTask that hides the preview picture and button, run by mWaterPictureTimer.
     */
    private class HideWaterPictureRunnable extends TimerTask {

        @Override
        public void run() {
            //隐藏水印图标
            hideWaterView();
            EFLog.d(TAG, "showWaterPicture() success ,mHandler is post");
        }
    }

    /**
     * 初始化回放播放状态
     */
    private void initPlaybackStatus() {
        // Every screen starts in the STOP state.
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
    }


    /**
     * 状态变更为开始回放
     */
    private void changeToStartPlaybackStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK);
    }

    /**
     * 时区的处理
     *
     * @param year 年份
     */
    private void initTimeZoneInfo(String year) {
        // Builds the DST settings for the time line from the time zone of the given year: type 0
        // without DST, a hop on the start day (type 2) or end day (type 1), type 1 between the
        // days after the start and before the end, type 2 otherwise; the config goes to
        // TimeZoneInfoUtil and the portrait line.
        timeZoneInfo = TimeConvert.getTimeZoneInfo(Integer.parseInt(year), ""); // 获取时区信息
        Log.e(TAG, year + "时区夏令时偏差信息:" + timeZoneInfo.bias + ":" + timeZoneInfo.dayLightBias);
        DaylightSavingTimeConfig daylightSavingTimeConfig = new DaylightSavingTimeConfig();
        if (timeZoneInfo.dayLightBias == 0) {//无夏令时
            daylightSavingTimeConfig.timeType = 0; //无夏令时
            daylightSavingTimeConfig.specialTimeHour = 0;
            daylightSavingTimeConfig.specialTimeMinute = 0;
            daylightSavingTimeConfig.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
            daylightSavingTimeConfig.daylightSavingTimeHop = false;
            // The bias is split into whole hours and remaining minutes with Java's truncating
            // division: 480 gives 8 and 0, −330 gives −5 and −30.
            daylightSavingTimeConfig.timeZoneDeviation = timeZoneInfo.getBias() / 60;
            daylightSavingTimeConfig.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
            daylightSavingTimeConfig.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
        } else {
            Calendar calendarDayLightStart = Calendar.getInstance();
            // Calendar months are zero-based, hence month − 1; the start bound is moved one day
            // later and the end bound one day earlier, so the start and end days themselves fall
            // into their own branches.
            calendarDayLightStart.set(Integer.parseInt(year), timeZoneInfo.getDayLightStart().getMonth() - 1, timeZoneInfo.getDayLightStart().getDay() + 1, timeZoneInfo.getDayLightStart().getHour(), timeZoneInfo.getDayLightStart().getMinute(), 0);
            Calendar calendarDayLightEnd = Calendar.getInstance();
            calendarDayLightEnd.set(Integer.parseInt(year), timeZoneInfo.getDayLightEnd().getMonth() - 1, timeZoneInfo.getDayLightEnd().getDay() - 1, timeZoneInfo.getDayLightEnd().getHour(), timeZoneInfo.getDayLightEnd().getMinute(), 0);
            // On the DST start day the hop flag is set and the special time is the start hour and
            // minute.
            if (mCurrentCalendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth() && mCurrentCalendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                daylightSavingTimeConfig.timeType = 2; // 夏令时
                daylightSavingTimeConfig.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                daylightSavingTimeConfig.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                daylightSavingTimeConfig.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                daylightSavingTimeConfig.daylightSavingTimeHop = true;
                daylightSavingTimeConfig.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                daylightSavingTimeConfig.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                daylightSavingTimeConfig.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();

            } else if (mCurrentCalendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth() && mCurrentCalendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                // On the DST end day the hop flag is set and the special time is the end hour and
                // minute.
                daylightSavingTimeConfig.timeType = 1; //标准时间
                daylightSavingTimeConfig.specialTimeHour = timeZoneInfo.getDayLightEnd().getHour();
                daylightSavingTimeConfig.specialTimeMinute = timeZoneInfo.getDayLightEnd().getMinute();
                daylightSavingTimeConfig.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                daylightSavingTimeConfig.daylightSavingTimeHop = true;
                daylightSavingTimeConfig.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                daylightSavingTimeConfig.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                daylightSavingTimeConfig.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (mCurrentCalendar.after(calendarDayLightStart) && mCurrentCalendar.before(calendarDayLightEnd)) {
                // Days strictly between the two moved bounds take type 1 without a hop.
                daylightSavingTimeConfig.timeType = 1; //标准时间
                daylightSavingTimeConfig.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                daylightSavingTimeConfig.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                daylightSavingTimeConfig.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                daylightSavingTimeConfig.daylightSavingTimeHop = false;
                daylightSavingTimeConfig.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                daylightSavingTimeConfig.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                daylightSavingTimeConfig.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else {
                // Any other day of the year takes type 2 without a hop.
                daylightSavingTimeConfig.timeType = 2; //夏令时
                daylightSavingTimeConfig.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                daylightSavingTimeConfig.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                daylightSavingTimeConfig.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                daylightSavingTimeConfig.daylightSavingTimeHop = false;
                daylightSavingTimeConfig.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                daylightSavingTimeConfig.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                daylightSavingTimeConfig.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            }
        }
        // The same config goes to the shared helper and to the portrait line.
        TimeZoneInfoUtil.setDaylightSavingTimeConfig(daylightSavingTimeConfig);
        mTimeLineView.setDaylightSavingTimeConfig(PlaybackDialog.this, daylightSavingTimeConfig);
    }

    /**
     * 创建隐藏定时器
     */
    private void createHideTimer() {
        // Creates the timer and task once, then cancels and restarts the timer so the bars hide 5
        // seconds after the latest show.
        if (mItemHideTimer == null) {
            mItemHideTimer = new TimerUtil();
        }
        if (mItemShowOrHideRunnable == null) {
            mItemShowOrHideRunnable = new ItemShowOrHideRunnable();
        }
        //创建之前先cancel 再创建 5s后执行runnable
        mItemHideTimer.cancelTime();
        mItemHideTimer.startTime(mItemShowOrHideRunnable, 5000);
    }

    /**
     * 创建日期选择窗口
     */
    private void createDateSelectWindow() {
        // Builds the picker only once; its year, month and day lists are loaded on a background
        // thread and handed to the picker on the UI thread.
        if (window == null) {
            window = OptionsWindowHelper.builder(this,
                    this, mCurrentCalendar);
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    final Map finalListData = PickerDataContent.getAll(PlaybackDialog.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list data is set on the UI thread because the picker views read
                            // it.
                            OptionsWindowHelper.initData(finalListData);
                        }
                    });
                }
            });
        }
    }

    /**
     * 显示日期选择框
     */
    public void showDateSelectWindow() {
        // Refuses while loading; otherwise it sizes the window from the video area and preselects
        // the shown day.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            ToastUtil.showToast(getResources().getString(R.string.ga_video_playback_current_loading));
        } else {
            window.setHeight(mPlaybackSurfaceLayout);
            if (mCurrentCalendar == null) {
                mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
            }
            // Picker indices: the year counts from 1970, so 1970 is index 0; the month is already
            // zero-based; day of month 1 becomes index 0.
            window.setSelectOptions(mCurrentCalendar.get(Calendar.YEAR) - 1970,
                    mCurrentCalendar.get(Calendar.MONTH),
                    (mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1));
            window.show();
        }
    }

    /**
     * 录像开关
     */
    private void playbackRecord() {
        // The record button toggles: stop when recording, start otherwise.
        if (isRecording()) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    /**
     * 开始录像
     */
    private void startRecord() {
        // Reached only from onClick after the playing or paused check, while the presenter exists.
        mPlaybackPresenter.startRecord();
    }

    /**
     * 停止录像
     */
    private void stopRecord() {
        // Asks the presenter to stop recording only while there is video, which is why callers run
        // it before changing the status away from SUCCESS or PAUSE.
        if (mPlaybackPresenter != null  ) {
           if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
               //执行停止录像
               mPlaybackPresenter.stopRecord();
           }
        }
    }

    /**
     * 截取图片
     */
    private void capturePicture() {
        // Sends the capture request; the picture arrives later as CAPTURE_PICTURE_SUCCESS.
        if (mPlaybackPresenter != null  ) {
            mPlaybackPresenter.capturePicture();
        }
    }

    /**
     * 判断该item显示的状态
     */
    @SuppressLint("WrongConstant")
    private void showOrHideItem() {
        // Toggles the bars of the current orientation; any other orientation value is ignored.
        EFLog.d(TAG, "showOrHideItem()::this.getRequestedOrientation():" + getRequestedOrientation());
        if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            showOrHideItemOfPortrait(mFullControlLayout, mTitleLaytout);
        } else if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            showOrHideItemOfPortrait(mControlLayout, mTitleLaytout);
        }
    }

    /**
     * 根据控制栏当前是否可见，发送显示或隐藏的消息
     */
    private void showOrHideItemOfPortrait(View controLayoutView, View titleLayoutView) {
        // Only the visibility of the control layout decides; the title view is only checked for
        // null.
        if ( titleLayoutView != null && controLayoutView != null) {
            Message message = Message.obtain();
            //显示和隐藏在主线程的Handler里处理
            message.arg1 = getRequestedOrientation();
            // Visible bars are hidden and the hide timer cancelled; hidden bars are shown and the
            // 5-second hide timer restarted.
            if (controLayoutView.getVisibility() == View.VISIBLE) {
                message.what = PlaybackConstans.IPLAYBACKVIEW.HIDE_CONTROL_LAYOUT;
                //关闭定时器
                if (mItemHideTimer != null) {
                    mItemHideTimer.cancelTime();
                }
            } else {
                message.what = PlaybackConstans.IPLAYBACKVIEW.SHOW_CONTROL_LAYOUT;
                //重新启动定时器
                createHideTimer();
            }
            if (mHandler != null) {
                // An older pending show or hide message is dropped so fast taps do not stack up.
                mHandler.removeMessages(message.what);
                mHandler.sendMessage(message);
            }

        }
    }


    /**
     * Returns the current Configuration orientation (portrait or landscape) instead of the
     * requested ActivityInfo value, so every check in this class compares against Configuration
     * constants; portrait is the fallback.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getRequestedOrientation() {
        Configuration conf = this.getResources().getConfiguration();
        if (conf != null) {
            return conf.orientation;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 回放暂停事件监听
     */
    private void pauseAndPlaySwitch() {
        // Pause only from SUCCESS and resume only from PAUSE; any other status ignores the button.
        if ( mPlaybackPresenter != null ) {
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                pausePlayback();
            } else if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                resumePlayback();
            }
        }
    }

    /**
     * 收藏 or 取消收藏监听
     */
    private void collectOrCancelCollectCamera() {
        // Both the collect and the cancel buttons open the collect dialog.
        collectCamera();
    }


    /**
     * 取消收藏请求
     */
    private void cancelCollectCamera() {
        // The waiting dialog stays up until handleMessage receives CANCLE_SUCCESS or CANCLE_FAIL.
        showWaitingDialog();
        if(mPlaybackPresenter != null) {
            mPlaybackPresenter.cancelCollectCamera();
        }
    }

    /**
     * 收藏请求
     */
    private void collectCamera() {
        // Opens the collect dialog over the video area for the current camera; on success both
        // collect buttons switch on and the camera info gets the collected flag and group id.
        if (mPlaybackPresenter != null) {
            CameraCollectedDialog.build(this, mPlaybackSurfaceLayout, mPlaybackPresenter.getCameraInfo(),
                    new OnCollectedCameraSuccessListener() {
                        @Override
                        public void onCollectCameraSuccess(String collectGroupId) {
                            mPlaybackControlCollectBtn.setButtonOn();
                            mPlaybackFullCollectBtn.setButtonOn();
                            invalidCameraInfoToCollectStatus(collectGroupId);
                        }
                    },false);
        }
    }

    /**
     * 控制声音回调监听
     */
    private void switchSound() {
        // Toggles audio by the shared flag; a stop clears the flag only in the SUCCESS state, and
        // a start sets it only if audio really started, which needs SUCCESS.
        if ( mPlaybackPresenter != null  ) {
            if (isHaveSound()) {
                //停止音频成功
                if (stopSound()) {
                    if(getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                        setAudioStatus(false);
                    }
                }
            } else {
                if(startSound()) {
                    setAudioStatus(true);
                }
            }
        }
    }

    /**
     * 暂停摄像头回放
     */
    private void pausePlayback() {
        // The timers pause first; the buttons turn to "play" while the status is still SUCCESS, so
        // changePauseBtnToPauseStatus stops the sound, and only then does the status become PAUSE.
        if (mRecordTimer != null) {
            mRecordTimer.pauseUpdateTime();
        }
        if (mTimeLineTimer != null) {
            mTimeLineTimer.pauseUpdateTime();
        }
        if (mPlaybackPresenter != null  ) {
             // The status and buttons change only if the presenter reports that the pause worked.
             if ( mPlaybackPresenter.pausePlayback() ) {
                 changePauseBtnToPauseStatus();
                 setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE);
             }
        }
    }

    /**
     * 暂停按钮更换为播放按钮
     */
    private void changePauseBtnToPauseStatus() {
        // Shows the "play" state on both pause buttons; sound is stopped only in SUCCESS, without
        // clearing the audio flag, so a resume brings it back.
        mPlaybackPauseBtn.setButtonOn();
        mFullScreenPauseBtn.setButtonOn();
        mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_play));
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
            stopSound();
        }
    }

    /**
     * 恢复摄像头回放
     */
    private void resumePlayback() {
        // Timers resume first; the status is set back to SUCCESS before the buttons change,
        // because startSound only works in that state.
        if (mRecordTimer != null) {
            mRecordTimer.resumeUpdateTime();
        }
        if (mTimeLineTimer != null) {
            mTimeLineTimer.resumeUpdateTime();
        }
        if (mPlaybackPresenter != null && mPlaybackPresenter.resumePlayback() ) {
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
            changePauseBtnToResumeStatus();
        }
    }

    /**
     * 播放暂停图标更新  声音控制
     */
    private void changePauseBtnToResumeStatus() {
        // Shows the "stop" state on both pause buttons and restarts audio if the shared flag asks
        // for it.
        mPlaybackPauseBtn.setButtonOff();
        mFullScreenPauseBtn.setButtonOff();
        mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_stop));
        if (isHaveSound()) {
            startSound();
        }
    }

    /**
     * 判断摄像头音频状态
     *
     * @return 摄像头音频状态
     */
    private boolean isHaveSound() {
        // Reads the shared static audio flag, not the state of the audio stream.
        return PlaybackConstans.IPLAYBACKVIEW.START_AUDIO ;
    }

    /**
     * 停止播放音频
     */
    private boolean stopSound() {
        // Asks the presenter to stop audio and sets both sound buttons on when it succeeds;
        // returns false without a presenter.
        if (mPlaybackPresenter != null ) {
           boolean stopSound = mPlaybackPresenter.stopAudio();
           if ( stopSound ) {
               mPlaybackControlSoundBtn.setButtonOn();
               mPlaybackFullSoundBtn.setButtonOn();
           }
           return  stopSound;
        }
        return false ;
    }

    /**
     * 开启播放音频
     */
    private boolean startSound() {
        // Starts audio only in the SUCCESS state and sets both sound buttons off when it succeeds;
        // otherwise returns false.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
            if (mPlaybackPresenter != null ) {
               boolean  startSound = mPlaybackPresenter.startAudio();
                //开启音频成功
                if ( startSound ) {
                    mPlaybackControlSoundBtn.setButtonOff();
                    mPlaybackFullSoundBtn.setButtonOff();
                }
                return startSound;
            }
        }
        return  false;
    }

    /**
     * 停止回放窗口回放
     */
    private void stopPlayback() {
        // Stops recording and all timers, clears the recent-play marks, clears the time slices
        // only when stopped or loading, and stops the stream on a pool thread.
        stopRecord();
        releaseRunnable();
        releaseTimer();
        clearRecentPlayStatus();
        // Failure and finish keep the slices, so the recorded times stay visible on the bar.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP  ||
                getPlaybackStatus() ==  PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK  ) {
            clearTimeBar();
            //清除录像信息
            if (mPlaybackPresenter != null) {
                mPlaybackPresenter.clearRecordInfo();
            }
        }
        if ( mPlaybackPresenter != null ) {
            // The presenter's stop runs on a pool thread, not the main thread.
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override
                public void run() {
                    mPlaybackPresenter.stopPlayback();
                }
            });
        }
    }

    /**
     * 清除最近播放列表的播放状态
     */
    private void clearRecentPlayStatus() {
        // Clears the playing mark in the recent list, if the adapter exists.
        if (mCustomerHorizonListviewAdapter != null) {
            mCustomerHorizonListviewAdapter.cleanStatus();
        }
    }

    /**
     * 清除回放的时间轴的显示
     */
    private void clearTimeBar() {
        // Clears the slices of both lines and redraws them.
        mFullScreenTimeLineView.cleanTimeSlice();
        mFullScreenTimeLineView.scrollBy(0, 0);
        mTimeLineView.cleanTimeSlice();
        mTimeLineView.scrollBy(0, 0);
    }

    /**
     * 状态变更为停止回放
     */
    private void changeToStopPlaybackStatus() {
        // Sets STOP only when it is not already STOP.
        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
            EFLog.d(TAG, "changeToStopPlaybackStatus");
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
        }
    }

    /**
     * 恢复回放组件的显示（标题与控件）
     */
    public void resetPlaybackView() {
        // Returns the video area to its empty state with the add button; it does nothing after
        // FINISH, so the finished view stays until a new playback.
        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FINISH) {
            mSurfaceView.setBackgroundResource(R.color.ga_video_playback_surface_background);
            mTitleLaytout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mAddPlaybackImgbtn.setVisibility(View.VISIBLE);
            mRefreshImgBtn.setVisibility(View.INVISIBLE);
            mRefreshTV.setVisibility(View.INVISIBLE);
            mWaitStreamDialog.setVisibility(View.INVISIBLE);
            mPlaybackPauseBtn.setButtonOn();
            mFullScreenPauseBtn.setButtonOn();
            mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_play));
            hideControlLayout(getRequestedOrientation());
            showRecordStopStatus();
            hideWaterView();
        }
    }

    /**
     * 切换为横屏
     */
    @SuppressLint("WrongConstant")
    private void changeToLandScape() {
        // Switches to full-screen landscape: window flags, portrait bars and scroll area hidden,
        // landscape bars shown only in SUCCESS, and the video container set to fill the screen.
        if (getRequestedOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            setShowTitle(false);
            //切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //设置全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            mControlLayout.setVisibility(View.GONE);  //隐藏控制条
            mVerticalScrollView.setVisibility(View.GONE);//隐藏竖屏下 滚动scrollview
            mTimeBarLayout.setVisibility(View.GONE);//隐藏 竖屏下的时间条布局

            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                mFullControlLayout.setVisibility(View.VISIBLE);
                mFullTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mFullControlLayout.setVisibility(View.GONE);
                mFullTitleLayout.setVisibility(View.GONE);
            }
            mTitleLaytout.setVisibility(View.GONE);
            mFullScreenTimeBarLayout.setVisibility(View.VISIBLE);

            mTimeShowTV.clearAnimation();
            mTimeShowTV.setVisibility(View.GONE);
            mFullScreenTimeShowTV.clearAnimation();
            mFullScreenTimeShowTV.setVisibility(View.GONE);
            // The video fills the whole screen in landscape.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WindowManager
                    .LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mPlaybackSurfaceLayout.setLayoutParams(layoutParams);
            // Runs on every layout pass while landscape, so the full-screen bar is sized to the
            // container's real width once it is laid out.
            mPlaybackSurfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                        initFullScreenTimeBar(mPlaybackSurfaceLayout.getWidth());
                    }
                }
            });
        }
    }

    /**
     * 切换为竖屏
     */
    @SuppressLint("WrongConstant")
    private void changeToPortrait() {
        // Switches back to portrait and restores the 4:3 video area, the portrait bars (control
        // and title only in SUCCESS), the time bar and the scroll area.
        if (getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setShowTitle(true);
            //切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 去掉全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //重设播放窗口的宽高
            resetPlaybackSurfaceLayout();
            // Control and title bars come back only while playing.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                mControlLayout.setVisibility(View.VISIBLE);
                mTitleLaytout.setVisibility(View.VISIBLE);
            } else {
                mControlLayout.setVisibility(View.GONE);
                mTitleLaytout.setVisibility(View.GONE);
            }
            mTimeBarLayout.setVisibility(View.VISIBLE);
            mVerticalScrollView.setVisibility(View.VISIBLE);
            mFullControlLayout.setVisibility(View.GONE);   //隐藏横屏的 控制栏
            mFullTitleLayout.setVisibility(View.GONE);  //隐藏 横屏的 标题栏
            mFullScreenTimeBarLayout.setVisibility(View.GONE); //隐藏横屏的 时间条布局
            mTimeShowTV.clearAnimation();
            mTimeShowTV.setVisibility(View.GONE);
            mFullScreenTimeShowTV.clearAnimation();
            mFullScreenTimeShowTV.setVisibility(View.GONE);
            mFullScreenBackBtn.setVisibility(View.GONE);
        }
    }


    /**
     * 显示摄像头选择窗口
     */
    private void showResourceWindow() {
        // Opens the camera picker over the video area; picking a camera goes to resourceClick, and
        // collect or cancel results update the collect buttons and the camera info.
        mCameraSelectWindow = CameraSelectWindowFactory.build(this, new OnResourceClickListener() {
            @Override
            public void onResourceClickListener(CameraInfo cameraInfo) {
                resourceClick(cameraInfo);
            }

            @Override
            public void onCollectCameraSuccess(String collectGroupId) {
                mPlaybackControlCollectBtn.setButtonOn();
                mPlaybackFullCollectBtn.setButtonOn();
                invalidCameraInfoToCollectStatus(collectGroupId);
            }

            @Override
            public void onCancelCollectCameraSuccess(CameraInfo cameraInfo) {
                mPlaybackControlCollectBtn.setButtonOff();
                mPlaybackFullCollectBtn.setButtonOff();
                invalidCameraInfoToNotCollectStatus();
            }

        },false);
        // The tab title is hidden while the picker is shown; onDialogDismissListener shows it
        // again.
        disMissTabTitle();
        mCameraSelectWindow.setHeight(mPlaybackSurfaceLayout);
        mCameraSelectWindow.show();
        // The dismiss callback is set after show.
        mCameraSelectWindow.setOnDismissListener(this) ;
    }

    private void disMissTabTitle() {
        // Asks the tab listener, if one is set, to hide its title.
        if (mTabShowListener != null ) {
            mTabShowListener.disMissTabTitle();
        }
    }

    private void showTabTitle() {
        if (mTabShowListener != null) {
            mTabShowListener.showTabTitle();
        }

    }

    /**
     * 摄像头选择监听
     *
     * @param cameraInfo 选中的摄像头
     */
    private void resourceClick(CameraInfo cameraInfo) {
        // Refuses while loading, ignores a null camera, refuses the camera already playing in
        // SUCCESS, then sets the camera and restarts playback, asking first if a recording runs.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            ToastUtil.showToast(getResources().getString(R.string.ga_video_playback_current_loading));
        } else {
            if (cameraInfo == null) {
                EFLog.d(TAG, "resourceClick()::cameraInfo is null");
                return;
            }
            if (mPlaybackPresenter == null) {
                return;
            }
            CameraInfo tempCamearInfo = mPlaybackPresenter.getCameraInfo();
            if (tempCamearInfo != null) {
                // The same camera is refused only while it plays; in any other state it is
                // restarted.
                if (cameraInfo.getId().equals(tempCamearInfo.getId())) {
                    if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                        ToastUtil.showToast(getResources().getString(R.string.ga_video_playback_current_same_camera));
                        return;
                    }
                }
            }
            // 判断时间是否为空
            if ( mCurrentCalendar == null ) {
                mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
            }
            // The camera is set before the confirm dialog, so the confirmed restart plays the new
            // camera.
            mPlaybackPresenter.setCameraInfo(cameraInfo);
            if ( isRecording() ) {
                //录像中，弹窗确认后再切换
                showCustomerDialog(R.string.ga_video_playback_change_record_camera, mCurrentCalendar, CustomerDialogShowType.CHANGE_CAMERA.ordinal());
            } else {
                selectCameraToPlayback(mCurrentCalendar);
            }
        }
    }


    /**
     * 更新全局的收藏camerainfo 变为未收藏
     */
    private void invalidCameraInfoToNotCollectStatus() {
        // Asks the presenter to mark the current camera as not collected.
        if(mPlaybackPresenter != null) {
            mPlaybackPresenter.invalidCameraInfoToNotCollectStatus();
        }
    }


    /**
     * 更新 cameraInfo 为被收藏的 状态标志位
     *
     * @param collectGroupId 收藏分组id
     */
    private void invalidCameraInfoToCollectStatus(String collectGroupId) {
            // Marks the current camera as collected with the given group id and stores it back in
            // the presenter.
            CameraInfo cameraInfo= mPlaybackPresenter.getCameraInfo();
            if ( cameraInfo != null ) {
                cameraInfo.setCollectedFlag(CollectFlagEnum.COLLECT_CAMERA.ordinal());
                cameraInfo.setGroupId(collectGroupId) ;
                mPlaybackPresenter.setCameraInfo(cameraInfo);
            }
    }

    /**
     * 关闭全部定时器
     */
    private void releaseTimer() {
        //时间轴线程
        releaseTimer(mTimeLineTimer);
        // 录像线程
        releaseTimer(mRecordTimer);
        //控制条定时隐藏定时器
        releaseTimer(mItemHideTimer);
        //预览水印定时器
        releaseTimer(mWaterPictureTimer);
    }
    /**
     * 关闭定时器
     *
     * @param mPlayTimer 定时器
     */
    private void releaseTimer(TimerUtil mPlayTimer) {
        // Stops one timer, if it exists.
        if (mPlayTimer != null) {
            mPlayTimer.stopTime();
        }
    }
    /**
     * 关闭剩余Runnable
     */
    private void releaseRunnable() {
        // Passes each of the three tasks to releaseRunnable(Runnable).
        releaseRunnable(mHideWaterPictureRunnable);
        releaseRunnable(mItemShowOrHideRunnable);
        releaseRunnable(mPlaybackTimeLineUpdateRunnable);
    }

    private void releaseRunnable(Runnable runnable) {
    }

    private void sendMessage(int msgType, Bundle bundle) {
        // The Bundle goes in only when given; the Handler first drops any pending message of the
        // same type, so only the latest one of each type is handled.
        Message message = Message.obtain();
        message.what = msgType;
        if (bundle != null) {
            message.setData(bundle);
        }
        if (mHandler != null) {
            mHandler.removeMessages(msgType);
            mHandler.sendMessage(message);
        }

    }

    //预览抓拍、录像图片或者视频文件 可在文件模块中查看
    private void previewImgOnClick() {
        // Opens the file screen named by the class string, passing the preview type as
        // "file_intent_index"; an activity that cannot be started throws, and the exception is
        // only printed.
        try {
            Intent intent = new Intent();
            intent.setClassName(this, "hik.bussiness.isms.filemanager.manager.FilesManagerActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("file_intent_index",mPreviewType);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示正在等待对话框 主要是在取消收藏摄像头的时候
     */
    public void showWaitingDialog() {
        // Creates and shows a new waiting dialog; hideWaitingDialog dismisses it.
        mWaitingDialog = WaitingDialog.createWaitingDialog(this,
                getResources().getString(R.string.ga_video_realplay_cancel_collect_camera_wait_dialog_txt));
        mWaitingDialog.show();
    }

    /**
     * 关闭正在等待对话框
     */
    private void hideWaitingDialog() {
        // Dismisses only a showing dialog and forgets it only then.
        if (mWaitingDialog != null) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
                mWaitingDialog = null;
            }
        }
    }

    @Override
    public String getCollectGroupName() {
        // Always returns null.
        return null;
    }

    @Override
    public void onBackPressedSupport() {
        // Views are reset after the back handling of the base class.
        super.onBackPressedSupport();
        resetPlaybackView();
    }

    @Override
    public void collectOrCancleSuccess(int collectTag) {

    }
}
