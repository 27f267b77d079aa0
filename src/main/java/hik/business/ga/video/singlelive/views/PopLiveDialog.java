/*
 * Shows one camera's live video in a full-width dialog fragment and acts as the view side of a
 * SingleLivePresenter. Taps on its controls become presenter calls, and the presenter reports
 * results back through the ISingleLiveView callbacks, which update buttons, toasts and overlays.
 * Playback follows the SurfaceView lifecycle: surfaceCreated starts the stream, while
 * surfaceDestroyed or dismiss stops it. A cover view with a spinner and a refresh button hides the
 * surface until playSuccess. Most callbacks post their view changes through runOnUiThread or a
 * Handler. Recording runs a one-second Timer that drives an elapsed-time label and a blinking
 * mark, and a capture or finished recording is previewed as a thumbnail that opens a file manager
 * activity.
 */
package hik.business.ga.video.singlelive.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import hik.business.ga.common.utils.DensityUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ThreadPool;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.utils.WaterMarkUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.business.ga.video.singlelive.presenter.SingleLivePresenter;
import hik.business.ga.video.singlelive.views.intrf.ISingleLiveView;
import hik.business.ga.video.singlelive.views.intrf.PopLiveClickListener;
import hik.business.ga.video.utils.TimerUtil;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the view contract as a DialogFragment, so the presenter created in init holds this
 * fragment and calls back into it. It also listens for clicks on its own controls and for the
 * lifecycle events of its SurfaceView.
 */
