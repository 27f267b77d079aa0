/*
 * Plays back recorded video for a list of cameras, one swipeable page each, around an event time
 * read from the intent. onCreate parses the times and builds one MessagePlayBackView per camera.
 * Selecting a page stops the old window and calls startPlay on the new one, which becomes
 * mWindowView, the active window every handler uses. Its surface callback enables the buttons and
 * starts a 300 ms loop that moves the time bar and OSD text. Dragging the bar sets mDoSeeking to
 * pause that loop, and a pick seeks inside the received record segments.
 */
package hik.bussiness.isms.elsphone.playback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.utils.MyUtils;
import hik.bussiness.isms.elsphone.widgets.TimeBarView;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.HackyViewPager;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.player.OnRecordParamListener;
import hik.hui.dialog.HuiModalDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessagePlayBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MessagePlayBackActivity";

    //ViewPage 嵌套的播放界面
    private List<MessagePlayBackView> mViews;

    // 选择对应的窗口播放view
    private MessagePlayBackView mWindowView;

    //在面板的父布局,隐藏或显示面板
    private RelativeLayout mPlaybackTopLayout;

    // 播放源的总数
    private int mSize;

    //存有播放源的集合
    private List<LinkageValue> mValueList;

    // 当前页面
    private int mCurrentIndex;

    //底部工具面板的抓拍、录制和暂停按钮
    private ImageButton mCaptureButton, mRecordButton, mPauseButton;

    //显示面板跟toolLayout
    private RelativeLayout mVideoToolLayout;
    //播放的chanel的名字
    private TextView mPagerIndexNameText;
    //播放的时间
    private TextView mOSDTime;

    //时间轴中线对应的时间
    private Date mMiddleLineDate = new Date();
    //开始和结束时间
    private long mStartTime, mEndTime;

    //时间格式
    private String mStartTimeStr, mEndTimeStr;
    //提供多页面切换
    private HackyViewPager mViewPager;
    //时间轴控件
    private TimeBarView mTimeBar;
    //录制时间断
    private LinkedList<RecordSegment> mSegmentList;
    //是否正在拖动时间轴
    private boolean mDoSeeking = false;

    /**
     * Gives mStartTime a current-time value before onCreate, which replaces it with the time
     * parsed from happenTime.
     */
    public MessagePlayBackActivity(){
        mStartTime = System.currentTimeMillis();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.hideSystemUI(getWindow());
        setContentView(R.layout.elsphone_activity_detail_playback);
        if (getIntent() != null) {
            // Each LinkageValue becomes one page. mCurrentIndex picks the page shown first and
            // must lie inside this list, because initPlayBackViewPager calls mViews.get with it.
            mValueList = getIntent().getParcelableArrayListExtra("image_list");
            mCurrentIndex = getIntent().getIntExtra("image_current_index", 0);
            mStartTimeStr = getIntent().getStringExtra("happenTime");
            mEndTimeStr = getIntent().getStringExtra("endTime");
            mSize = mValueList != null ? mValueList.size() : 0;
        }

        // The start string is tried first with the plain date-time parser. Only when that returns
        // null is it read with the timestamp parser, the same one used later for record segment
        // times, so both branches give epoch milliseconds.
        Date startDate = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(mStartTimeStr);
        if (startDate != null) {
            mStartTime = startDate.getTime();
        } else {
            mStartTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mStartTimeStr);
        }
        if (!TextUtils.isEmpty(mEndTimeStr)) {
            Date endDate = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(mEndTimeStr);
            if (endDate != null) {
                mEndTime = endDate.getTime();
            } else {
                mEndTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mEndTimeStr);
            }
        } else {
            // Without an end time the range ends at the current time, which is taken as text and
            // read back with the same plain parser as the start time.
            String currTimeStr = HikTimeUtils.getNowTime2yyyy_MM_dd_HHmmss();
            Date endDate = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(currTimeStr);
            mEndTime = endDate.getTime();
        }
        initView();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        mPlaybackTopLayout = findViewById(R.id.playback_top_layout);
        mViewPager = findViewById(R.id.message_detail_video_viewpager);
        mTimeBar = findViewById(R.id.message_detail_video_timebar);
        mVideoToolLayout = findViewById(R.id.message_detail_video_tool_layout);
        mCaptureButton = findViewById(R.id.message_detail_video_capture_image);
        mRecordButton = findViewById(R.id.message_detail_video_record_image);
        mPauseButton = findViewById(R.id.message_detail_video_pause_button);
        mPagerIndexNameText = findViewById(R.id.viewpager_index_name_text);
        mOSDTime=  findViewById(R.id.osd_time_text);
        findViewById(R.id.message_image_back_button).setOnClickListener(this);
        findViewById(R.id.message_detail_video_pause_button).setOnClickListener(this);
        findViewById(R.id.message_detail_video_capture_image).setOnClickListener(this);
        findViewById(R.id.message_detail_video_record_image).setOnClickListener(this);
        initPlayBackViewPager();
        mTimeBar.setTimeBarCallback(mPickedCallBack);
        // The buttons start disabled and are enabled only by the surface success callback set in
        // startPlay.
        mCaptureButton.setEnabled(false);
        mRecordButton.setEnabled(false);
        mPauseButton.setEnabled(false);
    }

    /**
     * viewpage布局
     */
    private void initPlayBackViewPager() {
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (mValueList != null) {
            // Views are built for every camera up front. The adapter only attaches and detaches
            // them, so each page keeps the same player view across swipes.
            mViews = new ArrayList<>();
            for (int i = 0; i < mValueList.size(); i++) {
                MessagePlayBackView playBackView = new MessagePlayBackView(this);
                mViews.add(playBackView);
            }
            MessagePlayBackAdapter adapter = new MessagePlayBackAdapter(mViews);
            mViewPager.setAdapter(adapter);
            mViewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // mWindowView points at the initial page before any playback starts, so onStart and
            // the first onPageSelected see a non-null window.
            mWindowView = mViews.get(mCurrentIndex);
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a camera list there are no pages, so no playback starts.
        if (mViewPager == null || mViews == null) return;
        // ViewPager reports onPageSelected only when the item changes, and a fresh pager already
        // sits on item 0. Index 0 therefore calls the listener directly, while other indexes reach
        // it through setCurrentItem.
        if (mCurrentIndex == 0) {//等于0，进入下面
            onPageChangeListener.onPageSelected(mCurrentIndex);
        } else {
            mViewPager.setCurrentItem(mCurrentIndex);
        }
    }
    /**
     * 回到界面时重新播放
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only a stopped window is restarted when the screen comes back.
        if (mWindowView != null && mWindowView.getPlayerStatus() == PlayerStatus.STOPPED) {
            Log.d(TAG, "onStart: This is again preview !");
            mWindowView.againPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback that is playing or loading is stopped in the background, and the buttons are
        // reset so they are not active before the next success callback.
        if (mWindowView != null && (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING ||
                mWindowView.getPlayerStatus() == PlayerStatus.LOADING)) {
            mWindowView.stopPlay();
            mRecordButton.setSelected(false);
            mPauseButton.setSelected(false);
            mCaptureButton.setEnabled(false);
            mRecordButton.setEnabled(false);
            mPauseButton.setEnabled(false);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One listener serves the three buttons, the back button and the active playback view. A
        // tap on the video toggles the control panels.
        int id = v.getId();
        if (id == R.id.message_detail_video_capture_image) {
            // Capture, record, pause and seeking all act only while playing.
            if (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                mWindowView.executeCapture();
            }
        } else if (id == R.id.message_detail_video_record_image) {
            handleRecordAction();
        } else if (id == R.id.message_detail_video_pause_button) {
            handlePauseAction();
        } else if (id == R.id.message_image_back_button) {
            finish();
        } else if (v == mWindowView) {
            showHideControlView();
        }
    }

    /**
     * 开始播放
     */
    private void startPlay(MessagePlayBackView playBackView, int position) {
        // The OSD shows the event start at once. The view's callbacks are wired before playback is
        // requested, so no early callback is missed.
        mOSDTime.setText(HikTimeUtils.longTime2HHmmss(mStartTime));
        playBackView.setOnClickListener(this);
        playBackView.setSurfaceCallback(new MessagePlayBackView.OnSurfaceViewCallback() {
            @Override
            public void onSuccess() {
                // A successful surface start enables capture, record and pause and begins the 300
                // ms OSD loop. onEnd disables and deselects them again.
                setButtonOnClickState(true);
                startUpdateTime();
            }

            @Override
            public void onEnd() {
                setButtonOnClickState(false);
            }
        });
        playBackView.setSeekSuccessCallback(new MessagePlayBackView.OnSeekSuccessCallback() {
            @Override
            public void onSuccess() {
                // 拖动结束
                mDoSeeking = false;
                // The loop was cancelled by onMoveTimeCallback when the drag began, so it is
                // restarted once the player confirms the seek.
                startUpdateTime();
            }
        });
        playBackView.setRecordParamListener(new OnRecordParamListener() {
            @Override
            public void onChange(@Nullable RecordParam param) {
                // Record segments reported by the player replace the time bar's segments. A null
                // or empty list resets the bar.
                updateTimeBarRecordSegment(param);
            }
        });
        LinkageValue currentValue = mValueList.get(position);
        if (currentValue != null) {
            // For the second of five cameras the label reads like "(2/5)  name". The count comes
            // from mCurrentIndex, which onPageSelected sets to position before calling here.
            mPagerIndexNameText.setText(
                    MessageFormat.format("({0}/{1})  {2}", mCurrentIndex + 1, mSize, currentValue.getCameraName())
            );
            mTimeBar.setResourceIndexCode(currentValue.getCameraIndexCode());
            // Playback spans from five minutes before the start to five minutes after the end and
            // begins at the start itself. For 10:00:00 to 10:02:00 the range is 09:55:00 to
            // 10:07:00, positioned at 10:00:00.
            playBackView.startPlay(currentValue, mStartTime - TimeUnit.MINUTES.toMillis(5),
                    mEndTime + TimeUnit.MINUTES.toMillis(5), mStartTime);
        }
    }

    /**
     * 停止当前窗口的播放并清除回调
     */
    private void stopPlayCurrentWindow() {
        // This must run while mWindowView is still the old window, because the loop was posted to
        // that view's handler. The listeners are cleared so late callbacks from the old view can
        // no longer change the buttons or time bar of the new page.
        cancelUpdateTime();
        setButtonOnClickState(false);
        resetTimeBar();
        mWindowView.setOnClickListener(null);
        mWindowView.setSurfaceCallback(null);
        mWindowView.setSeekSuccessCallback(null);
        mWindowView.setRecordParamListener(null);
        mWindowView.stopPlay();
    }

    /**
     * 启动和禁止底部按钮
     */
    private void setButtonOnClickState(boolean isEnable) {
        if (isEnable) {
            mCaptureButton.setEnabled(true);
            mRecordButton.setEnabled(true);
            mPauseButton.setEnabled(true);
        } else {
            // Disabling also deselects, so the record and pause buttons do not keep a recording or
            // paused look after playback ends.
            mRecordButton.setSelected(false);
            mPauseButton.setSelected(false);
            mCaptureButton.setSelected(false);
            mCaptureButton.setEnabled(false);
            mRecordButton.setEnabled(false);
            mPauseButton.setEnabled(false);
        }
        // Both paths clear the drag state, so starting or ending playback never leaves the OSD
        // loop suppressed.
        mDoSeeking = false;
    }

    /**
     * 更新时间轴上的录像片段
     */
    private void updateTimeBarRecordSegment(RecordParam param) {
        if (param == null) {
            resetTimeBar();
            return;
        }
        LinkedList<RecordSegment> remoteAllTime = param.getSegmentList();
        if (remoteAllTime == null || remoteAllTime.isEmpty()) {
            resetTimeBar();
            return;
        }
        // The list is kept so that a later pick on the time bar can be clamped between its first
        // begin time and its last end time.
        mSegmentList = remoteAllTime;
        mTimeBar.addFileInfoList(remoteAllTime);
        // While playing, the OSD task moves the time bar. Otherwise the middle line jumps to the
        // start of the first segment.
        if (mWindowView.getPlayerStatus() != PlayerStatus.PLAYING) {
            mMiddleLineDate.setTime(HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(remoteAllTime.getFirst().getBeginTime()));
            mTimeBar.setCurrentTime(mMiddleLineDate.getTime());
        }
    }

    /**
     * 初始化时间条控件
     */
    private void resetTimeBar() {
        // The middle line returns to the default start time from HikTimeUtils, and the bar is
        // reset to that time.
        mMiddleLineDate.setTime(HikTimeUtils.getDefaultStartCalendar().getTimeInMillis());
        mTimeBar.reset(mMiddleLineDate);
    }

    /**
     * 暂停按钮事件
     */
    @SuppressLint("CheckResult")
    private void handlePauseAction() {
        if (mWindowView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // When a recording is running, the user must first confirm stopping it. Cancelling leaves
        // the pause state and the buttons unchanged.
        showStopRecordDialog()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isContinue) throws Exception {
                        if (!isContinue){
                            return;
                        }
                        // A true result is treated as now paused, so record and capture stay
                        // disabled until a resume enables them again.
                        if (mWindowView.executePauseOrResume()) {
                            mPauseButton.setSelected(true);
                            mRecordButton.setEnabled(false);
                            mCaptureButton.setEnabled(false);
                        } else {
                            mPauseButton.setSelected(false);
                            mRecordButton.setEnabled(true);
                            mCaptureButton.setEnabled(true);
                        }
                        // If the dialog stopped the recording, the record button is deselected
                        // here as well.
                        if (!mWindowView.isRecording()) {
                            mRecordButton.setSelected(false);
                        }
                    }
                });
    }

    /**
     * 录制按钮
     */

    private void handleRecordAction() {
        if (mWindowView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // executeRecord switches recording on or off, and isRecording afterwards decides the
        // button state. Starting a recording also slides the top panel away.
        mWindowView.executeRecord();
        if (mWindowView.isRecording()) {
            mPlaybackTopLayout.setAnimation(AnimationUtil.moveToViewTop());
            mPlaybackTopLayout.setVisibility(View.GONE);
            mRecordButton.setSelected(true);
        } else {
            mRecordButton.setSelected(false);
        }
    }

    /**
     * 录像中时弹出停止录像的确认框，未录像时直接继续
     */
    private Single<Boolean> showStopRecordDialog() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!mWindowView.isRecording()) {
                    // When nothing is recording, true is emitted at once, so callers go straight
                    // on without a dialog.
                    emitter.onSuccess(true);
                    return;
                }
                final HuiModalDialog huiModalDialog = new HuiModalDialog.Build(MessagePlayBackActivity.this)
                        .setContentText(ISMSUtils.getString(R.string.elsphone_playback_stop_record_tip))
                        .setButtonText(ISMSUtils.getString(R.string.elsphone_cancle),
                                ISMSUtils.getString(R.string.elsphone_ok))
                        .build();
                huiModalDialog.show();
                huiModalDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        huiModalDialog.dismiss();
                        // Cancel emits false. Callers then return without pausing or seeking.
                        emitter.onSuccess(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 确定
                        handleRecordAction();
                        // Confirm stops the recording through handleRecordAction, which toggles it
                        // off, before emitting true. The caller therefore sees isRecording as
                        // false.
                        huiModalDialog.dismiss();
                        emitter.onSuccess(true);
                    }
                });
            }
        });
    }
    /**
     * VIewPage滑动回调
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only a window that is playing or loading needs stopping before the switch.
            if (mWindowView != null && (
                    (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING)
                            || (mWindowView.getPlayerStatus() == PlayerStatus.LOADING))) {
                // The old window must be stopped before mWindowView is reassigned, because
                // stopPlayCurrentWindow works on mWindowView.
                stopPlayCurrentWindow();
            }
            // mCurrentIndex is updated before startPlay because the page label reads it.
            mCurrentIndex = position;
            mWindowView = mViews.get(position);
            startPlay(mWindowView, position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * TimePickerCallback.
     * onTimePickedCallbacke scroll timebar
     * onMoveTimeCallback    move time bar
     */
    TimeBarView.TimePickedCallBack mPickedCallBack = new TimeBarView.TimePickedCallBack() {

        @Override
        @SuppressLint("CheckResult")
        public void onTimePickedCallback(final long mSelTime) {
            // Picks are ignored unless the active window is playing.
            if (mWindowView.getPlayerStatus() != PlayerStatus.PLAYING) {
                return;
            }
            // With no segments there is nothing to seek to. The drag state is cleared and the loop
            // restarted, and it is cancelled first so only one task stays posted.
            if (mSegmentList == null || mSegmentList.size() == 0) {
                mDoSeeking = false;
                cancelUpdateTime();
                startUpdateTime();
                return;
            }
            showStopRecordDialog()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isContinue) throws Exception {
                            if (!isContinue){
                                mDoSeeking = false;
                                // Declining to stop the recording abandons the seek, and the loop
                                // pulls the bar back to the playing time.
                                startUpdateTime();
                                return;
                            }
                            // Picks are clamped to the segment range. With segments from 09:56:00
                            // to 10:06:00, a pick at 09:50:00 seeks to 09:56:00 and a pick at
                            // 10:01:00 seeks as is. A pick at 10:06:00 or later does not seek and
                            // shows a no-record toast.
                            long beginDate = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mSegmentList.getFirst().getBeginTime());
                            long endDate = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mSegmentList.getLast().getEndTime());
                            long seekTime = mSelTime;
                            if (seekTime >= beginDate) {
                                if (seekTime >= endDate) {
                                    mDoSeeking = false;
                                    startUpdateTime();
                                    ToastUtils.showShort(R.string.elsphone_event_no_have_record);
                                    return;
                                }
                            } else {
                                seekTime = beginDate;
                            }
                            mTimeBar.setSelectTime(seekTime);
                            // mDoSeeking stays true until the seek success callback clears it and
                            // restarts the loop.
                            mWindowView.seekPlayback(seekTime);
                        }
                    });
        }

        @Override
        public void onMoveTimeCallback(long mMoveTime) {
            // The OSD follows the bar during a drag. While playing, the loop is stopped and
            // mDoSeeking is set, so the loop cannot drag the bar back to the playing time.
            String timeString = HikTimeUtils.longTime2HHmmss(mMoveTime);
            mOSDTime.setText(timeString);
            if (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                Log.e(TAG, "onMoveTimeCallback: cancelUpdateTime");
                mDoSeeking = true;
                cancelUpdateTime();
            }
        }

        @Override
        public void onBarMoving(long mTotalMoveTime) {

        }

        @Override
        public void onMaxScale() {

        }

        @Override
        public void onMinScale() {

        }
    };

    /**
     * Every 300 ms this reads the player's current time and moves the time bar, the middle line
     * and the OSD to it, skipping the update during a drag. A value of -1 or less is taken as no
     * time yet.
     */
    private final Runnable mGetOSDTimeTask = new Runnable() {

        @Override
        public void run() {
            if (!mDoSeeking) {
                long OSDTime = mWindowView.getSystemTime();
                if (OSDTime > -1) {
                    mTimeBar.setCurrentTime(OSDTime);
                    mMiddleLineDate.setTime(OSDTime);
                    String timeString = HikTimeUtils.longTime2HHmmss(OSDTime);
                    mOSDTime.setText(timeString);
                }
            }
            // The task reposts itself on every run, so the loop keeps going until cancelUpdateTime
            // removes it from the active view's handler.
            startUpdateTime();
        }
    };

    private void startUpdateTime() {
        // View.getHandler is null while the view is detached, and in that case no loop starts.
        if (mWindowView.getHandler() != null) {
            mWindowView.getHandler().postDelayed(mGetOSDTimeTask, 300);
        }
    }

    private void cancelUpdateTime() {
        // Only tasks posted to the current mWindowView's handler are removed, so callers must
        // cancel before switching windows.
        if (mWindowView.getHandler() != null) {
            mWindowView.getHandler().removeCallbacks(mGetOSDTimeTask);
        }
    }

    /**
     * 播放面板跟播放时长布局的隐藏显示
     */
    public void showHideControlView() {
        // Visibility is judged by the bottom tool layout alone, and the top layout follows it.
        if (isVisible()) {
            hide();
        } else {
            mVideoToolLayout.setAnimation(AnimationUtil.moveToViewLocation());
            mPlaybackTopLayout.setAnimation(AnimationUtil.moveToViewTopLocation());
            mVideoToolLayout.setVisibility(View.VISIBLE);
            mPlaybackTopLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 一段时间后固定隐藏的控件布局
     */
    private void setHideControlViewTask() {
        if (mWindowView != null) {
            // Any pending hide is removed before a new one is posted, so the timeout always counts
            // from the latest call.
            mWindowView.removeCallbacks(hideControlViewTask);
            mWindowView.postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
        }
    }
    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            if (isVisible()) {
                hide();
            }
        }
    };
    /**
     * 检查面板是否显示
     */
    public boolean isVisible() {
        return mVideoToolLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏面板跟播放时长布局
     */
    private void hide() {
        mVideoToolLayout.setVisibility(View.GONE);
        mVideoToolLayout.setAnimation(AnimationUtil.moveToViewBottom());
        // The top layout may already be gone after a recording started, so it is hidden only when
        // visible.
        if (mPlaybackTopLayout.getVisibility() == View.VISIBLE) {
            mPlaybackTopLayout.setVisibility(View.GONE);
            mPlaybackTopLayout.setAnimation(AnimationUtil.moveToViewTop());

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible error fragment. Only when none was shown does it leave the
        // screen.
        if (!hideErrorNoteFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏错误提示布局，已隐藏时返回 true
     */
    private boolean hideErrorNoteFragment() {
        // Returns true only when the fragment tagged error_fragment_playback was visible and has
        // now been hidden. commitAllowingStateLoss lets this run even after state is saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("error_fragment_playback");
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                    R.animator.isms_isecure_fragment_slide_right_exit);
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
