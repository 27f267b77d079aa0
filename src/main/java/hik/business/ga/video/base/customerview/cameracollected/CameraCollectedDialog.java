/*
 * Shows a dialog for saving a camera into a favourites group and browses the group tree one level
 * at a time through an ICameraCollectedPresent. build runs the steps in order: the constructor
 * creates the presenter, setHeight sizes the portrait top spacer, isRealPlay is stored, and then
 * the portrait or landscape dialog is built and the root level "0" is requested. Results come back
 * through the ICustomerCameraCollectedWindow callbacks, which refill the shared adapter, toggle
 * the back button and close the waiting dialog. Row 0 of each level starts creating a new group, a
 * name tap on any other row enables the collect button, arrow taps descend a level, and back pops
 * a stack of parent codes.
 */
package hik.business.ga.video.base.customerview.cameracollected;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.base.customerview.cameracollected.intf.ICustomerCameraCollectedWindow;
import hik.business.ga.video.base.customerview.cameracollected.intf.OnCollectedCameraSuccessListener;
import hik.business.ga.video.base.customerview.cameracollected.present.CameraCollectedPresent;
import hik.business.ga.video.base.customerview.cameracollected.present.intf.ICameraCollectedPresent;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 摄像机收藏dialog
 */
public class CameraCollectedDialog implements View.OnClickListener,AdapterView.OnItemClickListener,ICustomerCameraCollectedWindow,
        CustomerDialog.OnAlertViewClickListener,CameraCollectListViewAdapter.ItemClickListener,
        CameraCollectListViewAdapter.SelectGroupListener{

    private static final String TAG = "CameraCollectedDialog";
    private final CameraInfo mCameraInfo;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private ICameraCollectedPresent mCameraCollectedPresent;
    /**
     * Height of the portrait top spacer as computed by setHeight. It stays 0 when setHeight
     * receives a null view.
     */
    private int mMarginTop;
    /**
     * Adapter row index from the last name tap. Collecting requires a value above 0 because row 0
     * is the create-group row.
     */
    private int mSelectPosition = 1;
    /**
     * Group of the last tapped row, set by either a name tap or an arrow tap. Its id becomes the
     * target when the collect button is pressed.
     */
    private GroupInfo mGroupInfo;
    /**
     * Created by whichever layout is built first and reused after that, so later rows flow into
     * its first backing list.
     */
    private CameraCollectListViewAdapter mCameraCollectAdapter;
    private Dialog mWaitingDialog;
    private TextView mCameraCollectBtn;
    private TextView mFullCameraCollectBtn;
    private Dialog mGroupCreateDialog;
    private Dialog dialog;
    private final OnCollectedCameraSuccessListener mCollectedCameraSuccessListener;
    private boolean isRealPlay;  // 是否为播放 true 为 播放状态
    /**
     * Stack of group ids that back requests. firstAddDataToGroupList pushes "0", each arrow tap
     * pushes the opened group's parent code, and each back tap pops one. Opening root child A
     * gives ["0","0"], and opening A's child B gives ["0","0","A"].
     */
    private List<String> lastLevelParentIndexCodes = new ArrayList<>();
    private TextView tvBackUp;
    private TextView tvFullBackUp;

    /**
     * Private, so instances come only from build, which also performs the setup steps that must
     * follow construction.
     */
    private CameraCollectedDialog(final Context context, CameraInfo cameraInfo,
                                  OnCollectedCameraSuccessListener listener){
        mContext = context;
        mCameraInfo = cameraInfo;
        mCollectedCameraSuccessListener = listener;
        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();
        mCameraCollectedPresent = new CameraCollectedPresent(this,serverInfo,mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private void createShowDialog(){
        // Only the views of the layout chosen here are inflated, so the other layout's button
        // fields stay null. Every later branch on orientation has to match this choice.
        if(this.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            dialog = createShowDialogOfPortrait();
        }else{
            dialog = createShowDialogOfLandscape();
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 横屏，添加摄像机收藏对话框
     */
    private Dialog createShowDialogOfLandscape(){
        final View dialogView = mLayoutInflater.inflate(R.layout.ga_video_camera_collect_fullscreen_layout,null);
        PullToRefreshListView collectListView = (PullToRefreshListView) dialogView.findViewById(R.id.camera_collect_full_listview);
        // Pull-to-refresh is turned off and the list is used as a plain scrolling list.
        collectListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // This list starts empty and is filled later by updateCollectListView, which copies rows
        // into the adapter's backing list. If the adapter already exists, this list is not used.
        List<GroupInfo> groupList = new ArrayList<>();
        firstAddDataToGroupList(groupList);

        if(mCameraCollectAdapter==null){
            mCameraCollectAdapter =new CameraCollectListViewAdapter(mContext, groupList,this);
        }
        collectListView.setAdapter(mCameraCollectAdapter);
        // Must be registered before any name tap, because selectItem calls this listener without a
        // null check.
        mCameraCollectAdapter.setSelectGroupListener(this);
        mFullCameraCollectBtn = (TextView) dialogView.findViewById(R.id.camera_collect_full_btn);
        mFullCameraCollectBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling the button has to come after it.
        // The button stays disabled until onHasSelectGroup enables it.
        mFullCameraCollectBtn.setClickable(false);
        tvFullBackUp = (TextView) dialogView.findViewById(R.id.camera_collect_full_back_up);
        tvFullBackUp.setOnClickListener(this);

        // Landscape shows a centred window whose width and height come from dimension resources.
        Dialog dialog = new Dialog(mContext,R.style.ga_video_alertView);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = (int) mContext.getResources().getDimension(R.dimen.ga_video_camera_collect_fullscreen_layout_width);
        lp.width = width;
        int height = (int) mContext.getResources().getDimension(R.dimen.ga_video_camera_collect_fullscreen_layout_height);
        lp.height = height;
        return dialog;
    }

    /**
     * 竖屏，添加摄像机收藏对话框
     */
    private Dialog createShowDialogOfPortrait(){
        final RelativeLayout dialogView = (RelativeLayout) mLayoutInflater.inflate(R.layout.ga_video_camera_collect_layout,null);
        RelativeLayout topEmptyView = (RelativeLayout) dialogView.findViewById(R.id.collect_top_empty_view);
        // Tapping the empty area above the list dismisses the dialog. Its height is mMarginTop, so
        // the list starts that far down the screen.
        topEmptyView.setOnClickListener(this);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topEmptyView.getLayoutParams();
        topLayoutParams.height = mMarginTop;
        topEmptyView.setLayoutParams(topLayoutParams);
        PullToRefreshListView collectListView = (PullToRefreshListView) dialogView.findViewById(R.id.camera_collect_listview);
        collectListView.setMode(PullToRefreshBase.Mode.DISABLED);

        List<GroupInfo> groupList = new ArrayList<>();
        firstAddDataToGroupList(groupList);

        if(mCameraCollectAdapter==null){
            mCameraCollectAdapter =new CameraCollectListViewAdapter(mContext, groupList,this);
        }
        collectListView.setAdapter(mCameraCollectAdapter);
        mCameraCollectAdapter.setSelectGroupListener(this);

        mCameraCollectBtn = (TextView) dialogView.findViewById(R.id.camera_collect_btn);
        mCameraCollectBtn.setOnClickListener(this);
        mCameraCollectBtn.setClickable(false);
        tvBackUp = (TextView) dialogView.findViewById(R.id.camera_collect_back_up);
        tvBackUp.setOnClickListener(this);

        Dialog dialog = new Dialog(mContext, R.style.ga_video_resource_camerainfo_dialog_style);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // Portrait anchors a window that fills the screen at the bottom, and the top spacer leaves
        // room above the list.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        return dialog;
    }


    private int getRequestedOrientation(){
        // A context that is not an Activity has no requested orientation, so it is treated as
        // portrait.
        if(this.mContext instanceof Activity){
            return ((Activity) this.mContext).getRequestedOrientation();
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * The given list is not filled here. The method pushes "0" so that a later back tap can return
     * to the root, then asks the presenter for the children of group "0". The rows arrive through
     * updateCollectListView.
     */
    private void firstAddDataToGroupList(List<GroupInfo> groupList) {
        lastLevelParentIndexCodes.add("0");
        CollectConfig collectConfig = new CollectConfig();
        collectConfig.initCollectConfig();
        collectConfig.setGroupID("0");
        collectConfig.setPlayback(!isRealPlay);
        mCameraCollectedPresent.getCollectGroup(collectConfig);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_collect_full_btn || id == R.id.camera_collect_btn) {
            collectCameraBtnOnclick();
        } else if (id == R.id.collect_top_empty_view) {
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        } else if (id == R.id.camera_collect_full_back_up || id == R.id.camera_collect_back_up) {
            if(mCameraCollectAdapter != null) {
                CollectConfig collectConfig = new CollectConfig();
                // Requests the level named by the top of the stack and pops it. From A's children,
                // ["0","0"] asks for "0" and leaves ["0"]. From B's children, ["0","0","A"] asks
                // for A and leaves ["0","0"].
                collectConfig.setGroupID(lastLevelParentIndexCodes.get(lastLevelParentIndexCodes.size() - 1));
                lastLevelParentIndexCodes.remove(lastLevelParentIndexCodes.size() - 1);
                collectConfig.initCollectConfig();
                collectConfig.setPlayback(!isRealPlay);
                mCameraCollectedPresent.getCollectGroup(collectConfig);
            }
        }
    }

    private void collectCameraBtnOnclick(){
        // Closes the group dialog before the collect starts, so only the waiting dialog stays on
        // screen.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }

        // Row 0 means "create a group", so only a positive row with a known group is collected. In
        // any other case the tap only closes the dialog.
        if(mSelectPosition>0&&mGroupInfo!=null){
            collectCameraWithGroup(mGroupInfo.getGroupId());
        }
    }


    private void collectCameraWithGroup(String groupId){
        showWaitingDialog();
        if(mCameraCollectedPresent!=null){
            mCameraCollectedPresent.collectCamera(groupId,mCameraInfo);
        }
    }

    private void showWaitingDialog() {
        // Builds a new waiting dialog on every call. The field keeps the latest one, which is the
        // one the hide calls close.
        mWaitingDialog = WaitingDialog.createWaitingDialog(mContext, mContext.getResources().getString(R.string.ga_video_camera_collecting));
        mWaitingDialog.show();
    }


    private void hideWaitingDialog(){
        if(mWaitingDialog!=null&&mWaitingDialog.isShowing()){
            mWaitingDialog.dismiss();
        }
    }

    private void createNewGroupToCollectCamera(String parentIndexCode){
        // Opens a name-input dialog that reports back to this object through confirm or cancel.
        // The parent code is passed through so confirm can create the group under it.
        mGroupCreateDialog = CustomerDialog.showUpdateDialog(mContext,0,
                mContext.getResources().getString(R.string.ga_video_please_input_groupName),"",
                this,parentIndexCode);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void setHeight(View view) {
        // A null view leaves mMarginTop at 0, which collapses the portrait top spacer.
        if (null == view) {
            EFLog.d(TAG,"setHeight()::view is null");
            return;
        }

        int viewHeight = view.getHeight();
        // Saves the measured height under "mStandardViewHeight". The spacer height is twice the
        // status bar height plus the view height, so a 24 px status bar and a 400 px view give
        // 448.
        SharePrefenceUtil.putValue(AppUtil.getContext(), "mStandardViewHeight", viewHeight);
        mMarginTop = (int)(ScreenInfoUtil.getStatusBarHight(mContext) * 2.0F + (float)viewHeight);
    }


    /**
     * Entry point that creates, configures and shows the dialog in one call. Callers get no
     * instance back.
     */
    public static void build(Context context, View view, CameraInfo cameraInfo, OnCollectedCameraSuccessListener listener,Boolean isRealPlay){
        CameraCollectedDialog cameraCollectedDialog = new CameraCollectedDialog(context, cameraInfo, listener);
        cameraCollectedDialog.setHeight(view);
        // the first group request reads isRealPlay, so it must be set before the dialog is created
        cameraCollectedDialog.setIsRealPlay(isRealPlay);
        cameraCollectedDialog.createShowDialog();
    }

    @Override
    public void updateCollectListView(List<GroupInfo> collectGroupInfo) {
        // A null or empty result is ignored, so the current rows and the back button stay as they
        // were.
        if(collectGroupInfo!=null&&collectGroupInfo.size()>0){
            if(mCameraCollectAdapter ==null){
                return;
            }
            // When the first row's parent code is "0", the level shown is the root and the back
            // button is hidden. Only the button belonging to the inflated layout is touched.
            if ("0".equals(collectGroupInfo.get(0).getParentIndexCode())) { //浏览到根目录
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    tvBackUp.setVisibility(View.GONE);
                } else {
                    tvFullBackUp.setVisibility(View.GONE);
                }
            } else {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    tvBackUp.setVisibility(View.VISIBLE);
                } else {
                    tvFullBackUp.setVisibility(View.VISIBLE);
                }
            }
            // Copies the rows into the adapter's own list and redraws.
            mCameraCollectAdapter.notifyDataSetChanged(collectGroupInfo);
        }
    }

    @Override
    public void collectCameraSuccess(String cameraId) {
        // Closes the waiting dialog, confirms with a toast, passes the camera id to the caller's
        // listener and closes the group dialog.
        hideWaitingDialog();
        ToastUtil.showToast(mContext.getResources().getString(R.string.ga_video_collect_camera_success));
        if(mCollectedCameraSuccessListener!=null){
            mCollectedCameraSuccessListener.onCollectCameraSuccess(cameraId);
        }
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void collectCameraFail() {
        hideWaitingDialog();
    }

    @Override
    public void createGroupFail() {
        EFLog.e(TAG , "createGroupFail");

        hideWaitingDialog();
        if(mCameraCollectAdapter != null){
            mCameraCollectAdapter.initSelectItem();
        }
    }

    @Override
    public void onItemClickSelectGroup(int position, View view) {
        if(mCameraCollectAdapter!=null){
            EFLog.d(TAG,"onItemClick()::position:"+position);
            // Removes the extra one the adapter added, which gives the real row index. selectItem
            // toggles the highlight and returns that row's group. Row 0 opens the name dialog and
            // creates the group under the parentIndexCode of row 0.
            mSelectPosition = position-1;
            mGroupInfo = mCameraCollectAdapter.selectItem(view,mSelectPosition);
            if(mSelectPosition==0){
                createNewGroupToCollectCamera(mGroupInfo.getParentIndexCode());
                EFLog.d(TAG,"新建分组的ParentIndexCode: "+mGroupInfo.getParentIndexCode());
            }
        }
    }

    @Override
    public void onItemClickGetGroupList(int position, View view) {
        if(mCameraCollectAdapter!=null) {
            // Descends into the tapped group. Its parent code is pushed so that back returns to
            // the current level, and mGroupInfo is also replaced by the opened group.
            mGroupInfo = (GroupInfo) mCameraCollectAdapter.getItem(position);
            EFLog.d(TAG, "组织名称:"+mGroupInfo.getGroupName());
            CollectConfig collectConfig = new CollectConfig();
            collectConfig.initCollectConfig();
            collectConfig.setGroupID(mGroupInfo.getGroupId());
            collectConfig.setPlayback(!isRealPlay);
            lastLevelParentIndexCodes.add(mGroupInfo.getParentIndexCode());
            mCameraCollectedPresent.getCollectGroup(collectConfig);
        }
    }

    @Override
    public void confirm(String groupName ,String parentIndexCode) {
        // Shows progress while the presenter creates the group for this camera. A failure is
        // reported through createGroupFail.
        showWaitingDialog();
        if(mCameraCollectedPresent!=null){
            mCameraCollectedPresent.createNewGroup(groupName,mCameraInfo,parentIndexCode);
        }
    }

    @Override
    public void cancel() {
        // Closes the name dialog and clears the highlighted row. This leaves the collect button
        // disabled because row 0 was the selection.
        if(mGroupCreateDialog!=null&&mGroupCreateDialog.isShowing()){
            mGroupCreateDialog.dismiss();
        }
        if(mCameraCollectAdapter != null){
            mCameraCollectAdapter.initSelectItem();
        }
    }

    @Override
    public void onHasSelectGroup(int position) {
        // A positive index enables the collect button, while -1 (deselected) and 0 (the
        // create-group row) disable it. Landscape changes only the text colour, and portrait also
        // swaps the background.
        if(position!=-1&&position!=0){
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mCameraCollectBtn.setClickable(true);
                mCameraCollectBtn.setTextColor(mContext.getResources().getColor(R.color.ga_video_camera_collect_btn_textColor_able));
                mCameraCollectBtn.setBackground(mContext.getResources().getDrawable(R.drawable.ga_video_camera_collect_btn_bg_able));
            }else{
                mFullCameraCollectBtn.setClickable(true);
                mFullCameraCollectBtn.setTextColor(mContext.getResources().getColor(R.color.ga_video_camera_collect_btn_textColor_able));
            }
        }else {
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mCameraCollectBtn.setClickable(false);
                mCameraCollectBtn.setTextColor(mContext.getResources().getColor(R.color.ga_video_camera_collect_btn_textColor_unable));
                mCameraCollectBtn.setBackground(mContext.getResources().getDrawable(R.drawable.ga_video_camera_collect_btn_bg_unable));
            }else{
                mFullCameraCollectBtn.setClickable(false);
                mFullCameraCollectBtn.setTextColor(mContext.getResources().getColor(R.color.ga_video_camera_collect_btn_textColor_unable));
            }
        }
    }

    /**
     * Must be called before the dialog is created, because each group request sends the inverse of
     * this value as its playback flag.
     */
    public void setIsRealPlay(boolean isRealPlay) {
        this.isRealPlay = isRealPlay;
    }
}
