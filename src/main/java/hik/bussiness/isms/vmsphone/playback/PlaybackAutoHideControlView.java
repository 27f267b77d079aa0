/*
 * Playback control overlay that sits over the video windows. It inflates a title bar and a bottom
 * action bar and sends every button click through one handler. That handler runs the action on
 * mCurPlayerView, the window set by setCurrentItemView, and then restarts the auto-hide timer.
 * Orientation changes re-run layoutChanged, which swaps between the portrait and landscape button
 * sets. Most methods read mCurPlayerView without a null check, so setCurrentItemView must run
 * before clicks, show, setCurrentTime or setAllActionButtonStatus. mWindowHelper is optional and
 * is checked for null wherever it is used.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiModalDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动隐藏状态条
 */
public class PlaybackAutoHideControlView extends RelativeLayout implements View.OnClickListener {

    //底部操作按钮布局
    private RelativeLayout mControlLayout;
    //系统时间文本
    private TextView mCurrentTime;

    //全屏（横屏）操作按钮
    private ImageButton mBackToPortraitButton;
    /**
     * Delete bar image. It is shown or hidden by changeDeleteBarColor and showDeleteBar, and its
     * click listener is not set here.
     */
    private ImageView mCloseVideoImage;
    private ImageButton mBackToPortraitButtonOfTopItem;
    private TextView mCameraName;

    private ImageButton mLandCaptureButton;//横屏状态，截图
    private ImageButton mLandEditingButton;//横屏状态，录像
    private ImageButton mLandModelOneButton;//横屏，模拟一分屏
    private ImageButton mLandModelFourButton;//横屏，模拟四分屏

    //小屏操作按钮
    private ImageButton mPlayButton;//播放/暂停
    private ImageButton mStopButton;//停止
    private ImageButton mSwitchScreenButton;//横竖屏切换

    private ImageButton mCollectButton;
    private ImageButton mSoundButton;

    //当前窗口要播放摄像机名称
    private LinearLayout mTitleLayout;

    /**
     * Adapter taken from setWindowGroupHelper. It stays null until that call, and every use is
     * guarded, so window-mode switching and closing other windows' audio are skipped without it.
     */
    private WindowGroupAdapter mWindowHelper;

    private TextView mWindowPageText;
    private View mDividerView;

    //当前频道View
    private PlaybackWindowView mCurPlayerView;

    /**
     * Set through setCloseWindowClick. The stop button uses onCloseClick; the pause button and the
     * dialog's continue button use onViewClick. Each call is null-checked.
     */
    private OnAutoHideControlViewListener mOnAutoHideControlViewListener;

    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending hide that show or
     * onClick posted. hide and onDetachedFromWindow also remove it.
     */
    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlaybackAutoHideControlView(Context context) {
        this(context, null);
    }

    public PlaybackAutoHideControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs once however the view is created.
     */
    public PlaybackAutoHideControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as the root attaches the layout's children to this view. Each
        // findViewById below depends on those ids being present in that layout.
        inflate(getContext(), R.layout.vmsphone_view_playback_auto_hide_control, this);
        mCloseVideoImage = (ImageView) findViewById(R.id.land_delete_image);
        mBackToPortraitButton = (ImageButton) findViewById(R.id.land_back_image_button);
        mTitleLayout = (LinearLayout) findViewById(R.id.playback_auto_title_layout);
        mBackToPortraitButtonOfTopItem = (ImageButton) findViewById(R.id.back_image_button);
        mCameraName = (TextView) findViewById(R.id.playback_camera_name_text);
        mCurrentTime = (TextView) findViewById(R.id.playback_current_time_text);
        mControlLayout = (RelativeLayout) findViewById(R.id.playback_auto_hide_action_control_layout);


        mLandCaptureButton = (ImageButton) findViewById(R.id.land_action_capture_button);
        mLandEditingButton = (ImageButton) findViewById(R.id.land_action_editing_button);
        mLandModelOneButton = (ImageButton) findViewById(R.id.land_action_model_one_view);
        mLandModelFourButton = (ImageButton) findViewById(R.id.land_action_model_four_view);
        mPlayButton = (ImageButton) findViewById(R.id.action_pause_button);
        mSwitchScreenButton = (ImageButton) findViewById(R.id.action_switch_screen);
        mCollectButton = (ImageButton) findViewById(R.id.action_collect);
        mSoundButton = (ImageButton) findViewById(R.id.action_sound);

