/*
 * Shows a camera's details in a full-screen dialog and lets the user collect the camera or cancel
 * its collection. The static builder constructs an instance, then createShowDialog inflates and
 * binds the views, fills them through initData and shows the Dialog. Tapping the collect switch on
 * a collected camera shows a waiting dialog and asks CameraInfoShowPresent to delete it; the
 * result comes back through cancelCollectSuccess or cancelCollectFail. Otherwise it opens
 * CameraCollectedDialog, which reports back through onCollectCameraSuccess. Both successful
 * outcomes are forwarded to the OnResourceClickListener.
 */
package hik.business.ga.video.resource.organizestructure.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.cameracollected.CameraCollectedDialog;
import hik.business.ga.video.base.customerview.cameracollected.intf.OnCollectedCameraSuccessListener;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.playback.view.customviews.SwitchButton;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.UserCapability;
import hik.business.ga.video.resource.organizestructure.presenter.CameraInfoShowPresent;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraInfoShowDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.ToastUtil;

/**
 * Instances come only from builder, because the constructor is private.
 */
public class CameraInfoShowDialog implements View.OnClickListener, OnCollectedCameraSuccessListener, ICameraInfoShowDialog{

    private static final String TAG = "CameraInfoShowDialog";
    private  Context mContext;

    private CameraInfo mCameraInfo;
    private ImageView mCameraStatusIV;
    private TextView mCameraNameTV;
    private TextView mCameraTypeTV;
    private TextView mCameraOnlineStatusTV;
    private TextView mCameraPTZCapabilityTV;
    private SwitchButton mCameraCollectBtn;
    private TextView mCameraCollectStatusTV;
    private ImageButton mCameraInfoShowDialogCloseBtn;
    private Dialog mWaitingDialog;
    private View mStandardView;

    /**
     * A collected flag equal to this value counts as not collected both when the switch is drawn
     * and when a tap is routed.
     */
    public static final int METHOD_CANCEL_COLLECT = 0;//取消收藏
    private CameraInfoShowPresent mCameraInfoShowPresent;
    private OnResourceClickListener mResourceClickListener;
    private Dialog showCameraInfoDialog;

    private boolean isRealPlay;

    /**
     * The standard view is only passed on to CameraCollectedDialog. The presenter is built with
     * the current server info and calls this instance back through ICameraInfoShowDialog.
     */
    private CameraInfoShowDialog(Context context, CameraInfo cameraInfo, View mStandardView,OnResourceClickListener onResourceClickListener){
        mContext = context;
        mCameraInfo = cameraInfo;
        this.mStandardView = mStandardView;
        mResourceClickListener = onResourceClickListener;
        mCameraInfoShowPresent = new CameraInfoShowPresent(this, ServerInfoUtil.getServerInfo(), context);
    }
    /**
     * 创建摄像机详情对话框
     */
    private void createShowDialog() {
        // Inflated with no parent, so the root's layout params are not applied; the dialog window
        // is sized separately below.
        View root_container= LayoutInflater.from(mContext).inflate(R.layout.ga_video_camera_info_show_layout,
                null);
        mCameraStatusIV = (ImageView) root_container.findViewById(R.id.cameraInfo_cameraStatus);
        mCameraInfoShowDialogCloseBtn = (ImageButton) root_container.findViewById(R.id.cameraInfo_layout_close_img);
        mCameraInfoShowDialogCloseBtn.setOnClickListener(this);
        mCameraNameTV = (TextView) root_container.findViewById(R.id.cameraInfo_layout_name);
        mCameraTypeTV = (TextView) root_container.findViewById(R.id.cameraInfo_layout_cameraType);
        mCameraOnlineStatusTV = (TextView) root_container.findViewById(R.id.cameraInfo_layout_onlineStatus);
        mCameraPTZCapabilityTV = (TextView) root_container.findViewById(R.id.cameraInfo_layout_ptzCapability);
        mCameraCollectBtn = root_container.findViewById(R.id.camerainfo_collect_btn);
        mCameraCollectBtn.setOnClickListener(this);
        mCameraCollectStatusTV = root_container.findViewById(R.id.camerainfo_collect_tv);

        // initData writes into the views found above, so it must run after they are bound and
        // before the dialog is shown.
        initData();
        showCameraInfoDialog = new Dialog(mContext, R.style.ga_video_resource_camerainfo_dialog_style);
        showCameraInfoDialog.setContentView(root_container);
        Window window = showCameraInfoDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        showCameraInfoDialog.show();
    }