public class PopLiveDialog extends DialogFragment implements View.OnClickListener,
        SurfaceHolder.Callback, ISingleLiveView {

    private static final String TAG = "PopLiveDialog";
    private ImageButton closeBtn;
    private SurfaceView mSurfaceView;
    private SingleLiveSwitchButton mSoundBtn;
    private SingleLiveSwitchButton mCaptureBtn;
    private SingleLiveSwitchButton mRecordBtn;

    /**
     * <p>文件描述：设置播放的相机id </p>
     */

    private String mCameraID;
    /**
     * <p>文件描述：设置播放的相机名称</p>
     */

    private String mCameraName;
    /**
     * <p>文件描述：presenter</p>
     */

    private SingleLivePresenter mPresenter;
    private View mSurfaceInclude;
    private View mCoverInclude;
    private Handler mHander;
    private Dialog mConfirmDialog;
    private TextView recordMarkTv;
    private View mRecordingView;
    private Timer mTimerRecord;
    /**
     * Elapsed recording seconds, or -1 when no recording is being timed. updateRecordMark
     * increments before displaying, so the first tick after a start shows 00:00:00.
     */
    private int second = -1;
    private ImageView mRecordMarkingImg;
    private ProgressBar mProgressBar;
    private ImageButton mRefreshImg;
    private TextView textView;
    /**
     * Stream type last reported by playSuccess. It is null until the first successful play, and
     * while it is null the mode popup disables neither option.
     */
    private StreamTypeEnum curStreamType;
    private PopupWindow mModePopWin = null;
    /**
     * When true, releasing the back key dismisses the dialog and also finishes the host activity.
     */
    private boolean isWebGisCall = false;
    private boolean isVideoShare = false;
    private PopLiveClickListener mListener;
    private ImageView mPreviewImg = null;
    private ImageView mPreviewWaterImg = null;
    /**
     * Selects the tab the file manager opens on. showWaterPicture sets it to 0 after a capture and
     * 1 after a recording, and goToFileManager passes it as the intent extra.
     */
    private int mPreviewType = 0;
    /**
     * Created lazily on the first preview and reused for every later preview.
     */
    private TimerUtil mWaterPicTimer = null;
    /**
     * Window gravity for the dialog. It stays BOTTOM unless the arguments carry DIALOG_GRAVITY,
     * which newInstance adds only when centering is requested.
     */
    private int mDialogGravity = Gravity.BOTTOM;
    /**
     * <p>文件描述：webgis调用，对话框是否自动关闭界面</p>
     */

    public void setWebGisCall(boolean webGisCall) {
        // Read only by the back-key listener installed in onCreateView.
        isWebGisCall = webGisCall;
    }

    /**
     * 创建播放指定相机的对话框，changeGravity 为 true 时对话框居中显示
     */

    public static PopLiveDialog newInstance(String mCameraID, String mCameraName, boolean changeGravity, boolean isVideoShare) {
        PopLiveDialog fragment = new PopLiveDialog();
        // ID and name go into the arguments bundle and are read back by getInfoFromOther in
        // onCreateView. isVideoShare is set on the field and handed to the presenter in init.
        Bundle bundle = new Bundle();
        bundle.putString("CAMERA_ID", mCameraID);
        bundle.putString("CAMERA_NAME", mCameraName);
        // When changeGravity is false, no gravity key is stored and getInfoFromOther falls back to
        // Gravity.BOTTOM.
        if (changeGravity) {
            bundle.putInt("DIALOG_GRAVITY", Gravity.CENTER);
        }
        fragment.setArguments(bundle);
        fragment.isVideoShare = isVideoShare;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, so it is called in onCreate and not in the
        // view callbacks.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ga_video_DialogFromBottomStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ga_video_dialog_single_live, container, false);
        // Order matters here. The arguments must be read before setUpViews puts the camera name on
        // screen, and init then creates the presenter and Handler that the surface callbacks and
        // presenter results rely on.
        getInfoFromOther();
        setUpViews(view);
        init();
        // Assumes getDialog() is non-null. That holds when the fragment is shown as a dialog,
        // because DialogFragment builds the dialog before inflating the view.
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the release of the back key in the web GIS case: it dismisses,
                // finishes the host activity and returns true to consume the event. Every other
                // key, and back when this is not a web GIS call, returns false so the dialog's
                // default handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isWebGisCall) {
                        dialog.dismiss();
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
        Window window = dialog.getWindow();
        // A transparent background and zero decor padding let the inflated layout reach the window
        // edges, and a dimAmount of 0 leaves the screen behind undimmed.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        // The WRAP_CONTENT height set here is the value onStart reads back when it resizes the
        // window to the display width.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(mDialogGravity);
        window.setAttributes(lp);
        initWaterView(view);
        return view;
    }

    private void initWaterView(View v) {
        // Labels come from WaterMarkUtil using a stored preference value with a fallback default.
        // When the list is null or empty, the watermark view is left as the layout defines it.
        List<String> allWaterMark =
                WaterMarkUtil.getWaterLabels(getActivity(), SharePrefenceUtil.getValue(getActivity(), "common.watermark.video", 7));
        if (allWaterMark != null && allWaterMark.size() > 0) {
            TextView mWaterMark = (TextView) v.findViewById(R.id.waterMark_tv);
            mWaterMark.setVisibility(View.VISIBLE);
            mWaterMark.setTextSize(8);
            // Each label is followed by a newline, so the labels "A" and "B" produce "A\nB\n" with
            // a trailing line break.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < allWaterMark.size(); i++) {
                sb.append(allWaterMark.get(i)).append("\n");
            }
            mWaterMark.setText(sb.toString());
        }
    }

    private void getInfoFromOther() {
        // With no arguments, the camera ID and name stay null and the gravity stays BOTTOM.
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        this.mCameraName = bundle.getString("CAMERA_NAME");
        this.mCameraID = bundle.getString("CAMERA_ID");
        this.mDialogGravity = bundle.getInt("DIALOG_GRAVITY", Gravity.BOTTOM);
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            DisplayMetrics dm = new DisplayMetrics();
            // Forces the window width to the full display width in pixels and keeps the height
            // from the window attributes, which is the WRAP_CONTENT set in onCreateView.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * setListener and setViewClickListener both write the same field, so whichever is called last
     * supplies the listener used by closeBtnOnClick.
     */
    public void setListener(PopLiveClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>文件描述：监听关闭界面</p>
     */

    public void setViewClickListener(PopLiveClickListener listener) {
        this.mListener = listener;
    }

    private void init() {
        // The presenter receives this fragment as its view. The no-argument Handler binds to the
        // calling thread's looper, which here is the UI thread, so the messages it handles can
        // touch views.
        mPresenter = new SingleLivePresenter(this.getActivity(), this, isVideoShare);
        mHander = new UIHandler();
    }

    /**
     * 初始化控件，找到各控件并设置单击事件
     */

    private void setUpViews(View v) {
        mPreviewImg = (ImageView) v.findViewById(R.id.realplay_preview_img);
        // The preview thumbnail and its overlay start hidden, and showWaterPicture reveals them
        // after a capture or a recording. Tapping the thumbnail opens the file manager.
        mPreviewImg.setVisibility(View.INVISIBLE);
        mPreviewImg.setOnClickListener(this);

        mPreviewWaterImg = (ImageView) v.findViewById(R.id.realplay_preview_water_img);
        mPreviewWaterImg.setVisibility(View.INVISIBLE);
        MarqueeTextView textView1 = v.findViewById(R.id.single_live_camera_name_txt);
        textView1.setText(mCameraName);
        mSurfaceView = (SurfaceView) v.findViewById(R.id.single_live_surfaceView);
        // Sizes the video area as a 4:3 box spanning the screen width. Multiplying before dividing
        // keeps integer precision: a width of 1080 gives a height of 810.
        int screenWidth = new DensityUtil(this.getActivity()).getScreenWidth();
        int screenHight = screenWidth * 3 / 4;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHight);
        mSurfaceInclude = v.findViewById(R.id.single_live_surface_include);
        mSurfaceInclude.setLayoutParams(lp);
        mCoverInclude = v.findViewById(R.id.single_live_covert_include);
        mRefreshImg = (ImageButton) v.findViewById(R.id.single_live_refresh_btn);
        mRefreshImg.setOnClickListener(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(screenWidth, screenHight);
        lp1.setMargins(1, 1, 1, 1);
        // The cover uses the same parameters object as the surface container, so both occupy the
        // same box. The cover hides the surface while loading and after failures.
        mCoverInclude.setLayoutParams(lp);

        // Registering this fragment as the holder callback ties playback to the surface:
        // surfaceCreated starts the live stream and surfaceDestroyed stops it.
        mSurfaceView.getHolder().addCallback(this);
        closeBtn = (ImageButton) v.findViewById(R.id.single_live_close_btn);
        closeBtn.setOnClickListener(this);
        mSoundBtn = (SingleLiveSwitchButton) v
                .findViewById(R.id.single_live_sound_btn);
        mSoundBtn.setOnClickListener(this);
        mCaptureBtn = (SingleLiveSwitchButton) v
                .findViewById(R.id.single_live_capture_btn);
        mCaptureBtn.setOnClickListener(this);

        mRecordBtn = (SingleLiveSwitchButton) v
                .findViewById(R.id.single_live_record_btn);
        mRecordBtn.setOnClickListener(this);

        // The stream label shows the current mode name and opens the mode popup when tapped.
        textView = (TextView) v.findViewById(R.id.single_live_stream_txt);
        textView.setOnClickListener(this);
        mRecordingView = v.findViewById(R.id.single_play_record_mark_rl);
        recordMarkTv = (TextView) v.findViewById(R.id.single_play_record_tip_tv);
        mRecordMarkingImg = (ImageView) v.findViewById(R.id.single_play_record_mark_img);
        mProgressBar = (ProgressBar) v.findViewById(R.id.single_live_progressBar);
    }

    @Override
    public void dismiss() {
        // The UI switches to the cover at once. Closing sound and stopping live run on a pool
        // thread, so super.dismiss proceeds without waiting for them.
        mCoverInclude.setVisibility(View.VISIBLE);
        mSurfaceInclude.setVisibility(View.GONE);
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.closeSound();
                    mPresenter.stopLive();
                }
            }
        });
        super.dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records that sound was on when the fragment paused. playSuccess checks this flag and
        // reopens sound when the stream plays again.
        if (this.mSoundBtn.getButtonState()) {
            mPresenter.setIsSoundOpen(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The sound and capture actions, and the record action through
        // recordBtnOnClick, do nothing until the presenter exists.
        if (v.getId() == R.id.single_live_close_btn) {
            closeBtnOnClick();
        } else if (v.getId() == R.id.single_live_sound_btn) {
            if (mPresenter == null) {
                return;
            }
            // The button reflects the last confirmed sound state, so a tap requests the opposite.
            // The button itself changes only when a start or stop sound callback reports back.
            if (mSoundBtn.getButtonState()) { // 声音开
                mPresenter.closeSound();
            } else { // 声音关
                mPresenter.openSound();
            }
        } else if (v.getId() == R.id.single_live_capture_btn) { // 捕获抓拍图片
            if (mPresenter == null) {
                return;
            }
            // Unlike sound, the capture button is flipped locally before the capture request. The
            // captured image arrives later through captureSuccess.
            if (mCaptureBtn.getButtonState()) { // on
                mCaptureBtn.setButtonOff();
            } else { // off
                mCaptureBtn.setButtonOn();
            }
            mPresenter.startCapture(mCameraName);
        } else if (v.getId() == R.id.single_live_record_btn) {
            recordBtnOnClick();
        } else if (v.getId() == R.id.realplay_preview_img) {
            goToFileManager();
        } else if (v.getId() == R.id.single_live_refresh_btn) {
            // Retries after a failure: the cover and spinner return and the refresh button hides
            // while startLive runs again. The failure callbacks show the refresh button again.
            mCoverInclude.setVisibility(View.VISIBLE);
            mRefreshImg.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (this.mPresenter != null) {
                this.mPresenter.startLive(mCameraID);
            }
        } else if (v.getId() == R.id.single_live_stream_txt) {
            showModePopWindow();
        }

    }


    /**
     * <p>文件描述：点击关闭按钮</p>
     */

    public void closeBtnOnClick() {
        // The stop-recording text forms the first part of the confirmation, and the close-specific
        // text is appended only while a recording is running.
        String confirmMessage = this.getActivity().getResources().getString(R.string.ga_video_single_play_record_stop_confirm_txt);
        if (true == mRecordBtn.getButtonState()) { // 此状态要弹出询问框
            confirmMessage += this.getActivity().getResources().getString(R.string.ga_video_video_close_plugin_confirm_txt);
            // While recording, closing waits for the user's confirmation. Cancel does nothing,
            // leaving the dialog open and the recording running.
            mConfirmDialog = ConfirmDialog.showConfirmDialog(this.getActivity(), 0, confirmMessage, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    try {
                        if (mListener != null) {
                            // The listener is told first and the view is torn down afterwards. An
                            // exception from either step is caught and only logged.
                            mListener.colseLiveDialog();
                        }
                        onDestroyView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel() {
                }
            });
        } else { // 此种状态直接关闭插件面板
            // Without a running recording, the close happens at once with no confirmation.
            if (mListener != null) {
                mListener.colseLiveDialog();
            }
            onDestroyView();
        }
    }

    /**
     * 到文件管理
     */
    private void goToFileManager() {
        // Returns early when detached, because every path below reads resources or starts an
        // activity through the activity.
        if (this.getActivity() == null) return;
        String confirmMessage = this.getActivity().getResources().getString(R.string.ga_video_single_play_record_stop_confirm_txt);
        if (true == mRecordBtn.getButtonState()) { // 此状态要弹出询问框
            confirmMessage += this.getActivity().getResources().getString(R.string.ga_video_video_goto_file_plugin_confirm_txt);
            mConfirmDialog = ConfirmDialog.showConfirmDialog(this.getActivity(), 0, confirmMessage, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    try {
                        if (getActivity() == null) return;
                        // Starts the file manager activity by class name with a new-task flag, and
                        // the extra picks the tab from mPreviewType.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClassName(getActivity(), "hik.bussiness.isms.filemanager.manager.FilesManagerActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("file_intent_index", mPreviewType); // 0 is capture index;1 is file index
                                getActivity().startActivity(intent);
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else { // 此种状态直接打开文件管理
            // When not recording, the record button and mark are set to their idle look before
            // launching. Any failure to start the activity is caught and logged.
            try {
                if (mPresenter != null) {
                    mRecordBtn.setButtonOff();
                    mRecordingView.setVisibility(View.INVISIBLE);
                }

                Intent intent = new Intent();
                intent.setClassName(this.getActivity(), "hik.bussiness.isms.filemanager.manager.FilesManagerActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("file_intent_index", mPreviewType); // 0 is capture index;1 is file index
                getActivity().startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void recordBtnOnClick() {
        // Like the sound button, the record button only requests the opposite of its current
        // state. startRecordSuccess, startRecordFail and stopRecordSuccess update it.
        if (mPresenter == null) {
            return;
        }
        if (mRecordBtn.getButtonState()) {// 录制开
            mPresenter.stopRecord();
        } else { // 录制关
            mPresenter.startRecord(this.mCameraName);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 开启预览
        mCoverInclude.setVisibility(View.VISIBLE);
        // Runs each time the surface is created, so live playback restarts whenever the surface
        // comes back. The cover stays shown until playSuccess hides it.
        if (this.mPresenter != null) {
            this.mPresenter.startLive(mCameraID);

        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCoverInclude.setVisibility(View.VISIBLE);
        // Paired with surfaceCreated: live stops when the surface goes away, and the cover is
        // shown so it fills the area until a new stream plays.
        if (this.mPresenter != null) {
            this.mPresenter.stopLive();
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // The presenter uses this holder as its render target. It is null only before setUpViews
        // has found the SurfaceView.
        if (mSurfaceView == null) {
            return null;
        }
        return mSurfaceView.getHolder();
    }

    /**
     * 隐藏加载遮罩
     */
    @Override
    public void dismissWaitDialog() {
        // Message code 1 asks UIHandler to hide the cover. An uptime of 0 places the message at
        // the front of the queue, and because it goes through the Handler, this can be called from
        // any thread.
        Message msg = new Message();
        msg.what = 1;
        mHander.sendMessageAtTime(msg, 0);
    }

    @Override
    public void captureSuccess(Bitmap bitmap) {
        // Calls showWaterPicture directly, so unlike stopRecordSuccess it must run on the UI
        // thread.
        showWaterPicture(bitmap, true);
    }

    @Override
    public void stopRecordSuccess(Bitmap bitmapByPath) {
        // Cancelling the Timer stops further updateRecordMark ticks, and resetting second to -1
        // makes the next recording start from 00:00:00. A cancelled Timer cannot be scheduled
        // again, so the field is cleared and startRecordSuccess creates a new one.
        if (mTimerRecord != null) {
            mTimerRecord.cancel();
            mTimerRecord = null;
            second = -1;
        }
        if (this.getActivity() == null) {
            return;
        }
        // View changes are posted to the UI thread, so this callback may be invoked from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mRecordingView != null) {
                    mRecordingView.setVisibility(View.INVISIBLE);
                }

                mRecordBtn.setButtonOff();
                showWaterPicture(bitmapByPath, false);
            }
        });

    }

    @Override
    public void updateRecordMark() {
        // Called once a second from the Timer thread. The counter advances there, code 2 toggles
        // the blinking mark through UIHandler, and the label text is set via runOnUiThread; for
        // example, second 65 shows 00:01:05.
        second++;
        Message msg = new Message();
        msg.what = 2;
        mHander.sendMessageAtTime(msg, 0);
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordMarkTv.setText(PopLiveDialog.this.getStringTime(second));

            }
        });

    }

    /**
     * Handles two message codes on the UI thread. Code 1 hides the cover. Code 2 flips the
     * recording mark between visible and invisible, so one tick per second shows it for one second
     * and hides it for the next.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mCoverInclude.getVisibility() != View.INVISIBLE) {
                    mCoverInclude.setVisibility(View.INVISIBLE);
                }
                // 下架菊花
            } else if (msg.what == 2) {
                // 更新录制标记闪烁
                if (mRecordMarkingImg.getVisibility() == View.VISIBLE) {
                    mRecordMarkingImg.setVisibility(View.INVISIBLE);

                } else {
                    mRecordMarkingImg.setVisibility(View.VISIBLE);

                }
            }

        }

    }

    @Override
    public void startLiveFail(String err) {
        // 开始直播失败 显示失败状态
        if (getActivity() == null) return;
        // Enters the failure state: toasts the error, keeps the cover, shows refresh and stops the
        // spinner so the user can retry through the refresh button.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), err);
                mCoverInclude.setVisibility(View.VISIBLE);
                mRefreshImg.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void startSoundSuccess() {
        // 开启声音成功
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sound callbacks keep the button and the presenter's sound flag in step, and
                // playSuccess uses that flag to reopen sound.
                mSoundBtn.setButtonOn();
                mPresenter.setIsSoundOpen(true);
            }
        });
    }

    @Override
    public void startSoundFail() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), PopLiveDialog.this.getActivity().getResources()
                        .getString(R.string.ga_video_single_live_open_sound_fail));
                mSoundBtn.setButtonOff();
                mPresenter.setIsSoundOpen(false);
            }
        });

    }

    @Override
    public void stopSoundSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSoundBtn.setButtonOff();
                mPresenter.setIsSoundOpen(false);
            }
        });

    }

    @Override
    public void stopSoundFail() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed stop still shows sound as off and clears the flag, exactly as a
                // successful stop does.
                mSoundBtn.setButtonOff();
                mPresenter.setIsSoundOpen(false);
            }
        });

    }

    @Override
    public void startRecordSuccess() {
        // Touches views directly, so the presenter must call this on the UI thread. The Timer
        // ticks at once and then every 1000 ms, and each tick calls updateRecordMark.
        mRecordBtn.setButtonOn();
        mRecordingView.setVisibility(View.VISIBLE);
        // A Timer is made only when none exists; stopRecordSuccess and onDestroy cancel and clear
        // it.
        if (this.mTimerRecord == null) {
            this.mTimerRecord = new Timer();
        }
        mTimerRecord.schedule(new TimerTask() {
            @Override
            public void run() {
                updateRecordMark();
            }
        }, 0, 1000);
    }

    @Override
    public void startRecordFail() {
        mRecordBtn.setButtonOff();
        // Resets the counter so a later successful start begins at 00:00:00. Like
        // startRecordSuccess, it touches a view directly.
        second = -1;
    }

    @Override
    public void playSuccess(final StreamTypeEnum streamTypeEnum) {
        // 播放成功
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success, the cover hides and the surface shows. Sound is reopened when the
                // presenter's flag says it was on, and the stream type is stored for the mode
                // popup and shown on the label.
                mCoverInclude.setVisibility(View.INVISIBLE);
                mSurfaceInclude.setVisibility(View.VISIBLE);
                if (mPresenter != null && mPresenter.getIsSoundOpen()) {
                    mPresenter.openSound();
                }
                curStreamType = streamTypeEnum;
                textView.setText(getPlayMode(streamTypeEnum));
            }
        });
    }

    private String getPlayMode(StreamTypeEnum streamTypeEnum) {
        String str = "";
        // Maps HIGH and NORMAL to their labels; any other value returns the empty string.
        switch (streamTypeEnum) {
            case HIGH: {
                str = getString(R.string.ga_video_realplay_mode_high);
                break;
            }
            case NORMAL:
                str = getString(R.string.ga_video_realplay_mode_normal);
                break;
        }
        return str;
    }

    @Override
    public void tipStartChangeStream() {
        // 提示开始转流
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 提示
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), PopLiveDialog.this.getActivity().getResources()
                        .getString(R.string.ga_video_realplay_mode_change_tip_txt));
            }
        });

    }

    @Override
    public void tipHardDecordNotSupportCapture() {
        // 提示硬解码不支持抓拍服务

        if (getActivity() == null) return;
        // Shows the toast without runOnUiThread, so the presenter must call this on the UI thread.
        // The same holds for the PTZ, capture and record permission tips below.
        ToastUtil.showToast(this.getActivity(), this.getActivity().getResources().getString(R.string.ga_video_single_play_hard_decord_not_support_capture));

    }

    @Override
    public void tipNotHaveLivePermission() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same failure state as startLiveFail, with a permission message in place of the
                // presenter's error text.
                mCoverInclude.setVisibility(View.VISIBLE);
                mRefreshImg.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), PopLiveDialog.this.getActivity().getResources().getString(R.string.ga_video_single_play_no_live_permission));
            }
        });

    }

    @Override
    public void tipNotHavePTZPermission() {
        if (getActivity() == null) return;
        ToastUtil.showToast(this.getActivity(), this.getActivity().getResources().getString(R.string.ga_video_single_play_ptz_no_capability));

    }

    @Override
    public void tipNotHaveCapturePermission() {
        if (getActivity() == null) return;
        ToastUtil.showToast(this.getActivity(), this.getActivity().getResources().getString(R.string.ga_video_single_play_capture_no_capability));

    }

    @Override
    public void tipNotHaveRecordPermission() {
        if (getActivity() == null) return;
        ToastUtil.showToast(this.getActivity(), this.getActivity().getResources().getString(R.string.ga_video_single_play_record_no_capability));

    }

    @Override
    public void changeModeSuccess(final StreamTypeEnum type) {
        // 切换直播个状态成功
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success text is followed by the new mode's label from getPlayMode.
                ToastUtil.showToast(PopLiveDialog.this.getActivity(),
                        PopLiveDialog.this.getActivity().getResources().getString(R.string.ga_video_realplay_mode_change_success_txt1) + getPlayMode(type));
            }
        });

    }

    @Override
    public void changeModeFail() {
        // 切换直播流状态失败
        // 提示
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), PopLiveDialog.this.getActivity().getResources()
                        .getString(R.string.ga_video_realplay_mode_change_fail));
            }
        });

    }

    @Override
    public void playTimeOut() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A timeout also leaves the cover with the refresh button visible for a retry.
                mCoverInclude.setVisibility(View.VISIBLE);
                mRefreshImg.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(PopLiveDialog.this.getActivity(), PopLiveDialog.this.getActivity().getString(R.string.ga_video_playback_rtsp_stream_timeout));
            }
        });

    }

    /**
     * Shared by both options of the mode popup. Each option requests a stream change through the
     * presenter and closes the popup, and the outcome arrives via changeModeSuccess or
     * changeModeFail.
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.realplay_mode_normal_txt) {
                mPresenter.startChangeMode(StreamTypeEnum.NORMAL);
                if (mModePopWin != null) {
                    mModePopWin.dismiss();

                }

            } else if (v.getId() == R.id.realplay_mode_high_txt) {
                mPresenter.startChangeMode(StreamTypeEnum.HIGH);
                if (mModePopWin != null) {
                    mModePopWin.dismiss();
                }
            }

        }
    };


    private void showModePopWindow() {
        // A new popup is inflated on each tap. The option matching the current stream type is
        // disabled and recoloured, so only a change can be requested.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popRealPlayMode =
                (ViewGroup) inflater.inflate(R.layout.ga_video_include_realplay_mode_popwinow, null, true);

        // 创建码流切换弹出框
        TextView textView2 = (TextView) popRealPlayMode.findViewById(R.id.realplay_mode_normal_txt);
        textView2.setOnClickListener(mOnPopWndClickListener);
        TextView textView3 = (TextView) popRealPlayMode.findViewById(R.id.realplay_mode_high_txt);
        textView3.setOnClickListener(mOnPopWndClickListener);
        if (curStreamType == StreamTypeEnum.NORMAL) {
            // disable
            textView2.setEnabled(false);
            textView2.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_txt_color));

        } else if (curStreamType == StreamTypeEnum.HIGH) {
            // disable
            textView3.setEnabled(false);
            textView3.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_txt_color));
        }

        int widthOfPopWin = (int) getActivity().getResources().getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width);
        int heightOfPopWin = (int) getActivity().getResources().getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_height);
        int modeBtnHeight = (int) getActivity().getResources().getDimension(R.dimen.ga_video_realplay_surface_control_height);
        // A focusable popup with a fixed size taken from dimension resources.
        mModePopWin = new PopupWindow(popRealPlayMode, widthOfPopWin, heightOfPopWin, true);
        // 要为popWindow设置一个背景才有效
        mModePopWin.setBackgroundDrawable(new BitmapDrawable());
        //偏移X轴，弹出框宽度与码流文字宽度之差的一半+30
        int paddingX = (int) ((getActivity().getResources().getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width) - textView.getWidth()) / 2) + 30;
        // The upward shift is the popup height, plus the label's centering gap in the control bar,
        // plus the label height, plus the bottom margin. For example, heights of 200, 120 and 40
        // with a 10 px margin give 200 + 40 + 40 + 10 = 290 px.
        int paddingY = (int) (heightOfPopWin + ((modeBtnHeight - textView.getHeight()) / 2) + textView.getHeight()
                + getActivity().getResources().getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_margin_bottom));
        mModePopWin.showAsDropDown(textView, -paddingX, -paddingY);

    }

    /**
     * 显示水印图片
     *
     * @param isCapture true 是图片，false 是录像
     */
    private void showWaterPicture(Bitmap bitmap, boolean isCapture) {
        // A null bitmap leaves the preview unchanged. The overlay image and mPreviewType record
        // whether the thumbnail came from a capture (0) or a recording (1), which later decides
        // the file manager tab.
        if (bitmap != null) {
            mPreviewWaterImg.setVisibility(View.VISIBLE);
            if (isCapture) {
                mPreviewWaterImg.setImageResource(R.mipmap.ga_video_single_play_capture_bg);
                mPreviewType = 0;
            } else {
                mPreviewWaterImg.setImageResource(R.mipmap.ga_video_single_play_record_bg);
                mPreviewType = 1;
            }
            mPreviewImg.setVisibility(View.VISIBLE);
            mPreviewImg.setImageBitmap(bitmap);
            // The TimerUtil is created once and reused. It is cancelled before being started with
            // hideTask and 3000, and hideTask is what eventually calls hideWaterPicture.
            if (mWaterPicTimer == null) {
                mWaterPicTimer = new TimerUtil();
            }

            Runnable hideTask = new Runnable() {
                @Override
                public void run() {
                    hideWaterPicture();
                }
            };

            mWaterPicTimer.cancelTime();
            mWaterPicTimer.startTime(hideTask, 3000);
        }
    }

    /**
     * 隐藏水印图片
     */
    private void hideWaterPicture() {
        // Reached through the hide task scheduled by showWaterPicture. It hides both the thumbnail
        // and its overlay.
        mPreviewImg.setVisibility(View.GONE);
        mPreviewWaterImg.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private String getStringTime(int cnt) {
        // Splits a second count into hours, minutes and seconds without wrapping the hours: 3725
        // gives 1, 2 and 5, formatted as 01:02:05. The local second shadows the field.
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the recording Timer if the fragment is destroyed mid-recording, so its task
        // stops calling updateRecordMark.
        if (mTimerRecord != null) {
            mTimerRecord.cancel();
            mTimerRecord = null;
        }
    }


}