        mWindowPageText = (TextView) findViewById(R.id.window_page_text);
        mDividerView = findViewById(R.id.action_divider);
        mStopButton = (ImageButton) findViewById(R.id.action_stop_button);

        // Eleven buttons route to this view's onClick. mCloseVideoImage and the text views get no
        // listener here.
        mLandCaptureButton.setOnClickListener(this);
        mLandEditingButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mSwitchScreenButton.setOnClickListener(this);
        mSoundButton.setOnClickListener(this);
        mCollectButton.setOnClickListener(this);
        mLandModelOneButton.setOnClickListener(this);
        mLandModelFourButton.setOnClickListener(this);
        mBackToPortraitButton.setOnClickListener(this);
        mBackToPortraitButtonOfTopItem.setOnClickListener(this);
        mStopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Each branch runs at most one action, and every branch then falls
        // through to the timer reset at the end.
        int id = v.getId();
        if (id == R.id.land_action_capture_button) {//截屏
            handleCaptureAction();
        } else if (id == R.id.land_action_editing_button) {//录像
            handleRecordAction();
        } else if (id == R.id.action_switch_screen || id == R.id.land_back_image_button) {//小屏的全屏操作
            handleSwitchLayoutAction();
        } else if (id == R.id.action_collect) {//收藏
            handleCollectAction();
        } else if (id == R.id.action_sound) {//声音
            handleSoundAction();
        } else if (id == R.id.action_stop_button) {//停止
            if (mOnAutoHideControlViewListener != null) {
                mOnAutoHideControlViewListener.onCloseClick(mCurPlayerView);
            }
        } else if (id == R.id.land_action_model_one_view) {//模拟一分屏,实际上是一分屏和四分屏的切换
            // 1 and 2 are the window-mode values that showSwitchButton reads: 1 is one window and
            // 2 is four windows.
            switchWindowMode(1);
        } else if (id == R.id.land_action_model_four_view) {//模拟四分屏，实际上是一分屏和四分屏的切换
            switchWindowMode(2);
        } else if (id == R.id.back_image_button) {//竖屏状态
            // The top back button only acts in landscape. In portrait the click just restarts the
            // hide timer.
            if (ScreenUtils.isLandscape()) {
                handlerPortraitAction();
            }
        } else if (id == R.id.action_pause_button) {//暂停
            // The pause handler may open a dialog and finish later. onViewClick still fires right
            // away, whatever the dialog's outcome.
            handlePauseAction();
            if (mOnAutoHideControlViewListener != null) {
                mOnAutoHideControlViewListener.onViewClick(v);
            }
        }

