/*
 * Shows a swipeable full-screen video preview for a list of linked camera entries passed in the
 * launching intent under "image_list" and "image_current_index". One MessagePreviewView is built
 * per entry and paged by MessagePreviewAdapter. Only the selected page plays: a page change stops
 * the previous view and its traffic timer, then starts the new one. The selected view's surface
 * callbacks enable the capture and record buttons and start a traffic task. That task runs on the
 * view's handler and updates the current and total flow text. Pausing stops playback, resuming
 * replays a stopped view, and back first hides a visible error fragment.
 */
package hik.bussiness.isms.elsphone.preview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.utils.MyUtils;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.widget.HackyViewPager;
import hik.common.isms.player.utils.ISMSTrafficUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessagePreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MessagePreviewActivity";
    /**
     * 预览层
     */
    private List<MessagePreviewView> mViews;
    /**
     * 预览层
     */
    private MessagePreviewView mWindowView;
    /**
     * 布局
     */
    private HackyViewPager mViewPager;
    private RelativeLayout mPreviewTopLayout;
    private RelativeLayout mPreviewToolLayout;
    private ImageButton mCaptureButton;
    private ImageButton mRecordButton;
    private TextView mPagerIndexNameText;
    private TextView mFlowText;
    /**
     * 数据
     */
    private int mSize;
    /**
     * 当前索引
     */
    private int mCurrentIndex;
    /**
     * 总流量
     */
    private long mTotalTraffic;
    /**
     * 输入参数为联动详情的结果
     */
    private List<LinkageValue> mValueList;
    /**
     * Stops the outgoing view only if it is loading or playing, and stops the timer first so the
     * flow text resets. It then makes the new page current and starts it.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mWindowView != null && (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING || mWindowView.getPlayerStatus() == PlayerStatus.LOADING)) {
                stopTrafficTimer();
                mWindowView.stopPlay();
            }
            mCurrentIndex = position;
            mWindowView = mViews.get(position);
            startPlay(mWindowView, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.hideSystemUI(getWindow());
        setContentView(R.layout.elsphone_activity_detail_preview);
        if (getIntent() != null) {
            mValueList = getIntent().getParcelableArrayListExtra("image_list");
            mCurrentIndex = getIntent().getIntExtra("image_current_index", 0);
            // Without the list, mSize stays 0 and mViews stays null, so no pager content or
            // playback is set up.
            mSize = mValueList != null ? mValueList.size() : 0;
        }
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.preview_viewpager);
        mPreviewTopLayout = findViewById(R.id.preview_top_layout);
        mPreviewToolLayout = findViewById(R.id.preview_tool_layout);
        mCaptureButton = findViewById(R.id.preview_capture_image);
        mRecordButton = findViewById(R.id.preview_record_image);
        mPagerIndexNameText = findViewById(R.id.viewpager_index_name_text);
        mFlowText = findViewById(R.id.flow_hint_text);

        findViewById(R.id.message_image_back_button).setOnClickListener(this);
        mCaptureButton.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
        initPlayBackViewPager();
        mCaptureButton.setEnabled(false);
        mRecordButton.setEnabled(false);
        // Starts the flow label at zero current traffic and a zero running total.
        mFlowText.setText(String.format("%s  %s", ISMSTrafficUtils.getCurrentTraffic(0L), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
    }

    /**
     * 初始化回放ViewPager
     */
    private void initPlayBackViewPager() {
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still instantiated.
        // Those pages stay idle until selected.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        if (mValueList != null) {
            mViews = new ArrayList<>();
            for (int index = 0; index < mValueList.size(); index++) {
                mViews.add(new MessagePreviewView(this));
            }
            MessagePreviewAdapter previewAdapter = new MessagePreviewAdapter(mViews);
            mViewPager.setAdapter(previewAdapter);
            mViewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // Sets the current view before any selection event so later status checks have a view.
            // mCurrentIndex must be a valid index, so the list must not be empty.
            mWindowView = mViews.get(mCurrentIndex);
            mViewPager.setCurrentItem(mCurrentIndex);
        }
    }

    /**
     * 窗口附加后开始播放当前页
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager == null || mViews == null) {
            return;
        }
        // At index 0 the pager is already on that page, so setting it would report no selection.
        // The listener is called directly to start playback.
        if (mCurrentIndex == 0) {
            onPageChangeListener.onPageSelected(0);
        } else {
            mViewPager.setCurrentItem(mCurrentIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a view left stopped is restarted with againPlay.
        if (mWindowView != null && mWindowView.getPlayerStatus() == PlayerStatus.STOPPED) {
            Log.d(TAG, "onResume: This is again preview !");
            mWindowView.againPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an active stream is stopped. Record selection is cleared and the buttons disabled
        // so nothing acts on a stopped player until the surface reports success again.
        if (mWindowView != null && (mWindowView.getPlayerStatus() == PlayerStatus.LOADING || mWindowView.getPlayerStatus() == PlayerStatus.PLAYING)) {
            mRecordButton.setSelected(false);
            mRecordButton.setEnabled(false);
            mCaptureButton.setEnabled(false);
            stopTrafficTimer();
            mWindowView.stopPlay();
        }
    }

    /**
     * 启动播放
     */
    private void startPlay(MessagePreviewView view, int position) {
        // 初始化，重置所有回调
        for (MessagePreviewView previewView : mViews) {
            previewView.setOnClickListener(null);
            previewView.setSurfaceCallback(null);
        }
        setButtonOnClickState(false);
        // Only the selected view keeps a click listener and surface callback. A stale page
        // therefore cannot start the timer or enable the buttons, and onClick's view ==
        // mWindowView branch only fires for the current page.
        view.setOnClickListener(this);
        view.setSurfaceCallback(new MessagePreviewView.OnSurfaceViewCallback() {
            @Override
            public void onSuccess() {
                // 开启播放时，开启任务
                startTrafficTimer();
                setButtonOnClickState(true);
            }

            @Override
            public void onEnd() {
                // 结束播放时关闭按键状态
                setButtonOnClickState(false);
            }
        });
        if (mValueList.get(position) != null && mValueList.get(position) != null) {
            LinkageValue value = mValueList.get(position);
            // For example, the third of five entries shows "(3/5)  " followed by the camera name.
            mPagerIndexNameText.setText(MessageFormat.format("({0}/{1})  {2}", mCurrentIndex + 1, mSize, value.getCameraName()));
            view.startPlay(value);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.preview_capture_image) {
            // Capture and record act only while playing; other states ignore the tap.
            if (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                mWindowView.executeCapture();
            }
        } else if (view.getId() == R.id.preview_record_image) {
            handleRecordAction();
        } else if (view.getId() == R.id.message_image_back_button) {
            finish();
        } else if (view == mWindowView) {
            showHideControlView();
        }
    }

    /**
     * 设置按键是否可以触发
     */
    private void setButtonOnClickState(boolean state) {
        if (state) {
            mCaptureButton.setEnabled(true);
            mRecordButton.setEnabled(true);
        } else {
            // Disabling also clears the selected state, so the record button does not stay
            // highlighted after playback ends.
            mRecordButton.setSelected(false);
            mCaptureButton.setSelected(false);
            mCaptureButton.setEnabled(false);
            mRecordButton.setEnabled(false);
        }
    }

    /**
     * 处理录像动作
     */
    private void handleRecordAction() {
        if (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
            mWindowView.executeRecord();
            // Recording state is read after executeRecord. While recording, the top bar slides
            // away and the record button shows selected.
            if (mWindowView.isRecording()) {
                mPreviewTopLayout.setAnimation(AnimationUtil.moveToViewTop());
                mPreviewTopLayout.setVisibility(View.GONE);
                mRecordButton.setSelected(true);
            } else {
                mRecordButton.setSelected(false);
            }
        }
    }

    /**
     * 启动统计流量的timer
     */
    private void startTrafficTimer() {
        // Posts a single run 400 ms later; the task re-posts itself, so it repeats about every 400
        // ms until stopTrafficTimer removes it. No handler is returned while the view is detached,
        // and then nothing is scheduled.
        if (mWindowView.getHandler() != null) {
            mWindowView.getHandler().postDelayed(mTrafficRefreshTask, 400);
        }
    }

    /**
     * 停止统计流量的timer
     */
    private void stopTrafficTimer() {
        if (mWindowView.getHandler() != null) {
            mWindowView.getHandler().removeCallbacks(mTrafficRefreshTask);
        }
        // Shows the current rate as zero but keeps the accumulated total.
        mFlowText.setText(String.format("%s  %s", ISMSTrafficUtils.getCurrentTraffic(0L), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
    }

    /**
     * 用于统计流量的任务
     */
    private final Runnable mTrafficRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Example: view total 5000 and last total 3000 give a delta of 2000 added to
            // mTotalTraffic. The last total then becomes 5000, so the next run counts only new
            // bytes.
            long streamTotalFlow = 0;
            long lastStreamTotalFlow = 0;
            if (mWindowView.getPlayerStatus() == PlayerStatus.PLAYING) {
                streamTotalFlow += mWindowView.getTotalTraffic();
                lastStreamTotalFlow += mWindowView.getLastTotalTraffic();
                mWindowView.setLastTotalTraffic(mWindowView.getTotalTraffic());
            }
            long currentTraffic = streamTotalFlow - lastStreamTotalFlow;
            // A zero or negative delta, or any status other than playing, leaves the running total
            // unchanged.
            if (currentTraffic > 0) {
                mTotalTraffic += currentTraffic;
            }
            mFlowText.setText(String.format("%s  %s", ISMSTrafficUtils.getCurrentTraffic(currentTraffic), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            // Re-arms itself for the next interval.
            startTrafficTimer();
        }
    };

    /**
     * 显示隐藏头部和底部控制布局
     */
    private void showHideControlView() {
        // Tool bar visibility alone decides the toggle. Showing always slides both bars back in.
        if (isVisible()) {
            hide();
        } else {
            mPreviewToolLayout.setAnimation(AnimationUtil.moveToViewLocation());
            mPreviewTopLayout.setAnimation(AnimationUtil.moveToViewTopLocation());
            mPreviewToolLayout.setVisibility(View.VISIBLE);
            mPreviewTopLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断控制栏是否显示
     */
    private boolean isVisible() {
        return mPreviewToolLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏控制栏
     */
    private void hide() {
        // The top bar may already be gone because recording hid it, so it is only animated out
        // when visible.
        if (mPreviewTopLayout.getVisibility() == View.VISIBLE) {
            mPreviewTopLayout.setVisibility(View.GONE);
            mPreviewTopLayout.setAnimation(AnimationUtil.moveToViewTop());
        }
        mPreviewToolLayout.setVisibility(View.GONE);
        mPreviewToolLayout.setAnimation(AnimationUtil.moveToViewBottom());
    }

    /**
     * 设置隐藏工具栏任务
     */
    private void setHideControlViewTask() {
        if (mWindowView != null) {
            // Removing first keeps at most one pending hide, so each call restarts the
            // Constants.HIDE_TIMEOUT_IN_MS countdown.
            mWindowView.removeCallbacks(hideControlViewTask);
            mWindowView.postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
        }
    }

    /**
     * 隐藏控制栏的任务
     */
    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            if (isVisible()) {
                hide();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // A visible error fragment consumes the first back press. Only when none is shown does the
        // activity handle back.
        if (!hideErrorNoteFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏报错提示框, 如果已经被隐藏返回 false，否则返回 true
     */
    private boolean hideErrorNoteFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("error_fragment_preview");
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            fragmentTransaction.hide(fragment);
            // Allowing state loss lets the hide commit even after the activity state has been
            // saved.
            fragmentTransaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

}
