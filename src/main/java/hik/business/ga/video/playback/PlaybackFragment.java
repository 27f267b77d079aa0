/*
 * Runs the video playback tab. A camera comes from the resource window, the collect package
 * dialog, the recent-play strip or the "cameraId" argument, and a day comes from the date picker;
 * selectCameraToPlayback turns them into a UTC start and hands them to PlaybackPresenter. The
 * presenter answers through the IPlaybackView methods, which post Messages to mHandler so that
 * handleMessage updates views on the main thread. One int, mPlaybackStatus, moves between stop,
 * loading, success, pause, fail and finish, and most clicks and callbacks check it first. Portrait
 * and full-screen landscape have twin views that are kept in step. TimerUtil timers move the time
 * line every 500 ms and hide the controls after 5 s, and dragging the time bar seeks through
 * onScrollStart and onScrollStop.
 */
package hik.business.ga.video.playback;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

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
import hik.business.ga.video.bean.GroupInfo;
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
import hik.business.ga.video.resource.collectpackage.view.CollectPackageDialog;
import hik.business.ga.video.resource.collectpackage.view.intf.OnDeleteBtnClickListener;
import hik.business.ga.video.resource.organizestructure.CameraSelectWindowFactory;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.utils.AnimationUtil;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.utils.TimeConvert;
import hik.business.ga.video.utils.TimeZoneInfoUtil;
import hik.business.ga.video.utils.TimerUtil;
import hik.business.ga.video.utils.ToastUtil;
import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.function.timeconvert.entity.TimeZoneInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 回放tab
 */
public class PlaybackFragment extends Fragment implements IPlaybackView, Handler.Callback, View.OnClickListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener, OptionsWindowHelper.OnOptionsSelectListener, SurfaceHolder.Callback, OnDismissListener, RecordPositionOnClick {
    /**
     * These lifecycle markers are static, so every instance of this fragment shares them. In the
     * shown code only ACTIVITY_PAUSE and ACTIVITY_RESUME are ever written into ACTIVITY_STATUS.
     */
    public static int ACTIVITY_RESUME = 1;//onResume()生命周期标记
    public static int ACTIVITY_PAUSE = 0;//onPause()生命周期标记
    public static int ACTIVITY_DESTORY = 3;//onDestory()生命周期标记
    public static int ACTIVITY_STOP = 2;
    public static int ACTIVITY_STARTED = 4;
    /**
     * This is set to ACTIVITY_PAUSE only when onPause really paused a playing stream. onResume
     * resumes only in that case, so a stream the user paused by hand stays paused when the screen
     * returns.
     */
    public static int ACTIVITY_STATUS = -1;//Activity生命周期状态
    /**
     * The portrait surface height is this fraction of the shorter screen side. That gives a 4:3
     * box when the surface spans that side.
     */
    private static final float SURFACEVIEW_SCALE = 0.75F;
    private static final String TAG = "PlaybackFragment";
    /**
     * This is cast from the host activity in registerListener, so the host must implement
     * OnChangeScreenListener. It is nulled in clearListener on every pause, and each rotation
     * request goes through it.
     */
    private OnChangeScreenListener mListener;
    /**
     * This is also cast from the host activity. It hides the tab bar while a pick-up window is
     * open and shows it again when onDialogDismissListener fires.
     */
    private OnTabShowListener mTabShowListener;
    private RelativeLayout mPlaybackSurfaceLayout;
    private RelativeLayout mTitleLaytout;
    private RelativeLayout mFullTitleLayout;
    private RelativeLayout mControlLayout;
    private RelativeLayout mFullControlLayout;
    private TextView mTimeShowTV;
    private TextView mFullScreenTimeShowTV;
    /**
     * initData creates this with the fragment as its Callback, so messages run handleMessage on
     * the thread that created the view. It becomes null in releaseResource, and every sender
     * checks for null, so late presenter callbacks are dropped after destroy.
     */
    private Handler mHandler;
    private PlaybackPresenter mPlaybackPresenter;
    /**
     * This holds one of the PlaybackConstans.IPLAYBACKVIEW states. It is written only through
     * setPlaybackStatusFlag, and the presenter reads it through getPlaybackStatus.
     */
    private int mPlaybackStatus;
    /**
     * This is built lazily on the first showCollectPackageDialog and then reused for every later
     * open.
     */
    public CollectPackageDialog mCollectPackageDialog;
    private ImageButton mAddPlaybackImgbtn;
    private ImageButton mRefreshImgBtn;
    private TextView mRefreshTV;
    private ImageButton mFullScreenBackBtn;
    private TimeLineView mTimeLineView;
    private TimeLineView mFullScreenTimeLineView;

    private LinearLayout mPlaybackSaveTypeLinearLayout;
    private TextView mPlaybackSaveTypeTV;
    /**
     * 录像状态和对讲状态栏布局
     */
    private LinearLayout mPlaybackRecordStatusBarLayout;
    /**
     * 当前日期按钮
     */
    private TextView mPlaybackDateSelectTV;
    /**
     * 录像功能按钮
     */
    private SwitchButton mPlaybackCutRecordBtn;
    /**
     * 暂停与恢复按钮
     */
    private SwitchButton mPlaybackPauseBtn;
    private SwitchButton mFullScreenPauseBtn;
    /**
     * 最近播放列表控件
     */
    private HorizontalListView horizontalListView;
    /**
     * 抓拍按钮
     */
    private ImageButton mPlaybackCaptureBtn;
    /**
     * 全屏抓拍按钮
     */
    private ImageButton mPlaybackFullCapturePictureImgBtn;
    private ImageButton mPlaybackControlStopBtn;
    private SwitchButton mPlaybackControlSoundBtn;
    private SwitchButton mPlaybackControlCollectBtn;
    private SwitchButton mPlaybackFullSoundBtn;
    private SwitchButton mPlaybackFullCollectBtn;
    private SwitchButton mPlaybackFullCutSwithBtn;
    private ImageButton mChangeToFullScreenImgBtn;
    /**
     * This spinner layer is visible only between changeToWaitPlaybackView and a success, fail or
     * reset.
     */
    private View mWaitStreamDialog;//等待流状态界面
    private PlaybackTimeLineUpdateRunnable mPlaybackTimeLineUpdateRunnable;
    private HideWaterPictureRunnable mHideWaterPictureRunnable;
    private ItemShowOrHideRunnable mItemShowOrHideRunnable;
    /**
     * The four timers are created lazily where they are first needed. releaseTimer stops all of
     * them but keeps the references, so later calls can start them again.
     */
    private TimerUtil mRecordTimer; //更新录像时间
    private TimerUtil mTimeLineTimer; //更新时间轴
    private TimerUtil mWaterPictureTimer; //5秒之后水印图片消失
    private TimerUtil mItemHideTimer; //5秒之后item消失
    private ImageView mWaterPictureImgV;
    private ImageButton mPreviewPictureImgV;
    /**
     * This is the ordinal of PreviewType for the last capture or recording shown as a preview.
     * previewImgOnClick passes it to the file viewer as "file_intent_index".
     */
    private int mPreviewType = 0;
    private SurfaceView mSurfaceView; //回放界面
    private TextView mPlaybackTitleCameraNameTV;
    private TextView mPlaybackTitleCurrentKbTV;
    private TextView mPlaybackTitleTotalKbTV;
    private TextView mPlaybackFullTitleCameraNameTV;
    private TextView mPlaybackFullTitleCurrentKbTV;
    private TextView mPlaybackFullTitleTotalKbTV;
    private TextView mPlaybackPauseTV;
    private ScrollView mVerticalScrollView;
    private TimeBarHorizontalScrollView mTimeBar;
    private TimeBarHorizontalScrollView mFullScreenTimeBar;
    private LinearLayout mPlaybackFunctionLayout;
    private LinearLayout mTimeBarLayout;
    private RelativeLayout mFullScreenTimeBarLayout;
    private ImageView mRecordStatusTimeImg;
    private LinearLayout recentEmptyViewLayout;

