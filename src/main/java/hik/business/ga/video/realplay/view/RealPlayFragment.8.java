package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.base.customerview.recentplay.CustomerHorizonListviewAdapter;
import hik.business.ga.video.base.customerview.recentplay.HorizontalListView;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.view.customviews.SwitchButton;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 说明: 预览界面
 */
public class RealPlayFragment extends Fragment implements OnDismissListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        RealPlayView.OnRearrangeListener,
        RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener,
        RealPlayView.OnPageChangeListener,
        RealPlayView.OnItemClickUpListener {

    /**
     * The panel that currently has focus. The share button checks it for null before use. The
     * recent-list tap handler uses it without a check.
     */
    private SingleViewPanel focusSingleViewPanel;
    /**
     * This index is passed to onDoubleClick by both the landscape and the function-area
     * single/multi buttons, so a button press toggles the frame layout the same way a double-click
     * does.
     */
    private int singlePlayViewSelectIndex;
    private Dialog mConfirmDialog = null;

    /**
     * Holds both title bars: mTitleRL for portrait and mFullTitleRL for landscape. showLand and
     * showPortrait always leave exactly one of them visible.
     */
    class RealPlayTitleView {
        private View rootView = null;

        private TextView mFullCameraNamaTv = null;
        private TextView mFullCurrentFlowTv = null;
        private TextView mAllFlowTv = null;
        private TextView mFullAllFlowTv = null;
        private TextView mCurrentFlowTv = null;

        private RelativeLayout mTitleRL = null;
        private RelativeLayout mFullTitleRL = null;

        private TextView mCameraNamaTv = null;

        protected void setupViews(View root) {

            // With a null root nothing is bound and rootView stays null. After that, the
            // visibility and orientation methods must not be called.
            if (root == null) {
                return;
            }

            rootView = root;

            mFullCameraNamaTv = (TextView) root.findViewById(R.id.realplay_full_title_camera_name_tv);
            mFullCurrentFlowTv = (TextView) root.findViewById(R.id.realplay_full_title_flow_current_tv);

            mAllFlowTv = (TextView) root.findViewById(R.id.realplay_title_flow_all_tv);
            mFullAllFlowTv = (TextView) root.findViewById(R.id.realplay_full_title_flow_all_tv);

            mCurrentFlowTv = (TextView) root.findViewById(R.id.realplay_title_flow_current_tv);

            mTitleRL = (RelativeLayout) root.findViewById(R.id.realplay_title_rl);
            // Both title bars start hidden. Neither shows until showLand or showPortrait picks
            // one.
            mTitleRL.setVisibility(View.GONE);

            mFullTitleRL = (RelativeLayout) root.findViewById(R.id.realplay_full_title_rl);
            mFullTitleRL.setVisibility(View.GONE);

            mCameraNamaTv = (TextView) root.findViewById(R.id.realplay_title_camera_name_tv);
        }

        protected void setTitleVisibility(int visibility) {
            // This hides or shows the whole title root. It does not change which of the two bars
            // is selected inside it.
            rootView.setVisibility(visibility);
        }

        public int getTitleVisibility() {
            return rootView.getVisibility();
        }

        public void showLand() {

            mTitleRL.setVisibility(View.GONE);
            mFullTitleRL.setVisibility(View.VISIBLE);
        }

        public void showPortrait() {

            mTitleRL.setVisibility(View.VISIBLE);
            mFullTitleRL.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the portrait control bar (mControlRL) and the landscape control bar (mFullControlRL),
     * plus their buttons. Only one bar is made visible at a time.
     */
    class RealPlayBottomView {
        private View rootView = null;

        private SwitchButton mStopSwitchBtn = null;
        private SwitchButton mSoundSwitchBtn = null;
        private SwitchButton mCollectSwitchBtn = null;
        private Button mModeTxt = null;

        private SwitchButton mFullRemainBtn;
        private SwitchButton mFullSinMulBtn;
        private View mFullControlRL = null;
        private SwitchButton mFullStopSwitchBtn = null;
        private SwitchButton mFullSoundSwitchBtn = null;
        private SwitchButton mFullRecordSwitchBtn = null;
        private SwitchButton mFullTalkSwitchBtn = null;
        private ImageButton mFullDigitalImgBtn = null;
        private ImageButton mFullPTZImgBtn = null;
        private SwitchButton mFullCollectSwitchBtn = null;
        private Button mFullModeTxt = null;

        private View mControlRL = null;

        public void setupViews(View root) {

            if (root == null) {
                return;
            }

            rootView = root;

            mStopSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_stop_switch_btn);
            mSoundSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_sound_switch_btn);
            mCollectSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_control_collect_switch_btn);
            // mFullSinMulBtn is later looked up by this same id, so both fields refer to one
            // button.
            mFullRemainBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_remain_btn);
            mModeTxt = (Button) root.findViewById(R.id.realplay_control_mode_txt);

            mFullControlRL = root.findViewById(R.id.include_realplay_full_control_layout);
            // Both control bars start hidden, like the title bars. The orientation methods decide
            // which one appears.
            mFullControlRL.setVisibility(View.GONE);

            mFullStopSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_stop_switch_btn);
            mFullSoundSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_sound_switch_btn);
            mFullRecordSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_record_switch_btn);
            mFullTalkSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_talk_switch_btn);
            mFullDigitalImgBtn = (ImageButton) root.findViewById(R.id.realplay_full_control_digital_img_btn);
            mFullPTZImgBtn = (ImageButton) root.findViewById(R.id.realplay_full_control_ptz_img_btn);
            mFullCollectSwitchBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_collect_switch_btn);
            mFullModeTxt = (Button) root.findViewById(R.id.realplay_full_control_mode_txt);

            mControlRL = root.findViewById(R.id.include_realplay_control_layout);
            mControlRL.setVisibility(View.GONE);

            // This is the same view as mFullRemainBtn.
            mFullSinMulBtn = (SwitchButton) root.findViewById(R.id.realplay_full_control_remain_btn);
        }

        public void setBottomVisible(int visibility) {

            rootView.setVisibility(visibility);
        }

        public int getBottomVisibility() {

            return rootView.getVisibility();
        }

        public void showLand() {

            mControlRL.setVisibility(View.GONE);
            mFullControlRL.setVisibility(View.VISIBLE);
        }

        public void showPortrait() {

            mControlRL.setVisibility(View.VISIBLE);
            mFullControlRL.setVisibility(View.GONE);
        }

        /**
         * Returns true only when the id matches one of the buttons below, and false for any other
         * view. Portrait and landscape copies of mode, collect, sound and stop share one handler
         * each.
         */
        public boolean onClick(View view) {

            int viewId = view.getId();

            if (viewId == R.id.realplay_full_control_to_portrait_img_btn) {
                toPortraitBtnOnClick();

            } else if (viewId == R.id.realplay_control_to_land_img_btn) {
                toLandBtnOnClick();

            } else if (viewId == R.id.realplay_control_mode_txt ||
                    viewId == R.id.realplay_full_control_mode_txt) {
                //模式按钮
                modeBtnOnClick();

            } else if (viewId == R.id.realplay_control_collect_switch_btn ||
                    viewId == R.id.realplay_full_control_collect_switch_btn) {
                //收藏按钮
                collectBtnOnClick();

            } else if (viewId == R.id.realplay_full_control_ptz_img_btn) {
                //PTZ 按钮
                functionPTZOnClick();

            } else if (viewId == R.id.realplay_full_control_digital_img_btn) {
                //电子放大按钮
                functionDigitalOnClick();

            } else if (viewId == R.id.realplay_full_control_talk_switch_btn) {
                //对讲按钮
                functionTalkOnClick();

            } else if (viewId == R.id.realplay_full_control_record_switch_btn) {
                //录像按钮
                functionRecordOnClick();

            } else if (viewId == R.id.realplay_full_control_capture_img_btn) {
                //抓拍按钮
                functionCaptureOnClick();

            } else if (viewId == R.id.realplay_control_sound_switch_btn ||
                    viewId == R.id.realplay_full_control_sound_switch_btn) {
                //声音按钮
                soundBtnOnClick();

            } else if (viewId == R.id.realplay_control_stop_switch_btn ||
                    viewId == R.id.realplay_full_control_stop_switch_btn) {
                //停止预览按钮
                stopBtnOnClick();

            } else if (viewId == R.id.realplay_full_control_remain_btn) {
                //切换单多画面按钮
                onDoubleClick(singlePlayViewSelectIndex);

            } else if (viewId == R.id.realplay_control_shared_btn) {

                //分享
                if (focusSingleViewPanel != null &&
                        focusSingleViewPanel.presenter != null
                        && focusSingleViewPanel.getRecentPlayDao() != null) {
                    // Sharing is skipped silently unless the focused panel, its presenter and its
                    // recent-play record are all present.
                    sharedBtnOnClick();
                }

            } else {
                return false;

            }

            return true;
        }
    }

    /**
     * Holds the function buttons (capture, record, talk, digital zoom, PTZ, single/multi) and the
     * recent-play strip.
     */
    class RealPlayScrollView {

        private View rootView = null;

        private RelativeLayout mCaptureRL = null;
        private RelativeLayout mRecordRL = null;
        private SwitchButton mRecordSwitchBtn = null;
        private RelativeLayout mTalkRL = null;
        private SwitchButton mTalkSwitchBtn = null;
        private RelativeLayout mDigitalRL = null;
        private SwitchButton mDigitalSwitchBtn = null;
        private SwitchButton mSwitchFrameBtn = null;
        private View mSwitchFrameRL = null;
        private RelativeLayout mPTZRL = null;
        private HorizontalListView mHorizontalListView = null;
        private CustomerHorizonListviewAdapter mCustomerHorizonListviewAdapter = null;
        private LinearLayout recentEmptyViewLayout = null;
        private RelativeLayout mCollectRL = null;
        private RelativeLayout mResourceRL = null;
        private SwitchButton sinMulBtn;//单双画面按钮

        public void setupViews(View root) {

            if (root == null) {
                return;
            }

            rootView = root;

            //预览收藏
            mCollectRL = (RelativeLayout) root.findViewById(R.id.realplay_resource_collect_rl);

            //选择摄像头
            mResourceRL = (RelativeLayout) root.findViewById(R.id.realplay_resource_rl);

            setupFunctionViews(root);

            setupRecentViews(root);

        }

        private void setupRecentViews(View root) {

            recentEmptyViewLayout = (LinearLayout) root.findViewById(R.id.realplay_recent_no_data_layout);

            mHorizontalListView = (HorizontalListView) root.findViewById(R.id.realplay_recent_horizontalListView);
            // The adapter starts with an empty list.
            mCustomerHorizonListviewAdapter = new CustomerHorizonListviewAdapter(getActivity(), new ArrayList<RecentPlayDao>());
            mHorizontalListView.setAdapter(mCustomerHorizonListviewAdapter);
            mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A tap while a stream is still starting is refused with a toast. Switching
                    // camera mid-start is never attempted.
                    if (getCurrentPlayStatus() == RealplayStatusEnum.STARTING) {
                        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_loading));
                        return;
                    }

                    // A null result from the adapter ends the tap without changing camera.
                    final RecentPlayDao recentPlayDao = mCustomerHorizonListviewAdapter.onItemClick(position);

                    if (recentPlayDao == null) {
                        EFLog.d("RealPlayFragment", "changeRecentView()::recentPlayDao is null or click same item");
                        return;
                    }

                    //当前已在预览同一摄像头，提示后返回
                    if (getCurrentPlayStatus() == RealplayStatusEnum.PLAY
                            && getCameraInfo() != null && getCameraInfo().getId().equalsIgnoreCase(recentPlayDao.getCameraID())
                            && focusSingleViewPanel.isPreviewStream()) {
                        // The same camera is detected only when the state is PLAY and the panel is
                        // showing a preview stream. Ids are compared ignoring case. In any other
                        // state the same camera is reopened.
                        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_same_camera));
                        return;
                    }

                    //是否发起了录像/对讲，换摄像头的时候，需要取消
                    if (focusSingleViewPanel.isRecording() || focusSingleViewPanel.isTalking()) {
                        //set off doTalk record
                        String confirmTxt = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_change_camera_confirm_txt);
                        // If the user cancels, the current camera keeps playing and recording or
                        // talking is left as it was. The switch happens only through the callback
                        // given to setRecordAndTalkOff.
                        mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(),
                                0,
                                confirmTxt,
                                new CustomerDialog.OnConfirmListener() {
                                    @Override
                                    public void confirm() {
                                        //关闭录像和对讲后再切换摄像头
                                        setRecordAndTalkOff(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeRecentView(view, recentPlayDao);
                                            }
                                        });
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });

                    } else {
                        // When neither recording nor talking is active, the switch happens at once
                        // with no dialog.
                        changeRecentView(view, recentPlayDao);
                    }

                }
            });

            // This runs after the adapter and the click listener are attached to the strip.
            getAllRecentPlayResource();
        }

        private void setupFunctionViews(View function_view) {

            mCaptureRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_capture_rl);

            mRecordRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_record_rl);
            mRecordSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_record_switch_btn);

            mTalkRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_talk_rl);
            mTalkSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_talk_switch_btn);

            mDigitalRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_digital_rl);
            mDigitalSwitchBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_digital_switch_btn);

            // sinMulBtn is later looked up by this same id, so both fields refer to one button.
            mSwitchFrameBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_remain_img_btn);
            mSwitchFrameRL = function_view.findViewById(R.id.realplay_function_remain_rl);

            mPTZRL = (RelativeLayout) function_view.findViewById(R.id.realplay_function_ptz_rl);

            sinMulBtn = (SwitchButton) function_view.findViewById(R.id.realplay_function_remain_img_btn);
        }

        /**
         * Builds a new CameraInfo from the recent entry and switches the focused panel to it.
         */
        private void changeRecentView(View view, RecentPlayDao recentPlayDao) {
            if (recentPlayDao == null) {
                EFLog.d("RealPlayFragment", "changeRecentView()::recentPlayDao is null or click same item");
                return;
            }

            // This must run before changeCamera so that it receives the camera being replaced, not
            // the new one.
            removeRecentState(focusSingleViewPanel.getCameraInfo());

            // Only the id and name are copied from the recent entry. Other CameraInfo fields keep
            // their defaults.
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setId(recentPlayDao.getCameraID());
            cameraInfo.setName(recentPlayDao.getName());
            changeCamera(cameraInfo);
        }

        /**
         * Same contract as the bottom bar: returns true when handled, false otherwise. The
         * landscape capture button is also matched here, and both paths call
         * functionCaptureOnClick.
         */
        public boolean onClick(View view) {

            int viewId = view.getId();

            if (viewId == R.id.realplay_function_record_rl) {
                //录像功能
                functionRecordOnClick();

            } else if (viewId == R.id.realplay_function_talk_rl) {
                //对讲功能
                functionTalkOnClick();

            } else if (viewId == R.id.realplay_function_digital_rl) {
                //电子放大功能
                functionDigitalOnClick();

            } else if (viewId == R.id.realplay_function_capture_rl
                    || viewId == R.id.realplay_full_control_capture_img_btn) {
                //抓拍功能
                functionCaptureOnClick();

            } else if (viewId == R.id.realplay_function_remain_rl
                    || viewId == R.id.realplay_function_remain_img_btn) {
                //切换单/多画面功能
                onDoubleClick(singlePlayViewSelectIndex);

            } else if (viewId == R.id.realplay_function_ptz_rl) {
                //云台
                functionPTZOnClick();

            } else if (viewId == R.id.realplay_resource_collect_rl) {
                //收藏点
                collectRLOnClick();

            } else if (viewId == R.id.realplay_resource_rl) {
                //选择其他资源（摄像头）
                resourceRLOnClick(null);

            } else if (viewId == R.id.realplay_ptz_preset_switch_btn) {
                //预制点
                ptzPresetBtnOnClick();

            } else {
                return false;
            }

            return true;

        }
    }

    /**
     * Delayed UI actions keyed by msg.what. Codes other than 1501 and 1503 are ignored.
     */
    private class MyTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1501) {
                //隐藏 title and control
                hideTitleAndControlViews();

            } else if (msg.what == 1503) {
                //电子放大引导提示取消
                handleDigitalTipHide();
            }
        }
    }

}
