/*
 * Shows one camera preview window: it renders the stream into a texture view and drives a
 * presenter for playback, recording, audio, digital zoom, fish-eye, PTZ and voice talk. The
 * presenter is constructed with this view, and this class holds it only through what setPresenter
 * stores. While attached, the view observes the presenter's preview and talk live data and turns
 * each state into loading, success or failure UI, while surface-texture and visibility callbacks
 * stop or restart playback. Before starting, stopping, switching quality or showing a failure,
 * resetPreviewWindowStatus undoes recording, audio, zoom, talk, cruise and fish-eye, so the
 * boolean flags track what the presenter has open. Registered listeners hear about status changes,
 * capture thumbnails, talk results and surface loss.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.ISMSTimer;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.VideoDescUtils;
import hik.bussiness.isms.vmsphone.data.bean.TalkStatus;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZ3DView;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZGestureCommandView;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.AudioPlayUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.core.HikBusinessLog;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PlaySuccessCaptureListener;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: vmsphone-预览窗口view
 */
public class PreviewWindowView extends WindowItemView implements PreviewWindowContract.View, TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "PreviewWindowView";
    /**
     * Renders the video; its SurfaceTexture is what getSurfaceTexture returns, and againPlay only
     * restarts playback while that texture exists.
     */
    private ISMSTextureView mTextureView;
    /**
     * PTZ panel overlay: its arrow and zoom callbacks become presenter ptzControl calls, and
     * executePtz shows or hides it from mIsPtzVisible.
     */
    private PTZGestureCommandView mGestureView;
    /**
     * Its visibility follows mIsThreeDMaxOpen through execute3dMax, and a rectangle drawn on it
     * goes to sendPtzSelZoom.
     */
    private PTZ3DView mThreeDView;               //3D放大
    private ProgressBar mProgress;               //加载动图
    private TextView mZoomText;          //电子放大
    private ImageButton mAddChannelImage;       //加号按钮
    private TextView mRefreshImage;              //刷新按钮
    private TextView mErrorHelpView;              //错误帮助按钮
    private MarqueeTextView mHintText;               //提示信息
    private View mSurfaceBg;                    //错误帮助和刷新按钮下的背景
    private ImageView mTalkFlagImage;            //对讲图标
    private ImageView mFlashView;                //拍照闪图
    /**
     * Hint strip shared by quality-switch and voice-talk messages; after a success message,
     * hideStreamDescribeTask hides it three seconds later.
     */
    private TextView mStreamStateHintView;       //码流状态提示

    /**
     * A TextView despite the name: while recording it shows the elapsed time as mm:ss.
     */
    private TextView mRecordFlagImage;           //录制

    /**
     * Assigned only in setPresenter; every method below calls it without a null check, so the
     * presenter must have been set before use.
     */
    private PreviewWindowContract.Presenter mPresenter;

    /**
     * 播放窗口状态改变监听
     */
    private OnPlayStatusChangeListener mOnPlayStatusChangeListener;


    /**
     * 录像状态
     */
    private boolean mIsRecording = false;

    /**
     * 开启音频状态，非静音状态
     */
    private boolean mIsOpenAudio = false;

    /**
     * 放大状态
     */
    private boolean mIsZoom = false;

    /**
     * 自动巡航状态
     */
    private boolean mIsPtzAuto = false;

    /**
     * 3D放大是否开启
     */
    private boolean mIsThreeDMaxOpen = false;


    /**
     * 是否鱼眼全景模式视频
     */
    private boolean mIsFishEyeMode = false;

    /**
     * 云台操作台显示状态
     */
    private boolean mIsPtzVisible = false;

    /**
     * 开启关闭清晰度状态
     */
    private boolean mIsQualityVisible = false;

    /**
     * 开启关闭鱼眼放大状态
     */
    private boolean mIsFishEyeVisible = false;

    /**
     * 上次拉流的流量
     */
    private long mLastTotalTraffic = 0;

    /**
     * Receives the capture paths that the presenter's play-success callback, wired in
     * setPresenter, passes on; nothing is sent while this is null.
     */
    private OnPlaySuccessCaptureListener mOnPlaySuccessCaptureListener;

    /**
     * 语音对讲的打开状态
     */
    @TalkStatus
    private int mCurrentVoiceTalkStatus;


    /**
     * Camera last given to startPlay. release sets it to null, showPlayFailed returns early when
     * it is null, and setUserVisibleHint uses it to start a play that was deferred.
     */
    private ResourceBean mResourceBean;

    /**
     * Notified when the add-channel button is clicked.
     */
    private PlayerViewOnClickListener mListener;

    /**
     * Told true when the help button is tapped and false when the error notes fragment reports a
     * back press.
     */
    private OnErrorNotesShowListener mOnErrorNotesShowListener;

    /**
     * Asked to close auto cruise when an arrow or zoom gesture arrives while cruise is on.
     */
    private OnClosePtzAutoListener mPtzAutoListener;

    /**
     * Voice-talk result listeners: setVoiceTalkOpenListener appends to this list, and a null
     * argument drops the whole list.
     */
    private List<OnVoiceTalkOpenListener> mVoiceListenerList;
    /**
     * Surface-loss listeners, fired on play failure, when the window is hidden and when the
     * texture is destroyed.
     */
    private List<OnSurfaceViewCallback> mSurfaceCallbackList;
    /**
     * Created the first time recording starts and dropped on detach; it drives the once-per-second
     * elapsed-time tick.
     */
    private ISMSTimer mRecordTimer;
    /**
     * Seconds recorded so far; reset to 0 each time recording starts.
     */
    private int timeCount = 0;
    /**
     * Camera name used in logs and error notes; release sets it back to empty.
     */
    private String mCameraName = "";
    /**
     * Camera index code used in log entries; set in startPlay.
     */
    private String mCameraIndexCode = "";
    /**
     * Value returned by isActive: true from construction and from attach, false after detach.
     */
    private boolean mActive;

    /**
     * 播放错误码
     */
    private int mErrorCode;


    /**
     * Both constructors run the same initView; the AttributeSet form is the one used when the
     * window comes from an XML layout.
     */
    public PreviewWindowView(Context context) {
        super(context);
        initView();
    }

    public PreviewWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The presenter is constructed with this view before the content layout is inflated into this
     * view and its children are looked up.
     */
    private void initView() {
        new PreviewWindowPresenter(this);
        inflate(getContext(), R.layout.vmsphone_layout_player_window_content, this);
        // Removes this view's own background, so the colour behind the video comes from
        // mSurfaceBg, which onConfigurationChanged recolours.
        setBackground(null);
        mTextureView = findViewById(R.id.player_play_texture_view);
        mGestureView = findViewById(R.id.ptz_gesture_view);
        mThreeDView = findViewById(R.id.ptz_3d_view);
        mSurfaceBg = findViewById(R.id.player_play_view_background);
        mProgress = findViewById(R.id.player_progressbar);
        mAddChannelImage = findViewById(R.id.player_add_channel_image);
        mRefreshImage = findViewById(R.id.player_refresh_video_image);
        mErrorHelpView = findViewById(R.id.player_error_help);
        mHintText = findViewById(R.id.player_hint_text);
        mRecordFlagImage = findViewById(R.id.record_flag_image);
        mTalkFlagImage = findViewById(R.id.talk_flag_image);
        mFlashView = findViewById(R.id.player_flash_view);
        mStreamStateHintView = findViewById(R.id.isms_video_stream_state_hint_view);
        mZoomText = findViewById(R.id.playback_speed_text);


        // Each button gets a touch listener as well as a click listener: onTouch selects this
        // window on finger down and returns false, so the click still follows.
        mAddChannelImage.setOnTouchListener(this);
        mAddChannelImage.setOnClickListener(this);
        mRefreshImage.setOnTouchListener(this);
        mRefreshImage.setOnClickListener(this);
        mErrorHelpView.setOnTouchListener(this);
        mErrorHelpView.setOnClickListener(this);

        //云台方向操作
        mGestureView.setOnArrowActionListener(new PTZGestureCommandView.OnArrowActionListener() {
            @Override
            public void onArrowAction(int arrow, int status, boolean isMovable, boolean isPressAuto) {
                // Manual arrow input ends auto cruise: the listener is told, and
                // ptzAutoCruise(false) sends the stop command and clears the flag.
                if (isPtzAuto()) {
                    if (mPtzAutoListener != null) {
                        mPtzAutoListener.closePtzAuto();
                    }
                    ptzAutoCruise(false);
                }
                // Turns the arrow position into a device command; the else branch below treats -1
                // as no command and logs it.
                int controlCommand = mGestureView.getCommandIdByPosition(arrow);

                // With isMovable the command goes out with action 1 and no -1 check; otherwise
                // action 0 is sent only for a real command.
                if (isMovable) {
                    mPresenter.ptzControl(1, controlCommand, status);
                } else {
                    if (controlCommand != -1) {
                        mPresenter.ptzControl(0, controlCommand, status);
                    } else {
                        GLog.e(TAG, "无效的萤石控制云台方向命令");
                    }
                }
            }
        });

        //云台镜头变倍操作
        mGestureView.setOnZoomActionListener(new PTZGestureCommandView.OnZoomActionListener() {
            @Override
            public void onZoomAction(boolean isMax) {
                // Zoom gestures only notify the close-cruise listener; unlike the arrow handler
                // they do not call ptzAutoCruise here.
                if (isPtzAuto()) {
                    if (mPtzAutoListener != null) {
                        mPtzAutoListener.closePtzAuto();
                    }
                }
                // Zoom in sends command 11 and zoom out sends 12, both with action 0 and 4 as the
                // last argument; onCloseZoom later sends command 11 with action 1.
                if (isMax) {
                    mPresenter.ptzControl(0, 11, 4);
                } else {
                    mPresenter.ptzControl(0, 12, 4);
                }

                // The log action key follows the zoom direction, and the extra field is left
                // empty.
                String actionStr = isMax ? "log.action.zoomIn.displayName" : "log.action.zoomOut.displayName";
                writePTZBLog(actionStr, "");
            }

            @Override
            public void onCloseZoom() {
                mPresenter.ptzControl(1, 11, 4);
            }
        });

        //3D位置放大操作
        mThreeDView.setOnZoom3DListener(new PTZ3DView.Zoom3DListener() {
            @Override
            public void onZoom3D(int startX, int startY, int endX, int endY) {
                // Rectangle corners from the 3D view go to the presenter unchanged.
                mPresenter.sendPtzSelZoom(startX, startY, endX, endY);
            }
        });

        //FEC模式下云台事件点击监听
        mTextureView.setOnFECPTZActionListener(new ISMSTextureView.OnFECPTZActionListener() {
            @Override
            public void onFECPTZActionDown(float x, float y) {
                // Touch-down gives the presenter the starting point together with the current
                // texture size that the point was measured against.
                mPresenter.setOriginalPTZParam(x, y, mTextureView.getWidth(), mTextureView.getHeight());
                GLog.v(TAG, "宽度=" + mTextureView.getWidth() + ",高度=" + mTextureView.getHeight());
            }

            @Override
            public void onFECPTZActionMove(boolean isStop, float moveX, float moveY, float finalX, float finalY) {
                // Moves and the final stop are passed on as they are; isStop marks the last event
                // of the gesture.
                mPresenter.handleFishEyePTZ(isStop, moveX, moveY, finalX, finalY);
            }
        });


        // Marks the view active right after construction, before any attach.
        mActive = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_refresh_video_image) {
            //重新播放
            setCurrentWindowItemSelected();
            againPlay();
        } else if (v.getId() == R.id.player_error_help) {
            setCurrentWindowItemSelected();
            if (mOnErrorNotesShowListener != null) {
                mOnErrorNotesShowListener.onErrorNotesShow(true);
            }
        } else if (v.getId() == R.id.player_add_channel_image) {
            //显示添加通道页面
            setCurrentWindowItemSelected();
            if (mListener != null) {
                mListener.onAddChannelClick(v);
            }
        }
    }

    /**
     * Builds the list the notes fragment receives in this fixed order: error code as hex text,
     * camera name, index code, URL and trace id. It then adds the fragment over the activity's
     * content area under a fixed tag, with slide animations; the cast requires the host activity
     * to be a FragmentActivity.
     */
    public void showPlayErrorNotesView() {
        ArrayList<String> cameraInfo = new ArrayList<>(5);
        // mErrorCode holds the value stored by the most recent showPlayFailed call.
        cameraInfo.add(VideoDescUtils.convertToHexString(false, mErrorCode));
        cameraInfo.add(mCameraName);
        cameraInfo.add(mPresenter.getStringDataType(StringDataType.INDEX_CODE));
        cameraInfo.add(mPresenter.getStringDataType(StringDataType.URL));
        cameraInfo.add(mPresenter.getStringDataType(StringDataType.TRACE_ID));

        ErrorNoteFragment errorNoteFragment = ErrorNoteFragment.newInstance(cameraInfo, "error_fragment_preview");
        // A back press on the fragment tells the listener that the notes are no longer shown.
        errorNoteFragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View view) {
                if (mOnErrorNotesShowListener != null) {
                    mOnErrorNotesShowListener.onErrorNotesShow(false);
                }
            }
        });

        ISecurePhoneFragmentUtils.addFragmentToActivity(((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager(),
                errorNoteFragment, android.R.id.content, "error_fragment_preview",
                R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit
        );
    }

    @Override
    public void setPresenter(PreviewWindowContract.Presenter presenter) {
        HikUtils.checkNotNull(presenter, "");
        mPresenter = presenter;
        mPresenter.setPlaySuccessCaptureListener(new PlaySuccessCaptureListener() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> paths) {
                if (mOnPlaySuccessCaptureListener != null && paths != null && !paths.isEmpty()) {
                    mOnPlaySuccessCaptureListener.onPlaySuccessCapture(paths);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTextureView.setSurfaceTextureListener(this);
        mActive = true;
        mPresenter.getPreviewState().observeForever(mPreviewStateObserver);
        mPresenter.getVoiceTalkState().observeForever(mVoiceTalkObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a non-idle player is stopped and released; an idle window keeps its resource.
        if (mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
            stopPlay();
            release();
        }
        // Stops the recording tick and drops the timer; executeRecord creates a new one when
        // recording starts again.
        if (mRecordTimer != null) {
            mRecordTimer.stopTime();
            mRecordTimer = null;
        }
        // Undoes onAttachedToWindow: the surface listener and observers are removed and the view
        // is marked inactive.
        mTextureView.setSurfaceTextureListener(null);
        mPresenter.getPreviewState().removeObserver(mPreviewStateObserver);
        mPresenter.getVoiceTalkState().removeObserver(mVoiceTalkObserver);
        mActive = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        //背景样式改变
        if (ScreenUtils.isPortrait()) {
            mSurfaceBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_portrait_video_window_bg));
        } else {
            mSurfaceBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_land_video_window_bg));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //只要开启的窗口，可以通过点击按，选中加号，刷新等按钮
            setCurrentWindowItemSelected();
        }
        return false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }


    /**
     * Idle UI: the background and add-channel button show, progress, refresh, help and zoom text
     * hide, the hint is cleared, the screen may sleep and the hint strip is removed, and only then
     * does the listener hear IDLE.
     */
    public void showPlayIdle() {
        mProgress.setVisibility(GONE);
        mSurfaceBg.setVisibility(VISIBLE);
        mRefreshImage.setVisibility(GONE);
        mErrorHelpView.setVisibility(GONE);
        mZoomText.setVisibility(GONE);
        mAddChannelImage.setVisibility(VISIBLE);
        mHintText.setText("");
        mTextureView.setKeepScreenOn(false);
        hideStreamDescribeView();
        if (mOnPlayStatusChangeListener != null) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.IDLE);
        }
    }


    /**
     * Loading UI shows only the background and spinner; keep-screen-on stays off until success,
     * and the listener hears LOADING.
     */
    public void showPlayLoading() {
        mSurfaceBg.setVisibility(VISIBLE);
        mRefreshImage.setVisibility(GONE);
        mErrorHelpView.setVisibility(GONE);
        mZoomText.setVisibility(GONE);
        mAddChannelImage.setVisibility(View.GONE);
        mProgress.setVisibility(VISIBLE);
        mHintText.setVisibility(GONE);
        mTextureView.setKeepScreenOn(false);
        if (mOnPlayStatusChangeListener != null) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.LOADING);
        }
    }

    public String getPlayCameraName() {
        return mCameraName;
    }


    /**
     * Success hides every overlay so the video shows, completes the quality hint if a switch is in
     * progress, keeps the screen on, reports PLAYING and logs a successful preview start.
     */
    public void showPlaySuccess() {
        mProgress.setVisibility(GONE);
        mSurfaceBg.setVisibility(GONE);
        mRefreshImage.setVisibility(GONE);
        mErrorHelpView.setVisibility(GONE);
        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(GONE);
        mHintText.setVisibility(GONE);

        // Turns the in-progress quality text into the result text and schedules it to hide; does
        // nothing when the strip is not showing.
        showQualitySwitchDescribeTip(true);

        mTextureView.setKeepScreenOn(true);

        if (mOnPlayStatusChangeListener != null) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.PLAYING);
        }
        writePreviewBLog(true, true);
    }

    /**
     * Exceptions reuse the failure path, with 0 as the request error code.
     */
    public void showPlayException(int errorCode) {
        showPlayFailed(errorCode, 0);
    }

    public void showPlayFailed(int errorCode, int questErrorCode) {
        // A released window has no resource, so no failure UI is drawn over an idle window.
        if (mResourceBean == null) {
            GLog.e(TAG, "PreviewWindowView was idled,can't showPlayFailed again!");
            return;
        }
        // Stored for showPlayErrorNotesView.
        mErrorCode = errorCode;
        mProgress.setVisibility(GONE);
        mSurfaceBg.setVisibility(VISIBLE);
        mRefreshImage.setVisibility(VISIBLE);

        // Fetch type 0 with a known URL shows the generic connect-failure text plus the help
        // button. Every other case hides the help button and looks up a text from both error
        // codes, passing a flag that is true for fetch type 2.
        if (mPresenter.getFetchStreamType() == 0 && !TextUtils.isEmpty(mPresenter.getStringDataType(StringDataType.URL))) {
            mErrorHelpView.setVisibility(VISIBLE);
            mHintText.setText(R.string.vmsphone_device_connect_fail);
        } else {
            mErrorHelpView.setVisibility(GONE);
            mHintText.setText(VideoDescUtils.getErrorDescId(mPresenter.getFetchStreamType() == 2, errorCode, questErrorCode));

        }

        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(GONE);
        mHintText.setVisibility(VISIBLE);

        // Failure teardown: the screen may sleep, a failed start is logged, the hint strip hides
        // and the feature states are reset.
        mTextureView.setKeepScreenOn(false);
        writePreviewBLog(true, false);
        hideStreamDescribeView();
        resetPreviewWindowStatus();

        //超出许可限制时通知
        if (questErrorCode == 467459) {
            // Posted on the default EventBus so subscribers elsewhere can react; the values are
            // passed through unchanged.
            EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
        }

        // Surface callbacks fire here just as when the texture is destroyed; null entries are
        // skipped.
        if (mSurfaceCallbackList != null && !mSurfaceCallbackList.isEmpty()) {
            for (OnSurfaceViewCallback callback : mSurfaceCallbackList) {
                if (callback == null) {
                    continue;
                }
                callback.surfaceDestroyed();
            }
        }

        // FAILED is reported last, after the UI and feature states are already torn down.
        if (mOnPlayStatusChangeListener != null) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.FAILED);
        }
    }


    ////////////////语音对讲返回状态回调处理
    private ISMSState mTalkISMSState;
    /**
     * Maps talk state to mCurrentVoiceTalkStatus. SUCCESS counts only while an open is pending
     * (status 4, set by executeTalk) and moves it to 1. FAILED sets 2 and EXCEPTION sets 3, and
     * both turn the talk UI off. Null states are ignored, and the last non-null state is kept for
     * getTalkISMSState.
     */
    private Observer<ISMSState> mVoiceTalkObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(@Nullable ISMSState state) {
            if (state == null) {
                return;
            }
            mTalkISMSState = state;
            switch (state.getStatus()) {
                case SUCCESS:
                    // Example: if closeVoiceTalk ran before the answer arrived, the status is
                    // already 0 and a late SUCCESS changes nothing.
                    if (mCurrentVoiceTalkStatus == 4) {
                        mCurrentVoiceTalkStatus = 1;
                        setVoiceTalkState(true);
                        GLog.d(TAG, "setVoiceTalkState success");
                    }
                    break;
                case FAILED:
                    mCurrentVoiceTalkStatus = 2;
                    setVoiceTalkState(false);
                    break;
                case EXCEPTION:
                    mCurrentVoiceTalkStatus = 3;
                    setVoiceTalkState(false);
                    break;
            }
        }
    };

    /**
     * Success shows the talk-started text and hides it three seconds later; failure hides the
     * strip at once. In both cases it sets the talk icon, calls each non-null listener and logs a
     * talk start with the outcome.
     */
    private void setVoiceTalkState(boolean isSuccess) {
        if (isSuccess) {
            showVoiceDescribeTip(getResources().getString(R.string.vmsphone_start_talk_success));
            postDelayed(hideStreamDescribeTask, 3000);
        } else {
            hideStreamDescribeView();
        }

        mTalkFlagImage.setVisibility(isSuccess ? VISIBLE : GONE);
        if (mVoiceListenerList != null && !mVoiceListenerList.isEmpty()) {
            for (OnVoiceTalkOpenListener callback : mVoiceListenerList) {
                if (callback == null) {
                    continue;
                }
                callback.openResult(isSuccess);
            }
        }
        //日志记录
        writeTalkBLog(true, isSuccess);
    }

    ////////////////播放状态回调处理
    private Observer<ISMSState> mPreviewStateObserver = new Observer<ISMSState>() {
        // Sends presenter preview states to showPlaySuccess, showPlayFailed or showPlayException;
        // null states and statuses other than these three are ignored.
        @Override
        public void onChanged(@Nullable ISMSState state) {
            if (state == null) {
                return;
            }
            ISMSPlayerCallback.Status status = state.getStatus();
            switch (status) {
                case SUCCESS:
                    showPlaySuccess();
                    break;
                case FAILED:
                    showPlayFailed(state.getErrorCode(), state.getQuestErrorCode());
                    break;
                case EXCEPTION:
                    showPlayException(state.getErrorCode());
                    break;
            }
        }
    };

    /**
     * 获取状态值
     */
    public boolean isRecording() {
        return mIsRecording;
    }

    public boolean isOpenAudio() {
        return mIsOpenAudio;
    }

    public boolean isZoom() {
        return mIsZoom;
    }

    /**
     * Values set in this class: 4 while executeTalk waits, 1 after SUCCESS, 2 after FAILED, 3
     * after EXCEPTION, and 0 after closeVoiceTalk or a reset.
     */
    @TalkStatus
    public int getVoiceTalkStatus() {
        return mCurrentVoiceTalkStatus;
    }

    public ISMSState getTalkISMSState() {
        return mTalkISMSState;
    }


    /**
     * Sets the status directly, with no presenter call and no UI change.
     */
    public void setVoiceTalkStatus(@TalkStatus int status) {
        mCurrentVoiceTalkStatus = status;
    }

    public boolean isPtzAuto() {
        return mIsPtzAuto;
    }

    public boolean isPtz3DMax() {
        return mIsThreeDMaxOpen;
    }

    public boolean isFishEyeMode() {
        return mIsFishEyeMode;
    }


    public boolean isPtzVisible() {
        return mIsPtzVisible;
    }

    /**
     * Only stores the flag; executePtz applies it to the gesture view.
     */
    public void setPtzVisible(boolean ptzVisible) {
        mIsPtzVisible = ptzVisible;
    }

    public boolean isQualityVisible() {
        return mIsQualityVisible;
    }

    /**
     * Only stores the flag; no view changes here.
     */
    public void setQualityVisible(boolean qualityVisible) {
        mIsQualityVisible = qualityVisible;
    }

    public boolean isFishEyeVisible() {
        return mIsFishEyeVisible;
    }

    /**
     * Also puts the texture view's fish-eye PTZ touch mode into the same state.
     */
    public void setFishEyeVisible(boolean fishEyeVisible) {
        mIsFishEyeVisible = fishEyeVisible;
        if (isFishEyeVisible()) {
            mTextureView.setFECPTZMode(true);
        } else {
            mTextureView.setFECPTZMode(false);
        }
    }

    public ResourceBean getResourceBean() {
        return mResourceBean;
    }

    /**
     * Read from the presenter each time; this view keeps no copy.
     */
    @PlayerStatus
    public int getPlayerStatus() {
        return mPresenter.getPlayerStatus();
    }

    public StreamType getStreamType() {
        return mPresenter.getStreamType();
    }

    public boolean queryHaveControl(@ControlType String command) {
        return mPresenter.queryHaveControl(command);
    }


    public String getStringDataType(@StringDataType int type) {
        return mPresenter.getStringDataType(type);
    }

    @FetchStreamType
    public int getFetchStreamType() {
        return mPresenter.getFetchStreamType();
    }

    @PlaceType
    public int getFishEyeType() {
        return mPresenter.getFishEyeType();
    }

    /**
     * Current total from the presenter. mLastTotalTraffic only holds what a caller stored with
     * setLastTotalTraffic; this class never updates it.
     */
    public long getTotalTraffic() {
        return mPresenter.getTotalTraffic();
    }

    public long getLastTotalTraffic() {
        return mLastTotalTraffic;
    }

    public void setLastTotalTraffic(long totalTraffic) {
        mLastTotalTraffic = totalTraffic;
    }

    /**
     * A position of -1 is ignored.
     */
    public void showPTZArrow(int position, boolean isShow) {
        if (position == -1) {
            return;
        }

        mGestureView.showPtzActionAnimation(position, isShow);
    }

    /**
     * Writes a preview-module camera log entry with the given action and extra; detail and trace
     * fields stay empty and success is passed as true.
     */
    public void writePTZBLog(String action, String extra) {
        HikBusinessLog.getIns().writeVMSLog(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                action, extra, "", true, "");
    }

    /**
     * The detail key depends on isDirectlyConnect. Start entries carry the trace id as extra and
     * stop entries carry none, so a failed start is written as startPreview with isSuccess false
     * and the trace id.
     */
    private void writePreviewBLog(boolean isStart, boolean isSuccess) {
        String detail = isDirectlyConnect()
                ? "log.actionMessageId.vms_preview_direct_preview_detail.message"
                : "log.actionMessageId.vms_preview_media_preview_detail.message";
        String action;
        String extra = "";
        if (isStart) {
            action = "log.action.startPreview.displayName";
            extra = mPresenter.getStringDataType(StringDataType.TRACE_ID);
        } else {
            action = "log.action.stopPreview.displayName";
        }
        HikBusinessLog.getIns().writeVMSLog(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                action,
                "",
                detail,
                isSuccess,
                extra
        );

    }

    /**
     * Same layout as writePreviewBLog, but start entries carry the talk trace id and the detail
     * stays empty.
     */
    private void writeTalkBLog(boolean isStart, boolean isSuccess) {
        String action = "";
        String extra = "";
        if (isStart) {
            action = "log.action.startTalk.displayName";
            extra = mPresenter.getStringDataType(StringDataType.TALK_TRACE_ID);
        } else {
            action = "log.action.stopTalk.displayName";
        }
        HikBusinessLog.getIns().writeVMSLog(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                action,
                "",
                "",
                isSuccess,
                extra
        );
    }

    /**
     * The connection counts as direct for one known source string with fetch type 2 and for the
     * other with fetch type 1; any other source is not direct.
     */
    private boolean isDirectlyConnect() {
        String from = mPresenter.getStringDataType(StringDataType.SOURCE);
        if (TextUtils.equals("ezviz_net", from)) {
            return mPresenter.getFetchStreamType() == 2;
        } else if (TextUtils.equals("hikvision", from)) {
            return mPresenter.getFetchStreamType() == 1;
        }
        return false;
    }

    /**
     * Builds a fresh condition from cached settings on every call. The stream type is the last
     * switched type, or the cached quality preference while mCurStreamType is -1. Example: with -1
     * and a cached value equal to SUB_STREAM_STANDARD.stream the sub stream is requested; a value
     * matching neither branch leaves streamType as the constructor set it.
     */
    private CameraPlayCondition getCameraPlayCondition() {
        CameraPlayCondition condition = new CameraPlayCondition(true);
        condition.deviceDirectlyConnect = VMSInfoCache.getIns().getDeviceDirectlyConnect();
        condition.ezvizDirectPreview = VMSInfoCache.getIns().getEzvizDirectPreview();
        condition.ezvizDirectPlayback = VMSInfoCache.getIns().getEzvizDirectPlayback();
        condition.openHardDecode = VMSInfoCache.getIns().isDecode();
        condition.showSmartDetect = VMSInfoCache.getIns().getIntelligentDetection();
        int streamType = mCurStreamType == -1 ? VMSInfoCache.getIns().getStreamQuality() : mCurStreamType;

        if (streamType == StreamType.MAIN_STREAM_HIGH.stream) {
            condition.streamType = StreamType.MAIN_STREAM_HIGH;
        } else if (streamType == StreamType.SUB_STREAM_STANDARD.stream) {
            condition.streamType = StreamType.SUB_STREAM_STANDARD;
        }
        return condition;
    }

    /**
     * 设置云台手势是否可触摸
     *
     * @param isShow true可触摸 、false不可触摸
     */
    public void setGestureAllowTouch(boolean isShow) {
        // Forwards to the gesture view; execute3dMax also changes this setting.
        mGestureView.setIsAllowTouch(isShow);
    }


    /**
     * 开始视频播放
     *
     * @param bean
     */
    public void startPlay(ResourceBean bean) {
        // Resource and names are stored even while hidden, so that setUserVisibleHint(true) can
        // start playback later through doStartPlay.
        mResourceBean = bean;
        mCameraName = bean.getName();
        mCameraIndexCode = bean.getIndexCode();

        if (!getUserVisibleHint()) {
            return;
        }

        doStartPlay(bean);
    }

    private void doStartPlay(ResourceBean bean) {
        // Loading UI first, then features left from the previous camera are reset, and the
        // condition is set before the presenter starts, so the start uses current settings.
        showPlayLoading();
        resetPreviewWindowStatus();
        CameraPlayCondition condition = getCameraPlayCondition();
        mPresenter.setCameraPlayCondition(condition);
        mPresenter.startPlay(bean);
    }


    /**
     * 停止视频播放
     */
    @Keep
    public void stopPlay() {
        // Features are reset while the presenter is still playing, then it stops, and a stop entry
        // marked successful is logged.
        resetPreviewWindowStatus();
        mPresenter.stopPlay();
        writePreviewBLog(false, true);
    }

    /**
     * 重新播放
     */
    public void againPlay() {
        // Shows loading but restarts only when a surface exists; without one the window stays on
        // loading until onSurfaceTextureAvailable calls againPlay.
        showPlayLoading();
        if (mTextureView.getSurfaceTexture() != null) {
            CameraPlayCondition condition = getCameraPlayCondition();
            mPresenter.setCameraPlayCondition(condition);
            mPresenter.againPlay();
        }
    }

    /**
     * 释放播放资源
     */
    public void release() {
        // Clears queued quality switches under the lock: a delayed switch that has not yet run
        // then finds itself disposed and skips changeStream.
        synchronized (mQualityLock) {
            mQualitySwitches.clear();
        }
        // Then features are undone, the camera is forgotten and the presenter released;
        // mCurStreamType returns to -1, so the next play uses the cached quality.
        resetPreviewWindowStatus();
        mCameraName = "";
        mResourceBean = null;
        mPresenter.release();
        mCurStreamType = -1;
    }


    /**
     * 重置预览窗口所有状态
     */
    private void resetPreviewWindowStatus() {
        // Each execute method toggles its feature, so calling it while the feature is on turns it
        // off.
        if (mIsRecording) {
            //关闭录像
            executeRecord();
        }
        if (mIsOpenAudio) {
            //关闭音频
            executeSound();
        }
        if (mIsZoom) {
            //关闭数字放大
            executeZoom();
        }
        // Open talk (1) goes through executeTalk, which closes it and logs the stop; a pending
        // open (4) is set to 0 and closed, which also cancels the delayed open task.
        if (mCurrentVoiceTalkStatus == 1) {
            executeTalk();
        }
        if (mCurrentVoiceTalkStatus == 4) {
            mCurrentVoiceTalkStatus = 0;
            closeVoiceTalk();
        }
        // Only the panel is hidden; mIsPtzVisible itself stays set.
        if (mIsPtzVisible) {
            //关闭操作台
            mGestureView.setVisibility(GONE);
        }

        if (mIsPtzAuto) {
            //关闭自动巡航
            ptzAutoCruise(false);
        }

        if (mIsQualityVisible) {
            //关闭清晰度
            setQualityVisible(false);
        }

        if (mIsFishEyeMode) {
            //关闭鱼眼全景模式
            closeFishEyeMode();
        }

        if (mIsFishEyeVisible) {
            //关闭鱼眼放大
            setFishEyeVisible(false);
        }
    }

    /**
     * -1 until a quality switch runs; written on an io thread inside mQualityLock and read by
     * getCameraPlayCondition.
     */
    int mCurStreamType = -1;

    /**
     * Makes the disposed check plus changeStream atomic with respect to release clearing the
     * queue.
     */
    private final Object mQualityLock = new Object();
    /**
     * Holds pending quality switches so that release can cancel them.
     */
    private final CompositeDisposable mQualitySwitches = new CompositeDisposable();

    /**
     * 切换画质
     *
     * @param stream 目标码流类型
     */
    public void executeQuality(StreamType stream) {
        // Loading UI is shown unless fetch type is 0 and the player is already playing; in that
        // one case the old picture stays up while the stream changes.
        if (mPresenter.getFetchStreamType() != 0 ||
                getPlayerStatus() != PlayerStatus.PLAYING) {
            showPlayLoading();
        }
        resetPreviewWindowStatus();
        //显示码流状态提示
        if (mStreamStateHintView.getVisibility() != VISIBLE) {
            mStreamStateHintView.setVisibility(VISIBLE);
            mStreamStateHintView.startAnimation(AnimationUtils.makeInAnimation(getContext(), true));
        }
        // false sets the in-progress text; showPlaySuccess later calls the same method with true
        // to show the result.
        showQualitySwitchDescribeTip(false);

        //延迟1秒后在IO线程切换码流
        mQualitySwitches.add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                try {
                    // An interrupted sleep abandons the switch.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (mQualityLock) {
                    // The check is inside the lock, so a release that ran during the sleep cancels
                    // the switch.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    mPresenter.changeStream(stream);
                    mCurStreamType = stream.stream;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe());

        //记录日志
        String streamDetail = (stream == StreamType.MAIN_STREAM_HIGH) ?
                "log.actionMessageId.vms_preview_switch_to_main_stream_detail.message" :
                "log.actionMessageId.vms_preview_switch_to_sub_stream_detail.message";

        HikBusinessLog.getIns().writeVMSLog(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                "log.action.switchStream.displayName",
                "", streamDetail, true, "");
    }

    /**
     * Returns early unless the strip is showing, which executeQuality ensures; a first play with
     * no switch therefore shows no result hint.
     */
    private void showQualitySwitchDescribeTip(boolean success) {
        if (mStreamStateHintView.getVisibility() != VISIBLE) {
            return;
        }
        // Cancels a pending hide before the new text is chosen.
        removeCallbacks(hideStreamDescribeTask);
        if (success) {
            this.postDelayed(hideStreamDescribeTask, 3000);
            String currentQuality = VideoDescUtils.getStreamDesc(mPresenter.getStreamType());
            int desc = R.string.vmsphone_quality_switch_result_describe;
            // Formats the template with the current quality name, then wraps that name in a font
            // tag with the brand colour.
            String defDes = MessageFormat.format(getResources().getString(desc), currentQuality);
            int startIndex = defDes.indexOf(currentQuality);
            int strLen = currentQuality.length();
            int getcolor = mStreamStateHintView.getResources().getColor(R.color.hui_brand);
            // toHexString of an ARGB colour with full alpha gives eight digits, and characters 2
            // to 8 drop the alpha pair; for example 0xFF2080FF gives "ff2080ff" and then
            // "#2080ff".
            String hexString = "#" + Integer.toHexString(getcolor).substring(2, 8);

            String currentQualityStr = defDes.substring(0, startIndex) +
                    "<font color=" + hexString + ">" +
                    defDes.substring(startIndex, startIndex + strLen)
                    + "</font>" +
                    defDes.substring(startIndex + strLen);
            // Html.fromHtml turns the font tag into a coloured span.
            Spanned spannedQuality = Html.fromHtml(currentQualityStr);
            mStreamStateHintView.setText(spannedQuality);
        } else {
            mStreamStateHintView.setText(R.string.vmsphone_quality_switch_describe);
        }
    }

    /**
     * Posted with a three-second delay after success messages, and removed whenever a new message
     * or an immediate hide takes over.
     */
    private final Runnable hideStreamDescribeTask = new Runnable() {
        @Override
        public void run() {
            hideStreamDescribeView();
        }
    };

    /**
     * Cancels any pending delayed hide, then slides the strip out only if it is showing.
     */
    private void hideStreamDescribeView() {
        removeCallbacks(hideStreamDescribeTask);
        if (mStreamStateHintView.getVisibility() == VISIBLE) {
            mStreamStateHintView.setVisibility(GONE);
            mStreamStateHintView.startAnimation(AnimationUtils.makeOutAnimation(getContext(), false));
        }
    }

    /**
     * 抓拍图片
     */
    public HiMediaFile executeCapture() {
        // Returns the presenter's file or null; only a non-null result plays the shutter sound,
        // flashes the overlay and writes a log entry.
        HiMediaFile path = mPresenter.capture(getContext());
        if (path != null) {
            //抓拍成功
            AudioPlayUtil.playAudioFile(getContext(), R.raw.isms_paizhao);
            AnimationUtil.takePictureFlash(mFlashView);
            HikBusinessLog.getIns().writeVMSLog(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName,
                    mCameraIndexCode,
                    "log.action.localCapturePicture.displayName",
                    "", "", true, "");
        }
        return path;
    }

    /**
     * 本地录制
     */
    public void executeRecord() {
        // Recording counts as started only if the presenter reports success; the log entry below
        // follows the resulting mIsRecording value.
        if (!mIsRecording) {
            mIsRecording = mPresenter.startRecord(getContext());
            if (mIsRecording) {
                mRecordFlagImage.setVisibility(VISIBLE);
                timeCount = 0;
                if (mRecordTimer == null) {
                    mRecordTimer = new ISMSTimer(this);
                }
                // Each tick adds a second, updates the label and reschedules itself one second
                // later, so the label reads 00:01, 00:02 and so on.
                mRecordTimer.startTime(new Runnable() {
                    @Override
                    public void run() {
                        timeCount++;
                        mRecordFlagImage.setText(changeSecondToMinSec(timeCount));
                        mRecordTimer.updateTime(1000);
                    }
                });
            }

        } else {
            closeRecord();
        }
        //录制
        HikBusinessLog.getIns().writeVMSLog(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                mIsRecording ? "log.action.startLocalRecord.displayName" : "log.action.stopLocalRecord.displayName",
                "", "", true, ""
        );
    }

    /**
     * Example: 75 gives 01:15 and 3725 gives 62:05; minutes are not wrapped into hours.
     */
    private String changeSecondToMinSec(int second) {
        int min = second / 60;
        int sec = second % 60;
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        return minStr + ":" + secStr;
    }

    /**
     * Clears the flag, stops recording, hides the label and stops the tick; the timer object is
     * kept for reuse.
     */
    private void closeRecord() {
        mIsRecording = false;
        mPresenter.stopRecord();
        mRecordFlagImage.setVisibility(GONE);
        mRecordTimer.stopTime();
    }


    /**
     * 操作台执行
     */
    public void executePtz() {
        // Applies the stored mIsPtzVisible flag to the panel; callers set that flag first through
        // setPtzVisible.
        if (isPtzVisible()) {
            mGestureView.setVisibility(VISIBLE);
        } else {
            mGestureView.setVisibility(GONE);
        }
    }

    /**
     * 3D放大执行
     */
    public void execute3dMax(boolean isOpen) {
        // While 3D zoom is on, a visible PTZ panel stops taking touches; turning 3D zoom off
        // restores panel touch only in landscape.
        if (!isOpen) {
            if (isPtzVisible()) {
                mGestureView.setIsAllowTouch(ScreenUtils.isLandscape());
            }
            mThreeDView.setVisibility(GONE);
            mIsThreeDMaxOpen = false;
        } else {
            if (isPtzVisible()) {
                mGestureView.setIsAllowTouch(false);
            }
            mThreeDView.setVisibility(VISIBLE);
            mIsThreeDMaxOpen = true;
        }
    }

    /**
     * 音频执行
     */
    public void executeSound() {
        // On open, the presenter's result becomes the new state; on close, the state becomes false
        // whatever the presenter does.
        if (!mIsOpenAudio) {
            mIsOpenAudio = mPresenter.openAudio(true);
        } else {
            mIsOpenAudio = false;
            mPresenter.openAudio(false);
        }
    }

    /**
     * 数字放大执行
     */
    public void executeZoom() {
        // Turning zoom on installs texture listeners that send zoom rectangles to the presenter
        // and update the scale label through the 0.0 pattern, so a scale of 2.34 reads 2.3; the
        // label starts at 1.0.
        if (!mIsZoom) {
            mTextureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect src, CustomRect dst) {
                    mPresenter.openDigitalZoom(src, dst);
                }
            });
            final DecimalFormat df = new DecimalFormat("0.0");
            mTextureView.setOnZoomScaleListener(new ISMSTextureView.OnZoomScaleListener() {
                @Override
                public void onZoomScale(float scale) {
                    // Pinching below 1 while zoom is on calls executeZoom again, which turns zoom
                    // off; the label is updated only for scales of 1 and above.
                    if (scale < 1.0f && mIsZoom) {
                        executeZoom();
                    }
                    if (scale >= 1.0f) {
                        mZoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale), df.format(scale)));
                    }
                }
            });
            mIsZoom = true;
            mZoomText.setVisibility(VISIBLE);
            mZoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale), df.format(1.0d)));
            HikBusinessLog.getIns().writeVMSLog(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName,
                    mCameraIndexCode,
                    "log.action.zoomInDigital.displayName",
                    "", "", true, "");
        } else {
            // Both listeners are removed before the presenter's digital zoom is closed.
            mIsZoom = false;
            mZoomText.setVisibility(GONE);
            mTextureView.setOnZoomListener(null);
            mTextureView.setOnZoomScaleListener(null);
            mPresenter.closeDigitalZoom();
        }
    }

    /**
     * The flag changes only when the presenter accepts the request.
     */
    public boolean openFishEyeMode(@CorrectType int correctType) {
        boolean request = mPresenter.openFishEyeMode(correctType);
        if (request) {
            mIsFishEyeMode = true;
        }
        return request;
    }

    public void closeFishEyeMode() {
        mPresenter.closeFishEyeMode();
        mIsFishEyeMode = false;
    }

    /**
     * Three cases: status 1 closes talk and records the close time; 4 means an open is pending, so
     * the tap is ignored; any other status starts an open by showing a hint, setting 4, turning on
     * the speakerphone and posting openVoiceTalk after a delay.
     */
    public void executeTalk() {
        if (mCurrentVoiceTalkStatus == 1) {
            //关闭
            closeVoiceTalk();
            mCloseVoiceTalkTime = System.currentTimeMillis();
            writeTalkBLog(false, true);
            return;
        }

        if (mCurrentVoiceTalkStatus == 4) {
            return;
        }

        HiDataStatistics.getInstance().logEvent(getContext(), "VmsphoneTalk");

        showVoiceDescribeTip(getResources().getString(R.string.vmsphone_opening_voice_talk));
        mCurrentVoiceTalkStatus = 4;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        //如果距离上次关闭语音对讲的时间小于5秒
        long lastCloseTimer = (System.currentTimeMillis() - mCloseVoiceTalkTime);
        // Keeps at least five seconds between a close and the next open. Example: reopening 1200
        // ms after a close gives a delay of 5000 - 1200 = 3800 ms, and after 7000 ms the delay is
        // 0. mCloseVoiceTalkTime starts at 0, so the first open runs at once.
        long delay = lastCloseTimer > CLOSE_OPEN_TALK_MIN_DISTANCE_TIME ? 0 : CLOSE_OPEN_TALK_MIN_DISTANCE_TIME - lastCloseTimer;
        //延时开启语音对讲
        mOpenVoiceTalkTask = new Runnable() {
            @Override
            public void run() {
                mPresenter.openVoiceTalk();
            }
        };
        // The task is kept in a field so closeVoiceTalk can remove it if talk closes before the
        // task runs.
        PreviewWindowView.this.postDelayed(mOpenVoiceTalkTask, delay);

    }

    /**
     * Minimum gap, in milliseconds, between closing talk and opening it again.
     */
    private static final long CLOSE_OPEN_TALK_MIN_DISTANCE_TIME = 5000;
    /**
     * Set when executeTalk closes open talk; 0 until then.
     */
    private long mCloseVoiceTalkTime;
    private Runnable mOpenVoiceTalkTask;

    /**
     * Statuses 2 and 3 are kept, so a failure stays visible through getVoiceTalkStatus; any other
     * status becomes 0. Then a pending open is cancelled, the presenter closes talk, and the icon
     * and hint hide.
     */
    public void closeVoiceTalk() {
        if (mCurrentVoiceTalkStatus != 3 &&
                mCurrentVoiceTalkStatus != 2) {
            mCurrentVoiceTalkStatus = 0;
        }

        removeCallbacks(mOpenVoiceTalkTask);
        mPresenter.closeVoiceTalk();
        mTalkFlagImage.setVisibility(GONE);
        hideStreamDescribeView();
    }

    /**
     * 手动操作云台
     */
    public void ptzControl(int action, int command) {
        // Manual PTZ passes 4 as the third argument, as the gesture zoom does.
        mPresenter.ptzControl(action, command, 4);
    }

    /**
     * 设置位请求预置点
     *
     * @param action      命令值
     * @param presetIndex 码值
     */
    public void ptzPreset(int action, int presetIndex) {
        // Forwards the preset action and index to the presenter unchanged.
        mPresenter.ptzPreset(action, presetIndex);
    }


    /**
     * Preset queries and edits go to the presenter, and results come back through the given
     * callback.
     */
    public void getPresetPoints(InfoCallback<PtzPresets> callback) {
        mPresenter.getPresets(callback);
    }

    public void updatePresetPoint(String presetName, int presetId, InfoCallback<Boolean> callback) {
        mPresenter.updatePreset(presetName, presetId, callback);
    }

    public void deletePresetPoint(int presetId, InfoCallback<Boolean> callback) {
        mPresenter.deletePreset(presetId, callback);
    }

    /**
     * 自动巡航执行
     */
    public void ptzAutoCruise(boolean isStart) {
        // Start sends command 29 with action 0 and stop sends it with action 1; the flag is set
        // after the start command but cleared before the stop command, and each case writes its
        // own log entry.
        if (isStart) {
            //开始巡航
            mPresenter.ptzControl(0, 29, 4);
            mIsPtzAuto = true;
            HikBusinessLog.getIns().writeVMSLog(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName,
                    mCameraIndexCode,
                    "log.action.startAutoScan.displayName",
                    "", "", true, "");
        } else {
            //停止巡航
            mIsPtzAuto = false;
            mPresenter.ptzControl(1, 29, 4);
            HikBusinessLog.getIns().writeVMSLog(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName,
                    mCameraIndexCode,
                    "log.action.stopAutoScan.displayName",
                    "", "", true, "");
        }
    }

    /**
     * Unlike the quality tip, this shows the strip if it is hidden and cancels any pending hide,
     * so the text stays until something hides it.
     */
    private void showVoiceDescribeTip(String describe) {
        if (mStreamStateHintView.getVisibility() != VISIBLE) {
            mStreamStateHintView.setVisibility(VISIBLE);
            mStreamStateHintView.startAnimation(AnimationUtils.makeInAnimation(getContext(), true));
        }
        removeCallbacks(hideStreamDescribeTask);
        mStreamStateHintView.setText(describe);
    }

    /**
     * @param isShow      是否显示
     * @param focalLength 当前放大倍率
     */
    public void setGestureViewShowFocalLengthAnimation(boolean isShow, int focalLength) {
        // Forwards to the gesture view's focal-length animation.
        mGestureView.showFocalLengthAnimation(isShow, focalLength);
    }

    /**
     * A hidden strip gets its margin set directly; a visible one animates to the new margin over
     * 400 ms through ViewMarginAnimation.
     */
    public void setQualitySwitchDescribeViewMarginBottom(int marginBottom) {
        if (mStreamStateHintView.getVisibility() != VISIBLE) {
            //之前未显示，则直接设置bottomMargin
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mStreamStateHintView.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            mStreamStateHintView.setLayoutParams(layoutParams);
        } else {
            ViewMarginAnimation animation = new
                    ViewMarginAnimation(mStreamStateHintView, marginBottom);
            animation.setDuration(400);
            mStreamStateHintView.startAnimation(animation);
        }
    }

    /**
     * Window item 1 gets the larger add icon and even 10 dp padding; any other item gets the
     * smaller icon, and the help button's left and refresh button's right padding shrink to 6 dp.
     */
    public void changeWindowUI(int currentItem) {
        int reservedW = SizeUtils.dp2px(10);
        int reservedH = SizeUtils.dp2px(6);
        if (currentItem == 1) {
            mAddChannelImage.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_48);
            mErrorHelpView.setPadding(reservedW, reservedW, reservedW, reservedW);
            mRefreshImage.setPadding(reservedW, reservedW, reservedW, reservedW);
        } else {
            mAddChannelImage.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_24);
            mErrorHelpView.setPadding(reservedH, reservedW, reservedW, reservedW);
            mRefreshImage.setPadding(reservedW, reservedW, reservedH, reservedW);
        }
    }

    /**
     * 根据窗口可见状态恢复或停止预览
     *
     * @param isVisibleToUser 可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible: a non-idle player replays, and an idle window starts its stored
        // resource if there is one. Becoming hidden: a player that is neither idle nor stopped is
        // stopped, reports STOPPED and fires surface callbacks. The resource is kept, so showing
        // the window again can replay it.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
                GLog.e(TAG, getWindowSerial() + "号窗口的可见状态：" +
                        getUserVisibleHint() + "，预览恢复播放");
                againPlay();
            } else {
                if (mResourceBean != null) {
                    doStartPlay(mResourceBean);
                }
            }
        } else {
            if (getPlayerStatus() != PlayerStatus.IDLE
                    && mPresenter.getPlayerStatus() != PlayerStatus.STOPPED
            ) {
                GLog.e(TAG, getWindowSerial() + "号窗口的可见状态：" +
                        getUserVisibleHint() + "，预览停止播放");
                stopPlay();

                if (mOnPlayStatusChangeListener != null) {
                    mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.STOPPED);
                }

                if (mSurfaceCallbackList != null && !mSurfaceCallbackList.isEmpty()) {
                    for (OnSurfaceViewCallback callback : mSurfaceCallbackList) {
                        if (callback == null) {
                            continue;
                        }
                        callback.surfaceDestroyed();
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new surface resumes playback only for a visible, non-idle window; idle windows wait
        // for startPlay.
        if (getUserVisibleHint() && mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
            againPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only playing or loading players are stopped; other states are left as they are.
        if (mPresenter.getPlayerStatus() == PlayerStatus.PLAYING
                || mPresenter.getPlayerStatus() == PlayerStatus.LOADING
        ) {
            stopPlay();
        }

        if (mSurfaceCallbackList != null && !mSurfaceCallbackList.isEmpty()) {
            for (OnSurfaceViewCallback callback : mSurfaceCallbackList) {
                if (callback == null) {
                    continue;
                }
                callback.surfaceDestroyed();
            }
        }

        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * 播放窗口的点击响应监听
     */
    public interface PlayerViewOnClickListener {
        /**
         * 添加通道点击
         *
         * @param view 添加通道view
         */
        void onAddChannelClick(View view);
    }

    /**
     * Receives IDLE, LOADING, PLAYING, FAILED and STOPPED from this view's show methods and
     * visibility handling.
     */
    public interface OnPlayStatusChangeListener {

        /**
         * 播放窗口状态改变回调
         *
         * @param state
         */
        void onPlayStatusChange(@PlayerStatus int state);
    }

    /**
     * 播放成功抓图回调
     */
    public interface OnPlaySuccessCaptureListener {
        /**
         * Called only with a non-null, non-empty map.
         */
        void onPlaySuccessCapture(HashMap<String, String> paths);
    }

    public interface OnErrorNotesShowListener {
        /**
         * true when the help button is tapped, false when the notes close through a back press.
         */
        void onErrorNotesShow(boolean isErrorNotesShow);
    }

    public interface OnVoiceTalkOpenListener {
        /**
         * 语音对讲开启结果回调
         *
         * @param isOpen
         */
        void openResult(boolean isOpen);
    }

    public interface OnClosePtzAutoListener {
        /**
         * Called before this view stops cruise for an arrow gesture, and on its own for a zoom
         * gesture.
         */
        void closePtzAuto();
    }

    public interface OnSurfaceViewCallback {
        /**
         * Called on play failure, on hiding and on texture destruction.
         */
        void surfaceDestroyed();
    }

    public void setPlayerViewOnClickListener(PlayerViewOnClickListener listener) {
        mListener = listener;
    }

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener listener) {
        mOnPlayStatusChangeListener = listener;
    }

    public void setOnPlaySuccessCaptureListener(PreviewWindowView.OnPlaySuccessCaptureListener listener) {
        mOnPlaySuccessCaptureListener = listener;
    }

    public void setOnErrorNotesShowListener(OnErrorNotesShowListener listener) {
        mOnErrorNotesShowListener = listener;
    }

    public OnErrorNotesShowListener getErrorNotesShowListener() {
        return mOnErrorNotesShowListener;
    }


    /**
     * Appends rather than replaces, so adding the same listener twice makes it fire twice; null
     * clears and drops the list.
     */
    public void setVoiceTalkOpenListener(OnVoiceTalkOpenListener listener) {
        if (listener == null && mVoiceListenerList != null) {
            mVoiceListenerList.clear();
            mVoiceListenerList = null;
            return;
        }
        if (mVoiceListenerList == null) {
            mVoiceListenerList = new ArrayList<>();
        }
        if (listener != null) {
            mVoiceListenerList.add(listener);
        }
    }

    /**
     * Same rules as setVoiceTalkOpenListener: listeners are appended, and null clears the list.
     */
    public void setSurfaceCallback(OnSurfaceViewCallback listener) {
        if (listener == null && mSurfaceCallbackList != null) {
            mSurfaceCallbackList.clear();
            mSurfaceCallbackList = null;
            return;
        }

        if (mSurfaceCallbackList == null) {
            mSurfaceCallbackList = new ArrayList<>();
        }

        if (listener != null) {
            mSurfaceCallbackList.add(listener);
        }
    }

    public void setPtzAutoListener(OnClosePtzAutoListener listener) {
        mPtzAutoListener = listener;
    }

    /**
     * Animates a RelativeLayout child's bottom margin from its value at start to the target.
     * Example: going from 20 to 100, interpolatedTime 0.5 gives 20 + 80 × 0.5 = 60.
     */
    private class ViewMarginAnimation extends Animation {
        private final View mView;
        private final int mTargetMargin;
        private int initialHeight;

        ViewMarginAnimation(View view, int targetMargin) {
            this.mView = view;
            this.mTargetMargin = targetMargin;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mView.getLayoutParams();
            layoutParams.bottomMargin = initialHeight + (int) ((mTargetMargin - initialHeight) * interpolatedTime);
            mView.setLayoutParams(layoutParams);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mView.getLayoutParams();
            // Captured when the animation starts rather than at construction, so the animation
            // starts from the margin in effect at that moment.
            initialHeight = layoutParams.bottomMargin;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Reports changing bounds because every frame rewrites the layout params.
            return true;
        }
    }
}
