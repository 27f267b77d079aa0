package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.view.customviews.WaitingDialog;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowAdapter;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;

public class RealPlayFragment extends Fragment implements OnDismissListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RealPlayView.OnRearrangeListener, RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView.OnItemClickUpListener {

	private Dialog mWaitDialog = null;

	protected Animation mShowPTZAnimation = null;

	private RealPlayView mRealPlayView;

	private WindowAdapter mWindowAdapter;

	// 多画面数据
	private ArrayList<WindowInfo<View>> dataList;

	private SingleViewPanel focusSingleViewPanel;

	private View mFullRefreshExitBtn;

	private RealPlayTitleView titleView;
	private RealPlayScrollView realPlayScrollView;
	private RealPlayBottomView bottomView;
	public static int ROW = 2;
	public static int COL = 2;
	private int singlePlayViewSelectIndex;

	private RealPlayPTZView realPlayPTZView;

	private RelativeLayout mDeleteRL = null;
	private ImageButton mDeleteImgBtn = null;

	private boolean isMultiView = true;

	protected void showTitleAndControlViews() {
		titleView.setTitleVisibility(View.VISIBLE);
		bottomView.setBottomVisible( View.VISIBLE);
	}

	private void changeCamera(CameraInfo cameraInfo) {
		EFLog.d("RealPlayFragment", "changeCamera");

		// 关闭数字放大
		if (focusSingleViewPanel.isDigital()) {
			focusSingleViewPanel.exitDigital();
		}
		mRealPlayView.needGesture(true);
		mRealPlayView.setOnItemLongClickListener(this);
		showLoading();

		resetViews();
		setMode(getSPMode());
		updateFunctionUnableViews();
		focusSingleViewPanel.hideRefreshView();

		// 当前摄像头
		setCameraInfo(cameraInfo);
		// 检测cameraInfo信息的完整性，为播放视频做准备
		focusSingleViewPanel.checkCameraInfo();
		// 客户端码流转换禁用标志位
		focusSingleViewPanel.setNeedAutoChangeMode(true);
	}

	public StreamTypeEnum getSPMode() {
		// Stored 0 maps to HIGH. Stored 1, a missing key and any other value map to NORMAL.
		int videoQuality = SharePrefenceUtil.getValue(getContext(), "VIDEO_QUALITY_TYPE", 1);
		StreamTypeEnum mode = StreamTypeEnum.NORMAL;
		switch (videoQuality) {
			case 0:
				mode = StreamTypeEnum.HIGH;
				break;
			case 1:
				mode = StreamTypeEnum.NORMAL;
				break;
			default:break;
		}
		return mode;
	}


	protected void surfaceViewOnClick() {
		SingleViewPanel panel = focusSingleViewPanel;
		if (panel == null) {
			return;
		}
		if (panel.isPreviewStream() && !focusSingleViewPanel.isChangeStreamMode()) {
			// Toggles the bars only while previewing and not changing stream mode. Showing them
			// restarts the hide timer.
			if (titleView.getTitleVisibility() == View.VISIBLE || bottomView.getBottomVisibility() == View.VISIBLE) {
				hideTitleAndControlViews();
			} else {
				cancelTimer();
				startTimer();
				showTitleAndControlViews();
			}
		}
	}

	public void updateFunctionViews() {
		realPlayScrollView.mCaptureRL.setEnabled(true);
		realPlayScrollView.mRecordRL.setEnabled(true);
		realPlayScrollView.mTalkRL.setEnabled(true);
		enableDigitalAndPTZViews();
		mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
	}




	private void enableDigitalAndPTZViews() {
		realPlayScrollView.mDigitalRL.setEnabled(true);
		realPlayScrollView.mDigitalSwitchBtn.setEnabled(true);
		bottomView.mFullDigitalImgBtn.setEnabled(true);
		realPlayScrollView.mPTZRL.setEnabled(true);
		bottomView.mFullPTZImgBtn.setEnabled(true);
	}

	public void showWaitDialog(String content) {
		// The dialog is created once and reused, so content applies only on creation;
		// hideWaitDialog drops it so the next call creates it again.
		if (mWaitDialog == null) {
			mWaitDialog = WaitingDialog.createWaitingDialog(getActivity(), content);
		}
		mWaitDialog.show();
	}