    public CameraSelectWindow mCameraSelectWindow;
    /**
     * 最近播放适配器
     */
    private CustomerHorizonListviewAdapter mCustomerHorizonListviewAdapter;
    /**
     * This is true from onScrollStart until the daylight-saving end-day logic in
     * updateTimerBarCurrentSchedule has passed the repeated hour. It tells that logic that the
     * position came from a drag and not from the stream.
     */
    private boolean manualScroll = false;
    /**
     * This is the OSD time, in epoch milliseconds, of the last time-line update. If a new OSD time
     * is smaller, the device clock has gone back, which happens in the repeated hour of the
     * daylight-saving end day.
     */
    private long lastOSDTime = 0;
    /**
     * This stays true until the time line has passed the hour after daylight saving ends. Until
     * then, stream-driven updates on that day keep adding the daylight bias.
     */
    private boolean firstFlag = true;
    /**
     * This holds the time-zone and daylight-saving data for the year on show. It is replaced
     * whenever a date or alarm time is set, and both the seek conversion and the time-line
     * placement read it.
     */
    private TimeZoneInfo timeZoneInfo;
    /**
     * The listener is kept so the next changeToLandScape can remove it before adding a new one.
     * Otherwise each rotation would stack one more listener that resizes the full-screen bar.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mFullScreenLayoutListener;

    public static PlaybackFragment getInstance() {
        return new PlaybackFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG,"onCreate() is call");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ga_video_fragment_playback, container, false);
        initData();
        initView(rootView);
        // Time-zone data of the shown day, which record queries read before any date is picked.
        timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(DateUtil.getDefaultQueryRecordStartDate(), mTimeLineView,
                mFullScreenTimeLineView, getActivity(), String.valueOf(DateUtil.getDefaultQueryRecordStartDate().get(Calendar.YEAR)));
        Logger.d(TAG,"onCreateView() is call");
        initWaterView(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String cameraId = arguments.getString("cameraId");
            // An alarm's time, in epoch milliseconds as the alarm detail sends it, plays the records
            // around it (message playback), as PlaybackDialog does.
            String alarmTime = arguments.getString("startTime", "");
            // A startTime made only of digits is parsed as epoch milliseconds; any other string,
            // including the empty default, passes 0. A digit string too long for a long makes
            // parseLong throw NumberFormatException. The alarm branch runs only when getCalendar
            // returns a non-null Calendar.
            Calendar startTime = mPlaybackPresenter.getCalendar(alarmTime.matches("\\d+") ? Long.parseLong(alarmTime) : 0);
            if (startTime != null) {
                mCurrentCalendar = startTime;
                timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(startTime, mTimeLineView, mFullScreenTimeLineView,
                        getActivity(), String.valueOf(startTime.get(Calendar.YEAR)));
                mPlaybackPresenter.setPlaybackType(2);
                // The alarm moment is tagged on the portrait time line. The date label and
                // mCurrentCalendar move to that day, so resourceClick below plays that day.
                mTimeLineView.setTagCalendarTime(startTime.getTimeInMillis());
                mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(startTime));
            }
            // Only the id is known here, so the camera starts with just an id. resourceClick then
            // plays it at mCurrentCalendar, and the recent and resource panels are hidden because
            // the caller fixed the camera.
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setId(cameraId);
            resourceClick(cameraInfo);
            rootView.findViewById(R.id.include_playback_recent_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.include_playback_resource_layout).setVisibility(View.GONE);
        }
        return rootView;

    }

    private void initWaterView(View view) {
        //从本地SharedPreference中读取设置值
        List<String> waters = WaterMarkUtil.getWaterLabels(getActivity(), SharePrefenceUtil.getValue(getActivity(), "common.watermark.video", 7));
        if (waters != null && waters.size() > 0) {
            TextView waterMarkIV = (TextView) view.findViewById(R.id.waterMark_tv);
            waterMarkIV.setVisibility(View.VISIBLE);
            waterMarkIV.setTextSize(8);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < waters.size(); i++) {
                stringBuffer.append(waters.get(i));
                stringBuffer.append("\n");
            }
            waterMarkIV.setText(stringBuffer.toString());
        }
    }

    @Override
    public void queryRecordSuccess(RecordList recordInfo) {
        if (recordInfo == null) {
            EFLog.e(TAG, "queryRecordSuccess():: recordInfo is null");
            return;
        }
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
            return;
        }
        final RecordList recordList = recordInfo;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackPresenter != null) {
                    mPlaybackPresenter.updateNCGRecordInfoToTimeBar(recordList);
                }
            }
        });

    }

    @Override
    public void cleanTimeSlice() {
        mTimeLineView.cleanTimeSlice();
        mFullScreenTimeLineView.cleanTimeSlice();
    }

    @Override
    public void addTimeSliceData(int recordType, Calendar startTime, Calendar endTime, int sliceHeight) {
        mTimeLineView.addTimeSlice(recordType, startTime, endTime, sliceHeight);
        mFullScreenTimeLineView.addTimeSlice(recordType, startTime, endTime, sliceHeight);
    }

    @Override
    public void updateStreamInfo(String streamLength, String currentRate) {
        Bundle bundle = new Bundle();
        bundle.putString("stream_length", streamLength);
        bundle.putString("stream_rate", currentRate);
        sendMessage(PlaybackConstans.IPLAYBACKVIEW.UPDATE_STREAMINFO, bundle);
    }

    @Override
    public void playbackSuccess(int what, String ognCameraName) {
        Bundle bundle = new Bundle();
        bundle.putString("camera_name", ognCameraName);
        sendMessage(what, bundle);
    }

    @Override
    public void viewMessageCallback(int what, String message, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("msg_description", path);
        bundle.putString("msgId", message);
        sendMessage(what, bundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
        EFLog.d(TAG, "onDestroy() is call");
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
    }

    /**
     * Timers stop first so no tick reaches the presenter while it is torn down. Then the presenter
     * is destroyed, the picker data is cleared, and listeners are detached. Last, the handler's
     * queue is emptied and the handler is nulled, which turns every later sendMessage into a
     * no-op.
     */
    private void releaseResource() {
        releaseTimer();
        releaseRunnable();
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.destoryPlayback();
            mPlaybackPresenter = null;
        }
        if (window != null) {
            PickerDataContent.clearResource();
            window = null;
        }
        clearListener();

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
     * Only a stream in PLAYBACK_SUCCESS is paused, and the static flag records that this pause
     * came from the lifecycle. Listeners are cleared first so no scroll or picker callback lands
     * while the fragment is in the background.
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
     * This undoes registerListener: it drops the activity listeners, the static picker click
     * listener and both time-bar scroll listeners. onResume registers them again.
     */
    private void clearListener() {
        if (mListener != null) {
            mListener = null;
        }
        if (mTabShowListener != null) {
            mTabShowListener = null;
        }
        OptionsWindowHelper.registerClickListener(null);
        if (mTimeBar != null) {
            mTimeBar.setTimeScrollBarScrollListener(null);
        }
        if (mFullScreenTimeBar != null) {
            mFullScreenTimeBar.setTimeScrollBarScrollListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addBackPressListener();
        registerListener();

        if (ACTIVITY_STATUS == ACTIVITY_PAUSE) {
            resumePlayback();
            ACTIVITY_STATUS = ACTIVITY_RESUME;
        }
        Logger.d(TAG,"onResume() is call");

    }

    /**
     * This first runs from initData before the views exist, so the time bars are skipped then;
     * initTimebarView sets their listeners itself. On later resumes it reattaches everything that
     * clearListener removed.
     */
    private void registerListener() {
        if (mListener == null) {
            mListener = (OnChangeScreenListener) getActivity();
        }
        if (mTabShowListener == null) {
            mTabShowListener = (OnTabShowListener) getActivity();
        }
        OptionsWindowHelper.registerClickListener(this);
        if (mTimeBar != null) {
            mTimeBar.setTimeScrollBarScrollListener(this);
        }
        if (mFullScreenTimeBar != null) {
            mFullScreenTimeBar.setTimeScrollBarScrollListener(this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_STREAMINFO:
                updateStreamView(msg.getData());
                break;
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYBACK_SHOW_TIME:
                updatePlaybackShowTime(msg.getData());
                break;
            case PlaybackConstans.IPLAYBACKVIEW.HIDE_CONTROL_LAYOUT:
                hideControlLayout(msg.arg1);
                break;
            case PlaybackConstans.IPLAYBACKVIEW.SHOW_CONTROL_LAYOUT:
                showControlLayout(msg.arg1);
                break;
            case PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME:
                updateTimerBarCurrentSchedule(msg.getData());
                break;
            case PlaybackConstans.PLAYBACK.FAIL:
                // The order matters. stopRecord only acts while the status is success or pause, so
                // it must run before showPlaybackFailStatus sets PLAYBACK_FAIL. With the status at
                // fail, stopPlayback then keeps the time-bar slices and record info.
                cancelCheckDisplayTimer();
                stopRecord();
                showPlaybackFailStatus();
                changeToPlaybackFailView();
                stopPlayback();
                break;
            case PlaybackConstans.QUERYRECORD.SUCCESS:
                updateTimeBar();
                break;
            case PlaybackConstans.QUERYRECORD.FAIL:
                // A failed record query only marks the failure and shows the refresh view. It does
                // not call stopPlayback, so no stop is sent to the presenter.
                showPlaybackFailStatus();
                changeToPlaybackFailView();
                break;
            case PlaybackConstans.COLLECTCAMERA.CANCLE_FAIL:
                hideWaitingDialog();
                break;
            case PlaybackConstans.COLLECTCAMERA.CANCLE_SUCCESS:
                // After a successful cancel, both collect buttons turn off and the presenter's
                // camera is marked as not collected. The waiting dialog from cancelCollectCamera
                // is closed on fail as well.
                hideWaitingDialog();
                mPlaybackControlCollectBtn.setButtonOff();
                mPlaybackFullCollectBtn.setButtonOff();
                invalidCameraInfoToNotCollectStatus();
                ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_realplay_cancel_collect_success));
                break;
            case PlaybackConstans.PLAYBACK.SUCCESS:
                cancelCheckDisplayTimer();
                showPlaybackSuccessStatus(msg.getData());
                break;
            case PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS:
                // A capture result that arrives after playback stopped or failed is dropped, so no
                // preview appears over an empty surface.
                if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                    showWaterPicture(msg.getData());
                }
                break;
            case PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS:
                // The record buttons were disabled in onClick so a second tap can't send another
                // start. Here they are enabled again and show the recording state.
                mPlaybackCutRecordBtn.setEnabled(true);
                mPlaybackFullCutSwithBtn.setEnabled(true);
                showRecordSuccessStatus();
                break;
            case PlaybackConstans.PLAYBACK.UPDATE_RECORD_TIME:
                // Each message flips the record dot between visible and invisible, so a steady
                // stream of these messages makes it blink. The Bundle's content is not read.
                updateRecordTimeOnView(msg.getData());
                break;
            default:
                break;
        }
        return false;
    }

    private void cancelCheckDisplayTimer() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.cancelCheckDisplayTimer();
        }
    }

    /**
     * 回放失败状态View绘制
     */
    private void changeToPlaybackFailView() {
        clearRecentPlayStatus();
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE);
        mRefreshImgBtn.setVisibility(View.VISIBLE);
        mRefreshTV.setVisibility(View.VISIBLE);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mFullScreenBackBtn.setVisibility(View.VISIBLE);
        }
        mSurfaceView.setBackgroundResource(R.color.ga_video_playback_surface_background);
        changePauseBtnToPauseStatus();
        hideControlLayout(getRequestedOrientation());
        hideWaterView();
        showRecordStopStatus();
        releaseTimer();
        releaseRunnable();
    }


    @Override
    public void onClick(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 100);
        int id = v.getId();
        if (id == R.id.playback_surfaceView) {
            // The surface toggles the controls only when a picture is on it, that is while playing
            // or paused.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                showOrHideItem();
            }
        } else if (id == R.id.playback_control_stop_switch_btn || id == R.id.playback_control_fullStop_switch_btn) {
            stopBtnOnClick();
        } else if (id == R.id.playback_control_sound_switch_btn || id == R.id.playback_control_fullSound_switch_btn) {
            createHideTimer();
            switchSound();
        } else if (id == R.id.playback_control_collect_switch_btn || id == R.id.playback_control_fullCollect_switch_btn) {
            createHideTimer();
            collectOrCancelCollectCamera();
        } else if (id == R.id.playback_control_full_img_btn) {
            changeToLandScape();
            createHideTimer();
        } else if (id == R.id.playback_timeBar_portrait_btn) {
            changeToPortrait();
            createHideTimer();
        } else if (id == R.id.playback_add_img_btn) {
            mChangeToFullScreenImgBtn.setEnabled(false);
            if (isPortrait()) {
                showResourceWindow();
            }
            mChangeToFullScreenImgBtn.setEnabled(true);
        } else if (id == R.id.playback_control_fullCapture_btn || id == R.id.playback_control_capture_img_btn) {
            // Capture and record need a live or paused stream. In landscape these taps also push
            // the 5 s auto-hide back.
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                if (id == R.id.playback_control_fullCapture_btn) {
                    createHideTimer();
                }
                capturePicture();
            }
        } else if (id == R.id.playback_function_pause_switch_btn || id == R.id.playback_timeBar_fullPause_switch_btn) {
            if (id == R.id.playback_timeBar_fullPause_switch_btn) {
                createHideTimer();
            }
            pauseAndPlaySwitch();
        } else if (id == R.id.playback_function_cut_switch_btn || id == R.id.playback_function_fullCut_switch_btn) {
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                if (id == R.id.playback_function_fullCut_switch_btn) {
                    createHideTimer();
                }
                // Both record buttons stay disabled until START_RECORD_SUCCESS, startRecordFail,
                // or the record result in showWaterPicture enables them again.
                mPlaybackCutRecordBtn.setEnabled(false);
                mPlaybackFullCutSwithBtn.setEnabled(false);
                playbackRecord();
            }
        } else if (id == R.id.playback_dataSelect_layout) {
            mChangeToFullScreenImgBtn.setEnabled(false);
            if (isPortrait()) {
                showDateSelectWindow();
            }
            mChangeToFullScreenImgBtn.setEnabled(true);
        } else if (id == R.id.playback_refresh_img_btn) {
            // The refresh button replays the same camera at the day last chosen.
            selectCameraToPlayback(mCurrentCalendar);
        } else if (id == R.id.playback_resource_rl) {
            mChangeToFullScreenImgBtn.setEnabled(false);
            if (isPortrait()) {
                showResourceWindow();
            }
            mChangeToFullScreenImgBtn.setEnabled(true);
        } else if (id == R.id.playback_resource_collect_rl) {
            mChangeToFullScreenImgBtn.setEnabled(false);
            if (isPortrait()) {
                showCollectPackageDialog();
            }
            mChangeToFullScreenImgBtn.setEnabled(true);
        } else if (id == R.id.full_screen_back_btn) {
            changeToPortrait();
        } else if (id == R.id.playback_picture_preview_im) {
            previewImgOnClick();
        } else if (id == R.id.playback_save_type_layout) {
            mChangeToFullScreenImgBtn.setEnabled(false);
            if (isPortrait()) {
                showRecordPosDialog();
            }
            mChangeToFullScreenImgBtn.setEnabled(true);
        }
    }

    /**
     * Any requested orientation other than landscape counts as portrait. That includes
     * unspecified, and the value 1 that getRequestedOrientation returns when there is no activity.
     */
    private boolean isPortrait() {
        return getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private void showRecordPosDialog() {
        // While a stream is still loading, the dialog is refused with a toast. The dialog gets the
        // current save type and the camera's list of save types only when the presenter has a
        // camera. The click listener is set after show, and in landscape the dialog is closed
        // again at once.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            ToastUtil.showToast(getResources().getString(R.string.ga_video_playback_current_loading));
            return;
        }
        PlaybackRecordPosDialog playbackRecordPosDialog = new PlaybackRecordPosDialog();
        if (mPlaybackPresenter != null) {
            CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
            if (cameraInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("RECORD_POSITION", mPlaybackPresenter.getPlaybackSaveType());
                bundle.putIntegerArrayList("RECORD_LIST", cameraInfo.getRecordSaveType());
                playbackRecordPosDialog.setArguments(bundle);
            }
        }
        playbackRecordPosDialog.show(getActivity().getFragmentManager(), "PLAYBACK_RECORD_SAVE_TYPE_DIALOG");
        playbackRecordPosDialog.setOnRecordPositiosnOnCliCk(this);
        if (!isPortrait()) {
            if (playbackRecordPosDialog.getShowsDialog()) {
                playbackRecordPosDialog.dismiss();
            }
        }
    }

    /**
     * 停止按钮点击事件，点击之后，恢复原始界面
     */
    private void stopBtnOnClick() {
        // While recording, the user must first confirm stopping the recording. The dialog's
        // STOP_PLAYBACK branch repeats these steps after stopRecord. Setting the stop status
        // before stopPlayback makes it clear the time bar and record info, and the presenter
        // forgets the camera.
        if (isRecording()) {
            showCustomerDialog(R.string.ga_video_playback_stop_play_confirm_txt, DateUtil.getDefaultQueryRecordStartDate(), CustomerDialogShowType.STOP_PLAYBACK.ordinal());
        } else {

            resetPlaybackView();
            changeToStopPlaybackStatus();
            stopPlayback();
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                changeToPortrait();
            }
            if (mPlaybackPresenter != null) {
                mPlaybackPresenter.clearCameraInfo();
            }
        }

    }

    @Override
    public void onScrollStop(final HorizontalScrollView view) {
        setScrollBarStatus(PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_STOP_SCROLL);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mFullScreenTimeBarLayout.getVisibility() == View.VISIBLE) {
                mFullScreenTimeShowTV.clearAnimation();
                AnimationUtil.AnimationDisMiss(getActivity(), mFullScreenTimeShowTV, R.anim.ga_video_playback_time_hide_anim);
                nowTime = mFullScreenTimeLineView.getCurrentTime();
            }
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mTimeBarLayout.getVisibility() == View.VISIBLE) {
                mTimeShowTV.clearAnimation();
                AnimationUtil.AnimationDisMiss(getActivity(), mTimeShowTV, R.anim.ga_video_playback_time_hide_anim);
                nowTime = mTimeLineView.getCurrentTime();
            }
        }
        // Without record data nothing is replayed.
        if (mPlaybackPresenter == null || !mPlaybackPresenter.isHaveRecordInfo()) {
            return;
        }
        if (nowTime == currentTime) {
            // No move happened, so the 5 s hide timer and the 500 ms time-line timer are armed
            // again. That brings back the updates that onScrollStart stopped.
            if (mItemHideTimer == null) {
                mItemHideTimer = new TimerUtil();
            }
            mItemHideTimer.startTime(mItemShowOrHideRunnable, 5 * 1000);
            if (mTimeLineTimer == null) {
                mTimeLineTimer = new TimerUtil();
            }
            mPlaybackTimeLineUpdateRunnable = new PlaybackTimeLineUpdateRunnable();
            mTimeLineTimer.cancelTime();
            mTimeLineTimer.startTime(mPlaybackTimeLineUpdateRunnable, 500);
        } else {
            // stopPlayback runs while the status is still success or pause, so the slices and
            // record info stay on the bar. Only then is the status set to stop. Clearing the
            // pool's queue drops seeks still waiting, so only the latest drop position is played.
            stopPlayback();
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
            changeToWaitPlaybackView();
            ThreadPoolUtil.clearQueue();
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override
                public void run() {
                    mPlaybackPresenter.stopPlayback();
                    if (mItemShowOrHideRunnable == null) {
                        mItemShowOrHideRunnable = new ItemShowOrHideRunnable();
                    }
                    if (mItemHideTimer == null) {
                        mItemHideTimer = new TimerUtil();
                    }
                    mItemHideTimer.startTime(mItemShowOrHideRunnable, 5 * 1000);
                    int scrollBarViewId = view.getId();
                    if (scrollBarViewId == R.id.TimeBar) {
                        // The absolute time is the start of the played day plus the line position
                        // in seconds. For example, a position of 3600 s adds 3,600,000 ms and
                        // gives 01:00 of that day.
                        long mTimeInMillis = mPlaybackPresenter.getStartPlaybackCalendar().getTimeInMillis();
                        long mCurrentTimeInSecond = mTimeLineView.getCurrentTime();
                        long timeInMillis = mCurrentTimeInSecond * 1000 + mTimeInMillis;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeInMillis);
                        long time = mTimeLineView.getCurrentTime();
                        long utcTime;
                        // Outside daylight saving, and on every day except the day it ends, the
                        // conversion passes true as its third argument. On the end day, positions
                        // at or after the end hour and minute pass false. For example, with an end
                        // at 02:00 the threshold is 7200 s, so 7300 s passes false and 7100 s
                        // passes true.
                        if (timeZoneInfo.getDayLightBias() != 0) {//夏令时
                            if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth() && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                                if (time >= (timeZoneInfo.getDayLightEnd().getHour() * 3600 + timeZoneInfo.getDayLightEnd().getMinute() * 60)) {
                                    utcTime = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", false));
                                } else {
                                    utcTime = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true));
                                }
                            } else {
                                utcTime = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true));
                            }
                        } else {
                            utcTime = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true));
                        }
                        EFLog.d(TAG, "onScrollStop()::time:" + utcTime);
                        startPlaybyTime(utcTime);
                    } else if (scrollBarViewId == R.id.fullScreenTimeBar) {
                        long mTimeInMillis = mPlaybackPresenter.getStartPlaybackCalendar().getTimeInMillis();
                        long mCurrentTimeInSecond = mFullScreenTimeLineView.getCurrentTime();
                        long timeInMillis = mCurrentTimeInSecond * 1000 + mTimeInMillis;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeInMillis);
                        long time = mFullScreenTimeLineView.getCurrentTime();
                        // This makes the same choice as the portrait branch in one nested
                        // conditional. A position below the end threshold passes true, a position
                        // at or past it passes false, and every other day passes true.
                        long utcTime = timeZoneInfo.getDayLightBias() != 0 ? (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth() && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay() ? (time < (timeZoneInfo.getDayLightEnd().getHour() * 3600 + timeZoneInfo.getDayLightEnd().getMinute() * 60) ? TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true)) : TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", false))) : TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true))) : TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(timeInMillis)), "", true));
                        startPlaybyTime(utcTime);
                    }
                }
            });
        }
    }

    /**
     * These hold line positions in seconds. nowTime is read at scroll stop and currentTime at
     * scroll start, and onScrollStop compares the two.
     */
    long nowTime = 0L;
    long currentTime = 0L;

    private void setScrollBarStatus(int status) {
        mScrollbarStatus = status;
    }

    /**
     * This is SCROLLBAR_START_SCROLL during a drag and SCROLLBAR_STOP_SCROLL after it.
     * onScrollChanged stops the timers only during a drag.
     */
    private int mScrollbarStatus;

    @Override
    public void onScrollStart(final HorizontalScrollView view) {
        manualScroll = true;
        // Playback keeps running while a drag begins. onScrollStop then either re-arms the timers
        // (no move) or stops it and starts a new stream at the dropped position.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mFullScreenTimeShowTV.clearAnimation();
            AnimationUtil.AnimationShow(getActivity(), mFullScreenTimeShowTV, R.anim.ga_video_playback_time_show_anim);
            currentTime = mFullScreenTimeLineView.getCurrentTime();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mTimeShowTV.clearAnimation();
            AnimationUtil.AnimationShow(getActivity(), mTimeShowTV, R.anim.ga_video_playback_time_show_anim);
            hideControlLayout(getRequestedOrientation());
            currentTime = mTimeLineView.getCurrentTime();
        }
        if (mHandler != null) {
            mHandler.removeMessages(PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME);
        }
        if (mTimeLineTimer != null) {
            mTimeLineTimer.stopTime();
        }
        if (mItemHideTimer != null) {
            mItemHideTimer.cancelTime();
        }
        setScrollBarStatus(PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_START_SCROLL);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, final HorizontalScrollView view) {
        if (mScrollbarStatus == PlaybackConstans.IPLAYBACKVIEW.SCROLLBAR_START_SCROLL) {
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

        int scrollBarViewId = view.getId();
        if (scrollBarViewId == R.id.fullScreenTimeBar) {
            updateShowTime(mFullScreenTimeLineView, mFullScreenTimeBar, l);
        } else if (scrollBarViewId == R.id.TimeBar) {
            updateShowTime(mTimeLineView, mTimeBar, l);
        }

    }


    @Override
    public void onOptionsSelect(String year, String month, String day) {
        EFLog.d(TAG, year + ',' + month + ',' + day);
        mCurrentCalendar = DateUtil.getCalendar(year, month, day);
        mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(mCurrentCalendar));
        if (isRecording()) {
            showCustomerDialog(R.string.ga_video_playback_change_record_date, mCurrentCalendar, CustomerDialogShowType.CHANGE_DATE.ordinal());
        } else {
            if (mPlaybackPresenter != null) {
                CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
                if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.getId())) {
                    timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(mCurrentCalendar, mTimeLineView, mFullScreenTimeLineView, getActivity(), year);
                    selectCameraToPlayback(mCurrentCalendar);
                }
                timeZoneInfo = TimeZoneInfoUtil.initTimeZoneInfo(mCurrentCalendar, mTimeLineView, mFullScreenTimeLineView, getActivity(), year);
            }
        }
    }

    private void showCustomerDialog(int ressId, final Calendar currentCalendar, final int type) {
        // The message is the fixed "stop recording" text followed by the text for ressId. On
        // confirm, recording stops first, then the branch chosen by the CustomerDialogShowType
        // ordinal runs. Cancel leaves everything as it already is.
        String res = getActivity().getResources().getString(R.string.ga_video_playback_record_stop_confirm_txt) +
                getActivity().getResources().getString(ressId);
        CustomerDialog.showConfirmDialog(getActivity(), 0, res, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                stopRecord();
                if (type == CustomerDialogShowType.STOP_PLAYBACK.ordinal()) {
                    changeToStopPlaybackStatus();
                    resetPlaybackView();
                    stopPlayback();
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        changeToPortrait();
                    }
                    if (mPlaybackPresenter != null) {
                        mPlaybackPresenter.clearCameraInfo();
                    }
                } else if (type == CustomerDialogShowType.CHANGE_DATE.ordinal() || type == CustomerDialogShowType.CHANGE_CAMERA.ordinal()) {
                    selectCameraToPlayback(currentCalendar);

                } else if (type == CustomerDialogShowType.FINISH_ACTIVITY.ordinal()) {
                    resetPlaybackView();
                    changeToStopPlaybackStatus();
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> mRecentPlayDaos) {
        if (mRecentPlayDaos != null) {
            mCustomerHorizonListviewAdapter.notifyDataSetChanged(mRecentPlayDaos);
            recentEmptyViewLayout.setVisibility(View.GONE);
        } else {
            EFLog.d(TAG, "queryRecentPlayInfoSuccess() fail");
        }

    }

    @Override
    public void playbackFinished() {
        getActivity().runOnUiThread(new Runnable() {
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

    @Override
    public void updateNoNetWorkView() {
        // This acts only while a stream is loading, playing or paused. It takes the same steps as
        // the PLAYBACK.FAIL message, except that the display-check timer is not cancelled.
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
            stopRecord();
            showPlaybackFailStatus();
            changeToPlaybackFailView();
            stopPlayback();
        }

    }

    /**
     * 播放状态设置播放结束
     */
    private void changeToPlaybackFinishStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FINISH);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.createSurfaceView(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EFLog.d(TAG, "surfaceDestroyed() is call");
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.destorySurfaceView();
        }
    }


    /**
     * The null presenter works as a guard. This runs once per view creation, and again from
     * tabPlaybackOnClick after releaseResource has nulled the presenter. Each run builds a
     * presenter and handler, resets the status to stop and builds the date picker.
     */
    private void initData() {
        if (mPlaybackPresenter == null) {
            mPlaybackPresenter = new PlaybackPresenter(this, getActivity());
            mHandler = new Handler(this);
            registerListener();
            initPlaybackStatus();
            createDateSelectWindow();
        }
    }

    /**
     * The root view must be focusable in touch mode and hold focus to get key events. Only the
     * release of the back key is consumed. mCameraSelectWindow is nulled so the next
     * showResourceWindow builds a fresh window.
     */
    private void addBackPressListener() {
        View contentview = getView();
        if (contentview == null) {
            return;
        }
        contentview.setFocusableInTouchMode(true);
        contentview.requestFocus();
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backBtnOnClick();
                        mCameraSelectWindow = null;
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * 返回键点击事件
     */
    private void backBtnOnClick() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            EFLog.d(TAG, "backBtnOnClick  is call");
            changeToPortrait();
        } else {
            if (isRecording()) {
                showCustomerDialog(R.string.ga_video_video_close_plugin_confirm_txt, DateUtil.getDefaultQueryRecordStartDate(), CustomerDialogShowType.FINISH_ACTIVITY.ordinal());
            } else {
                resetPlaybackView();
                changeToStopPlaybackStatus();
                getActivity().finish();
            }
        }
    }

    /**
     * The host is asked for portrait before any sizes are set. The surface is sized before its
     * children are looked up, and the time bar before the scroll area below it.
     */
    private void initView(View rootView) {
        if (mListener != null) {
            mListener.changeToPortrait();
        }
        mPlaybackSurfaceLayout = (RelativeLayout) rootView.findViewById(R.id.playback_surface_layout);
        resetPlaybackSurfaceLayout();
        initPlaybackSurfaceLayout(rootView);
        mTimeBarLayout = (LinearLayout) rootView.findViewById(R.id.include_playback_timeBar_layout);
        mFullScreenTimeBarLayout = (RelativeLayout) rootView.findViewById(R.id.include_playback_fullScreenTimeBar_layout);
        initTimebarView(rootView);
        mVerticalScrollView = (ScrollView) rootView.findViewById(R.id.playback_vertical_scrollView);
        initScrollViewLayout(rootView);
    }

    private void initScrollViewLayout(View rootView) {
        mPlaybackFunctionLayout = (LinearLayout) rootView.findViewById(R.id.include_playback_function_layout);
        initPlaybackFunctionView(rootView);
        initResourceView(rootView);

    }

    /**
     * 初始化回放功能区域
     */
    private void initPlaybackFunctionView(View rootView) {
        mPlaybackCaptureBtn = (ImageButton) rootView.findViewById(R.id.playback_control_capture_img_btn);
        mPlaybackCaptureBtn.setOnClickListener(this);
        mPlaybackPauseTV = (TextView) rootView.findViewById(R.id.playback_function_pause_switch_tv);
        mPlaybackPauseBtn = (SwitchButton) rootView.findViewById(R.id.playback_function_pause_switch_btn);
        mPlaybackPauseBtn.setButtonOn();
        mPlaybackPauseBtn.setOnClickListener(this);
        mPlaybackCutRecordBtn = (SwitchButton) rootView.findViewById(R.id.playback_function_cut_switch_btn);
        mPlaybackCutRecordBtn.setOnClickListener(this);
        /** 选择日期 layout**/
        LinearLayout playback_dataSelect_layout = (LinearLayout) rootView.findViewById(R.id.playback_dataSelect_layout);
        playback_dataSelect_layout.setOnClickListener(this);
        mPlaybackDateSelectTV = (TextView) rootView.findViewById(R.id.playback_date_text);
        mPlaybackDateSelectTV.setText(DateUtil.changeDateFormat(DateUtil.getDefaultQueryRecordStartDate()));
        timeZoneInfo = TimeConvert.getTimeZoneInfo(DateUtil.getDefaultQueryRecordStartDate().get(Calendar.YEAR), "");
        /**保存录像的显示与隐藏**/
        mPlaybackSaveTypeLinearLayout = (LinearLayout) rootView.findViewById(R.id.playback_save_type_layout);
        mPlaybackSaveTypeLinearLayout.setOnClickListener(this);
        mPlaybackSaveTypeLinearLayout.setEnabled(false);
        mPlaybackSaveTypeTV = (TextView) rootView.findViewById(R.id.playback_save_type_text);
    }
    /**
     * 初始化资源区域
     *
     * @param rootView
     */
    private void initResourceView(View rootView) {
        /**最近播放listview的空界面**/
        recentEmptyViewLayout = (LinearLayout) rootView.findViewById(R.id.recent_play_no_data_layout);
        /**最近播放资源**/
        horizontalListView = (HorizontalListView) rootView.findViewById(R.id.playback_recent_horizontalListView);
        // The adapter starts empty. getAllRecentPlayResource fills it later through
        // queryRecentPlayInfoSuccess.
        mCustomerHorizonListviewAdapter = new CustomerHorizonListviewAdapter(getActivity(), new ArrayList<>());
        horizontalListView.setAdapter(mCustomerHorizonListviewAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Tapping the item already selected is refused. While recording, the user must
                // first confirm. While loading, the tap is refused. Otherwise the save type resets
                // to centre storage, disabled, and the tapped camera plays at the current day.
                if (mCustomerHorizonListviewAdapter != null) {
                    int positionPos = mCustomerHorizonListviewAdapter.getSelectItemPosition();
                    if (positionPos == position) {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_playback_current_same_camera));
                        return;
                    }
                }
                if (isRecording()) {
                    showCustomerDialogByRecent(R.string.ga_video_playback_change_record_camera, mCurrentCalendar, view, position);
                } else {
                    if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
                        ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_playback_current_loading));
                        return;
                    }
                    boolean bRecentPlayOnClick = recentPlayOnClick(view, position);
                    if (bRecentPlayOnClick) {
                        mPlaybackSaveTypeLinearLayout.setEnabled(false);
                        mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
                        mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg_disable));
                        selectCameraToPlayback(mCurrentCalendar);
                    }

                }

            }
        });
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.getAllRecentPlayResource();
        }
        /**收藏资源**/
        RelativeLayout playback_resource_collect_rl = (RelativeLayout) rootView.findViewById(R.id.playback_resource_collect_rl);
        playback_resource_collect_rl.setOnClickListener(this);
        /**资源**/
        RelativeLayout playback_resource_rl = (RelativeLayout) rootView.findViewById(R.id.playback_resource_rl);
        playback_resource_rl.setOnClickListener(this);

    }

    /**
     * This matches showCustomerDialog, but for a recent-list tap: on confirm, recording stops
     * before the tapped camera is chosen and played.
     */
    private void showCustomerDialogByRecent(int ressId, final Calendar currentCalendar, final View v, final int position) {
        String res = getActivity().getResources().getString(R.string.ga_video_playback_record_stop_confirm_txt) +
                getActivity().getResources().getString(ressId);
        CustomerDialog.showConfirmDialog(getActivity(), 0, res, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                stopRecord();
                boolean bRecentPlayOnClick = recentPlayOnClick(v, position);
                if (bRecentPlayOnClick) {
                    mPlaybackSaveTypeLinearLayout.setEnabled(false);
                    mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
                    mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg_disable));
                    selectCameraToPlayback(currentCalendar);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * The adapter turns the position into its stored entry. Only the id and name go into a new
     * CameraInfo for the presenter. Returns false, and plays nothing, when the presenter, the
     * adapter or the entry is missing. An unset day falls back to the default query date.
     */
    private boolean recentPlayOnClick(View v, int position) {
        if (mPlaybackPresenter == null) {
            EFLog.e(TAG, "OnRecnetPlaybackOnClickListener():: mPlaybackPresenter is null");
            return false;
        }
        if (mCustomerHorizonListviewAdapter == null) {
            EFLog.e(TAG, "OnRecnetPlaybackOnClickListener():: mCustomerHorizonListviewAdapter is null");
            return false;
        }
        RecentPlayDao mRecentPlayDao = mCustomerHorizonListviewAdapter.onItemClick(v, position);
        if (mRecentPlayDao == null) {
            EFLog.e(TAG, "OnRecnetPlaybackOnClickListener():: mPlaybackPresenter is null");
            return false;
        }
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setId(mRecentPlayDao.getCameraID());
        cameraInfo.setName(mRecentPlayDao.getName());
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.setCameraInfo(cameraInfo);
        }
        if (mCurrentCalendar == null) {
            mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
        }
        return true;

    }

    /**
     * At start only the add button shows on the surface. Titles and control bars stay hidden until
     * a stream succeeds. The surface callbacks hand the holder to the presenter.
     */
    private void initPlaybackSurfaceLayout(View rootView) {
        mSurfaceView = (SurfaceView) rootView.findViewById(R.id.playback_surfaceView);
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnClickListener(this);
        /**外部图片预览**/
        mPreviewPictureImgV = (ImageButton) rootView.findViewById(R.id.playback_picture_preview_im);
        mPreviewPictureImgV.setOnClickListener(this);
        mWaterPictureImgV = (ImageView) rootView.findViewById(R.id.playback_waterPicture_im);
        /**刷新回放按钮**/
        mRefreshImgBtn = (ImageButton) rootView.findViewById(R.id.playback_refresh_img_btn);
        mRefreshImgBtn.setOnClickListener(this);
        mRefreshTV = (TextView) rootView.findViewById(R.id.playback_refresh_img_btn_tv);
        /**添加播放btn与tv**/
        mAddPlaybackImgbtn = (ImageButton) rootView.findViewById(R.id.playback_add_img_btn);
        mAddPlaybackImgbtn.setVisibility(View.VISIBLE);
        mAddPlaybackImgbtn.setOnClickListener(this);
        mTitleLaytout = (RelativeLayout) rootView.findViewById(R.id.include_playback_title_layout);
        mTitleLaytout.setVisibility(View.GONE);
        mFullTitleLayout = (RelativeLayout) rootView.findViewById(R.id.include_playback_fullscreenTitle_layout);
        mFullTitleLayout.setVisibility(View.GONE);
        initTitleLayout(rootView);
        mControlLayout = (RelativeLayout) rootView.findViewById(R.id.include_playback_control_layout);
        mControlLayout.setVisibility(View.GONE);
        mFullControlLayout = (RelativeLayout) rootView.findViewById(R.id.include_playback_fullscreenControl_layout);
        mFullControlLayout.setVisibility(View.GONE);
        initControlLayout(rootView);
        mWaitStreamDialog = rootView.findViewById(R.id.playback_wait_stream_dialog);
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        mPlaybackRecordStatusBarLayout = (LinearLayout) rootView.findViewById(R.id.playback_record_status_layout);
        mRecordStatusTimeImg = (ImageView) rootView.findViewById(R.id.recordStateImg);
        mFullScreenBackBtn = (ImageButton) rootView.findViewById(R.id.full_screen_back_btn);
        mFullScreenBackBtn.setOnClickListener(this);

    }


    private void initTitleLayout(View rootView) {
        mPlaybackTitleCameraNameTV = (TextView) rootView.findViewById(R.id.playback_title_camera_name_tv);
        mPlaybackTitleCurrentKbTV = (TextView) rootView.findViewById(R.id.playback_title_flow_current_tv);
        mPlaybackTitleTotalKbTV = (TextView) rootView.findViewById(R.id.playback_title_flow_all_tv);
        mPlaybackFullTitleCameraNameTV = (TextView) rootView.findViewById(R.id.playback_fullScreenTitle_camera_name_tv);
        mPlaybackFullTitleCurrentKbTV = (TextView) rootView.findViewById(R.id.playback_fullScreenTitle_flow_current_tv);
        mPlaybackFullTitleTotalKbTV = (TextView) rootView.findViewById(R.id.playback_fullScreenTitle_flow_all_tv);
    }

    /**
     * The portrait and full-screen controls share ids with the handling in onClick, so each pair
     * of buttons takes the same action.
     */
    private void initControlLayout(View rootView) {
        mPlaybackControlStopBtn = (ImageButton) rootView.findViewById(R.id.playback_control_stop_switch_btn);
        mPlaybackControlStopBtn.setOnClickListener(this);
        mPlaybackControlSoundBtn = (SwitchButton) rootView.findViewById(R.id.playback_control_sound_switch_btn);
        mPlaybackControlSoundBtn.setOnClickListener(this);
        mPlaybackControlCollectBtn = (SwitchButton) rootView.findViewById(R.id.playback_control_collect_switch_btn);
        mPlaybackControlCollectBtn.setOnClickListener(this);
        mChangeToFullScreenImgBtn = (ImageButton) rootView.findViewById(R.id.playback_control_full_img_btn);
        mChangeToFullScreenImgBtn.setOnClickListener(this);
        mPlaybackFullCutSwithBtn = (SwitchButton) rootView.findViewById(R.id.playback_function_fullCut_switch_btn);
        mPlaybackFullCutSwithBtn.setOnClickListener(this);
        mPlaybackFullCapturePictureImgBtn = (ImageButton) rootView.findViewById(R.id.playback_control_fullCapture_btn);
        mPlaybackFullCapturePictureImgBtn.setOnClickListener(this);
        ImageButton fullStop = (ImageButton) rootView.findViewById(R.id.playback_control_fullStop_switch_btn);
        fullStop.setOnClickListener(this);
        mPlaybackFullSoundBtn = (SwitchButton) rootView.findViewById(R.id.playback_control_fullSound_switch_btn);
        mPlaybackFullSoundBtn.setOnClickListener(this);
        mPlaybackFullCollectBtn = (SwitchButton) rootView.findViewById(R.id.playback_control_fullCollect_switch_btn);
        mPlaybackFullCollectBtn.setOnClickListener(this);
    }

    /**
     * The line is 24 hour-units wide plus one screen, with the centre line padded by half a
     * screen, so both 00:00 and 24:00 can sit under the centre. For example, a 1080 px screen with
     * a 200 px unit gives 1080 + 4800 = 5880 px and 540 px of padding.
     */
    private void initTimebarView(View rootView) {
        mTimeShowTV = (TextView) rootView.findViewById(R.id.time_show_tv);
        mTimeBar = (TimeBarHorizontalScrollView) rootView.findViewById(R.id.TimeBar);
        mTimeLineView = (TimeLineView) rootView.findViewById(R.id.TimeLineBar);
        int value = PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE;
        int uintValue = getUnitValue(value);
        if (mTimeLineView != null) {
            int screenWidth = (int) ScreenInfoUtil.getScreenWidth(getActivity());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTimeLineView.getLayoutParams();
            // 24小时刻度总宽度加屏幕宽度
            layoutParams.width = screenWidth + uintValue * 24;
            mTimeLineView.setLayoutParams(layoutParams);
            mTimeLineView.setMiddleLinePadding((int) (screenWidth / 2.0), 2, 2);
        }
        mTimeBar.setTimeScrollBarScrollListener(this);
        mFullScreenTimeShowTV = (TextView) rootView.findViewById(R.id.full_screen_time_show_tv);
        mFullScreenTimeBar = (TimeBarHorizontalScrollView) rootView.findViewById(R.id.fullScreenTimeBar);
        mFullScreenTimeLineView = (TimeLineView) rootView.findViewById(R.id.fullScreenTimeLineBar);
        mFullScreenTimeBar.setTimeScrollBarScrollListener(this);
        ImageButton mFullAndHalfChangeImgBt = (ImageButton) rootView.findViewById(R.id.playback_timeBar_portrait_btn);
        mFullAndHalfChangeImgBt.setOnClickListener(this);
        mFullScreenPauseBtn = (SwitchButton) rootView.findViewById(R.id.playback_timeBar_fullPause_switch_btn);
        mFullScreenPauseBtn.setOnClickListener(this);
        mFullScreenPauseBtn.setButtonOn();
    }

    /**
     * 全屏刻度尺区域宽度适配，需要动态获取空间大小进行设置
     */
    private void initFullScreenTimeBar(int width) {
        int value = PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE;
        int remainWidth = getUnitValue(value);
        int viewWidth = 0;
        if (isAdded()) {
            viewWidth = (int) getResources().getDimension(R.dimen.ga_video_fullscreen_bottombtn_width);
        }
        EFLog.d(TAG, "initFullScreenTimeBar()::viewWidth:" + viewWidth);
        int bothSideWidth = width - viewWidth * 2;
        // Set once for each size: setting the widths asks for another layout, which calls this again.
        if (mFullScreenTimeBar != null && mFullScreenTimeBar.getLayoutParams().width == bothSideWidth) {
            return;
        }
        if (mFullScreenTimeBar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFullScreenTimeBar.getLayoutParams();
            layoutParams.width = bothSideWidth;
            mFullScreenTimeBar.setLayoutParams(layoutParams);
        }
        if (mFullScreenTimeLineView != null) {
            LinearLayout.LayoutParams timeLineViewLayoutParams = (LinearLayout.LayoutParams) mFullScreenTimeLineView.getLayoutParams();
            timeLineViewLayoutParams.width = remainWidth * 24 + bothSideWidth;
            mFullScreenTimeLineView.setLayoutParams(timeLineViewLayoutParams);
            mFullScreenTimeLineView.setMiddleLinePadding((int) (bothSideWidth / 2.0), 0, 0);
        }

    }

    /**
     * The portrait line's own unit is used whenever it is positive, for both lines. Otherwise the
     * default applies.
     */
    private int getUnitValue(int defaultValue) {
        if (mTimeLineView != null) {
            int unitValue = mTimeLineView.getUintValue();
            if (unitValue > 0) {
                return unitValue;
            }
        }
        return defaultValue;
    }


    /**
     * 重新绘制surfaceView的大小，使其完全适配
     */
    private void resetPlaybackSurfaceLayout() {
        // A 1080 px wide screen gives 1080 × 0.75 = 810 px. The portrait width is the screen's
        // shorter side: from full screen this runs before the phone turns.
        int height = (int) (Math.min(ScreenInfoUtil.getScreenWidth(getActivity()), ScreenInfoUtil.getScreenHight(getActivity())) * SURFACEVIEW_SCALE);
        EFLog.d(TAG, "resetPlaybackSurfaceLayout()::height:" + height);
        ViewGroup.LayoutParams layoutParams = mPlaybackSurfaceLayout.getLayoutParams();
        layoutParams.height = height;
        // Full screen gave the surface new parameters: it lies below the title again.
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, R.id.include_playback_title_layout);
        mPlaybackSurfaceLayout.setLayoutParams(layoutParams);
    }


    /**
     * The status is set to loading before the call, so clicks that need a finished load are
     * refused meanwhile. time is the UTC millisecond value worked out in onScrollStop.
     */
    private void startPlaybyTime(long time) {
        if (mPlaybackPresenter != null) {
            changeToStartPlaybackStatus();
            mPlaybackPresenter.startPlayback(time);
        }
    }


    /**
     * 更新时间轴上面的当前时间
     *
     * @param timeLineView
     * @param scrollBar
     * @param startX
     */
    private void updateShowTime(TimeLineView timeLineView, TimeBarHorizontalScrollView scrollBar, int startX) {
        timeLineView.setStartDrawX(startX);
        int x = startX - timeLineView.getStartDrawX();
        scrollBar.scrollBy(x, 0);
        String time = timeLineView.getShowTime();
        Message msg = Message.obtain();
        msg.what = PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYBACK_SHOW_TIME;
        Bundle bundle = new Bundle();
        bundle.putString("current_time_string", time);
        msg.setData(bundle);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void updateRecordTimeOnView(Bundle data) {
        if (data != null) {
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
     * Both record buttons go on and the red status bar slides in.
     */
    private void showRecordSuccessStatus() {
        mPlaybackCutRecordBtn.setButtonOn();
        mPlaybackFullCutSwithBtn.setButtonOn();
        AnimationUtil.AnimationShow(getActivity(), mPlaybackRecordStatusBarLayout, R.anim.ga_video_playback_record_and_talk_mark_enter);

    }

    /**
     * Leaving for the live-view tab stops a loading, playing or paused stream. The stop status is
     * set first, so stopPlayback clears the bar.
     */
    public void tabRealplayOnClick() {
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
            changeToStopPlaybackStatus();
            stopPlayback();
            resetPlaybackView();
        }
    }
    /**
     * This rebuilds the presenter if it was released. Only a stopped or loading stream is reset
     * here; one that is playing or paused keeps going.
     */
    public void tabPlaybackOnClick() {
        initData();
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            changeToStopPlaybackStatus();
            stopPlayback();
            resetPlaybackView();
        }
    }

    @Override
    public void onDialogDismissListener() {
        showTabTitle();
    }

    /**
     * Recording is read from the portrait record button's state, not from the presenter. It is
     * false before the views exist.
     */
    public boolean isRecording() {
        if (mPlaybackCutRecordBtn == null) {
            return false;
        }
        return mPlaybackCutRecordBtn.getButtonState();
    }

    private void updateTimer(int time, TimerUtil timerUtil) {
        if (timerUtil != null) {
            timerUtil.updataTime(time);
        }
    }

    /**
     * 显示图片水印
     *
     * @param data
     */
    private void showWaterPicture(Bundle data) {
        EFLog.d(TAG, "showWaterPicture() start");
        if (data != null) {

            String msgId = data.getString("msgId");
            String msg_description = data.getString("msg_description");
            if (mPlaybackPresenter == null) {
                return;
            }
            Bitmap bitmap = mPlaybackPresenter.getBitmapByFilePath(msg_description);
            if (bitmap != null) {
                mWaterPictureImgV.setVisibility(View.VISIBLE);
                mWaterPictureImgV.setImageBitmap(bitmap);
                mPreviewPictureImgV.setVisibility(View.VISIBLE);
                mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_capture_bg);
                if (String.valueOf(PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS).equals(msgId)) {
                    mPlaybackCaptureBtn.setEnabled(true);
                    mPlaybackFullCapturePictureImgBtn.setEnabled(true);
                    mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_capture_bg);
                    mPreviewType = PreviewType.CAPATURE_PICYURE.ordinal();
                } else if (String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS).equals(msgId)) {
                    mPlaybackCutRecordBtn.setEnabled(true);
                    mPlaybackFullCutSwithBtn.setEnabled(true);
                    mPreviewPictureImgV.setImageResource(R.mipmap.ga_video_playback_record_bg);
                    mPreviewType = PreviewType.PLAY_RECORD.ordinal();
                    showRecordStopStatus();
                }
                if (mWaterPictureTimer == null) {
                    mWaterPictureTimer = new TimerUtil();
                }
                if (mHideWaterPictureRunnable == null) {
                    mHideWaterPictureRunnable = new HideWaterPictureRunnable();
                }
                mWaterPictureTimer.cancelTime();
                mWaterPictureTimer.startTime(mHideWaterPictureRunnable, 5 * 1000);
            } else {
                EFLog.d(TAG, "showWaterPicture() fail ,bitmap is null");
                if (String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS).equals(msgId)) {
                    mPlaybackCutRecordBtn.setEnabled(true);
                    mPlaybackFullCutSwithBtn.setEnabled(true);
                    showRecordStopStatus();
                }
            }
        } else {
            EFLog.d(TAG, "showWaterPicture() fail ,bundle is null");
        }
    }

    @Override
    public void centerSaveOnClick() {

        if (mPlaybackPresenter != null) {
            mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
            mPlaybackPresenter.setPlaybackSaveType(0);
            selectCameraToPlayback(mCurrentCalendar);
        }
    }

    @Override
    public void deviceSaveOnClick() {

        if (mPlaybackPresenter != null) {
            mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_device_save));
            mPlaybackPresenter.setPlaybackSaveType(1);
            selectCameraToPlayback(mCurrentCalendar);
        }
    }


    /**
     * 隐藏图片水印
     */
    private void hideWaterView() {
        mWaterPictureImgV.setVisibility(View.GONE);
        mPreviewPictureImgV.setVisibility(View.GONE);
    }

    /**
     * 录像状态view隐藏
     */
    private void showRecordStopStatus() {
        if (isRecording()) {
            AnimationUtil.AnimationDisMiss(getActivity(), mPlaybackRecordStatusBarLayout, R.anim.ga_video_playback_record_and_talk_mark_exit);
            mPlaybackCutRecordBtn.setButtonOff();
            mPlaybackFullCutSwithBtn.setButtonOff();
            if (mRecordTimer != null) {
                mRecordTimer.stopTime();
            }
        }
    }

    /**
     * 更新时间轴显示播放时间
     *
     * @param data
     */
    private void updateTimerBarCurrentSchedule(Bundle data) {
        if (data != null) {
            Calendar playedTime = (Calendar) data.getSerializable("playback_osd_time");
            if (playedTime == null) {
                EFLog.e(TAG, "updateTimerBarCurrentSchedule()::fail:playedTime is null");
                return;
            }
            mTimeLineView.updateCurrentTime(playedTime);
            mFullScreenTimeLineView.updateCurrentTime(playedTime);
            int hour = playedTime.get(Calendar.HOUR_OF_DAY);
            int minute = playedTime.get(Calendar.MINUTE);
            int second = playedTime.get(Calendar.SECOND);
            int time = hour * 3600 + minute * 60 + second;
            if (timeZoneInfo.getDayLightBias() != 0) {//夏令时
                if (playedTime.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth() && playedTime.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                    if (time >= (timeZoneInfo.getDayLightStart().getHour() * 3600 + timeZoneInfo.getDayLightStart().getMinute() * 60)) {
                        // For example, with a 60-minute bias and a 02:00 start, an OSD time of
                        // 03:10 (11400 s) is drawn at 7800 s, which is 02:10 on the line.
                        time = time - timeZoneInfo.getDayLightBias() * 60;
                    }
                } else if (playedTime.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth() && playedTime.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        if (((timeZoneInfo.getDayLightEnd().getHour() - 1) * 3600) < mTimeLineView.getCurrentTime() && mTimeLineView.getCurrentTime() < ((timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600)) {
                            if (manualScroll) {
                                if (mTimeLineView.getCurrentTime() / 3600 >= timeZoneInfo.getDayLightEnd().getHour()) {
                                    time = time + timeZoneInfo.getDayLightBias() * 60;
                                }
                                if (mTimeLineView.getCurrentTime() / 3600 == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                    manualScroll = false;
                                }
                            } else {
                                if (lastOSDTime != 0) {
                                    if (playedTime.getTime().getTime() < lastOSDTime || firstFlag) {
                                        time = time + timeZoneInfo.getDayLightBias() * 60;
                                        if (mTimeLineView.getCurrentTime() / 3600 == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                            firstFlag = false;
                                        }
                                    }
                                }
                            }
                        } else if (mTimeLineView.getCurrentTime() >= ((timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600)) {
                            time = time + timeZoneInfo.getDayLightBias() * 60;
                            manualScroll = false;
                            firstFlag = false;
                        }
                    } else {
                        if (((timeZoneInfo.getDayLightEnd().getHour() - 1) * 3600) < mFullScreenTimeLineView.getCurrentTime() && mFullScreenTimeLineView.getCurrentTime() < ((timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600)) {
                            if (manualScroll) {
                                if (mFullScreenTimeLineView.getCurrentTime() / 3600 >= timeZoneInfo.getDayLightEnd().getHour()) {
                                    time = time + timeZoneInfo.getDayLightBias() * 60;
                                }
                                if (mFullScreenTimeLineView.getCurrentTime() / 3600 == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                    manualScroll = false;
                                }
                            } else {
                                if (lastOSDTime != 0) {
                                    if (playedTime.getTime().getTime() < lastOSDTime || firstFlag) {
                                        time = time + timeZoneInfo.getDayLightBias() * 60;
                                        if (mFullScreenTimeLineView.getCurrentTime() / 3600 == timeZoneInfo.getDayLightEnd().getHour() + 1) {
                                            firstFlag = false;
                                        }
                                    }
                                }
                            }
                        } else if (mFullScreenTimeLineView.getCurrentTime() >= ((timeZoneInfo.getDayLightEnd().getHour() + 1) * 3600)) {
                            time = time + timeZoneInfo.getDayLightBias() * 60;
                            manualScroll = false;
                            firstFlag = false;
                        }
                    }

                }

            }
            // Pixels equal seconds times the hour width divided by 3600, using integer division.
            // For example, 49530 s with a 200 px unit gives 9,906,000 / 3600 = 2751 px.
            int index = time * getUnitValue(PlaybackConstans.IPLAYBACKVIEW.GRADUATION_DEFAULT_VALUE) / 3600;

            int deltaX = index - mTimeLineView.getStartDrawX();
            mTimeBar.scrollBy(deltaX, 0);

            int deltaXFull = index - mFullScreenTimeLineView.getStartDrawX();
            mFullScreenTimeBar.scrollBy(deltaXFull, 0);
            // The time is stored in milliseconds, so the next update can tell whether the device
            // clock went back.
            lastOSDTime = playedTime.getTime().getTime();
        } else {
            EFLog.e(TAG, "updateTimerBarCurrentSchedule()::fail:bundle is null");
        }

    }

    /**
     * 更新播放时间TextView
     *
     * @param data
     */
    private void updatePlaybackShowTime(Bundle data) {
        if (data != null) {
            String time = data.getString("current_time_string");
            EFLog.d(TAG, "handleMessage()::time" + time);
            mTimeShowTV.setText(time);
            mFullScreenTimeShowTV.setText(time);
        } else {
            EFLog.e(TAG, "updatePlaybackShowTime()::fail:bundle is null");
        }

    }

    /**
     * 界面状态显示回放显示成功
     */
    private void showPlaybackSuccessStatus(Bundle data) {
        changeToPlaybackSuccessStatus();
        changeToPlaybackSuccessView();
        savePlaybackInfoToDB();
        //resetRecentScroll
        horizontalListView.scrollTo(0);
        if (data != null) {
            String ognCameraName = data.getString("camera_name");
            mPlaybackTitleCameraNameTV.setText(ognCameraName);
            mPlaybackFullTitleCameraNameTV.setText(ognCameraName);
        }
        if (mTimeLineTimer == null) {
            mTimeLineTimer = new TimerUtil();
        }
        mPlaybackTimeLineUpdateRunnable = new PlaybackTimeLineUpdateRunnable();
        mTimeLineTimer.cancelTime();
        mTimeLineTimer.startTime(mPlaybackTimeLineUpdateRunnable, 500);
    }

    /**
     * 设置播放成功状态
     */
    private void changeToPlaybackSuccessStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
    }

    /**
     * 将当前播放设备，保存到数据库里面
     */
    private void savePlaybackInfoToDB() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.saveRecentPlayResource();
        }
    }

    /**
     * 设置播放View为播放成功
     */
    private void changeToPlaybackSuccessView() {
        horizontalListView.setClickable(true);
        horizontalListView.setEnabled(true);
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        mSurfaceView.setBackgroundDrawable(null);
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE);
        mRefreshImgBtn.setVisibility(View.INVISIBLE);
        mRefreshTV.setVisibility(View.INVISIBLE);
        changePauseBtnToResumeStatus();
        changeCollectBtnStatus();
        showControlLayout(getRequestedOrientation());
        if (!isHaveSound()) {
            stopSound();
        } else {
            startSound();
        }
    }

    /**
     * 改变收藏按钮的选中状态
     */
    private void changeCollectBtnStatus() {
        if (mPlaybackPresenter != null) {
            CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
            if (cameraInfo == null || cameraInfo.getCollectedFlag() == 0) {
                mPlaybackControlCollectBtn.setButtonOff();
                mPlaybackFullCollectBtn.setButtonOff();
            } else {
                mPlaybackControlCollectBtn.setButtonOn();
                mPlaybackFullCollectBtn.setButtonOn();
            }
        }
    }

    /**
     * 隐藏控制栏与标题栏
     *
     * @param requestedOrientation
     */
    private void hideControlLayout(int requestedOrientation) {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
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
     * 显示控制栏与标题栏
     *
     * @param requestedOrientation
     */
    private void showControlLayout(int requestedOrientation) {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mFullControlLayout.setVisibility(View.VISIBLE);
            mFullTitleLayout.setVisibility(View.VISIBLE);
            mFullScreenTimeBarLayout.setVisibility(View.VISIBLE);
        } else {
            mControlLayout.setVisibility(View.VISIBLE);
            mTitleLaytout.setVisibility(View.VISIBLE);
        }
        createHideTimer();
    }

    /**
     * This only redraws both lines; the slice data was already added through addTimeSliceData.
     */
    private void updateTimeBar() {
        if (mFullScreenTimeLineView != null) {
            mFullScreenTimeLineView.invalidate();
        }
        if (mTimeLineView != null) {
            mTimeLineView.invalidate();
        }
    }


    /**
     * 设置播放为失败状态
     */
    private void showPlaybackFailStatus() {
        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FAIL) {
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_FAIL);
        }
    }

    /**
     * 设置播放的状态标记
     *
     * @param flag
     */
    private void setPlaybackStatusFlag(int flag) {
        mPlaybackStatus = flag;
    }


    @Override
    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }


    /**
     * 抓拍图片失败
     */
    @Override
    public void capturePictureFail() {
        mPlaybackCaptureBtn.setEnabled(true);
        mPlaybackFullCapturePictureImgBtn.setEnabled(true);
    }

    /**
     * 开始录像失败
     */
    @Override
    public void startRecordFail() {
        mPlaybackCutRecordBtn.setEnabled(true);
        mPlaybackFullCutSwithBtn.setEnabled(true);
    }

    /**
     * 更新最近播放数据库
     */
    @Override
    public void updateRecentInfo() {
        if (mCustomerHorizonListviewAdapter != null) {
            if (mPlaybackPresenter != null) {
                mCustomerHorizonListviewAdapter.notifyDataSetChanged(mPlaybackPresenter.getRecentPlayDao());
                recentEmptyViewLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPlaybackSaveTypeCanClick(final int recordStorageType) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (recordStorageType) {
                    case PlaybackConstans.CENTER_STORAGE_TYPE:
                        mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
                        mPlaybackSaveTypeLinearLayout.setEnabled(true);
                        mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg));
                        break;
                    case PlaybackConstans.DEVICE_STORAGE_TYPE:
                        mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_device_save));
                        mPlaybackSaveTypeLinearLayout.setEnabled(true);
                        mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg));
                        break;
                    case PlaybackPresenter.PLAYBACK_SAVETYPE_NOT_INITED:
                        mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_device_save));
                        mPlaybackSaveTypeLinearLayout.setEnabled(false);
                        mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg_disable));
                        break;
                    default:
                        mPlaybackSaveTypeLinearLayout.setEnabled(true);
                        mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg));
                        break;
                }

            }
        });
    }

    /**
     * 添加回放相机
     */
    private void selectCameraToPlayback(final Calendar calendar) {
        mFullScreenTimeLineView.setTimeDate(calendar);
        mTimeLineView.setTimeDate(calendar);
        mFullScreenTimeLineView.scrollBy(0, 0);
        mTimeLineView.scrollBy(0, 0);

        setAudioStatus(false);
        if (mPlaybackPresenter != null) {
            changeToWaitPlaybackView();
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                stopPlayback();
            }
            changeToStartPlaybackStatus();
            final long duration = TimeConvert.ISOTimeToUTCTime(TimeConvert.LocalTimeToISOTime(DateUtil.getLocalTimeString(new Date(calendar.getTimeInMillis())), "", true));
            calendar.setTimeInMillis(duration);
            mPlaybackPresenter.startPlayback(calendar, mSurfaceView);
        } else {
            EFLog.e(TAG, "addCameraToPlayback()::mPlaybackPresenter is null");
        }
    }

    /**
     * START_AUDIO is a static field in PlaybackConstans, so every reader of that field sees this
     * value.
     */
    private void setAudioStatus(boolean isStartAudio) {
        PlaybackConstans.IPLAYBACKVIEW.START_AUDIO = isStartAudio;
    }

    /**
     * This shows the loading spinner, hides the add, refresh and back buttons, and resets record,
     * pause, watermark and timers. No update from the previous stream is then shown over the new
     * one.
     */
    private void changeToWaitPlaybackView() {
        mAddPlaybackImgbtn.setVisibility(View.INVISIBLE);
        mWaitStreamDialog.setVisibility(View.VISIBLE);
        mRefreshImgBtn.setVisibility(View.INVISIBLE);
        mRefreshTV.setVisibility(View.INVISIBLE);
        mSurfaceView.setBackgroundResource(R.color.ga_video_playback_surface_background);
        if (mFullScreenBackBtn.getVisibility() == View.VISIBLE) {
            mFullScreenBackBtn.setVisibility(View.GONE);
        }

        hideControlLayout(getRequestedOrientation());
        showRecordStopStatus();
        changePauseBtnToPauseStatus();
        hideWaterView();
        releaseTimer();
        releaseRunnable();
    }

    /**
     * 设置开始播放状态
     */
    private void changeToStartPlaybackStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK);
    }

    /**
     * 初始化播放的播放状态
     */
    private void initPlaybackStatus() {
        setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
    }


    /**
     * This is the date picker. It is built in initData and dropped in releaseResource together
     * with its static data.
     */
    private CharacterPickerWindow window;
    /**
     * This is the day being played. It stays null until an alarm time, the picker or a camera
     * choice sets it, and callers fill it with the default query date when needed.
     */
    private Calendar mCurrentCalendar;

    /**
     * The window is built at once, but its year, month and day lists load on a newly made cached
     * pool thread. They reach OptionsWindowHelper on the main thread once ready.
     */
    private void createDateSelectWindow() {
        if (window == null) {
            window = OptionsWindowHelper.builder(getActivity(), this, DateUtil.getDefaultQueryRecordStartDate());
            ExecutorService service = Executors.newCachedThreadPool();
            service.submit(new Runnable() {
                @Override
                public void run() {
                    final Map<Integer, Object> finalListData = PickerDataContent.getAll(getActivity());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OptionsWindowHelper.initData(finalListData);
                        }
                    });
                }
            });
        }

    }

    /**
     * 展示时间选择器
     */
    public void showDateSelectWindow() {

        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            window.setHeight(mPlaybackSurfaceLayout);
            if (mCurrentCalendar == null) {
                mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
            }
            window.setSelectOptions(mCurrentCalendar.get(Calendar.YEAR) - 1970, mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1);
            window.show();
        } else {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_playback_current_loading));
        }
        if (!isPortrait()) {
            window.dismiss();
        }
    }

    /**
     * 开始或停止录像
     */
    private void playbackRecord() {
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
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.startRecord();
        }

    }

    /**
     * 停止录像
     */
    private void stopRecord() {
        if (mPlaybackPresenter != null && (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE)) {
            mPlaybackPresenter.stopRecord();
        }

    }

    /**
     * 抓拍图片
     */
    private void capturePicture() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.capturePicture();
        }

    }

    /**
     * 显示与隐藏其他View，控制栏与标题栏
     */
    private void showOrHideItem() {
        EFLog.d(TAG, "showOrHideItem()::getActivity().getRequestedOrientation():" + getRequestedOrientation());
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            showOrHideItemOfPortrait(mFullControlLayout, mTitleLaytout);
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                showOrHideItemOfPortrait(mControlLayout, mTitleLaytout);
            }

        }
    }

    /**
     * The orientation travels in arg1 so the handler acts on the right layout set. Hiding cancels
     * the auto-hide, while showing arms it. Any pending message of the same kind is removed before
     * sending.
     */
    private void showOrHideItemOfPortrait(View controlLayout, View titleLaytout) {
        if (titleLaytout == null || controlLayout == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.arg1 = getRequestedOrientation();
        if (controlLayout.getVisibility() == View.VISIBLE) {
            msg.what = PlaybackConstans.IPLAYBACKVIEW.HIDE_CONTROL_LAYOUT;
            if (mItemHideTimer != null) {
                mItemHideTimer.cancelTime();
            }
        } else {
            msg.what = PlaybackConstans.IPLAYBACKVIEW.SHOW_CONTROL_LAYOUT;
            createHideTimer();
        }
        if (mHandler != null) {
            mHandler.removeMessages(msg.what);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 创建隐藏其他View的时钟
     */
    private void createHideTimer() {
        if (mItemHideTimer == null) {
            mItemHideTimer = new TimerUtil();
        }
        if (mItemShowOrHideRunnable == null) {
            mItemShowOrHideRunnable = new ItemShowOrHideRunnable();
        }
        mItemHideTimer.cancelTime();
        mItemHideTimer.startTime(mItemShowOrHideRunnable, 5 * 1000);
    }


    /**
     * Without an activity this returns 1, which is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
     */
    private int getRequestedOrientation() {
        int orientation = 1;
        if (getActivity() != null) {
            orientation = getActivity().getRequestedOrientation();
        }
        return orientation;
    }


    /**
     * 暂停与恢复回放
     */
    private void pauseAndPlaySwitch() {
        if (mPlaybackPresenter != null) {
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                pausePlayback();
            } else if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                resumePlayback();
            }
        }

    }

    /**
     * Every tap goes to the collect dialog, even for a camera already collected.
     */
    private void collectOrCancelCollectCamera() {
        collectCamera();
    }

    /**
     * 已收藏点击收藏，则进行取消收藏操作
     */
    private void cancelCollectCamera() {
        showWaitingDialog();
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.cancelCollectCamera();
        }
    }

    /**
     * The dialog is shown over the surface with the presenter's current camera. On success, both
     * buttons turn on and the camera records the chosen group.
     */
    private void collectCamera() {
        if (mPlaybackPresenter != null) {
            CameraCollectedDialog.build(getActivity(), mPlaybackSurfaceLayout, mPlaybackPresenter.getCameraInfo(), new OnCollectedCameraSuccessListener() {
                @Override
                public void onCollectCameraSuccess(String mGroupID) {
                    mPlaybackControlCollectBtn.setButtonOn();
                    mPlaybackFullCollectBtn.setButtonOn();
                    invalidCameraInfoToCollectStatus(mGroupID);
                }
            }, false);
        }

    }

    /**
     * 声音开关
     */
    private void switchSound() {
        if (mPlaybackPresenter != null) {
            if (isHaveSound()) {
                if (stopSound()) {
                    if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                        setAudioStatus(false);
                    }
                }
            } else {
                if (startSound()) {
                    setAudioStatus(true);
                }
            }
        }

    }

    /**
     * 暂停回放
     */
    private void pausePlayback() {
        if (mRecordTimer != null) {
            mRecordTimer.pauseUpdateTime();
        }
        if (mTimeLineTimer != null) {
            mTimeLineTimer.pauseUpdateTime();
        }
        if (mPlaybackPresenter != null) {
            boolean bPause = mPlaybackPresenter.pausePlayback();
            if (bPause) {
                changePauseBtnToPauseStatus();
                setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE);
            }
        }

    }

    /**
     * 更改暂停按钮为暂停状态
     */
    private void changePauseBtnToPauseStatus() {
        mPlaybackPauseBtn.setButtonOn();
        mFullScreenPauseBtn.setButtonOn();
        if (isAdded()) {
            mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_play));
        }
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
            stopSound();
        }
    }

    /**
     * 恢复回放
     */
    private void resumePlayback() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.resumePlayback();
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
            changePauseBtnToResumeStatus();
        }
        if (mRecordTimer != null) {
            mRecordTimer.resumeUpdateTime();
        }
        if (mTimeLineTimer != null) {
            mTimeLineTimer.resumeUpdateTime();
        }
    }


    /**
     * 更改暂停按钮为播放状态
     */
    private void changePauseBtnToResumeStatus() {
        mPlaybackPauseBtn.setButtonOff();
        mFullScreenPauseBtn.setButtonOff();
        if (isAdded()) {
            mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_stop));
        }
        if (isHaveSound()) {
            startSound();
        }
    }

    private boolean isHaveSound() {
        return PlaybackConstans.IPLAYBACKVIEW.START_AUDIO;
    }

    /**
     * 停止播放声音
     */
    private boolean stopSound() {
        if (mPlaybackPresenter != null) {
            boolean ret = mPlaybackPresenter.stopAudio();
            if (ret) {
                mPlaybackControlSoundBtn.setButtonOn();
                mPlaybackFullSoundBtn.setButtonOn();
            }
            return ret;
        } else {
            return false;
        }
    }

    /**
     * 开始播放声音
     */
    private boolean startSound() {
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
            if (mPlaybackPresenter != null) {
                boolean ret = mPlaybackPresenter.startAudio();
                if (ret) {
                    mPlaybackControlSoundBtn.setButtonOff();
                    mPlaybackFullSoundBtn.setButtonOff();
                }
                return ret;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        stopRecord();
        releaseRunnable();
        releaseTimer();
        clearRecentPlayStatus();
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            clearTimeBar();
            if (mPlaybackPresenter != null) {
                mPlaybackPresenter.clearRecordInfo();
            }
        }
        if (mPlaybackPresenter != null) {
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override
                public void run() {
                    mPlaybackPresenter.stopPlayback();
                }
            });
        }
    }

    /**
     * 停止播放，清除最近播放状态
     */
    private void clearRecentPlayStatus() {
        if (mCustomerHorizonListviewAdapter != null) {
            mCustomerHorizonListviewAdapter.cleanStatus();
        }
    }

    /**
     * 停止播放清空界面
     */
    private void clearTimeBar() {
        mFullScreenTimeLineView.cleanTimeSlice();
        mFullScreenTimeLineView.scrollBy(0, 0);
        mTimeLineView.cleanTimeSlice();
        mTimeLineView.scrollBy(0, 0);
    }

    /**
     * 设置播放为停止状态
     */
    private void changeToStopPlaybackStatus() {
        if (getPlaybackStatus() != PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
            EFLog.d(TAG, "changeToStopPlaybackStatus");
            setPlaybackStatusFlag(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
        }

    }

    /*
     * 退出回放界面状态清空播放View状态
     */
    public void resetPlaybackView() {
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
            if (isAdded()) {
                mPlaybackPauseTV.setText(getResources().getString(R.string.ga_video_playback_play));
            }
            hideControlLayout(getRequestedOrientation());
            showRecordStopStatus();
            hideWaterView();
        }
    }


    /**
     * 更新流量View
     *
     * @param data
     */
    private void updateStreamView(Bundle data) {
        if (data != null) {

            if (mPlaybackTitleCurrentKbTV != null && mPlaybackTitleTotalKbTV != null) {
                mPlaybackTitleCurrentKbTV.setText(data.getString("stream_rate"));
                mPlaybackTitleTotalKbTV.setText(data.getString("stream_length"));
            }
            if (mPlaybackFullTitleCurrentKbTV != null && mPlaybackFullTitleTotalKbTV != null) {
                mPlaybackFullTitleCurrentKbTV.setText(data.getString("stream_rate"));
                mPlaybackFullTitleTotalKbTV.setText(data.getString("stream_length"));

            }
        }
    }


    /**
     * 切换横屏
     */
    private void changeToLandScape() {
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //处于竖屏状态下才能切换到横屏
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (mListener != null) {
                        mListener.changeToLandScape();
                    }
                    mControlLayout.setVisibility(View.GONE);
                    mVerticalScrollView.setVisibility(View.GONE);
                    mTimeBarLayout.setVisibility(View.GONE);
                    //播放成功就显示全屏底部与标题，否则就不显示底部控制凉快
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
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mPlaybackSurfaceLayout.setLayoutParams(layoutParams);
                    if (mFullScreenLayoutListener != null) {
                        mPlaybackSurfaceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mFullScreenLayoutListener);
                    }
                    mFullScreenLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                int width = mPlaybackSurfaceLayout.getWidth();
                               initFullScreenTimeBar(width);
                            }

                        }
                    };
                    mPlaybackSurfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(mFullScreenLayoutListener);
                }

            }
        }, 200);
    }

    /**
     * 切换竖屏
     */
    private void changeToPortrait() {
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mListener != null) {
                mListener.changeToPortrait();
            }
            resetPlaybackSurfaceLayout();
            //播放成功就显示下面与标题，否则就不显示底部控制凉快
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                mControlLayout.setVisibility(View.VISIBLE);
                mTitleLaytout.setVisibility(View.VISIBLE);
            } else {
                mControlLayout.setVisibility(View.GONE);
                mTitleLaytout.setVisibility(View.GONE);
            }
            mTimeBarLayout.setVisibility(View.VISIBLE);
            mVerticalScrollView.setVisibility(View.VISIBLE);
            mFullControlLayout.setVisibility(View.GONE);
            mFullTitleLayout.setVisibility(View.GONE);
            mFullScreenTimeBarLayout.setVisibility(View.GONE);
            mTimeShowTV.clearAnimation();
            mTimeShowTV.setVisibility(View.GONE);
            mFullScreenTimeShowTV.clearAnimation();
            mFullScreenTimeShowTV.setVisibility(View.GONE);
            mFullScreenBackBtn.setVisibility(View.GONE);
        }

    }

    /**
     * 展示资源下拉窗口
     */
    private void showResourceWindow() {
        if (mCameraSelectWindow == null) {
            mCameraSelectWindow = CameraSelectWindowFactory.build(getActivity(), new OnResourceClickListener() {
                @Override
                public void onResourceClickListener(CameraInfo cameraInfo) {
                    resourceClick(cameraInfo);
                }

                @Override
                public void onCollectCameraSuccess(String mGroupID) {
                    mPlaybackControlCollectBtn.setButtonOn();
                    mPlaybackFullCollectBtn.setButtonOn();
                    invalidCameraInfoToCollectStatus(mGroupID);
                }

                @Override
                public void onCancelCollectCameraSuccess(CameraInfo mCameraInfo) {
                    mPlaybackControlCollectBtn.setButtonOff();
                    mPlaybackFullCollectBtn.setButtonOff();
                    invalidCameraInfoToNotCollectStatus();
                }
            }, false);
        }
        disMissTabTitle();
        if (getActivity() != null && !getActivity().isFinishing()) {
            mCameraSelectWindow.setHeight(mPlaybackSurfaceLayout);
            mCameraSelectWindow.show();
            mCameraSelectWindow.setOnDismissListener(this);
            if (!isPortrait()) {
                mCameraSelectWindow.dismiss();
            }
        }

    }

    /**
     * 下拉窗口展示的时候，取消底部View
     */
    private void disMissTabTitle() {
        if (mTabShowListener != null) {
            mTabShowListener.disMissTabTitle();
        }
    }

    /**
     * 下拉窗口收起，显示底部View
     */
    private void showTabTitle() {
        if (mTabShowListener != null) {
            mTabShowListener.showTabTitle();
        }
    }

    /**
     * 资源点击，切换回放相机
     *
     * @param cameraInfo
     */
    private void resourceClick(CameraInfo cameraInfo) {
        if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK) {
            ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_playback_current_loading));
            return;
        }
        if (cameraInfo == null) {
            EFLog.d(TAG, "resourceClick()::cameraInfo is null");
            return;
        }
        if (mPlaybackPresenter == null) {
            return;
        }
        CameraInfo oldCameraInfo = mPlaybackPresenter.getCameraInfo();
        if (oldCameraInfo != null && cameraInfo.getId().equals(oldCameraInfo.getId())) {
            if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS) {
                ToastUtil.showToast(getActivity().getResources().getString(R.string.ga_video_playback_current_same_camera));
                return;
            }
        }
        if (mCurrentCalendar == null) {
            mCurrentCalendar = DateUtil.getDefaultQueryRecordStartDate();
        }
        mPlaybackPresenter.setCameraInfo(cameraInfo);
        if (isRecording()) {
            showCustomerDialog(R.string.ga_video_playback_change_record_camera, mCurrentCalendar, CustomerDialogShowType.CHANGE_CAMERA.ordinal());
        } else {
            mPlaybackSaveTypeLinearLayout.setEnabled(false);
            mPlaybackSaveTypeTV.setText(getResources().getString(R.string.ga_video_playback_center_save));
            mPlaybackSaveTypeLinearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ga_video_corner_editext_bg_disable));
            mPlaybackPresenter.setPlaybackUninited();
            selectCameraToPlayback(mCurrentCalendar);
        }


    }

    /**
     * No collect group name comes from this view; it returns null.
     */
    @Override
    public String getCollectGroupName() {
        return null;
    }

    /**
     * Collect results reach this fragment through dialog listeners and handler messages, so this
     * callback does nothing here.
     */
    @Override
    public void collectOrCancleSuccess(int result) {

    }

    /**
     * The dialog is built once. Its collect and cancel callbacks update both buttons, refresh its
     * list and update the presenter's camera. The delete listener is set again before every show,
     * so a camera removed from a group turns the collect buttons off.
     */
    private void showCollectPackageDialog() {
        if (mCollectPackageDialog == null) {
            mCollectPackageDialog = CollectPackageDialog.build(getActivity(), mPlaybackSurfaceLayout, new OnResourceClickListener() {
                @Override
                public void onResourceClickListener(CameraInfo cameraInfo) {
                    resourceClick(cameraInfo);
                }

                @Override
                public void onCollectCameraSuccess(String mGroupID) {
                    mPlaybackControlCollectBtn.setButtonOn();
                    mPlaybackFullCollectBtn.setButtonOn();
                    refreshCollectCameraInfoList();
                    invalidCameraInfoToCollectStatus(mGroupID);
                }

                @Override
                public void onCancelCollectCameraSuccess(CameraInfo mCameraInfo) {
                    mPlaybackControlCollectBtn.setButtonOff();
                    mPlaybackFullCollectBtn.setButtonOff();
                    refreshCollectCameraInfoList();
                    invalidCameraInfoToNotCollectStatus();
                }
            }, false);
        }
        disMissTabTitle();
        mCollectPackageDialog.setOnDeleteBtnClickListener(new OnDeleteBtnClickListener() {
            @Override
            public void onDeleteClickListener(List<CameraInfo> cameraInfoList) {
                EFLog.d(TAG, "onDeleteClickListener is call");
                changeCollectBtnStatus(cameraInfoList);
            }

            @Override
            public void onDeleteGroupInfoClickListener(List<GroupInfo> groupInfoList) {
                changeCollectBtnStatusByGroupInfos(groupInfoList);
            }
        });
        mCollectPackageDialog.setOnDismissListener(PlaybackFragment.this);
        if (!isPortrait()) {
            mCollectPackageDialog.dismiss();
        }
        mCollectPackageDialog.show();

    }

    /**
     * A null or empty list is ignored. The buttons turn off only when the presenter reports that
     * the current camera was affected by the deleted groups.
     */
    private void changeCollectBtnStatusByGroupInfos(List<GroupInfo> groupInfoList) {
        if (groupInfoList == null || groupInfoList.size() == 0) {
            EFLog.d(TAG, "changeCollectBtnStatusByGroupInfos()::groupInfoList is null");
            return;
        }
        if (mPlaybackPresenter == null) {
            return;
        }
        boolean ret = mPlaybackPresenter.checkGroupIdToChangeCollectStatus(groupInfoList);
        if (ret) {
            mPlaybackControlCollectBtn.setButtonOff();
            mPlaybackFullCollectBtn.setButtonOff();
        }
    }

    private void refreshCollectCameraInfoList() {
        if (mCollectPackageDialog != null) {
            mCollectPackageDialog.refreshCollectCameraInfoList();
        }

    }

    /**
     * This works like the group version, but on deleted cameras: a true result from the presenter
     * turns both collect buttons off.
     */
    private void changeCollectBtnStatus(List<CameraInfo> cameraInfoList) {
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            EFLog.d(TAG, "changeCollectBtnStatus()::cameraInfoList is null");
            return;
        }
        if (mPlaybackPresenter == null) {
            return;
        }
        boolean ret = mPlaybackPresenter.checkCameraIdToChangeCollectStatus(cameraInfoList);
        if (ret) {
            mPlaybackControlCollectBtn.setButtonOff();
            mPlaybackFullCollectBtn.setButtonOff();
        }
    }

    private void invalidCameraInfoToNotCollectStatus() {
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.invalidCameraInfoToNotCollectStatus();
        }
    }

    /**
     * 通过groupId设置相机状态
     *
     * @param groupId
     */
    private void invalidCameraInfoToCollectStatus(String groupId) {
        if (mPlaybackPresenter == null) {
            return;
        }
        CameraInfo cameraInfo = mPlaybackPresenter.getCameraInfo();
        if (cameraInfo != null) {
            cameraInfo.setCollectedFlag(CollectFlagEnum.COLLECT_CAMERA.ordinal());
            cameraInfo.setGroupId(groupId);
            mPlaybackPresenter.setCameraInfo(cameraInfo);
        }
    }


    /**
     * 释放定时器
     */
    private void releaseTimer() {
        releaseTimer(mTimeLineTimer);
        releaseTimer(mRecordTimer);
        releaseTimer(mItemHideTimer);
        releaseTimer(mWaterPictureTimer);
    }

    private void releaseTimer(TimerUtil timer) {
        if (timer != null) {
            timer.stopTime();
        }
    }

    /**
     * 释放Runnable
     */
    private void releaseRunnable() {
        releaseRunnable(mHideWaterPictureRunnable);
        releaseRunnable(mItemShowOrHideRunnable);
        releaseRunnable(mPlaybackTimeLineUpdateRunnable);

    }

    private void releaseRunnable(Runnable runnable) {
    }

    /**
     * A pending message with the same code is removed first, so a burst of updates delivers only
     * the newest. With no handler, which is the case after releaseResource, the message is
     * dropped.
     */
    private void sendMessage(int msgCodeView, Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = msgCodeView;
        if (bundle != null) {
            msg.setData(bundle);
        }
        if (mHandler != null) {
            mHandler.removeMessages(msgCodeView);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 预览水印
     */
    private void previewImgOnClick() {
        try {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "hik.bussiness.isms.filemanager.manager.FilesManagerActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("file_intent_index", mPreviewType);
            intent.putExtra("screenOrientation", screenOrientation);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This holds a Configuration orientation value and is refreshed in onConfigurationChanged.
     * previewImgOnClick passes it to the file viewer.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation =newConfig.orientation;
    }

    private Dialog mWaitingDialog;

    /**
     * Each call makes a new dialog. hideWaitingDialog closes only the one created last.
     */
    public void showWaitingDialog() {
        mWaitingDialog = WaitingDialog.createWaitingDialog(getActivity(), getActivity().getResources().getString(R.string.ga_video_realplay_cancel_collect_camera_wait_dialog_txt));
        mWaitingDialog.show();

    }

    private void hideWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    /**
     * This builds the daylight-saving config for the day in mCurrentCalendar, which must be set
     * whenever the year has daylight saving. The start and end days have their own types, days
     * strictly between take the in-period type, and other days the out-of-period type. The bias
     * splits by / and % 60, so 480 gives 8 and 0, and -330 gives -5 and -30.
     */
    private void initTimeZoneInfo(String year) {
        timeZoneInfo = TimeConvert.getTimeZoneInfo(Integer.parseInt(year), "");
        Log.e(TAG, year + "时区夏令时偏差信息:" + timeZoneInfo.bias + ":" + timeZoneInfo.dayLightBias);
        DaylightSavingTimeConfig config = new DaylightSavingTimeConfig();
        if (timeZoneInfo.dayLightBias == 0) {

            config.timeType = 0;
            config.specialTimeHour = 0;
            config.specialTimeMinute = 0;
            config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
            config.daylightSavingTimeHop = false;
            config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
            config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
            config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
        } else {
            Calendar calendarDayLightStart = Calendar.getInstance();
            // The start is set one day after the start day and the end one day before the end day.
            // The after and before test therefore leaves out both changeover days, which the
            // branches above already handle. Calendar rolls an overflowing day into the next
            // month.
            calendarDayLightStart.set(Integer.parseInt(year), timeZoneInfo.getDayLightStart().getMonth() - 1, timeZoneInfo.getDayLightStart().getDay() + 1, timeZoneInfo.getDayLightStart().getHour(), timeZoneInfo.getDayLightStart().getMinute(), 0);
            Calendar calendarDayLightEnd = Calendar.getInstance();
            calendarDayLightEnd.set(Integer.parseInt(year), timeZoneInfo.getDayLightEnd().getMonth() - 1, timeZoneInfo.getDayLightEnd().getDay() - 1, timeZoneInfo.getDayLightEnd().getHour(), timeZoneInfo.getDayLightEnd().getMinute(), 0);

            if (mCurrentCalendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth() && mCurrentCalendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                config.timeType = 2;
                config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (mCurrentCalendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth() && mCurrentCalendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                config.timeType = 1;
                config.specialTimeHour = timeZoneInfo.getDayLightEnd().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightEnd().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (mCurrentCalendar.after(calendarDayLightStart) && mCurrentCalendar.before(calendarDayLightEnd)) {
                config.timeType = 1;
                config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = false;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();

            } else {
                config.timeType = 2;
                config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = false;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            }
        }
        TimeZoneInfoUtil.setDaylightSavingTimeConfig(config);
        mTimeLineView.setDaylightSavingTimeConfig(getActivity(), config);

    }

    /**
     * 播放时间轴更新线程
     */
    private class PlaybackTimeLineUpdateRunnable implements Runnable {

        private Bundle bundle;

        @Override
        public void run() {
            bundle = new Bundle();
            Calendar timeCalendar = null;
            Calendar startPlaybackCalendar = null;
            Calendar endPlaybackCalendar = null;
            if (mPlaybackPresenter != null) {
                if (getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS || getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE) {
                    //获取设备时间
                    timeCalendar = mPlaybackPresenter.getOSDTime();
                }
                startPlaybackCalendar = mPlaybackPresenter.getStartPlaybackCalendar();
                endPlaybackCalendar = mPlaybackPresenter.getEndPlaybackCalendar();
            }

            if (timeCalendar != null && timeCalendar.after(startPlaybackCalendar) && timeCalendar.before(endPlaybackCalendar)) {
                bundle.putSerializable("playback_osd_time", timeCalendar);

                sendMessage(PlaybackConstans.IPLAYBACKVIEW.UPDATE_PLAYED_TIME, bundle);
            } else {
                EFLog.e(TAG, "PlaybackTimeLineUpdateRunnable()::timeCalendar is null or timeCalendar < startPlaybackCalendar or timeCalendar > endPlaybackCalendar");
            }
            updateTimer(500, mTimeLineTimer);
        }
    }

    /**
     * 隐藏水印图片
     */
    private class HideWaterPictureRunnable extends TimerTask {

        @Override
        public void run() {
            hideWaterView();
            EFLog.d(TAG, "showWaterPicture() success ,mHandler is post");
        }
    }

    /**
     * 隐藏标题和底部控制栏的线程
     */
    private class ItemShowOrHideRunnable implements Runnable {

        @Override
        public void run() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mFullScreenTimeShowTV.setVisibility(View.INVISIBLE);
                if (mFullControlLayout != null) {
                    mFullControlLayout.setVisibility(View.GONE);
                }
                if (mFullScreenTimeBarLayout != null) {
                    mFullScreenTimeBarLayout.setVisibility(View.GONE);
                }
                if (mFullTitleLayout != null) {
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
}
