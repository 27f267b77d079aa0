/*
 * Bottom control bar for playback that mirrors the currently selected playback window on its
 * buttons, its date and storage labels and a time bar of recorded segments. The host hands it a
 * window group and a selected window, and each selection installs callbacks on that window so
 * query results and seek completions flow back here. An ISMSTimer repeatedly runs a task that
 * reads the window's playback time and moves the time bar, and a drag on the bar pauses that task
 * until the seek finishes. Each action that would restart or move playback first passes through a
 * Single that asks whether to stop an active recording. Most methods dereference the selected
 * window without a null check, so setCurrentItemView must run before them, including before a
 * portrait attach.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cf.androidpickerlibrary.PositionPicker;
import com.cf.androidpickerlibrary.wheelview.WheelView;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.ISMSTimer;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.elsphone.widgets.TimeBarView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiModalDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 「回放」Fragment 底部 Control 工具栏
 *
 */
public class PlaybackControlView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read once from the hide_resource attribute (default false); when set, initView hides the
     * recent, collect and organization entries and turns off loading of the recent list.
     */
    private final boolean mHideResource;
    /**
     * Read from the hide_screen_switch attribute; when set, both window-mode buttons are hidden
     * and layoutControlView skips showSwitchButton, so they stay hidden after rotation.
     */
    private final boolean mHideSwitchScreen;

    //横竖屏布局相关
    private ScrollView mScrollView;

    //timeBar上布局相关
    private TextView mDateButton;
    private TextView mStorageText;
    private LinearLayout mReloadLayout;

    //timeBar相关
    private TimeBarView mTimeBar;
    /**
     * Segment list of the selected window, kept only when non-empty; the drag callback takes the
     * first segment's begin as the earliest seek time and the last segment's end as the latest, so
     * the list is treated as ordered by time.
     */
    private LinkedList<RecordSegment> mSegmentList;
    /**
     * Time at the time bar's middle line, changed in place by resetTimeBar,
     * updateTimeBarRecordSegment and the OSD task rather than replaced.
     */
    private Date mMiddleLineDate = new Date();
    /**
     * Timer bound to this view that drives mGetOSDTimeTask; it is stopped on detach, on reset and
     * whenever the window is not playing.
     */
    private ISMSTimer mTimerUtil;
    /**
     * Selected window; null until setCurrentItemView, and most methods below dereference it
     * directly.
     */
    private PlaybackWindowView mCurPlayerView;
    /**
     * Adapter taken from the window group; may stay null, and each use checks for that.
     */
    private WindowGroupAdapter mWindowHelper;

    //底部button相关
    private Button mCaptureButton;
    private Button mEditingButton;
    private Button mModelOneButton;
    private Button mModelFourButton;

    //最近资源
    private View mRecentView;
    private RecentListView mRecentListView;

    //拖动timeBar面板相关
    private boolean mDoSeeking = false;
    /**
     * Optional host listener; every call site checks it for null first.
     */
    private OnPlaybackControlListener mOnControlListener;

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styled attributes are read into the two final flags and recycled before initView, which
        // depends on those flags.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.isms_playback_control_view);
        mHideResource = array.getBoolean(R.styleable.isms_playback_control_view_hide_resource, false);
        mHideSwitchScreen = array.getBoolean(R.styleable.isms_playback_control_view_hide_screen_switch, false);
        array.recycle();
        initView();
    }


    /**
     * Inflates the layout, finds the child views, applies the hide flags and wires click handling;
     * the time bar starts at the current time until a window supplies a query date.
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_multi_playback_control_content, this);
        mScrollView = findViewById(R.id.playback_scroll_view);
        mTimeBar = findViewById(R.id.player_time_bar);
        mCaptureButton = findViewById(R.id.player_action_capture_button);
        mEditingButton = findViewById(R.id.player_action_editing_button);
        mModelOneButton = findViewById(R.id.player_action_model_one_button);
        mModelFourButton = findViewById(R.id.player_action_model_four_button);
        if (mHideSwitchScreen) {
            mModelOneButton.setVisibility(GONE);
            mModelFourButton.setVisibility(GONE);
        }
        mRecentView = findViewById(R.id.recent_view);
        mRecentListView = findViewById(R.id.isms_video_recent_list_view);
        View collectLayout = findViewById(R.id.isms_video_collect_layout);
        collectLayout.setOnClickListener(this);
        View organizationLayout = findViewById(R.id.isms_video_organization_layout);
        organizationLayout.setOnClickListener(this);
        if (mHideResource) {
            mRecentView.setVisibility(GONE);
            // With resources hidden, the recent list is told not to load data, so hiding it does
            // not still trigger a fetch.
            mRecentListView.setLoadData(false);
            //最近、收藏、组织均不显示
            collectLayout.setVisibility(GONE);
            organizationLayout.setVisibility(GONE);
        }
        mReloadLayout = findViewById(R.id.reload_layout);
        mDateButton = findViewById(R.id.date_button);
        mStorageText = findViewById(R.id.storage_text);

        mCaptureButton.setOnClickListener(this);
        mEditingButton.setOnClickListener(this);
        mModelOneButton.setOnClickListener(this);
        mModelFourButton.setOnClickListener(this);
        mStorageText.setOnClickListener(this);
        mDateButton.setOnClickListener(this);

        mTimeBar.setCurrentTime(Calendar.getInstance().getTimeInMillis());
        // Drag and move events on the bar arrive through mPickedCallBack, defined below.
        mTimeBar.setTimeBarCallback(mPickedCallBack);
        mDateButton.setText(R.string.vmsphone_record_date);
        // The timer is created here, so it exists before any attach or detach callback can use it.
        mTimerUtil = new ISMSTimer(this);
        mRecentListView.setResourceType("playback");
    }


    @Override
    public void onClick(View v) {
        // Routes each click by view id; the collect and organization entries go to the host
        // listener unchanged, and the two mode buttons pass modes 1 and 2 to the window adapter.
        int id = v.getId();
        if (id == R.id.player_action_capture_button  || id == R.id.land_action_capture_button) {
            handleCaptureAction();

        } else if (id == R.id.player_action_editing_button  || id == R.id.land_action_editing_button) {
            handleRecordAction();

        } else if (id == R.id.date_button) {
            showCalendarDialog();

        } else if (id ==  R.id.storage_text) {
            showStoragePicker();

        } else if (id == R.id.isms_video_collect_layout) {
            if (mOnControlListener != null) {
                mOnControlListener.onViewClick(v);
            }
        } else if (id == R.id.isms_video_organization_layout) {
            if (mOnControlListener != null) {
                mOnControlListener.onViewClick(v);
            }
        } else if (id == R.id.player_action_model_one_button) {
            switchWindowMode(1);
        } else if (id == R.id.player_action_model_four_button) {
            switchWindowMode(2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout depends on orientation, so it is applied again on every attach; in portrait this
        // reads the selected window's status.
        layoutControlView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are removed before the timer is stopped, so neither can run after
        // detach.
        removeCallbacks(mGetOSDTimeTask);
        removeCallbacks(mResumeUpdateTimeRunnable);
        mTimerUtil.stopTime();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation switches between the portrait and landscape control layouts without recreating
        // the view.
        layoutControlView();
    }


    private void resumeUpdateTime() {
        // Waits 1500 ms before the resume runnable restarts timer updates; onDetachedFromWindow
        // removes any pending copy.
        postDelayed(mResumeUpdateTimeRunnable, 1500);
    }


    /**
     * 设置排版辅助类
     * 1：用于切换多画面分屏
     * 2：用于设置是否可以执行多屏滚动
     *
     * @param windowGroup
     */
    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        // Only the adapter is kept; switchWindowMode and showSwitchButton's caller work through
        // it.
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    /**
     * 设置当前选中播放窗口
     *
     * @param windowItem
     */
    public void setCurrentItemView(WindowItemView windowItem) {
        // The item must be a PlaybackWindowView, otherwise the cast throws ClassCastException.
        mCurPlayerView = (PlaybackWindowView) windowItem;
        setAllActionButtonStatus();
        // A non-idle window has query data to show, so its segments and labels are loaded; an idle
        // one resets the bar to its query date (or the default start) and shows placeholder
        // labels.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.IDLE) {
            updateTimeBarRecordSegment();
            setRecordQueryCondition();
        } else {
            resetTimeBar();
            resetRecordQueryCondition();
        }
        //设置新的回调方法
        mCurPlayerView.setOnShowQueryRecordInfo(new PlaybackWindowView.OnShowQueryRecordInfoListener() {
            @Override
            public void showQueryRecordInfo(@Nullable RecordQueryCondition condition, @Nullable RecordParam param) {
                setRecordQueryCondition();
                updateTimeBarRecordSegment();
                if (param != null) {
                    // The timer is started only when record info arrived; a null param still
                    // refreshes labels and segments, which resets the bar.
                    mTimerUtil.startTime(mGetOSDTimeTask);
                }
            }

            @Override
            public void seekPlaybackSuccess() {
                // A finished seek ends the seeking state and, after the delay, lets the OSD task
                // move the bar again.
                mDoSeeking = false;
                resumeUpdateTime();
            }
        });
        mCurPlayerView.setSurfaceCallback(new PlaybackWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                // Once the window's surface is destroyed nothing can be captured or recorded, so
                // the buttons fall back to their reset state.
                resetAllActionButtonStatus();
            }
        });

    }


    /**
     * Returns the whole bar to its empty state: drops the bar's resource code, disables actions,
     * resets the bar and labels, and stops the timer.
     */
    public void resetAllControlViewStatus() {
        mTimeBar.removeResourceIndexCode();
        resetAllActionButtonStatus();
        resetTimeBar();
        resetRecordQueryCondition();
        mTimerUtil.stopTime();
    }

    /**
     * 获取「最近」
     */
    public void getRecentResource() {
        // Delegates to the recent list, passing false.
        mRecentListView.getRecentResource(false);
    }

    /**
     * 更新最近列表 视频播放状态
     */
    public void updateRecentViewedPlayStatus(HashMap<String, PlaybackWindowView> windowItem, boolean isVideoOn) {
        mRecentListView.updateRecentViewedPlayStatus(windowItem, isVideoOn);

    }


    /**
     * 更新最近播放抓拍图片
     *
     * @param capturePathList 资源抓拍图片地址
     */
    public void updateRecentViewImage(HashMap<String, String> capturePathList) {
        mRecentListView.updateRecentViewImage(capturePathList);
    }

    /**
     * 设置最近资源切换监听
     *
     * @param listener
     */
    public void setOnResourceChangeListener(RecentListView.OnResourceChangeListener listener) {
        mRecentListView.setOnResourceChangeListener(listener);
    }

    /**
     * 是否显示最近资源view
     *
     * @param flag
     */
    public void setRecentViewVisibility(int flag) {
        mRecentView.setVisibility(flag);
    }

    public void updateRecentViewLoading(HashMap<String, PlaybackWindowView> windowItem, ResourceBean resourceBean) {
        mRecentListView.updateRecentViewLoading(windowItem, resourceBean);
    }


    /**
     * 设置所有Button状态
     */
    public void setAllActionButtonStatus() {
        // While playing, capture, record, date and storage are enabled only if the window is not
        // paused, and the record button shows the recording state.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {
            mEditingButton.setSelected(mCurPlayerView.isRecording());
            mCaptureButton.setEnabled(!mCurPlayerView.isPause());
            mEditingButton.setEnabled(!mCurPlayerView.isPause());
            mDateButton.setEnabled(!mCurPlayerView.isPause());
            mStorageText.setEnabled(!mCurPlayerView.isPause());

            // The timer is started only when stopped, so repeated calls do not restart a running
            // cycle.
            if (mTimerUtil.isStop()) {
                mTimerUtil.startTime(mGetOSDTimeTask);
            }

            // A drag that was still pending when the status was refreshed is treated as finished,
            // and updates resume after the delay.
            if (mDoSeeking) {
                mDoSeeking = false;
                resumeUpdateTime();
            }
        } else {
            // Any non-playing status disables the actions and stops the timer so the bar no longer
            // follows playback.
            resetAllActionButtonStatus();
            mTimerUtil.stopTime();
        }
    }

    /**
     * 重置所有按钮状态
     */
    private void resetAllActionButtonStatus() {
        // Disables and deselects capture and record whatever the status.
        mCaptureButton.setEnabled(false);
        mEditingButton.setEnabled(false);
        mCaptureButton.setSelected(false);
        mEditingButton.setSelected(false);

        // Date and storage stay enabled only when the window is STOPPED, or FAILED with an error
        // code other than 63963155; for example FAILED with code 5 enables them, PLAYING or FAILED
        // with 63963155 disables them.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.STOPPED &&
                (mCurPlayerView.getPlayerStatus() != PlayerStatus.FAILED || mCurPlayerView.getErrorCode() == 63963155)) {
            mDateButton.setEnabled(false);
            mStorageText.setEnabled(false);
        } else {
            mDateButton.setEnabled(true);
            mStorageText.setEnabled(true);
        }

        // Resetting also ends any pending drag, so the OSD task may move the bar again once the
        // timer runs.
        mDoSeeking = false;
    }


    /**
     * 重置TimeBar
     */
    private void resetTimeBar() {
        // Centers the bar on the window's query date when it has one, otherwise on HikTimeUtils'
        // default start, and clears the bar around that time.
        RecordQueryCondition recordQueryCondition = mCurPlayerView.getRecordQueryCondition();
        if (recordQueryCondition != null) {
            Calendar calendar = recordQueryCondition.getCurrCalendar();
            mMiddleLineDate.setTime(calendar.getTimeInMillis());
        } else {
            mMiddleLineDate.setTime(HikTimeUtils.getDefaultStartCalendar().getTimeInMillis());
        }
        mTimeBar.reset(mMiddleLineDate);
    }


    /**
     * 更新TimeBar上的录像段
     */
    private void updateTimeBarRecordSegment() {
        // The resource code is set first so the segments added below are tied to the current
        // resource.
        updateTimeBarResourceIndex();
        RecordParam recordInfo = mCurPlayerView.getRecordInfo();
        // No record info or an empty segment list both clear the bar, and mSegmentList keeps its
        // previous value in those cases.
        if (recordInfo == null) {
            resetTimeBar();
        } else {
            LinkedList<RecordSegment> segmentList = recordInfo.getSegmentList();
            if (segmentList == null || segmentList.isEmpty()) {
                resetTimeBar();
            } else {
                mSegmentList = segmentList;
                //录像段
                mTimeBar.addFileInfoList(segmentList);
                // Only a non-playing window jumps to the start of the first segment; while
                // playing, the OSD task positions the bar.
                if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
                    //当timeBar当前时间为所有录像段的头部
                    mMiddleLineDate.setTime(HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(segmentList.getFirst().getBeginTime()));
                    mTimeBar.setCurrentTime(mMiddleLineDate.getTime());
                }
            }
        }
    }


    /**
     * 更新TimeBar IndexCode
     */
    private void updateTimeBarResourceIndex() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean != null) {
            // Without a resource bean the bar keeps whatever code it had before.
            mTimeBar.setResourceIndexCode(resourceBean.getIndexCode());
        }
    }

    /**
     * 设置RecordQueryCondition
     */
    private void setRecordQueryCondition() {
        RecordQueryCondition queryCondition = mCurPlayerView.getRecordQueryCondition();
        if (queryCondition == null) {
            mDateButton.setText(R.string.vmsphone_record_date);
            mStorageText.setText(R.string.vmsphone_storage_position);
        } else {
            // The date label shows the query's current calendar through
            // HikTimeUtils.date2yyyyMMdd, and the storage label its record position name.
            mDateButton.setText(getDateTimeStr(queryCondition.getCurrCalendar().getTime()));
            mStorageText.setText(getRecordPosName(queryCondition.getRecordPos()));
        }
    }

    /**
     * 重置RecordQueryCondition
     */
    private void resetRecordQueryCondition() {
        // Placeholder texts, identical to the null-condition branch of setRecordQueryCondition.
        mDateButton.setText(R.string.vmsphone_record_date);
        mStorageText.setText(R.string.vmsphone_storage_position);
    }




    /**
     * 处理抓拍事件
     */
    private void handleCaptureAction() {
        // Capture runs only on a playing window; other states ignore the click.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeCapture();
    }

    /**
     * 处理录像事件
     */
    private void handleRecordAction() {
        // Recording is toggled only while playing.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeRecord();
        // The button reflects the window's state after the toggle, not the click itself.
        mEditingButton.setSelected(mCurPlayerView.isRecording());
    }

    /**
     * 处理电子放大事件
     */
    private void handleZoomAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        if (VMSInfoCache.getIns().isDecode()) {
            ToastUtils.showShort(R.string.vmsphone_decode_not_support);
            return;
        } else {
            mCurPlayerView.executeZoom();
            if (mCurPlayerView.isZoom()) {
                if (mWindowHelper != null && mWindowHelper.getWindowMode() != 1) {
                    mWindowHelper.setWindowMode(1);
                }
            }
            if (mWindowHelper != null) {
                mWindowHelper.setIsAllowScroller(!mCurPlayerView.isZoom());
            }
        }
    }

    /**
     * 执行暂停/恢复功能
     */
    @SuppressLint("CheckResult")
    private void handlePauseAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        showStopRecordDialog().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    return;
                }
                mCurPlayerView.executePauseOrResume();
                if (mCurPlayerView.isPause()) {
                    mCaptureButton.setEnabled(false);
                    mEditingButton.setEnabled(false);
                } else {
                    mCaptureButton.setEnabled(true);
                    mEditingButton.setEnabled(true);
                    mEditingButton.setSelected(false);
                }
            }
        });
    }

    /**
     * 切换多画面播放
     *
     * @param windowMode
     */
    public void switchWindowMode(int windowMode) {
        // Without an adapter the request is dropped.
        if (mWindowHelper != null) {
            mWindowHelper.setWindowMode(windowMode);
        }
    }

    /**
     * 显示并设置切换多画面Button
     * 1:表示切换到单画面状态，仅显示切换全屏
     * 2:表示切换到四画面状态，仅显示切换单屏
     *
     * @param windowMode
     */
    public void showSwitchButton(int windowMode) {
        // Mode 1 leaves only the four-window button visible, mode 2 only the single-window button;
        // any other value leaves both as they are.
        switch (windowMode) {
            case 1:
                mModelOneButton.setVisibility(GONE);
                mModelFourButton.setVisibility(VISIBLE);
                break;
            case 2:
                mModelOneButton.setVisibility(VISIBLE);
                mModelFourButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 显示日期选择弹框
     */
    private void showCalendarDialog() {
        // Idle windows and windows without a query condition have no date to change, so the dialog
        // is not shown.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE){
            return;
        }
        final RecordQueryCondition queryCondition = mCurPlayerView.getRecordQueryCondition();
        if (queryCondition == null) {
            return;
        }

        //初始化日期选择弹框
        TimePickBottomDialog timePicker = new TimePickBottomDialog(getContext(), queryCondition);
        //弹框
        if (timePicker.isShowing()) {
            return;
        }
        timePicker.show();
        timePicker.setOnButtonClickListener(new TimePickBottomDialog.OnButtonClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onDoneClick(final Calendar calendar) {
                // The chosen date is applied only after any active recording is confirmed stopped;
                // a cancel leaves the query unchanged.
                showStopRecordDialog().subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            return;
                        }
                        String selectDateTime = getDateTimeStr(calendar.getTime());
                        GLog.d(PlaybackControlView.class.getSimpleName(), "Selected date :" + selectDateTime);
                        mDateButton.setText(selectDateTime);
                        mTimeBar.removeResourceIndexCode();
                        // Requeries with the same record position, from the chosen time to the end
                        // of that day, and starts playback; the bar's resource code is dropped
                        // first so old segments are not tied to the new query.
                        mCurPlayerView.setQueryConditionAndPlay(queryCondition.getRecordPos() + "",
                                calendar.getTimeInMillis(), HikTimeUtils.getDayEndTime(calendar.getTimeInMillis()), null);
                        // New playback is starting, so actions stay disabled until the window
                        // reports its status again.
                        resetAllActionButtonStatus();
                    }
                });
            }
        });
    }


    /**
     * 显示云端 、设备、中心录像picker
     */
    private void showStoragePicker() {
        // Storage choice follows the same rules as the date dialog: no picker for idle windows or
        // missing query conditions.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE){
            return;
        }

        final RecordQueryCondition queryCondition = mCurPlayerView.getRecordQueryCondition();
        if (queryCondition == null) {
            return;
        }

        // Parallel lists: entry i of recLocation is the display name of the code at entry i of
        // recPos, so a picked index maps back to its code.
        final List<String> recLocation = new ArrayList<>(3);
        final List<Integer> recPos = new ArrayList<>(3);

        for (String location: queryCondition.getRecLocation()) {
            // Locations are numeric strings; a non-numeric entry makes Integer.valueOf throw
            // NumberFormatException.
            recLocation.add(getRecordPosName(Integer.valueOf(location)));
            recPos.add(Integer.valueOf(location));
        }

        String curLocation = getRecordPosName(queryCondition.getRecordPos());
        // The start position is found by display name; indexOf gives the first match, or -1 when
        // the current name is not listed, and that value goes to the picker as is.
        int showPosition = recLocation.indexOf(curLocation);
        PositionPicker locationPicker = new PositionPicker(getContext());
        locationPicker.setData(recLocation);
        locationPicker.setShowPosition(showPosition);
        locationPicker.setContentBackground(getContext().getResources().getColor(R.color.isms_skin_common_bg));
        WheelView wheelView = locationPicker.getPositionWheel();
        if (wheelView != null) {
            wheelView.setDividerColor(getContext().getResources().getColor(R.color.hui_neutral_12));
            wheelView.setTextColorCenter(getContext().getResources().getColor(R.color.hui_neutral_70));
            wheelView.setTextColorOut(getContext().getResources().getColor(R.color.hui_neutral_40));
        }
        locationPicker.setPositionListener(new PositionPicker.OnPositionListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onPositionListener(final int position) {
                showStopRecordDialog().subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            return;
                        }
                        mStorageText.setText(recLocation.get(position));
                        // Only the storage position changes: the query keeps its current start
                        // time and ends at the end of that day.
                        long beginTime = queryCondition.getCurrCalendar().getTimeInMillis();
                        mTimeBar.removeResourceIndexCode();
                        mCurPlayerView.setQueryConditionAndPlay(recPos.get(position) + "", beginTime, HikTimeUtils.getDayEndTime(beginTime), null);
                        resetAllActionButtonStatus();
                    }
                });
            }
        });
        locationPicker.show();
    }


    /**
     * 录像中执行回放操作前弹窗确认是否停止录像
     */
    private Single<Boolean> showStopRecordDialog() {
        // Cold Single: when the window is not recording it emits true at once; otherwise each
        // subscription builds a modal that cannot be dismissed by touch or back, so one of its two
        // buttons must decide the result.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!mCurPlayerView.isRecording()) {
                    emitter.onSuccess(true);
                    return;
                }
                final HuiModalDialog huiModalDialog = new HuiModalDialog.Build(getContext())
                        .setContentText(getResources().getString(R.string.vmsphone_playback_stop_record_tip))
                        .setButtonText(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_continue))
                        .setCanceledOnTouchOutside(false)
                        .setCancleable(false)
                        .build();
                huiModalDialog.show();
                huiModalDialog.setOnButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        huiModalDialog.dismiss();
                        // Cancel keeps the recording running and emits false, so the caller skips
                        // its action.
                        emitter.onSuccess(false);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recording is active here, so this toggle stops it, as long as the window
                        // is still playing, because handleRecordAction returns early otherwise.
                        handleRecordAction();
                        huiModalDialog.dismiss();
                        if (mOnControlListener != null) {
                            // The host receives the continue button's view, then the caller
                            // proceeds with true.
                            mOnControlListener.onViewClick(view);
                        }
                        emitter.onSuccess(true);
                    }
                });
            }
        });
    }


    /**
     * 根据界面状态显示布局
     */
    private void layoutControlView() {
        // Portrait shows the scroll area, reload row and bar and refreshes the buttons, which
        // needs the selected window to be set; landscape keeps only the bar.
        if (ScreenUtils.isPortrait()) {
            mScrollView.setVisibility(View.VISIBLE);
            mReloadLayout.setVisibility(View.VISIBLE);
            mTimeBar.setVisibility(View.VISIBLE);
            setAllActionButtonStatus();
            if (mWindowHelper != null && !mHideSwitchScreen) {
                showSwitchButton(mWindowHelper.getWindowMode());
            }
        } else if (ScreenUtils.isLandscape()) {
            mTimeBar.setVisibility(View.VISIBLE);
            mReloadLayout.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
        }
        // else：不改变视图
    }

    /**
     * Maps a record position code to its label; unknown codes fall back to the center label, so
     * several codes can share that name.
     */
    private String getRecordPosName(int recordPos) {
        switch (recordPos) {
            case Constants.RECORD_STYLE_CENTER:
                return ISMSUtils.getString(R.string.vmsphone_record_type_center);
            case Constants.RECORD_STYLE_CLOUD:
                return ISMSUtils.getString(R.string.vmsphone_record_type_cloud);
            case Constants.RECORD_STYLE_DEVICE:
                return ISMSUtils.getString(R.string.vmsphone_record_type_device);
            default:
                return ISMSUtils.getString(R.string.vmsphone_record_type_center);
        }
    }

    /**
     * 日期字符串
     *
     * @param date
     * @return
     */
    private String getDateTimeStr(Date date) {
        // A null date yields an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        return HikTimeUtils.date2yyyyMMdd(date);
    }


    /**
     * TimeBar滑动监听
     */
    TimeBarView.TimePickedCallBack mPickedCallBack = new TimeBarView.TimePickedCallBack() {

        @SuppressLint("CheckResult")
        @Override
        public void onTimePickedCallback(long pickedTime) {
            // The host hears about the drag end before the status check, so it is told even when
            // nothing will be sought.
            if (mOnControlListener != null) {
                mOnControlListener.onTimeBarDrag(false, pickedTime);
            }
            // Only a playing window can seek; otherwise mDoSeeking was never set by
            // onMoveTimeCallback.
            if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
                return;
            }
            //滑动提示弹窗
            showStopRecordDialog().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    //停止 跳转时间/取消
                    if (!aBoolean) {
                        // Cancel keeps recording, so the seek is abandoned and the timer resumes
                        // immediately instead of through the delayed runnable.
                        mDoSeeking = false;
                        mTimerUtil.resumeUpdateTime();
                        return;
                    } else {
                        // Without segments there is nothing to seek into, so the drag is abandoned
                        // and updates resume after the delay.
                        if (mSegmentList == null || mSegmentList.size() == 0) {
                            mDoSeeking = false;
                            resumeUpdateTime();
                            return;
                        }
                        long minStartTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mSegmentList.getFirst().getBeginTime());
                        long maxEndTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(mSegmentList.getLast().getEndTime());
                        long ensureEffectBegin = pickedTime;
                        // Times before the first segment snap to its begin and times at or after
                        // the last end are refused; with segments 08:00–09:00 and 10:00–11:00,
                        // 07:30 becomes 08:00, 11:00 shows a toast, and 09:30 is sought as is.
                        if (pickedTime < minStartTime) {
                            ensureEffectBegin = minStartTime;
                        } else if (pickedTime >= maxEndTime) {
                            ToastUtils.showShort((getContext().getString(R.string.vmsphone_no_have_record)));
                            mDoSeeking = false;
                            resumeUpdateTime();
                            return;
                        }
                        //设置当前时间
                        mTimeBar.setSelectTime(ensureEffectBegin);
                        // mDoSeeking stays true until the window reports seekPlaybackSuccess.
                        mCurPlayerView.seekPlayback(ensureEffectBegin);
                    }
                }
            });
        }

        @Override
        public void onMoveTimeCallback(long timePoint) {
            // Dragging a playing bar freezes the OSD updates; for other states only the host is
            // notified.
            if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {
                mDoSeeking = true;
                mTimerUtil.pauseUpdateTime();
            }
            if (mOnControlListener != null) {
                mOnControlListener.onTimeBarDrag(true, timePoint);
            }
        }

        @Override
        public void onBarMoving(long timestamp) {
            // Every bar movement is forwarded to the host as the displayed time.
            if (mOnControlListener != null) {
                mOnControlListener.onTimeBarCurrentTime(timestamp);
            }
        }

        @Override
        public void onMaxScale() {

        }

        @Override
        public void onMinScale() {

        }
    };


    /**
     * 获取系统时间Task
     */
    private final Runnable mGetOSDTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mDoSeeking) {
                return;
            }
            long systemTime = mCurPlayerView.getSystemTime();
            if (systemTime > -1) {
                mMiddleLineDate.setTime(systemTime);
                mTimeBar.setCurrentTime(systemTime);
            }
            mTimerUtil.updateTime(600);
        }
    };

    /**
     * Pausing and then resuming the timer restarts the update cycle from this point after a seek.
     */
    private Runnable mResumeUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mTimerUtil.pauseUpdateTime();
            mTimerUtil.resumeUpdateTime();
        }
    };


    /**
     * 控制栏事件监听
     */
    interface OnPlaybackControlListener {
        /**
         * 点击布局事件回调
         */
        void onViewClick(View view);


        /**
         * 当拖动 timebar 时，middleLineValue 当前值返回
         *
         * @param isDragging timBar 是否拖动中
         * @param timeStamp  timeBar 时间点
         */
        void onTimeBarDrag(boolean isDragging, long timeStamp);

        /**
         * timeBar上更新播放时间
         *
         * @param timestamp
         */
        void onTimeBarCurrentTime(long timestamp);
    }

    /**
     * Package-private setter; null turns all host callbacks off.
     */
    void setOnPlaybackControlListener(OnPlaybackControlListener listener) {
        mOnControlListener = listener;
    }

}
