/*
 * A LinearLayout that serves as a video player screen: a texture-backed play window plus a
 * portrait control bar and a landscape button set, with both sets routed to the same click handler
 * and on to a presenter. Attaching registers the view as the texture listener and posts a delayed
 * start; a ready texture is handed to the presenter; detaching stops playback and cancels pending
 * runnables. Once playback succeeds, a self-rescheduling runnable polls the presenter every 100 ms
 * and drives the seek bar's time text and thumb. Dragging the seek bar suspends polling and
 * auto-hide; releasing it asks the presenter to seek to progress divided by the bar's max. In
 * landscape, the seek layout hides after ten seconds and taps toggle it.
 */
package hik.bussiness.isms.filemanager.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

import hik.bussiness.isms.filemanager.R;
import hik.com.hui.huiseekbar.HuiVideoSeekBar;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.text.MessageFormat;
import java.util.Locale;

public class VideoPlayView extends LinearLayout implements VideoPlayContract.View, View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * Auto-hide delay for the landscape seek layout: 10 * 1000 = 10,000 ms.
     */
    private static final int HIDE_TIMEOUT_IN_MS = 10 * 1000;

    /**
     * Delay in ms between releasing the seek bar and asking the presenter to seek.
     */
    private static final int SEEK_PLAY_INTERVAL = 500;

    /**
     * Set on attach and cleared on detach, so the title bar's back handler can only use it while
     * the view is attached.
     */
    private VideoPlayActivity mActivity;

    private VideoPlayContract.Presenter mPresenter;

    private FrameLayout mPlayWindow;

    private TextureView mSurfaceView;

    private ImageButton mLandCaptureButton;

    private ImageButton mLandPauseButton;

    private ImageButton mLandSoundButton;

    private TextView mCaptureButton;

    private TextView mPauseButton;

    private TextView mSoundButton;

    private ImageView mFlashView;

    private HuiVideoSeekBar mHuiSeekBar;

    private TextView mPageText;

    private IsmsCommonTitleBar mTitleBar;

    private LinearLayout mSeekLayout;

    private ConstraintLayout mControlLayout;

    /**
     * Page position and count shown in the page text; a capture increments both.
     */
    private int mVideoIndex;
    private int mTotalSize;

    /**
     * Total duration text, empty until setPlaySuccess fills it.
     */
    private String mTotalTime = "";
    /**
     * Written by updateCurrentOSDTime and read later by timeTextTask on the UI thread.
     */
    private String mCurrentTime;

    private boolean mIsSound;
    private boolean mIsPause;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; touch handling is ignored
     * while false.
     */
    private boolean mActive;

    /**
     * Both the seek bar's max and the divisor of the seek fraction; it starts at 1 and never drops
     * below 1, so the division in playByProgressAction cannot divide by zero.
     */
    private int mSeekBarMaxValue = 1;

    /**
     * Last progress reported during a drag; release snaps the thumb to it and the delayed seek
     * reads it.
     */
    private int mProgress;

    /**
     * True while the user drags, so polled times stop moving the thumb under the finger.
     */
    private boolean mIsSeekBarTouch = false;

    public VideoPlayView(Context context) {
        super(context);
        initView();
    }

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Both button sets share this view as listener, and the seek bar stays hidden until
     * setPlaySuccess reveals it.
     */
    private void initView() {
        inflate(getContext(), R.layout.filemanager_view_file_video_play_content, this);
        initTitle();
        mHuiSeekBar = findViewById(R.id.hui_seek_bar);
        mSeekLayout = findViewById(R.id.seek_layout);
        mPlayWindow = findViewById(R.id.play_window);
        mControlLayout = findViewById(R.id.player_control_layout);
        mSurfaceView = findViewById(R.id.player_play_view);
        mFlashView = findViewById(R.id.player_flash_view);
        mCaptureButton = findViewById(R.id.player_action_capture_button);
        mLandCaptureButton = findViewById(R.id.land_capture_button);
        mPauseButton = findViewById(R.id.player_action_pause_button);
        mLandPauseButton = findViewById(R.id.land_play_button);
        mSoundButton = findViewById(R.id.player_action_sound_button);
        mLandSoundButton = findViewById(R.id.land_sound_button);

        mCaptureButton.setOnClickListener(this);
        mPauseButton.setOnClickListener(this);
        mSoundButton.setOnClickListener(this);
        mLandCaptureButton.setOnClickListener(this);
        mLandPauseButton.setOnClickListener(this);
        mLandSoundButton.setOnClickListener(this);
        mHuiSeekBar.setVisibility(View.GONE);

        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.hui_seek_bar_text_size));
        // The time labels reserve the width of "99:99:99" at the seek bar's text size plus 30 px,
        // so any two-digit hh:mm:ss fits without shifting the bar.
        float textWidth = paint.measureText("99:99:99");
        mHuiSeekBar.setTextWidthSpace((int) (textWidth + 30.0F));
        mHuiSeekBar.setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral6()));
        mHuiSeekBar.setOverlayColor(ContextCompat.getColor(getContext(), R.color.hui_brand));
        mHuiSeekBar.setProcessCallBack(new HuiVideoSeekBar.ProcessCallBack() {
            @Override
            public void scrollTo(int position, int max) {
                // A drag stops polling and removes any pending auto-hide and seek, so an earlier
                // release cannot seek while a new drag is in progress.
                mIsSeekBarTouch = true;
                cancelUpdateTime();
                removeCallbacks(hideAction);
                removeCallbacks(playByProgressAction);
            }

            @Override
            public void process(int progress) {
                mProgress = progress;
            }

            @Override
            public void release() {
                // The seek runs 500 ms after release; a new drag within that window cancels it,
                // and in landscape auto-hide is re-armed.
                mIsSeekBarTouch = false;
                mHuiSeekBar.setProcess(mProgress);
                postDelayed(playByProgressAction, SEEK_PLAY_INTERVAL);
                if (ScreenUtils.isLandscape()) {
                    postDelayed(hideAction, HIDE_TIMEOUT_IN_MS);
                }
            }
        });
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.file_title_bar);
        mTitleBar.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mPageText = findViewById(R.id.image_page_text);
    }

    @Override
    public void onClick(View v) {
        // A capture asks the presenter to save a frame and flash the overlay, then grows the index
        // and count by one and sends a local broadcast so file lists can reload.
        if (v.getId() == R.id.player_action_capture_button || v.getId() == R.id.land_capture_button) {
            mPresenter.capture(getContext(), mFlashView);
            mVideoIndex++;
            mTotalSize++;
            mPageText.setText(MessageFormat.format(getResources().getString(R.string.filemanager_title_show), mVideoIndex, mTotalSize));
            LocalBroadcastManager.getInstance(ISMSUtils.getActivity(this)).sendBroadcast(new Intent("isms_file_add_and_refresh_data_broadcast"));
        } else if (v.getId() == R.id.player_action_pause_button || v.getId() == R.id.land_play_button) {
            executePauseAction();
        } else if (v.getId() == R.id.player_action_sound_button || v.getId() == R.id.land_sound_button) {
            executeSoundAction();
        }
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout runs first because it needs the current orientation and, in landscape, schedules
        // the auto-hide.
        layoutVideoWindow();
        mActivity = (VideoPlayActivity) ISMSUtils.getActivity(this);
        mSurfaceView.setSurfaceTextureListener(this);
        mActive = true;
        // Playback starts 200 ms later; onDetachedFromWindow removes this runnable, so a quick
        // detach never starts playback.
        postDelayed(startAction, 200L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the listener removed, later texture callbacks no longer call into the presenter
        // after stopPlay.
        mSurfaceView.setSurfaceTextureListener(null);
        removeCallbacks(startAction);
        removeCallbacks(hideAction);
        mPresenter.stopPlay();
        cancelUpdateTime();
        mActive = false;
        mActivity = null;
    }

    @Override
    public void setPresenter(VideoPlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public TextureView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public void setPlayEnd() {
        // Posted so that polling is cancelled and the activity finished on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                cancelUpdateTime();
                ISMSUtils.getActivity(VideoPlayView.this).finish();
            }
        });
    }

    @Override
    public void setPlaySuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mHuiSeekBar.setVisibility(View.VISIBLE);
                mHuiSeekBar.setMinValue(0);
                long totalTime = mPresenter.getTotalTime();
                // A non-positive duration still gives a usable bar: text "00:00:01" and max 1.
                // With 3725 the text is "01:02:05" and the max is 3725, so one bar step equals one
                // time unit.
                if (totalTime <= 0) {
                    mTotalTime = "00:00:01";
                    mSeekBarMaxValue = 1;
                } else {
                    mTotalTime = getTimeString(totalTime);
                    mSeekBarMaxValue = (int) totalTime;
                }
                mHuiSeekBar.setText(ISMSUtils.getString(R.string.filemanager_video_start_time), mTotalTime);
                mHuiSeekBar.setMaxValue(mSeekBarMaxValue);
                // Polling starts only here and on resume or seek, so time updates need a prior
                // successful start.
                startUpdateTime();
            }
        });

    }

    @Override
    public void showToast(String info) {
        ToastUtils.showShort(info);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN while active counts. In portrait the event is not consumed; in
        // landscape each tap toggles the seek layout and is consumed.
        if (isActive() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (ScreenUtils.isPortrait()) {
                return false;
            }
            if (isVisible()) {
                hide();
            } else {
                show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes rebuild the window and control layout; in landscape this also
        // re-schedules auto-hide.
        layoutVideoWindow();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void layoutVideoWindow() {
        RelativeLayout.LayoutParams videoWindowParam = (RelativeLayout.LayoutParams) mPlayWindow.getLayoutParams();
        RelativeLayout.LayoutParams seekLayoutParams = (RelativeLayout.LayoutParams) mSeekLayout.getLayoutParams();
        if (ScreenUtils.isLandscape()) {

            mTitleBar.setVisibility(View.INVISIBLE);
            mPageText.setVisibility(View.INVISIBLE);

            videoWindowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoWindowParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoWindowParam.removeRule(RelativeLayout.CENTER_VERTICAL);
            videoWindowParam.addRule(RelativeLayout.CENTER_IN_PARENT);

            mLandCaptureButton.setVisibility(View.VISIBLE);
            mLandPauseButton.setVisibility(View.VISIBLE);
            mLandSoundButton.setVisibility(View.VISIBLE);

            mControlLayout.setVisibility(View.GONE);

            seekLayoutParams.removeRule(RelativeLayout.BELOW);
            seekLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            seekLayoutParams.height = SizeUtils.dp2px(48);

            mSeekLayout.setBackgroundColor(getResources().getColor(R.color.filemanager_video_play_control_bar_land_bg));
            // Removing the portrait control layout means only the landscape buttons remain for
            // capture, pause and sound.
            postDelayed(hideAction, HIDE_TIMEOUT_IN_MS);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            mPageText.setVisibility(View.VISIBLE);

            videoWindowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoWindowParam.height = (int) getResources().getDimension(R.dimen.filemanager_video_window_portrait_height);
            videoWindowParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
            videoWindowParam.addRule(RelativeLayout.CENTER_VERTICAL);

            mLandCaptureButton.setVisibility(View.GONE);
            mLandPauseButton.setVisibility(View.GONE);
            mLandSoundButton.setVisibility(View.GONE);

            seekLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            seekLayoutParams.addRule(RelativeLayout.BELOW, R.id.play_window);
            seekLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            mSeekLayout.setVisibility(View.VISIBLE);
            mSeekLayout.setBackgroundColor(getResources().getColor(R.color.filemanager_video_play_bg_black));
            mControlLayout.setVisibility(View.VISIBLE);
            removeCallbacks(hideAction);
        }
    }

    /**
     * Called with position and count; capture later increments both on its own.
     */
    public void setTitleText(int current, int total) {
        mVideoIndex = current;
        mTotalSize = total;
        mPageText.setText(MessageFormat.format(getResources().getString(R.string.filemanager_title_show), mVideoIndex, mTotalSize));
    }

    /**
     * State only flips when the presenter reports success. While paused, polling stops, auto-hide
     * is cancelled in landscape, and capture and sound are disabled on both button sets; resuming
     * restores all of these.
     */
    private void executePauseAction() {
        if (!mIsPause) {
            if (mPresenter.pause()) {
                cancelUpdateTime();
                if (ScreenUtils.isLandscape()) {
                    removeCallbacks(hideAction);
                }
                mIsPause = true;
                mPauseButton.setSelected(true);
                mLandPauseButton.setSelected(true);
                mPauseButton.setText(R.string.filemanager_video_pause);
                mCaptureButton.setEnabled(false);
                mLandCaptureButton.setEnabled(false);
                mSoundButton.setEnabled(false);
                mLandSoundButton.setEnabled(false);
            }
        } else {
            if (mPresenter.resume()) {
                startUpdateTime();
                if (ScreenUtils.isLandscape()) {
                    postDelayed(hideAction, HIDE_TIMEOUT_IN_MS);
                }
                mIsPause = false;
                mPauseButton.setSelected(false);
                mLandPauseButton.setSelected(false);
                mPauseButton.setText(R.string.filemanager_video_play);
                mCaptureButton.setEnabled(true);
                mLandCaptureButton.setEnabled(true);
                mSoundButton.setEnabled(true);
                mLandSoundButton.setEnabled(true);
            }
        }
    }

    /**
     * Toggles audio through openAudio(true/false); the flag and both buttons' selected state
     * change only on success, so a failed call leaves the UI matching the old state.
     */
    private void executeSoundAction() {
        if (!mIsSound) {
            if (mPresenter.openAudio(true)) {
                mIsSound = true;
                mSoundButton.setSelected(true);
                mLandSoundButton.setSelected(true);
            }
        } else {
            if (mPresenter.openAudio(false)) {
                mIsSound = false;
                mSoundButton.setSelected(false);
                mLandSoundButton.setSelected(false);
            }
        }
    }

    /**
     * The text is applied by a runnable posted to the UI thread, while the thumb is set directly
     * unless a drag is in progress; the long is truncated to int for the bar.
     */
    public void updateCurrentOSDTime(long time) {
        mCurrentTime = getTimeString(time);
        post(timeTextTask);
        if (!mIsSeekBarTouch) {
            mHuiSeekBar.setProcess((int) (time));
        }
    }

    /**
     * The guard keeps repeated calls from doing work twice; hiding also drops any pending
     * auto-hide.
     */
    private void hide() {
        if (isVisible()) {
            mSeekLayout.setVisibility(INVISIBLE);
            removeCallbacks(hideAction);
        }
    }

    /**
     * Each show arms a fresh ten-second hide.
     */
    private void show() {
        if (!isVisible()) {
            mSeekLayout.setVisibility(VISIBLE);
            postDelayed(hideAction, HIDE_TIMEOUT_IN_MS);
        }
    }

    public boolean isVisible() {
        return mSeekLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, so
     * "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
     */
    private String getTimeString(long time) {
        int hour = (int) (time / 3600);
        int minute = (int) (time % 3600) / 60;
        int second = (int) (time % 60);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    private final Runnable timeTextTask = new Runnable() {
        @Override
        public void run() {
            mHuiSeekBar.setText(mCurrentTime, mTotalTime);
        }
    };

    /**
     * Reschedules itself before reading the time, so polling keeps going every 100 ms even when
     * the presenter returns -1 or less; such values only skip the update.
     */
    private final Runnable osdTask = new Runnable() {
        @Override
        public void run() {
            long currentTime = mPresenter.getPlayTime();
            startUpdateTime();
            if (currentTime > -1) {
                updateCurrentOSDTime(currentTime);
            }
        }
    };

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable startAction = new Runnable() {
        @Override
        public void run() {
            mPresenter.start();
        }
    };

    private final Runnable playByProgressAction = new Runnable() {
        @Override
        public void run() {
            // Seeks to a fraction of the duration: progress 1800 with max 3600 gives 0.5. Polling
            // then resumes because the drag cancelled it.
            mPresenter.playByProgress((double) mProgress / (double) mSeekBarMaxValue);
            startUpdateTime();
        }
    };

    private void startUpdateTime() {
        // getHandler returns null while detached, so in that state polling silently does not start
        // and cancelling does nothing.
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(osdTask, 100);
        }
    }

    private void cancelUpdateTime() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(osdTask);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        mPresenter.setVideoWindow(surface);
        if (!mIsPause) {
            mPresenter.resume();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPresenter.setVideoWindow(null);
        mPresenter.pause();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