        // Remove, then post, so at most one hide is pending. Each click pushes the auto-hide back
        // by the full timeout.
        removeCallbacks(hideControlViewTask);
        postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the button layout for the orientation the device now has.
        layoutChanged();
    }

    /**
     * 方向改变，切换底部按钮布局
     */
    private void layoutChanged() {
        // The params object is changed in place and set back at the end, so the new title height
        // takes effect.
        ViewGroup.LayoutParams layoutParams = mTitleLayout.getLayoutParams();
        // Portrait uses the 24 dp title and 10 dp button padding, and hides every landscape-only
        // button.
        if (ScreenUtils.isPortrait()) {//竖屏
            layoutParams.height = SizeUtils.dp2px(24);
            int padding = SizeUtils.dp2px(10);
            mPlayButton.setPadding(padding, 0, padding, 0);
            mStopButton.setPadding(padding, 0, padding, 0);

            mLandCaptureButton.setVisibility(GONE);
            mLandEditingButton.setVisibility(GONE);
            mSwitchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_full);
            mLandModelOneButton.setVisibility(GONE);
            mLandModelFourButton.setVisibility(GONE);
            mBackToPortraitButton.setVisibility(GONE);
            mBackToPortraitButtonOfTopItem.setVisibility(GONE);

        } else if (ScreenUtils.isLandscape()) {//横屏
            // Landscape uses the 40 dp title and 12 dp padding. setAllActionButtonStatus reads
            // mCurPlayerView, so a current window must already be set when this runs.
            layoutParams.height = SizeUtils.dp2px(40);
            int padding = SizeUtils.dp2px(12);
            mPlayButton.setPadding(padding, 0, padding, 0);
            mStopButton.setPadding(padding, 0, padding, 0);

            mLandCaptureButton.setVisibility(VISIBLE);
            mLandEditingButton.setVisibility(VISIBLE);
            mSwitchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_half);
            mBackToPortraitButtonOfTopItem.setVisibility(VISIBLE);
            setAllActionButtonStatus();
            // The one/four toggle shows whichever mode is not active, and only when an adapter
            // exists.
            if (mWindowHelper != null) {
                showSwitchButton(mWindowHelper.getWindowMode());
            }
        }
        mTitleLayout.setLayoutParams(layoutParams);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onConfigurationChanged only reports later changes, so the layout for the starting
        // orientation is applied when the view is attached.
        layoutChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop any pending hide so the task does not run after the view leaves the window.
        removeCallbacks(hideControlViewTask);
    }


    // <editor-fold defaultstate="collapsed" desc="regin action">

    public void setCurrentItemView(WindowItemView itemView) {
        // The item must be a PlaybackWindowView; any other WindowItemView makes this cast throw
        // ClassCastException.
        mCurPlayerView = (PlaybackWindowView) itemView;
        mCameraName.setText(mCurPlayerView.getPlayCameraName());
        setCurrentTime(mCurPlayerView.getSystemTime());
        setAllActionButtonStatus();
        // When the window's surface is destroyed, the buttons are disabled through
        // resetAllActionButtonStatus.
        mCurPlayerView.setSurfaceCallback(new PlaybackWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                resetAllActionButtonStatus();
            }
        });
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroupHelper) {
        mWindowHelper = windowGroupHelper.getWindowGroupAdapter();
    }

    /**
     * Disables and deselects capture, record, sound and play, and dims play to 0.2 alpha. The
     * window-mode and back buttons are left alone.
     */
    public void resetAllActionButtonStatus() {

        //横屏
        mLandCaptureButton.setEnabled(false);
        mLandEditingButton.setEnabled(false);
        mSoundButton.setEnabled(false);
        //竖屏
        mPlayButton.setEnabled(false);
        mPlayButton.setAlpha(0.2F);
        //横屏
        mLandCaptureButton.setSelected(false);
        mLandEditingButton.setSelected(false);
        mSoundButton.setSelected(false);
        //竖屏
        mPlayButton.setSelected(false);
    }

    /**
     * The time shows only while PLAYING with a positive timestamp, read as epoch milliseconds by
     * java.sql.Time. Zero, a negative value or any other status hides the text.
     */
    public void setCurrentTime(long systemTime) {

        //设置系统时间
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING && systemTime > 0) {
            mCurrentTime.setVisibility(VISIBLE);
            String curSystemTime = HikTimeUtils.time2HHmmss(new Time(systemTime));
            mCurrentTime.setText(curSystemTime);
        } else {
            mCurrentTime.setVisibility(GONE);
        }
    }

    /**
     * The divider and the page text are always shown or hidden together.
     */
    public void setWindowPageText(String pageText) {
        mDividerView.setVisibility(VISIBLE);
        mWindowPageText.setVisibility(VISIBLE);
        mWindowPageText.setText(pageText);
    }

    public void hideWindowPageText() {
        mDividerView.setVisibility(GONE);
        mWindowPageText.setVisibility(GONE);
    }

    /**
     * Syncs the buttons with the current window. Example: PLAYING and paused gives a selected play
     * button with capture, record and sound disabled. PLAYING and not paused enables all three.
     * Any other status falls back to resetAllActionButtonStatus.
     */
    public void setAllActionButtonStatus() {
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {

            //横屏
            mLandEditingButton.setSelected(mCurPlayerView.isRecording());
            mSoundButton.setSelected(mCurPlayerView.isOpenAudio());
            //竖屏
            mPlayButton.setEnabled(true);
            mPlayButton.setSelected(mCurPlayerView.isPause());
            mPlayButton.setAlpha(1.0F);


            //按钮可点性
            //横屏
            mLandCaptureButton.setEnabled(!mCurPlayerView.isPause());
            mLandEditingButton.setEnabled(!mCurPlayerView.isPause());
            mSoundButton.setEnabled(!mCurPlayerView.isPause());

        } else {
            resetAllActionButtonStatus();
        }
        // The back-to-portrait button appears for STOPPED or IDLE only in landscape. Any other
        // status hides it, and in portrait a STOPPED or IDLE window leaves it unchanged.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            if (ScreenUtils.isLandscape()) {
                mBackToPortraitButton.setVisibility(VISIBLE);
            }
        } else {
            if (mBackToPortraitButton.getVisibility() == VISIBLE) {
                mBackToPortraitButton.setVisibility(GONE);
            }
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="regin handle">

    //处理暂停操作
    @SuppressLint("CheckResult")
    private void handlePauseAction() {
        // Pausing only applies to a PLAYING window.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        // Single.create with no scheduler runs subscribe on the calling thread. So without
        // recording the toggle happens at once, and while recording it waits for the dialog's
        // button. false leaves the window untouched.
        showStopRecordDialog().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isContinue) throws Exception {
                if (isContinue) {

                    // isPause is read after the toggle, so the buttons follow the player's new
                    // state rather than the old one.
                    mCurPlayerView.executePauseOrResume();
                    if (mCurPlayerView.isPause()) {
                        mPlayButton.setSelected(true);
                        mLandCaptureButton.setEnabled(false);
                        mLandEditingButton.setEnabled(false);
                        mSoundButton.setEnabled(false);
                        mSoundButton.setSelected(false);
                    } else {
                        mPlayButton.setSelected(false);
                        mLandCaptureButton.setEnabled(true);
                        mLandEditingButton.setEnabled(true);
                        mSoundButton.setEnabled(true);
                        mLandEditingButton.setSelected(false);
                        mSoundButton.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * 录像中暂停时的停止录像提醒
     */
    private Single<Boolean> showStopRecordDialog() {
        // Emits true right away when not recording. Otherwise it shows a modal dialog that
        // touch-outside and back cannot dismiss, so one of its two buttons must be pressed to
        // emit.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                //未录像时直接继续
                if (!mCurPlayerView.isRecording()) {
                    emitter.onSuccess(true);
                    return;
                }
                final HuiModalDialog dialog = new HuiModalDialog.Build(getContext())
                        .setContentText(getResources().getString(R.string.vmsphone_playback_stop_record_tip))
                        .setButtonText(getContext().getString(R.string.vmsphone_cancel),
                                getContext().getString(R.string.vmsphone_continue))
                        .setCanceledOnTouchOutside(false)
                        .setCancleable(false)
                        .build();

                dialog.show();

                dialog.setOnButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                        // Cancel emits false, so handlePauseAction does nothing.
                        emitter.onSuccess(false);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Continue runs the record action while recording is on before emitting
                        // true, so the pause then proceeds. onViewClick receives the dialog's
                        // button view.
                        handleRecordAction();
                        dialog.dismiss();
                        emitter.onSuccess(true);
                        if (mOnAutoHideControlViewListener != null) {
                            mOnAutoHideControlViewListener.onViewClick(v);
                        }
                    }
                });
            }
        });
    }


    //处理抓拍操作
    private void handleCaptureAction() {
        // Capture only works while PLAYING; any other status ignores the click.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeCapture();
    }

    //处理录像操作
    private void handleRecordAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        // executeRecord is called first, then isRecording is read, so the button shows the
        // player's resulting state.
        mCurPlayerView.executeRecord();

        if (mCurPlayerView.isRecording()) {
            mLandEditingButton.setSelected(true);
        } else {
            mLandEditingButton.setSelected(false);
        }
    }

    //处理声音操作
    private void handleSoundAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // Sound needs the "audioRecv" control. Without it a toast is shown and nothing changes.
        if (!mCurPlayerView.queryHaveControl("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        //关闭其他窗口已打开的声音
        if (mWindowHelper != null) {
            List<WindowItemView> items = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView view : items) {
                PlaybackWindowView windowItemView = (PlaybackWindowView) view;
                // The current window is skipped by equals, so its own audio is only toggled once,
                // below.
                if (!windowItemView.equals(mCurPlayerView)) {
                    if (windowItemView.isOpenAudio()) {
                        windowItemView.executeSound();
                    }
                }
            }
        }
        mCurPlayerView.executeSound();

        if (mCurPlayerView.isOpenAudio()) {
            mSoundButton.setSelected(true);
        } else {
            mSoundButton.setSelected(false);
        }
    }


    //处理全屏操作
    private void handleSwitchLayoutAction() {
        // Portrait requests landscape from the hosting activity; landscape goes back to portrait
        // through handlerPortraitAction.
        if (ScreenUtils.isPortrait()) {//竖屏
            ISMSUtils.getActivity(this).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ScreenUtils.isLandscape()) {//横屏
            handlerPortraitAction();
        }
    }

    /**
     * Returns true only when it requested portrait, which happens only in landscape. In portrait
     * it returns false and does nothing.
     */
    protected boolean handlerPortraitAction() {
        boolean isHandler = true;
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isHandler = false;
        }
        return isHandler;
    }

    //处理收藏操作
    private void handleCollectAction() {
        // Collecting is refused only for IDLE. Any other status posts the event.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            return;
        }

        // Posts a ShowCollectEvent through EventBus with type "playback", collectLocal false, and
        // a one-item list holding the current window's resource.
        ShowCollectEvent event = new ShowCollectEvent();
        event.setEventId(Constants.EventBus.EVENT_SHOW_COLLECT);
        event.setResourceType("playback");
        event.setCollectLocal(false);

        List<ResourceBean> resourceBeanList = new ArrayList<>();
        resourceBeanList.add(mCurPlayerView.getResourceBean());
        event.setResourceList(resourceBeanList);
        EventBus.getDefault().post(event);
    }


    //切换窗口数
    public void switchWindowMode(int windowModel) {
        // Forwards the mode to the adapter; with no adapter the call is ignored.
        if (mWindowHelper != null) {
            mWindowHelper.setWindowMode(windowModel);
        }
    }

    //根据窗口模式切换分屏按钮显示
    public void showSwitchButton(int windowModel) {
        // Only acts in landscape. A mode other than 1 or 2 leaves both buttons as they are.
        if (ScreenUtils.isLandscape()) {
            switch (windowModel) {
                case 1://当前是一分屏，显示四分屏按钮
                    mLandModelOneButton.setVisibility(GONE);
                    mLandModelFourButton.setVisibility(VISIBLE);
                    break;
                case 2://当前是四分屏，显示一分屏按钮
                    mLandModelOneButton.setVisibility(VISIBLE);
                    mLandModelFourButton.setVisibility(GONE);
                    break;
            }
        }
    }


    /**
     * Only acts in landscape. true adds ALIGN_PARENT_TOP to the image's params and shows it; false
     * hides it.
     */
    public void changeDeleteBarColor(boolean isRedColor) {
        if (ScreenUtils.isLandscape()) {
            if (isRedColor) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mCloseVideoImage.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mCloseVideoImage.setVisibility(VISIBLE);
            } else {
                mCloseVideoImage.setVisibility(GONE);
            }
        }
    }

    /**
     * src becomes the background and drawableRes the foreground image. The bar is made visible
     * whatever the orientation.
     */
    public void showDeleteBar(@DrawableRes int src, @DrawableRes int drawableRes) {
        mCloseVideoImage.setVisibility(VISIBLE);
        mCloseVideoImage.setImageDrawable(getResources().getDrawable(drawableRes));
        mCloseVideoImage.setBackgroundResource(src);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="regin animal">

    //隐藏控制栏
    public void hide() {
        // Visibility is set before the slide-out animations are attached. The pending hide is then
        // cancelled, since the bar is already hidden.
        if (isVisible()) {
            mTitleLayout.setVisibility(GONE);
            mControlLayout.setVisibility(GONE);
            mControlLayout.setAnimation(AnimationUtil.moveToViewBottom());
            mTitleLayout.setAnimation(AnimationUtil.moveToViewTop());
            removeCallbacks(hideControlViewTask);
        }
    }

    //显示控制栏
    public void show() {

        // An IDLE window never shows the bars.
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            return;
        }

        if (!isVisible()) {
            mTitleLayout.setVisibility(VISIBLE);
            mControlLayout.setVisibility(VISIBLE);

            mControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
            mTitleLayout.setAnimation(AnimationUtil.moveToViewTopLocation());

            // Schedules the auto-hide 10 * 1000 = 10000 ms after showing. onClick instead reposts
            // it with Constants.HIDE_TIMEOUT_IN_MS.
            postDelayed(hideControlViewTask, 10 * 1000);
        }
    }

    /**
     * 是否显示控制界面
     */
    public boolean isVisible() {
        // Visibility is judged only by the bottom action layout. The title layout is assumed to be
        // in step, since hide and show change both.
        return mControlLayout.getVisibility() == VISIBLE;
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="regin listener">

    public void setCloseWindowClick(OnAutoHideControlViewListener onAutoHideControlViewListener) {
        // Replaces any earlier listener; passing null turns off both callbacks.
        mOnAutoHideControlViewListener = onAutoHideControlViewListener;
    }

    interface OnAutoHideControlViewListener {
        void onCloseClick(PlaybackWindowView playbackWindowView);

        void onViewClick(View view);
    }


    // </editor-fold>
}