	public void hideWaitDialog() {
		if(mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!updateSelectViewIndex(position)) {
			if (focusSingleViewPanel != null && !focusSingleViewPanel.ptzViewPanel.isPTZMode() && !focusSingleViewPanel.isChangeStreamMode()) {
				surfaceViewOnClick();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		EFLog.i("RealPlayFragment", "onItemLongClick");
		// These stay disabled until onItemClickUp. Returning true consumes the long press.
		realPlayScrollView.mResourceRL.setEnabled(false);
		realPlayScrollView.mSwitchFrameBtn.setEnabled(false);
		realPlayScrollView.mCollectRL.setEnabled(false);
		updateFunctionUnableViews();
		updateSelectViewIndex(position);
		cancelTimer();
		hideTitleAndControlViews();
		return true;

	}

	/**
	 * 更新选中状态
	 */
	private boolean updateSelectViewIndex(int position) {
		if (singlePlayViewSelectIndex > -1 && dataList != null && dataList.size() > position && dataList.size() > singlePlayViewSelectIndex) {

			if (singlePlayViewSelectIndex == position) {
				return false;
			}

			// 之前的选中支队改为非选中状态
			SingleViewPanel lastFocusPanel = (SingleViewPanel) dataList.get(singlePlayViewSelectIndex).getTag().getTag();
			// Only the focused preview keeps its surface raised as a media overlay, so the old one
			// is lowered before the new one is raised.
			lastFocusPanel.getSurfaceView().setZOrderMediaOverlay(false);
			dataList.get(singlePlayViewSelectIndex).setSelected(false);
			lastFocusPanel.cancelSurfaceViewZoomListener();
			lastFocusPanel.setNeedCurFlow(false);
			// Sound is held rather than closed, so it can be reopened when this window is focused
			// again.
			if (lastFocusPanel.isSoundOpen() && !lastFocusPanel.isSoundHold()) {
				lastFocusPanel.holdSound();
			}

			// 单画面的情况，根据需要调整为播放或者暂停
			if (!isMultiView) {
				if (lastFocusPanel.isRecording()) {
					lastFocusPanel.stopRecord();
					ToastUtil.showToast(String.format(getString(R.string.ga_video_realplay_record_closeedby), lastFocusPanel.getCameraName()));
				}
				if (lastFocusPanel.isPreviewStream()) {
					lastFocusPanel.pausePlay();
				}
			}

			// 更新需要选中的对象
			dataList.get(position).setSelected(true);
			// When the tag is not a SingleViewPanel, focus stays on the previous panel and the
			// rest of this method acts on that panel.
			if (dataList.get(position).getTag().getTag() instanceof SingleViewPanel) {
				focusSingleViewPanel = (SingleViewPanel) dataList.get(position).getTag().getTag();
			}
			SingleViewPanel selectPanel = focusSingleViewPanel;
			selectPanel.setNeedCurFlow(true);

			// 设置画面置顶，为SurfaceView提供的置顶方法
			if (selectPanel.isPreviewStream()) {
				selectPanel.getSurfaceView().setZOrderMediaOverlay(true);
			}
			// 更新小画面的选中项
			mWindowAdapter.updateData(dataList);
			// 保存最后选中的页面
			singlePlayViewSelectIndex = position;

			updateSelectViewState(selectPanel);

			EFLog.i("RealPlayFragment", "ischangeing stream mode:" + selectPanel.isChangeStreamMode());

			// 需要更改title和bottom状态
			if (selectPanel.isPreviewStream() && !selectPanel.isChangeStreamMode()) {
				cancelTimer();
				startTimer();
				showTitleAndControlViews();
			} else {
				hideTitleAndControlViews();
			}
			// 单画面模式下，启动新页面，恢复播放，暂停原来页面
			if (!isMultiView && selectPanel.isPreviewStream()) {
				selectPanel.resumePlay();
			}

			// 新的页面是保持的状态并且没有更控制面板，恢复播放声音
			if (selectPanel.isSoundHold() && getIsTalkPanel() == null) {
				selectPanel.openSound();
				bottomView.mSoundSwitchBtn.setButtonOn();
				bottomView.mFullSoundSwitchBtn.setButtonOn();
			}
		}
		return true;
	}

	private void updateSelectViewState(SingleViewPanel selectPanel) {
		if (selectPanel == null) {
			return;
		}
		// 设置当前摄像头的功能状态
		if (!selectPanel.isPreviewStream()) {
			updateFunctionUnableViews();
		} else {
			updateFunctionAbleViews();
		}
		// 设置录像按钮状态
		if (selectPanel.isRecording()) {
			realPlayScrollView.mRecordSwitchBtn.setButtonOn();
			bottomView.mFullRecordSwitchBtn.setButtonOn();
		} else {
			realPlayScrollView.mRecordSwitchBtn.setButtonOff();
			bottomView.mFullRecordSwitchBtn.setButtonOff();
		}
		// 设置对讲按钮转态
		if (selectPanel.isTalking()) {
			realPlayScrollView.mTalkSwitchBtn.setButtonOn();
			bottomView.mFullTalkSwitchBtn.setButtonOn();
		} else {
			realPlayScrollView.mTalkSwitchBtn.setButtonOff();
			bottomView.mFullTalkSwitchBtn.setButtonOff();
		}

		// 设置数字放大按钮状态
		if (selectPanel.isDigital()) {
			selectPanel.enterDigital();
			startTimer();
			realPlayScrollView.mDigitalSwitchBtn.setButtonOn();
		} else {
			selectPanel.cancelSurfaceViewZoomListener();
			realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
		}

		// 设置PTZ的按钮状态
		if (selectPanel.ptzViewPanel.isPTZMode()) {
			// The show animation runs only when the PTZ view was not already visible.
			if (realPlayPTZView.getVisibility() !=  View.VISIBLE) {
				realPlayPTZView.setRealPlayPTZViewVisible( View.VISIBLE);
				if (mShowPTZAnimation != null) {
					realPlayPTZView.rootView.startAnimation(mShowPTZAnimation);
				}
			}
		} else {
			realPlayPTZView.setRealPlayPTZViewVisible( View.GONE);
		}
		// 设置摄像头名称
		titleView.mCameraNamaTv.setText(selectPanel.getCameraName());
		titleView.mFullCameraNamaTv.setText(selectPanel.getCameraName());

		if (selectPanel.isCollect()) { // 收藏状态
			bottomView.mCollectSwitchBtn.setButtonOn();
			bottomView.mFullCollectSwitchBtn.setButtonOn();
		} else {
			bottomView.mCollectSwitchBtn.setButtonOff();
			bottomView.mFullCollectSwitchBtn.setButtonOff();
		}
		//查看是否设置声音以及声音转态
		if (selectPanel.isSoundOpen() && !selectPanel.isSoundHold()) {
			bottomView.mFullSoundSwitchBtn.setButtonOn();
			bottomView.mSoundSwitchBtn.setButtonOn();
		}else {
			bottomView.mFullSoundSwitchBtn.setButtonOff();
			bottomView.mSoundSwitchBtn.setButtonOff();
		}

		// 保持清晰度状态
		setMode(selectPanel.getCurrentMode());
	}

	@Override
	public void onRearrange(int oldIndex, int newIndex) {
		if (oldIndex < 0 || newIndex < 0 || dataList == null) {
			return;
		}
		WindowInfo<View> oldInfo = mWindowAdapter.getItem(oldIndex);
		WindowInfo<View> newInfo = mWindowAdapter.getItem(newIndex);
		// Swaps the two entries by removing each by object and reinserting it at the other index.
		// Example: [A,B,C,D] with old 1, new 3 gives [A,C,D,B] after the first pair, then
		// [A,D,C,B].
		try {
			// The old selection flag is cleared before the swap, while the index still points at
			// the previously selected entry.
			dataList.get(singlePlayViewSelectIndex).setSelected(false);
			oldInfo.setSelected(true);
			dataList.remove(oldInfo);
			dataList.add(newIndex, oldInfo);
			dataList.remove(newInfo);
			dataList.add(oldIndex, newInfo);
			newInfo.setSelected(true);
			updateSelectViewIndex(newIndex);
			// Assigned again because updateSelectViewIndex returns early without storing the index
			// when newIndex already equals it.
			singlePlayViewSelectIndex = newIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDoubleClick(int position) {
		// One row means single view is showing, so a double click toggles between single and multi
		// view.
		if (mRealPlayView.getRowCount() == 1) {
			changeToMultiView(position);
			isMultiView = true;
			bottomView.mFullRemainBtn.setButtonOff();
			realPlayScrollView.mSwitchFrameBtn.setButtonOff();
			mRealPlayView.changeLongClickTime(true);
		} else {
			changeToSingleView(position);
			isMultiView = false;
			bottomView.mFullRemainBtn.setButtonOn();
			realPlayScrollView.mSwitchFrameBtn.setButtonOn();
			mRealPlayView.changeLongClickTime(false);
		}
		// 更新信息
		updateSelectViewIndex(position);
		// Set here as well because updateSelectViewIndex skips the assignment when position is
		// already selected.
		singlePlayViewSelectIndex = position;

	}

	/**
	 * 切换到多画面模式
	 * 
	 * @param position 选中的单个视频
	 */
	private void changeToMultiView(int position) {
		if (dataList == null) {
			return;
		}
		switchViewMode(false, getRequestedOrientation());

		// ROW and COL set the grid used on return to multi view; 2 by 2 unless changed elsewhere.
		mRealPlayView.setRowColNum(ROW, COL);
		int i = 0;
		for (WindowInfo<View> view : dataList) {
			view.setSmall(true);
			view.setSelected(false);
			// 恢复其他单个视频的播放
			if (i != position) {
				SingleViewPanel iter = (SingleViewPanel) view.getTag().getTag();
				if (iter.isPreviewStream()) {
					iter.resumePlay();
				}
			}
			i++;
		}

		// 单个视频播放状态同步改变
		if (position > -1 && position < dataList.size()) {
			dataList.get(position).setSelected(true);
		}else if (!dataList.isEmpty()) {
			dataList.get(0).setSelected(true);
		}
		// 更新数据
		mWindowAdapter.updateData(dataList);
		// 恢复选择项
		mRealPlayView.setCurrentItem(position);
	}

	/**
	 * 切换到单画面模式
	 * 
	 * @param position 选中的单个视频
	 */
	private void changeToSingleView(int position) {
		// The tip is shown once, and the flag is cleared only when it is shown. If digital zoom or
		// PTZ is active, the tip waits for a later switch.
		if (SharePrefenceUtil.getValue(getContext(), "firstchange", true)) {
			if (!focusSingleViewPanel.isDigital() && !focusSingleViewPanel.ptzViewPanel.isPTZMode()) {
				SharePrefenceUtil.putValue(getContext(), "firstchange", false);
				focusSingleViewPanel.showSingTip();
			}
		}
		if (dataList == null) {
			return;
		}
		switchViewMode(true, getRequestedOrientation());

		mRealPlayView.setRowColNum(1, 1);

		int i = 0;
		StringBuilder recordNames = new StringBuilder("");
		for (WindowInfo<View> view : dataList) {
			view.setSmall(false);
			// 暂停播放其它单个视频
			if (i != position) {
				SingleViewPanel iter = (SingleViewPanel) view.getTag().getTag();
				if (iter.isPreviewStream()) {
					iter.pausePlay();
				}
				// 停止其它录像
				if (iter.isRecording()) {
					iter.stopRecord();
					recordNames.append(iter.getCameraName()).append(",");
				}
			}
			i++;
		}
		// 提示录像已经结束
		if (recordNames.length() > 0) {
			// Drops the trailing comma, so "A,B," becomes "A,B".
			recordNames.setLength(recordNames.length() - 1);
			ToastUtil.showToast(String.format(getString(R.string.ga_video_realplay_record_closeedby), recordNames.toString()));
		}

		// 更新数据
		mWindowAdapter.updateData(dataList);
		// 恢复选择项
		mRealPlayView.setCurrentItem(position);
	}

	/**
	 * 切换视图模式
	 * 
	 * @param isSingle 是否单播
	 */
	public void switchViewMode(boolean isSingle, int orientation) {
		if (dataList == null) {
			return;
		}

		for (WindowInfo<View> view : dataList) {
			// Every tag is cast, so each entry must carry a SingleViewPanel.
			SingleViewPanel single_play_view = (SingleViewPanel) view.getTag().getTag();
			single_play_view.switchViewMode(isSingle, orientation);
		}

	}


	@Override
	public void onDragStart(int upPosition) {
		mDeleteRL.setVisibility( View.VISIBLE);
		mDeleteRL.bringToFront();
		setDeleteResource(upPosition);
	}

	private void setDeleteResource(int upPosition) {
		// A drop point at or above the delete bar's height counts as over the delete area, the
		// same threshold onDragEnd uses.
		if (upPosition > mDeleteRL.getHeight()) {
			mDeleteImgBtn.setImageResource(R.mipmap.ga_video_realplay_delete_bg);
		} else {
			mDeleteImgBtn.setImageResource(R.mipmap.ga_video_realplay_delete_bg_sel);
		}
	}

	@Override
	public void onDragging(int upPosition) {
		setDeleteResource(upPosition);
	}

	@Override
	public boolean onDragEnd(int upPosition, int dragSelectPosition) {

		mDeleteRL.setVisibility(View.INVISIBLE);
		boolean needStop = false;
		// Stops playback only when the drop is over the delete area and the dragged index is in
		// range; the return value reports whether it did.
		if (upPosition <= mDeleteRL.getHeight()) {
			if (dataList != null && dragSelectPosition > -1 && dragSelectPosition < dataList.size()) {
				needStop = true;
				stopBtnOnClick();
			}
		}
		return needStop;
	}

	@Override
	public void onPageSelected(int page) {

		// Small windows mean multi view, where paging does not change focus; in single view the
		// page becomes the focused window.
		if (dataList != null && !dataList.isEmpty()) {
			if (dataList.get(0).isSmall()) {
				return;
			}
		}
		updateSelectViewIndex(page);
	}
	/**
	 * 显示全职退出
	 */
	public void showFullExit() {
		EFLog.i("RealPlayFragment", "showFullExit().");
		// The exit button appears in landscape only when no window is previewing.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (dataList != null) {
				for (WindowInfo<View> view : dataList) {
					SingleViewPanel iter;
					iter = (SingleViewPanel) view.getTag().getTag();
					if (iter.isPreviewStream()) {
						return;
					}
				}
			}
			mFullRefreshExitBtn.setVisibility(View.VISIBLE);
		} else {
			mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onItemClickUp(int position) {
		SingleViewPanel iter = focusSingleViewPanel;
		if (iter != null && iter.isPreviewStream()) {
			updateFunctionAbleViews();
		}
		realPlayScrollView.mSwitchFrameBtn.setEnabled(true);
		realPlayScrollView.mResourceRL.setEnabled(true);
		realPlayScrollView.mCollectRL.setEnabled(true);

	}

	protected void setMode(StreamTypeEnum streamTypeEnum) {
		SingleViewPanel curSingleView = focusSingleViewPanel;
		if (curSingleView == null) {
			return;
		}
		curSingleView.setCurrentMode(streamTypeEnum);
		// Any other stream type sets the panel mode but leaves the mode labels unchanged.
		if (streamTypeEnum == StreamTypeEnum.NORMAL) {
			focusSingleViewPanel.setModeIndex(StreamTypeEnum.NORMAL);
			bottomView.mModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal));
			bottomView.mFullModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal));
		} else if (streamTypeEnum == StreamTypeEnum.HIGH) {
			focusSingleViewPanel.setModeIndex(StreamTypeEnum.HIGH);
			bottomView.mModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_high));
			bottomView.mFullModeTxt.setText(getActivity().getResources().getString(R.string.ga_video_realplay_mode_high));
		}
	}

	public void showTitleAndControlViews(int currentOri, String cameraName, boolean iscollected) {
		// Portrait shows the compact bars and hides the full-screen ones; any other orientation
		// does the reverse.
		if (Configuration.ORIENTATION_PORTRAIT == currentOri) {
			titleView.mTitleRL.setVisibility(View.VISIBLE);
			bottomView.mControlRL.setVisibility(View.VISIBLE);
			titleView.mFullTitleRL.setVisibility(View.GONE);
			bottomView.mFullControlRL.setVisibility(View.GONE);
		} else {
			titleView.mFullTitleRL.setVisibility(View.VISIBLE);
			bottomView.mFullControlRL.setVisibility(View.VISIBLE);
			titleView.mTitleRL.setVisibility(View.GONE);
			bottomView.mControlRL.setVisibility(View.GONE);
		}
		focusSingleViewPanel.getModeChangeTipRL().setVisibility(View.GONE);
		focusSingleViewPanel.getModeChangeSuccessTipRL().setVisibility(View.GONE);
		titleView.mCameraNamaTv.setText(cameraName);
		bottomView.mStopSwitchBtn.setButtonOn();
		titleView.mFullCameraNamaTv.setText(cameraName);
		bottomView.mFullStopSwitchBtn.setButtonOn();
		if (iscollected) {
			bottomView.mCollectSwitchBtn.setButtonOn();
			bottomView.mFullCollectSwitchBtn.setButtonOn();
		} else {
			bottomView.mCollectSwitchBtn.setButtonOff();
			bottomView.mFullCollectSwitchBtn.setButtonOff();
		}
	}

	private void stopRealplay(){
		EFLog.i("RealPlayFragment", "stopBtnOnClick.");
		if (focusSingleViewPanel.isRecording()) {
			focusSingleViewPanel.stopRecord();
			realPlayScrollView.mRecordSwitchBtn.setButtonOff();
			bottomView.mFullRecordSwitchBtn.setButtonOff();
		}
		// Held sound is left as it is; only open, unheld sound is closed here.
		if (focusSingleViewPanel.isSoundOpen() && !focusSingleViewPanel.isSoundHold()) {
			focusSingleViewPanel.closeSound();
		}
		hideTitleAndControlViews();
		// Playback stops in the callback after record and talk are turned off, then the mode
		// resets to the stored preference.
		setRecordAndTalkOff(new Runnable() {
			@Override
			public void run() {

				focusSingleViewPanel.stopRealPlay();
				setMode(getSPMode());
				showFullExit();
			}

		});
	}



}