    /**
     * 初始化弹出摄像机信息框相关信息
     */
    private void initData() {
        // With no camera, the views keep the layout's default contents.
        if (mCameraInfo == null) return;
        //判断摄像机类型
        if (mCameraInfo.getCascadeFlag() == ControlUnitInfo.NCG_CAMERA) {
            mCameraStatusIV.setImageResource(R.mipmap.ga_video_camera_ncg);
        } else {
            mCameraStatusIV.setImageResource(R.mipmap.ga_video_camera_normal);
        }
        //设置摄像机名字
        mCameraNameTV.setText(mCameraInfo.getName());
        //设置摄像机在线状态
        if (mCameraInfo.getIsOnline()){
            mCameraOnlineStatusTV.setText(mContext.getString(R.string.ga_video_camera_online));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ga_video_camera_online);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            mCameraOnlineStatusTV.setCompoundDrawables(drawable, null, null, null);//画在左边
        }else{
            mCameraOnlineStatusTV.setText(mContext.getString(R.string.ga_video_camera_offline));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ga_video_camera_offline);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            mCameraOnlineStatusTV.setCompoundDrawables(drawable, null, null, null);//画在左边
        }
        //设置摄像机类型
        mCameraTypeTV.setText(getCamerType(mCameraInfo.getType()));
        //设置摄像机云台能力
        EFLog.d(TAG, "设备云台能力: " + mCameraInfo.getUserCapability().contains(UserCapability.PTZ_CAPBILITY.getValue()) + "用户云台权限: " + mCameraInfo.getUserAuths().contains(UserCapability.PTZ_CAPBILITY.getValue()));
        // The first PTZ text needs both the device capability and the user's auth. The second text
        // is for auth without capability. Any case without the auth gets the third text; for
        // example, capability present but auth missing falls to the else branch.
        if (mCameraInfo.getUserCapability().contains(UserCapability.PTZ_CAPBILITY.getValue()) && mCameraInfo.getUserAuths().contains(UserCapability.PTZ_CAPBILITY.getValue())) {
            mCameraPTZCapabilityTV.setText(mContext.getString(R.string.ga_video_camer_have_ptzCapability));
        } else if (!mCameraInfo.getUserCapability().contains(UserCapability.PTZ_CAPBILITY.getValue()) && mCameraInfo.getUserAuths().contains(UserCapability.PTZ_CAPBILITY.getValue())) {
            mCameraPTZCapabilityTV.setText(mContext.getString(R.string.ga_video_camer_havenot_ptzAbility));
        } else {
            mCameraPTZCapabilityTV.setText(mContext.getString(R.string.ga_video_camer_havenot_ptzCapability));
        }
        //根据是否收藏，设置查看摄像机是否收藏
        if(mCameraInfo.getCollectedFlag() == METHOD_CANCEL_COLLECT){
            mCameraCollectBtn.setButtonOff();
            mCameraCollectStatusTV.setText(mContext.getString(R.string.ga_video_camera_collect));
        }else{
            mCameraCollectBtn.setButtonOn();
            mCameraCollectStatusTV.setText(mContext.getString(R.string.ga_video_camera_cancel_collect));
        }
    }

    /**
     * 摄像机类型
     * @param typeInfo
     * @return
     */
    private String getCamerType(int typeInfo){
        // Five known type constants map to their own strings. Any other value shows the same text
        // as MONITOR_POINT_TYPE_BLOT.
        String type = null;
        switch (typeInfo){
            case CameraInfo.MONITOR_POINT_TYPE_BLOT:
                type = mContext.getString(R.string.ga_video_monitor_point_type_blot);
                break;
            case CameraInfo.MONITOR_POINT_TYPE_HALFSPHERE:
                type = mContext.getString(R.string.ga_video_monitor_point_type_halfsphere);
                break;
            case CameraInfo.MONITOR_POINT_TYPE_FASTBALL:
                type = mContext.getString(R.string.ga_video_monitor_point_type_fastball);
                break;
            case CameraInfo.MONITOR_POINT_TYPE_PTZ:
                type = mContext.getString(R.string.ga_video_monitor_point_type_ptz);
                break;
            case CameraInfo.MONITOR_POINT_TYPE_YSY:
                type = mContext.getString(R.string.ga_video_monitor_point_type_ysy);
                break;
            default:
                type = mContext.getString(R.string.ga_video_monitor_point_type_blot);
        }
        return type;
    }
    /**
     * Builds and shows in one call. No reference is returned, so only the dialog's own close
     * button dismisses it.
     */
    public static void builder(Context context, CameraInfo cameraInfo, View view, OnResourceClickListener onResourceClickListener) {
        new CameraInfoShowDialog(context, cameraInfo,view, onResourceClickListener).createShowDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cameraInfo_layout_close_img) {
            // Closing only dismisses the dialog; no collect state is changed.
            if(showCameraInfoDialog != null) {
                showCameraInfoDialog.dismiss();
            }
        }else if(id == R.id.camerainfo_collect_btn){
            // A collected camera is cancelled; otherwise the collect window opens.
            cancelOrCollectCamera();
        }
    }


    /**
     * 收藏或者取消收藏摄像机
     */
    private void cancelOrCollectCamera() {
        // A null camera falls into the collect branch.
        if (mCameraInfo != null && mCameraInfo.getCollectedFlag() != METHOD_CANCEL_COLLECT) {
            cancelCollected();
        } else {
            showCustomerCollectWindow();
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollected() {
        // The delete request is sent inside showWaitingDialog, so showing that dialog is what
        // actually starts the cancellation.
        showWaitingDialog();
    }

    /**
     * 显示收藏组织架构
     */
    private void showCustomerCollectWindow() {
        // This instance is passed as the success listener, so a finished collect lands in
        // onCollectCameraSuccess.
        CameraCollectedDialog.build(mContext,mStandardView, mCameraInfo, this, true);
    }
    @Override
    public void onCollectCameraSuccess(String groupId) {
        // Switches the control and label to the collected state and passes the group id to the
        // resource listener.
        mCameraCollectBtn.setButtonOn();
        mCameraCollectStatusTV.setText(mContext.getString(R.string.ga_video_camera_cancel_collect));
        if(mResourceClickListener != null){
            mResourceClickListener.onCollectCameraSuccess(groupId);
        }
    }

    @Override
    public void cancelCollectSuccess(CameraInfo cameraInfo) {
        // Hides the wait dialog, shows a toast, turns the switch off and notifies the listener. It
        // then resets the local flag so the next tap opens the collect window instead of
        // cancelling again.
        hideWaitingDialog();
        ToastUtil.showToast(mContext.getString(R.string.ga_video_realplay_cancel_collect_success));
        mCameraCollectBtn.setButtonOff();
        mCameraCollectStatusTV.setText(mContext.getString(R.string.ga_video_camera_collect));
        if(mResourceClickListener != null){
            mResourceClickListener.onCancelCollectCameraSuccess(cameraInfo);
        }
        if(mCameraInfo != null){
            mCameraInfo.setCollectedFlag(CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());
        }
    }

    @Override
    public void cancelCollectFail() {
        // Only the wait dialog is hidden; the collected flag and label stay as they were.
        hideWaitingDialog();
    }

    /**
     * 显示等待对话框并取消收藏
     */
    public void showWaitingDialog() {
        // Besides showing the dialog, this sends deleteCameraInfos with the camera and its group
        // id, so mCameraInfo must be non-null here.
        mWaitingDialog = WaitingDialog
                .createWaitingDialog(
                        mContext,
                        mContext.getResources().getString(R.string.ga_video_realplay_cancel_collect_camera_wait_dialog_txt));
        mWaitingDialog.show();
        mCameraInfoShowPresent.deleteCameraInfos(mCameraInfo, mCameraInfo.getGroupId());
    }

    /**
     * 隐藏等待对话框
     */
    private void hideWaitingDialog() {
        // Does nothing unless a dialog is showing; the field is cleared so repeated calls are
        // harmless.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    public void setIsRealPlay(boolean isRealPlay) {
        this.isRealPlay = isRealPlay;
    }
}
