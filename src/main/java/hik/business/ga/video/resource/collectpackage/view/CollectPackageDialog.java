/*
 * Shows saved ("collected") cameras and groups in a bottom-anchored dialog. Each level of the
 * group hierarchy is one page, and a group-name ViewPager is linked with a content ViewPager. Each
 * page is kept in four lists indexed by page position: a CollectConfig in mReviewLoadMorePageList,
 * a name in groupNamStringList, a PullToRefreshListView and an empty view. Tapping a group drops
 * every page after the current one and appends a new page. CollectPackagePresent loads, deletes
 * and renames data and reports back through the ICollectCameraDialog callbacks, which write into
 * the list that mPullToRefreshListView currently points at. Instances come only from build(),
 * which must set height, animation and play mode before createShowDialog builds the first page.
 */
package hik.business.ga.video.resource.collectpackage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectInfoType;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.playback.view.customviews.SwitchButton;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.bean.DeleteResourceType;
import hik.business.ga.video.resource.collectpackage.present.CollectPackagePresent;
import hik.business.ga.video.resource.collectpackage.view.intf.ICollectCameraDialog;
import hik.business.ga.video.resource.collectpackage.view.intf.OnDeleteBtnClickListener;
import hik.business.ga.video.resource.collectpackage.view.viewadapter.CollectPackageListViewAdapter;
import hik.business.ga.video.resource.organizestructure.bean.UserCapability;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.OrganizeNamePagerAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.ResourceContentPagerAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewpager.DepthPageTransformer;
import hik.business.ga.video.resource.organizestructure.view.viewpager.ViewPager;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * 收藏包的显示弹窗
 */
public class CollectPackageDialog implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, ICollectCameraDialog,
        OnCameraInfoShowClickListener, DialogInterface.OnDismissListener, TextWatcher {
    private static final String TAG = "CollectCameraDialog";
    /**
     * The two values WINDOW_PARAMS can hold; changeWindowLayoutParams switches between them and
     * the SwitchButton's on/off state mirrors them.
     */
    private static final int WINDOW_HEIGHT_HALFSCREEN = 0;
    private static final int WINDOW_HEIGHT_FULLSCREEN = 1;
    /**
     * Static, so the half/full-screen state is shared by every instance; show() resets it to
     * half-screen. It holds either WINDOW_HEIGHT_HALFSCREEN or WINDOW_HEIGHT_FULLSCREEN.
     */
    private static int WINDOW_PARAMS = 0;
    private OnDismissListener mOnDismissListener;
    private final OnResourceClickListener mResourceClickListener;
    private OnDeleteBtnClickListener mOndeleteBtnClickListener;
    private final Context mContext;
    /**
     * Null until createShowDialog runs, so show() does nothing and returns early if it is called
     * before that.
     */
    private Dialog cameraCollectedDialog;
    private SwitchButton mWindowLayoutChangeBtn;
    /**
     * Set true whenever a load or refresh is requested and cleared in onRefreshCompleteListViews;
     * while it is true, taps on group rows are ignored so a new page cannot be pushed during a
     * pending load.
     */
    private boolean mIsRefresh;
    /**
     * Height of the window in half-screen mode, computed once in setHeight and reused by show()
     * and changeToHalfScreenStatus.
     */
    private int mHalfScreenHeight;
    private ViewPager mCollectPackageGroupContentViewPager;
    private ViewPager mGroupNameViewPager;
    private ResourceContentPagerAdapter mCollectPackagePagerAdapter;
    private OrganizeNamePagerAdapter mGroupNamePagerAdapter;
    /**
     * The list that the next presenter result is written to; it is pointed at the newest page on
     * creation and at the current page before each refresh or load-more.
     */
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mCollectCameraDeleteBtn;
    private TextView mCollectPackageEditTV;
    private RelativeLayout mCollectCameraDeleteLayout;
    private LinearLayout mCollectPackageNameChangeLayout;
    /**
     * One CollectConfig per page, indexed by content-pager position; it holds group id, edit state
     * and selected items, and index 0 is the root page.
     */
    private List<CollectConfig> mReviewLoadMorePageList;
    private EditText mCollectPackagNameInputEdit;
    private final CollectPackagePresent mCollectPackagePresent;
    /**
     * Created lazily and set back to null when hidden, so each showWaitingDialog after a hide
     * builds a fresh dialog.
     */
    private Dialog mWaitingDialog;
    private TextView mEmptyViewResultTV;
    private ImageView mEmptyViewResultIV;
    /**
     * Empty view of the page being loaded or edited; the show/hide empty-view helpers always act
     * on this field, so it must be reassigned before they run.
     */
    private View mEmptyView;
    /**
     * View passed to every list adapter; setHeight stores it, and build() calls setHeight before
     * createShowDialog so the first adapter receives it.
     */
    private View mStandardView;
    /**
     * Group names per page, kept index-aligned with mReviewLoadMorePageList;
     * getCurrentPageGroupName reads it by the name pager's position.
     */
    private List<String> groupNamStringList = null;
    private int animRestId = -1;//动画样式资源
    /**
     * mEmptyViews and mPullToRefreshListViewS grow by one entry per page in
     * initCollectPackageContentListView and are truncated together with the configs.
     */
    private ArrayList<View> mEmptyViews;
    private ArrayList<PullToRefreshListView> mPullToRefreshListViewS;
    private View mProgressView;
    /**
     * True for live view, false for playback; each page's CollectConfig gets the inverse through
     * setPlayback, and each list adapter gets the value directly.
     */
    private boolean isRealPlay;

    /**
     * Private so that build() controls setup order; the presenter gets this dialog as its view and
     * the server info read at construction time.
     */
    private CollectPackageDialog(Context context, OnResourceClickListener onResourceClickListener) {
        this.mContext = context;
        this.mResourceClickListener = onResourceClickListener;
        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();
        mReviewLoadMorePageList = new ArrayList<CollectConfig>();
        groupNamStringList = new ArrayList<String>();
        mPullToRefreshListViewS = new ArrayList<PullToRefreshListView>();
        mEmptyViews = new ArrayList<View>();
        mCollectPackagePresent = new CollectPackagePresent(this, mContext, serverInfo);
    }
    
    /**
     * 创建显示收藏包的窗口
     */
    private void createShowDialog() {
        // Inflates the whole layout, wires the header buttons, then builds both pagers; creating
        // the content pager already adds the root page and starts its first load.
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View cameraCollectedView = mLayoutInflater.inflate(R.layout.ga_video_collect_package_layout, null);
        LinearLayout backToResourceWindowLayout = (LinearLayout) cameraCollectedView
                .findViewById(R.id.collectPackage_dialog_back_layout);
        backToResourceWindowLayout.setOnClickListener(this);
        mCollectPackageEditTV = (TextView) cameraCollectedView
                .findViewById(R.id.collectPackage_dialog_edit_tv);
        mCollectPackageEditTV.setOnClickListener(this);
        mWindowLayoutChangeBtn = (SwitchButton) cameraCollectedView
                .findViewById(R.id.collectPackage_dialog_changeLayoutParams_btn);
        mWindowLayoutChangeBtn.setOnClickListener(this);
        initGroupNamePagerView(cameraCollectedView);
        initCollectPackageContentPagerView(cameraCollectedView);
        // Linking is done only after both pagers exist, since each side receives a reference to
        // the other.
        linkageViewPager();
        // The Dialog is created only after the views are built; the delete/rename bar is looked up
        // from the same inflated view.
        cameraCollectedDialog = new Dialog(mContext, R.style.ga_video_resource_camerainfo_dialog_style);
        cameraCollectedDialog.setContentView(cameraCollectedView);
        initDeleteCollectCameraLayout(cameraCollectedView);
    }

    /**
     * 展示窗口
     */
    public void show() {
        // Guards against show() being called before createShowDialog has built the dialog.
        if (cameraCollectedDialog == null) {
            return;
        }
        Window cameraCollectedDialogWindow = cameraCollectedDialog.getWindow();
        // 设置窗口显示位置，此处设置为底部，即在屏幕下部
        cameraCollectedDialogWindow.setGravity(Gravity.BOTTOM);
        // A negative id, including the -1 passed by the short build overload, means no animation
        // was chosen, so the default popup style is used.
        if (animRestId < 0) {
            animRestId = R.style.ga_video_j_timepopwindow_anim_style;
        }
        cameraCollectedDialogWindow.setWindowAnimations(animRestId); //设置窗口弹出动画
        View decorView = cameraCollectedDialogWindow.getDecorView();
        // Removes the decor view's padding so the content can span the full width and the computed
        // height.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = cameraCollectedDialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        // Each show starts in half-screen mode: the height, the static WINDOW_PARAMS and the
        // switch button are all reset to match.
        layoutParams.height = mHalfScreenHeight;
        CollectPackageDialog.WINDOW_PARAMS = WINDOW_HEIGHT_HALFSCREEN;
        mWindowLayoutChangeBtn.setButtonOff();
        cameraCollectedDialog.show();
        // The dismiss listener is installed after show(); onDismiss forwards to mOnDismissListener
        // if one is set.
        cameraCollectedDialog.setOnDismissListener(this);
    }
    
    /**
     * Stores the window animation style id; show() replaces any negative value with the default
     * style.
     */
    public void setAnimation(int animationID) {
        animRestId = animationID;
    }

    /**
     * 初始化删除布局
     */
    private void initDeleteCollectCameraLayout(View collectCameraView) {
        // Looks up the delete bar, which is visible only in edit mode, and the group rename row
        // inside it, then wires the delete button, the clear button and the text watcher.
        mCollectCameraDeleteLayout = (RelativeLayout) collectCameraView
                .findViewById(R.id.collect_camera_delete_relativeLayout);
        mCollectCameraDeleteBtn = (LinearLayout) collectCameraView.findViewById(R.id.collect_camera_delete_linearLayout);
        mCollectCameraDeleteBtn.setOnClickListener(this);
        mCollectPackageNameChangeLayout = (LinearLayout) collectCameraView
                .findViewById(R.id.collectPackage_groupNameChange_layout);
        LinearLayout clearGroupNameLayout = (LinearLayout) collectCameraView
                .findViewById(R.id.collectPackage_groupName_clear_layout);
        clearGroupNameLayout.setOnClickListener(this);
        mCollectPackagNameInputEdit = (EditText) collectCameraView
                .findViewById(R.id.collectPackage_groupName_editText);
        // The dialog itself is the TextWatcher, so every edit moves the cursor to the end (see
        // onTextChanged).
        mCollectPackagNameInputEdit.addTextChangedListener(this);
    }

    /**
     * 初始化收藏包的分组名称viewpager
     */
    private void initGroupNamePagerView(View view) {
        // The group-name pager keeps two pages offscreen on each side, and only it carries the
        // page-change listener that drives onPageSelected.
        LinearLayout groupNameLayout = (LinearLayout) view.findViewById(R.id.collectPackage_dialog_groupName_layout);
        mGroupNameViewPager = (ViewPager) view.findViewById(R.id.collectPackage_dialog_groupName_viewPager);
        mGroupNameViewPager.setPageMargin(20);
        mGroupNameViewPager.setOffscreenPageLimit(2);
        mGroupNameViewPager.addOnPageChangeListener(this);
        // Touches anywhere on the surrounding strip are forwarded to the name pager, so the whole
        // strip can be swiped, not just the pager's own bounds.
        groupNameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGroupNameViewPager.dispatchTouchEvent(event);
            }
        });
        ArrayList<View> groupNameViews = new ArrayList<View>();
        mGroupNamePagerAdapter = new OrganizeNamePagerAdapter(mContext, groupNameViews);
        mGroupNameViewPager.setAdapter(mGroupNamePagerAdapter);
        // Adds the root page's title. A matching root content page is added later by
        // initCollectPackageContentPagerView, so both pagers start with one page each.
        initGroupNameData(mContext.getResources().getString(R.string.ga_video_collect_package));
    }

    /**
     * 初始化组织名称view
     */
    private void initGroupNameData(String groupName) {
        // Appends the name first so groupNamStringList stays index-aligned with the pages; the
        // inflated title view is then handed to the adapter.
        groupNamStringList.add(groupName);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupNameView = mLayoutInflater.inflate(R.layout.ga_video_resource_organize_name_layout, null);
        TextView groupNameTV = (TextView) groupNameView.findViewById(R.id.resource_window_organize_name_tv);
        groupNameTV.setText(groupName);
        updateGroupNameViewPager(groupNameView);
        // Marks the last title as current in the adapter and asks the pager to scroll to the end,
        // so a newly pushed group becomes the visible title.
        if (mGroupNamePagerAdapter != null) {
            mGroupNamePagerAdapter.setCurrentItem(mGroupNamePagerAdapter.getTotalCount() - 1);
            mGroupNameViewPager.setCurrentItem(mGroupNamePagerAdapter.getTotalCount(), true);
        }
    }

    /**
     * 更新组名的viewPager
     */
    private void updateGroupNameViewPager(View groupNameView) {
        // Passes the new title view to the adapter's notifyDataSetChanged overload.
        if (mGroupNamePagerAdapter != null) {
            mGroupNamePagerAdapter.notifyDataSetChanged(groupNameView);
        }
    }

    /**
     * 初始化收藏包的内容视图
     */
    private void initCollectPackageContentPagerView(View view) {
        // Keeps up to three content pages offscreen on each side, with no margin and a depth
        // transform between pages.
        mCollectPackageGroupContentViewPager = (ViewPager) view
                .findViewById(R.id.collectPackage_dialog_collectPackage_content_viewPager);
        mCollectPackageGroupContentViewPager.setOffscreenPageLimit(3);
        mCollectPackageGroupContentViewPager.setPageMargin(0);
        mCollectPackageGroupContentViewPager.setPageTransformer(true, new DepthPageTransformer());
        ArrayList<View> collectPackageViewpagerList = new ArrayList<View>();
        mCollectPackagePagerAdapter = new ResourceContentPagerAdapter(mContext, collectPackageViewpagerList);
        mCollectPackageGroupContentViewPager.setAdapter(mCollectPackagePagerAdapter);
        // A null argument builds the root page; its config gets group id "-1" instead of a real
        // group's id.
        initCollectPackageContentListView(null);
    }

    /**
     * 初始化收藏包的内容ListView
     */
    private void initCollectPackageContentListView(CollectResourceInfo controlUnitInfo) {
        // Builds the page's CollectConfig: the tapped group's id, or "-1" for the root, with the
        // playback flag set to the inverse of isRealPlay.
        CollectConfig collectConfig = new CollectConfig();
        if (controlUnitInfo != null) {
            collectConfig.setGroupID(controlUnitInfo.getGroupId());
        } else {
            collectConfig.setGroupID("-1");
        }
        collectConfig.setPlayback(!isRealPlay);
        // The config, list and empty view are appended at the same moment, so index i in each list
        // refers to content page i.
        mReviewLoadMorePageList.add(collectConfig);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentListViewLayout = mLayoutInflater.inflate(R.layout.ga_video_collect_package_listview_layout, null);
        // mPullToRefreshListView now points at this new page, so the result of the firstLoadData
        // call below is written to it.
        mPullToRefreshListView = (PullToRefreshListView) contentListViewLayout
                .findViewById(R.id.collectPackage_groupName_listView);
        mPullToRefreshListViewS.add(mPullToRefreshListView);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setBackgroundResource(R.drawable.ga_video_resource_card_bg);
        mEmptyView = mLayoutInflater.inflate(R.layout.ga_video_empty_view_layout, null);
        mEmptyViews.add(mEmptyView);
        // The list shows mEmptyView when its adapter has no rows; the helpers further down switch
        // that view between progress, no-data and load-failed states.
        mPullToRefreshListView.setEmptyView(mEmptyView);
        ArrayList<CollectResourceInfo> mCollectPackageList = new ArrayList<CollectResourceInfo>();
        CollectPackageListViewAdapter mCurrentListViewAdapter = new CollectPackageListViewAdapter(mContext,
                mCollectPackageList, mStandardView, mResourceClickListener);
        mCurrentListViewAdapter.setIsRealPlay(isRealPlay);
        mCurrentListViewAdapter.setCollectConfig(collectConfig);
        mCurrentListViewAdapter.setOnCameraInfoShowClickListener(this);
        // The adapter is stored as the list's tag; getCurrentPageListViewAdapter and
        // updateCollectPackageContentViewPager read it back from there.
        mPullToRefreshListView.setTag(mCurrentListViewAdapter);
        ListView collectPackageListView = mPullToRefreshListView.getRefreshableView();
        collectPackageListView.setOnItemClickListener(this);
        // Adds the list as a new content page and moves the content pager to the end so the new
        // group is shown.
        if (mCollectPackagePagerAdapter != null) {
            mCollectPackagePagerAdapter.notifyDataSetChanged(mPullToRefreshListView);
            mCollectPackageGroupContentViewPager.setCurrentItem(mCollectPackagePagerAdapter.getTotalCount(), true);
        }
        collectPackageListView.setAdapter(mCurrentListViewAdapter);
        // mIsRefresh is raised before the request so group taps are blocked until a presenter
        // callback calls onRefreshCompleteListViews.
        if (mCollectPackagePresent != null) {
            mIsRefresh = true;
            mCollectPackagePresent.firstLoadData(collectConfig);
        }
    }

    /**
     * 联动viewpager
     */
    private void linkageViewPager() {
        // Links the pagers both ways with opposite boolean flags, so scrolling either one also
        // moves the other.
        mCollectPackageGroupContentViewPager.setLinkageViewPager(mGroupNameViewPager, true);
        mGroupNameViewPager.setLinkageViewPager(mCollectPackageGroupContentViewPager, false);
    }

    /**
     * 设置收藏窗口显示的高度
     */
    private void setHeight(View standardView) {
        // Half-screen height is the real screen height minus the reference view's height and the
        // status bar, e.g. 1920 - 600 - 60 = 1260 px; a view not yet laid out reports 0 height.
        mStandardView = standardView;
        int standardViewHeight = standardView.getHeight();
        mHalfScreenHeight = (int) (ScreenInfoUtil.
                getScreenRealHeight(mContext) - standardViewHeight - ScreenInfoUtil.getStatusBarHight(mContext));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback of the name pager: it closes the keyboard and takes focus
        // from the rename box so it does not keep focus across pages.
        hideSofrInputMethod();
        mCollectPackageGroupContentViewPager.requestFocus();
    }

    @Override
    public void onPageSelected(int position) {
        // Syncs the title highlight, then shows or hides the rename row and delete bar to match
        // the edit state of the newly current page's config.
        mGroupNamePagerAdapter.setCurrentItem(position);
        CollectConfig collectConfig = getCurrentPageCollectConfig();
        changeGroupNameChangeViewStatus(collectConfig);
        hideSofrInputMethod();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRealPlayClick(CameraInfo cameraInfo) {

    }

    @Override
    public void onPlaybackClick(CameraInfo cameraInfo) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page index is read before the click is handled, because a group tap then drops every
        // page after this index.
        int pagePosition = mCollectPackageGroupContentViewPager.getCurrentItem();
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        if (mCurrentListViewAdapter != null) {
            // The list position is reduced by one before looking up the adapter's item, so row 1
            // maps to adapter index 0; the same shifted index is passed on for selection.
            CollectResourceInfo controlUnitInfo = mCurrentListViewAdapter.getCollectResourceInfo(position - 1);
            if (controlUnitInfo != null) {
                handlerListViewClick(controlUnitInfo, pagePosition, position - 1);
            } else {
                EFLog.e(TAG, "onItemClick()::controlUnitInfo is null");
            }
        } else {
            EFLog.e(TAG, "onItemClick()::mCurrentListViewAdapter is null");
        }
    }

    /**
     * 处理listView的点击事件
     */
    private void handlerListViewClick(CollectResourceInfo controlUnitInfo, int pagePosition, int position) {
        if (controlUnitInfo == null) {
            EFLog.e(TAG, "handlerListViewClick()::controlUnitInfo is null");
            return;
        }
        // Cameras open or toggle selection at once; groups open only when no load is pending
        // (mIsRefresh false); any other data type is ignored.
        switch (controlUnitInfo.getDataType()) {
            case CollectResourceInfo.COLLECT_CAMERA:
                // A camera tap first shrinks the window back to half-screen, even when it only
                // toggles a delete selection.
                changeToHalfScreenStatus();
                clickCameraItem(position, controlUnitInfo);
                break;
            case CollectResourceInfo.COLLECT_GROUP:
                if (!mIsRefresh) {
                    clickGroupItem(controlUnitInfo, pagePosition, position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验用户权限
     */
    private boolean checkUserPermission(CollectResourceInfo controlUnitInfo) {
        // Returns true only when the capability list contains both the playback and the realplay
        // value; playback is checked first, and a toast names the first one missing.
        if (controlUnitInfo == null) {
            return false;
        }
        if (!controlUnitInfo.getUserCapability().contains(UserCapability.PLAYBACK_CAPABILITY.getValue())) {
            if (mContext != null) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.ga_video_no_playback_capability));
            }
            return false;
        }

        if (!controlUnitInfo.getUserCapability().contains(UserCapability.REALPLAY_CAPABILITY.getValue())) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.ga_video_no_realplay_capability));
            return false;
        }
        return true;
    }

    /**
     * 点击了相机条目
     */
    private void clickCameraItem(int position, CollectResourceInfo controlUnitInfo) {
        CollectConfig collectConfig = getCurrentPageCollectConfig();
        // In edit mode a tap toggles the row's delete selection; otherwise the camera goes to the
        // external resource listener.
        if (collectConfig != null && collectConfig.isEditStatus()) {
            selectItemToDelete(position, controlUnitInfo);
        } else {
            if (mResourceClickListener != null) {
                mResourceClickListener.onResourceClickListener(controlUnitInfo);
            }
        }
    }

    /**
     * 点击了分组条目
     */
    private void clickGroupItem(CollectResourceInfo controlUnitInfo, int pagePosition, int position) {
        CollectConfig collectConfig = getCurrentPageCollectConfig();
        // Outside edit mode, drops pages after the tapped page, then pushes a title and a content
        // page for the group; the order matters because both append to the end of the lists.
        if (collectConfig != null && !collectConfig.isEditStatus()) {
            initResourceViewpager(pagePosition);
            initGroupNameData(controlUnitInfo.getGroupName());
            initCollectPackageContentListView(controlUnitInfo);
        } else {
            selectItemToDelete(position, controlUnitInfo);
        }
    }

    /**
     * 选择条目去删除
     */
    private void selectItemToDelete(int position, CollectResourceInfo controlUnitInfo) {
        // Delegates to the current page's adapter, which records the selection; nothing happens if
        // the page has no adapter.
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        if (mCurrentListViewAdapter != null) {
            mCurrentListViewAdapter.selectItemToDelete(position, controlUnitInfo);
        }
    }

    /**
     * 初始化资源viewPager
     */
    private void initResourceViewpager(int position) {
        //移除当前位置之后的旧数据
        removeReviewLoadMorePageList(position);
        // Cuts back the configs and names, lists and empty views to pages 0..position, then gives
        // the same position to both pager adapters' removeView.
        removePullToRefreshListView(position);
        removeEmptyView(position);
        if (mGroupNamePagerAdapter != null) {
            mGroupNamePagerAdapter.removeView(position);
        }
        if (mCollectPackagePagerAdapter != null) {
            mCollectPackagePagerAdapter.removeView(position);
        }
    }

    /**
     * 移除多余删除的pullToRefreshListView
     */
    private void removePullToRefreshListView(int position) {
        // Keeps entries 0..position. With 4 lists and position 1, indices 3 and then 2 are
        // removed, leaving 2; when position is at or beyond the last index, nothing changes.
        if (mPullToRefreshListViewS == null || mPullToRefreshListViewS.size() == 0) {
            return;
        }
        int totalCount = mPullToRefreshListViewS.size();
        EFLog.d(TAG, "mPullToRefreshListViewS()::totalCount:" + totalCount);
        EFLog.d(TAG, "mPullToRefreshListViewS()::pagePosition:" + position);
        if (totalCount > position + 1) {
            for (int i = totalCount - 1; i > position; i--) {
                mPullToRefreshListViewS.remove(i);
            }
        }
    }

    /**
     * 移除多余删除的emptyView
     */
    private void removeEmptyView(int position) {
        // Same truncation as the list views, keeping empty views 0..position so they stay aligned
        // with pages.
        if (mEmptyViews == null || mEmptyViews.size() == 0) {
            return;
        }
        int totalCount = mEmptyViews.size();
        EFLog.d(TAG, "mEmptyViews()::totalCount:" + totalCount);
        EFLog.d(TAG, "mEmptyViews()::pagePosition:" + position);
        if (totalCount > position + 1) {
            for (int i = totalCount - 1; i > position; i--) {
                mEmptyViews.remove(i);
            }
        }
    }

    /**
     * 移除多余删除的mReviewLoadMorePageList
     */
    private void removeReviewLoadMorePageList(int pagePosition) {
        // Truncates configs and group names in the same loop so the two lists stay index-aligned;
        // with 3 configs and pagePosition 0, indices 2 and 1 are removed from both.
        if (mReviewLoadMorePageList == null || mReviewLoadMorePageList.size() == 0) {
            return;
        }
        int totalCount = mReviewLoadMorePageList.size();
        if (totalCount > pagePosition + 1) {
            for (int i = totalCount - 1; i > pagePosition; i--) {
                mReviewLoadMorePageList.remove(i);
                groupNamStringList.remove(i);
            }
        }
    }
    
    /**
     * 获取当前页面的ListView的适配器
     */
    private CollectPackageListViewAdapter getCurrentPageListViewAdapter() {
        // Looks up the content pager's current page view and returns the adapter stored in its
        // tag; it returns null when there is no view or the tag is not a
        // CollectPackageListViewAdapter.
        int currentPagePosition = mCollectPackageGroupContentViewPager.getCurrentItem();
        EFLog.d(TAG, "updateResourceContentViewPager()::position:" + currentPagePosition);
        View contentPageNameView = mCollectPackagePagerAdapter.getView(currentPagePosition);
        CollectPackageListViewAdapter mCurrentListViewAdapter = null;
        // Content pages are always PullToRefreshListView instances added in
        // initCollectPackageContentListView, which is what allows this cast.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) contentPageNameView;
        if (pullToRefreshListView == null) {
            EFLog.e(TAG, "getCurrentPageListViewAdapter()::pullToRefreshListView is null");
            return null;
        }
        Object object = pullToRefreshListView.getTag();
        if (object != null && object instanceof CollectPackageListViewAdapter) {
            mCurrentListViewAdapter = (CollectPackageListViewAdapter) object;
        }
        return mCurrentListViewAdapter;
    }

    /**
     * 下拉刷新，刷新当前listview
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Points the empty view and load target at the current page, resets its config while
        // keeping the play mode, drops all deeper pages and reloads this page from the start.
        mIsRefresh = true;
        //刷新当前布局参数
        mEmptyView = mEmptyViews.get(mCollectPackageGroupContentViewPager.getCurrentItem());
        hideEmptyView();
        if (mCollectPackagePresent != null && mReviewLoadMorePageList != null) {
            mPullToRefreshListView = mPullToRefreshListViewS.get(mCollectPackageGroupContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mCollectPackageGroupContentViewPager.getCurrentItem());

            CollectConfig collectConfig = getCurrentPageCollectConfig();
            // initCollectConfig resets the config, and the playback flag is set again straight
            // after, so the reset does not change the play mode.
            collectConfig.initCollectConfig();
            collectConfig.setPlayback(!isRealPlay);
            restViewPager(collectConfig);
        }
    }

    /**
     * 上拉加载更多，刷新当前listview
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //刷新当前布局参数
        mIsRefresh = true;
        // Load-more keeps the existing pages and config and only asks the presenter for the next
        // batch for the current page.
        if (mCollectPackagePresent != null && mReviewLoadMorePageList != null) {
            mPullToRefreshListView = mPullToRefreshListViewS.get(mCollectPackageGroupContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mCollectPackageGroupContentViewPager.getCurrentItem());

            CollectConfig collectConfig = getCurrentPageCollectConfig();
            mCollectPackagePresent.onPullUpToRefresh(collectConfig);
        }
    }

    /**
     * 获取context
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 更新收藏内容列表
     */
    @Override
    public void updateCollectPackageContentViewPager(List<CollectResourceInfo> controlUnitInfoList, int loadType) {
        //刷新当前listview
        onRefreshCompleteListViews();
        //隐藏进度条
        hideWaitingDialog();
        // Every result first ends the refresh state on all lists and hides the waiting dialog. If
        // no target list exists, the failure view is shown.
        if (mPullToRefreshListView == null) {
            //显示加载失败页面
            showLoadFailEmptyView();
            EFLog.d(TAG, "updateResourceContentViewPager()::mPullToRefreshListview is null");
            return;
        }
        Object object = mPullToRefreshListView.getTag();
        CollectPackageListViewAdapter adapter = null;
        // The adapter receives the data even when it is null or empty; it alone decides how
        // loadType merges rows.
        if (object != null && object instanceof CollectPackageListViewAdapter) {
            adapter = (CollectPackageListViewAdapter) object;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged(controlUnitInfoList, loadType);
        }
        // A null result counts as failure. On a first load or refresh the failure view is shown;
        // on load-more it is ignored so rows already shown stay.
        if (controlUnitInfoList == null) {
            if (loadType != ICollectCameraDialog.LOAD_MORE_DATA) {
                //显示加载失败页面
                showLoadFailEmptyView();
            }
            return;
        }

        // An empty first load or refresh also shows the load-failed view, not the no-data view; an
        // empty load-more shows nothing.
        if (controlUnitInfoList.size() == 0) {
            if (loadType != ICollectCameraDialog.LOAD_MORE_DATA) {
                //显示加载失败页面
                showLoadFailEmptyView();
            }
        }
    }

    /**
     * 展示相机的详细信息
     */
    @Override
    public void showCameraInfo(CameraInfo cameraInfo) {
        // Detail info is shown by the current page's adapter, and the waiting dialog is hidden
        // first whether or not an adapter exists.
        hideWaitingDialog();
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        if (mCurrentListViewAdapter != null) {
            mCurrentListViewAdapter.showCameraDetailInfo(cameraInfo);
        }
    }

    @Override
    public void showCameraInfoFail() {
        hideWaitingDialog();
    }

    /**
     * 更新收藏分组名称成功
     */
    @Override
    public void updateGroupNameSuccess() {
        // After a rename, goes back one page, e.g. from page 2 to page 1, so the parent list that
        // shows the renamed group becomes current.
        hideWaitingDialog();
        if (mCollectPackagePresent != null && mReviewLoadMorePageList != null) {
            int pagePosition = mCollectPackageGroupContentViewPager.getCurrentItem() - 1;
            mGroupNamePagerAdapter.setCurrentItem(pagePosition);
            mCollectPackageGroupContentViewPager.setCurrentItem(pagePosition);
            // Loads and empty-view updates for the reload below go to the parent page's list and
            // empty view.
            mPullToRefreshListView = mPullToRefreshListViewS.get(pagePosition);
            mEmptyView = mEmptyViews.get(pagePosition);

            CollectConfig collectConfig = getCurrentPageCollectConfig();
            // Resets data and view state of the parent's config, drops the renamed group's page
            // and everything after it, then reloads the parent list.
            collectConfig.initCollectConfig();
            collectConfig.initViewStatus();
            restViewPager(collectConfig);
        }
    }

    /**
     * 更新收藏分组名称失败
     */
    @Override
    public void updateGroupNameFail() {
        hideWaitingDialog();
    }
    
    /**
     * 删除收藏相机成功
     */
    @Override
    public void deleteCollectedCameraSuccess() {
        // Passes lightweight CameraInfo copies of the selected items to the external delete
        // listener before the list is redrawn from the same config.
        hideWaitingDialog();
        if (mOndeleteBtnClickListener != null) {
            CollectConfig collectConfig = getCurrentPageCollectConfig();
            if (collectConfig != null) {
                List<CameraInfo> deleteCamera = getDeleteCameraInfo(collectConfig.getCollectResourceInfoMap());
                mOndeleteBtnClickListener.onDeleteClickListener(deleteCamera);
            }
        } else {
            EFLog.d(TAG, "mOndeleteBtnClickListener is null");
        }
        //删除条目后刷新当前listView
        invalidListView();

        //刷新当前布局参数
        mIsRefresh = true;
        // After the list is redrawn, the current page is reset and reloaded like a pull-down
        // refresh, dropping any deeper pages.
        hideEmptyView();
        if (mCollectPackagePresent != null && mReviewLoadMorePageList != null) {
            mPullToRefreshListView = mPullToRefreshListViewS.get(mCollectPackageGroupContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mCollectPackageGroupContentViewPager.getCurrentItem());

            CollectConfig collectConfig = getCurrentPageCollectConfig();
            collectConfig.initCollectConfig();
            collectConfig.setPlayback(!isRealPlay);
            restViewPager(collectConfig);
        }
    }

    /**
     * 删除收藏相机失败
     */
    @Override
    public void deleteCollectedCameraFail() {
        hideWaitingDialog();
    }

    @Override
    public void deleteGroupInfoSuccess() {
        // Reports the deleted groups to the external listener as GroupInfo objects that carry only
        // the group id, then redraws the current list without reloading it.
        hideWaitingDialog();
        if (mOndeleteBtnClickListener != null) {
            CollectConfig collectConfig = getCurrentPageCollectConfig();
            if (collectConfig != null) {
                List<GroupInfo> groupInfoList = getDeleteGroupInfo(collectConfig.getCollectResourceInfoMap());
                mOndeleteBtnClickListener.onDeleteGroupInfoClickListener(groupInfoList);
            }
        } else {
            EFLog.d(TAG, "mOndeleteBtnClickListener is null");
        }
        //删除条目后刷新当前listView
        invalidListView();
    }

    /**
     * Returns null for a null map; otherwise one GroupInfo per non-null selected entry, holding
     * only its group id, in the map's value order.
     */
    private List<GroupInfo> getDeleteGroupInfo(Map<Integer, CollectResourceInfo> collectResourceInfoMap) {
        if (collectResourceInfoMap == null) {
            return null;
        }

        List<GroupInfo> groupInfoList = new ArrayList<>();
        Collection<CollectResourceInfo> collectResourceInfos = collectResourceInfoMap.values();
        for (CollectResourceInfo collectResourceInfo : collectResourceInfos) {
            if (collectResourceInfo != null) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupId(collectResourceInfo.getGroupId());
                groupInfoList.add(groupInfo);
            }
        }
        return groupInfoList;
    }

    @Override
    public void deleteGroupInfoFail() {
        // A failed group delete reloads the current page from the start, the same as a pull-down
        // refresh.
        hideWaitingDialog();

        //刷新当前布局参数
        mIsRefresh = true;
        hideEmptyView();
        if (mCollectPackagePresent != null && mReviewLoadMorePageList != null) {
            mPullToRefreshListView = mPullToRefreshListViewS.get(mCollectPackageGroupContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mCollectPackageGroupContentViewPager.getCurrentItem());

            CollectConfig collectConfig = getCurrentPageCollectConfig();
            collectConfig.initCollectConfig();
            collectConfig.setPlayback(!isRealPlay);
            restViewPager(collectConfig);
        }
    }
    
    /**
     * 显示加载失败页面
     */
    private void showLoadFailEmptyView() {
        // Shows the result icon and text and hides the spinner on whichever empty view mEmptyView
        // currently refers to.
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mEmptyViewResultIV.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultTV.setVisibility(View.VISIBLE);
        // The generic refresh-failed text is the fallback; when a presenter exists, ErrorTransform
        // builds the message from its last error code and description.
        String error = mContext.getResources().getString(R.string.ga_video_refresh_data_fail);
        if (mCollectPackagePresent != null) {
            error = ErrorTransform.transformMSPError(mContext, R.string.ga_video_refresh_data_fail,
                    mCollectPackagePresent.getErrorCode(), mCollectPackagePresent.getErrorDesc());
        }
        mEmptyViewResultTV.setText(error);
    }

    /**
     * 显示无数据EmptyView
     */
    private void showNoDataEmptyView() {
        // Same layout as the failure view, but with the fixed pull-to-refresh no-data message.
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mEmptyViewResultIV.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultTV.setVisibility(View.VISIBLE);
        mEmptyViewResultTV.setText(mContext.getResources().getString(R.string.ga_video_no_data_and_pull));
    }

    private void hideEmptyView() {
        // Hides spinner, icon and text, so the empty view is blank while a reload runs.
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mEmptyViewResultIV.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultTV.setVisibility(View.GONE);
    }

    /**
     * 结束所有Listview的刷新状态
     */
    private void onRefreshCompleteListViews() {
        // Ends the refresh indicator on every page's list, not only the current one, and clears
        // mIsRefresh so group taps work again.
        mIsRefresh = false;
        if (mPullToRefreshListViewS != null && mPullToRefreshListViewS.size() > 0) {
            for (PullToRefreshListView pullToRefreshListView : mPullToRefreshListViewS) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * 获取删除的相机
     */
    private List<CameraInfo> getDeleteCameraInfo(Map<Integer, CollectResourceInfo> collectResourceInfoMap) {
        // Returns null for a null map; otherwise one CameraInfo per non-null selected entry with
        // only its id set.
        if (collectResourceInfoMap == null) {
            return null;
        }
        List<CameraInfo> cameraInfoList = new ArrayList<>();
        Collection<CollectResourceInfo> collectResourceInfos = collectResourceInfoMap.values();
        for (CollectResourceInfo collectResourceInfo : collectResourceInfos) {
            if (collectResourceInfo != null) {
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setId(collectResourceInfo.getId());
                cameraInfoList.add(cameraInfo);
            }
        }
        return cameraInfoList;
    }

    /**
     * 删除条目后刷新当前listView
     */
    private void invalidListView() {
        // Asks the current adapter to drop the selected rows using the page's config; when
        // invalidateView returns 0, the no-data empty view is shown.
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        if (mCurrentListViewAdapter != null && mReviewLoadMorePageList != null) {
            CollectConfig collectConfig = getCurrentPageCollectConfig();
            int deleteSize = mCurrentListViewAdapter.invalidateView(collectConfig);
            if (deleteSize == 0) {
                showNoDataEmptyView();
            }
        }
    }

    /**
     * 获取当前页面收藏对象
     */
    private CollectConfig getCurrentPageCollectConfig() {
        // Reads the config at the content pager's current index; this assumes the config list has
        // an entry for every page.
        return mReviewLoadMorePageList.get(mCollectPackageGroupContentViewPager.getCurrentItem());
    }

    private void restViewPager(CollectConfig collectConfig) {
        // Drops the pages after the current one before the reload, so a refreshed page cannot keep
        // stale child pages.
        initResourceViewpager(mCollectPackageGroupContentViewPager.getCurrentItem());
        mCollectPackagePresent.onPullDownToRefresh(collectConfig);
    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id: back dismisses the dialog, edit toggles edit mode, the switch
        // toggles the window size, clear empties the rename box and delete removes the selected
        // items.
        int viewId = view.getId();
        if (viewId == R.id.collectPackage_dialog_back_layout) {//返回操作
            dismiss();
        } else if (viewId == R.id.collectPackage_dialog_edit_tv) {//编辑收藏包操作
            changeCollectPackageStatus();
        } else if (viewId == R.id.collectPackage_dialog_changeLayoutParams_btn) {//改变窗口布局参数
            changeWindowLayoutParams();
        } else if (viewId == R.id.collectPackage_groupName_clear_layout) {//清除分组名称
            clearEditTextContent();
        } else if (viewId == R.id.collect_camera_delete_linearLayout) {//删除收藏的条目
            deleteCollectedInfo();
        }
    }

    public void dismiss() {
        // Dismisses only when showing; the dialog's dismiss listener then calls onDismiss.
        if (cameraCollectedDialog != null && cameraCollectedDialog.isShowing()) {
            cameraCollectedDialog.dismiss();
        }
    }

    /**
     * 删除收藏的条目
     */
    private void deleteCollectedInfo() {
        // Checks that the current page index has a config, and points mEmptyView at that page's
        // empty view so the follow-up callbacks update the right page.
        if (mReviewLoadMorePageList == null || mCollectPackageGroupContentViewPager == null) {
            return;
        }
        int currentItem = mCollectPackageGroupContentViewPager.getCurrentItem();
        if (currentItem >= mReviewLoadMorePageList.size()) {
            return;
        }
        mEmptyView = mEmptyViews.get(currentItem);
        CollectConfig collectConfig = mReviewLoadMorePageList.get(currentItem);
        // Both a camera delete and a group delete are requested with the same config;
        // deleteResource skips each one when nothing is selected.
        deleteCameraInfos(collectConfig);
        deleteGroupInfos(collectConfig);
    }

    private void deleteCameraInfos(CollectConfig collectConfig) {
        // The enum ordinal serves as the type flag that deleteResource compares against.
        deleteResource(collectConfig, DeleteResourceType.CAMERA_INFO_TYPE.ordinal());
    }

    private void deleteResource(CollectConfig collectConfig, int deleteResourceType) {
        if (mCollectPackagePresent == null) {
            EFLog.d(TAG, "deleteResource() mCollectPackagePresent is null");
            return;
        }
        if (collectConfig == null) {
            EFLog.d(TAG, "deleteResource() collectConfig is null");
            return;
        }
        Map<Integer, CollectResourceInfo> collectResourceInfoMap = collectConfig.getCollectResourceInfoMap();
        // Nothing happens, and no waiting dialog appears, when no item is selected; results come
        // back through the delete success and fail callbacks.
        if (collectResourceInfoMap != null && collectResourceInfoMap.size() > 0) {
            showWaitingDialog();
            // Camera deletion needs the page's group id; group deletion needs only the selected
            // map.
            if (deleteResourceType == DeleteResourceType.CAMERA_INFO_TYPE.ordinal()) {
                mCollectPackagePresent.deleteCameraInfos(collectResourceInfoMap, collectConfig.getGroupID());
            } else {
                mCollectPackagePresent.deleteGroupInfos(collectResourceInfoMap);
            }
        }
    }

    private void deleteGroupInfos(CollectConfig collectConfig) {
        // Passes GROUP_INFO_TYPE's ordinal, so deleteResource takes its group-delete branch.
        deleteResource(collectConfig, DeleteResourceType.GROUP_INFO_TYPE.ordinal());
    }

    /**
     * 处理清除按钮的逻辑
     */
    private void clearEditTextContent() {
        // Clearing the text fires onTextChanged like any other edit.
        mCollectPackagNameInputEdit.setText("");
    }

    /**
     * 隐藏软键盘
     */
    private void hideSofrInputMethod() {
        // The keyboard is closed by the rename box's window token, which belongs to the dialog
        // window that holds all the inputs.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mCollectPackagNameInputEdit.getWindowToken(), 0);
    }

    /**
     * 改变收藏包的状态
     */
    private void changeCollectPackageStatus() {
        // The same button enters edit mode and, when pressed again, finishes it; finishing may
        // first save a changed group name.
        CollectConfig collectConfig = getCurrentPageCollectConfig();
        if (collectConfig.isEditStatus()) {
            updateGroupName(collectConfig);
        } else {
            changeToDeleteStatus(collectConfig);
        }
    }

    /**
     * 更改分组名称
     */
    private void updateGroupName(CollectConfig collectConfig) {
        // When the rename row is visible, the name is checked for being empty, for failing the
        // collect-name filter and for being unchanged before any request is sent; otherwise edit
        // mode simply ends.
        if (collectConfig.isShowGroupNameEditView()) {
            if (mCollectPackagePresent == null) {
                EFLog.e(TAG, "updateGroupName()::mCollectPackagePresent is null");
                return;
            }
            String groupName = mCollectPackagNameInputEdit.getText().toString();
            // An empty name shows a prompt and keeps edit mode open.
            if (TextUtils.isEmpty(groupName)) {
                EFLog.d(TAG, "updateGroupName()::groupName is null");
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.ga_video_please_input_groupName));
                return;
            }

            try {
                // A true result from the filter rejects the name with the naming-rule toast; a
                // PatternSyntaxException from it also aborts without a request.
                if (StringUtil.stringFilterCollectName(groupName)) {
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.ga_video_collect_group_name_reg));
                    return;
                }
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
                return;
            }

            // An unchanged name leaves edit mode without a server call; a changed one shows the
            // waiting dialog and waits for updateGroupNameSuccess or updateGroupNameFail.
            if (groupName.equals(getCurrentPageGroupName())) {
                EFLog.d(TAG, "updateGroupName()::groupName is same");
                changeToNormalStatus(collectConfig);
            } else {
                showWaitingDialog();
                mCollectPackagePresent.updateGroupName(groupName, collectConfig.getGroupID());
            }
        } else {
            changeToNormalStatus(collectConfig);
        }
    }

    private void changeToNormalStatus(CollectConfig collectConfig) {
        // Clears edit mode, hides the rename row, drops all selections, then updates the header
        // views and the adapter to match.
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        collectConfig.setEditStatus(false);
        collectConfig.setShowGroupNameEditView(false);
        collectConfig.clearSelectResourceInfos();
        changeGroupNameChangeViewStatus(collectConfig);
        if (mCurrentListViewAdapter != null) {
            mCurrentListViewAdapter.changeToNormalCollectCameraStatus(collectConfig);
        }
    }

    /**
     * 改变到删除状态
     */
    private void changeToDeleteStatus(CollectConfig collectConfig) {
        // Enters edit mode. The rename row is shown only when the content page index differs from
        // the GROUP__TYPE ordinal; the header and adapter then switch to delete mode.
        CollectPackageListViewAdapter mCurrentListViewAdapter = getCurrentPageListViewAdapter();
        collectConfig.setEditStatus(true);
        if (mCollectPackageGroupContentViewPager.getCurrentItem() != CollectInfoType.GROUP__TYPE.ordinal()) {
            collectConfig.setShowGroupNameEditView(true);
        } else {
            collectConfig.setShowGroupNameEditView(false);
        }
        changeGroupNameChangeViewStatus(collectConfig);
        if (mCurrentListViewAdapter != null) {
            mCurrentListViewAdapter.changeToDeleteCollectCameraStatus(collectConfig);
        }
    }

    /**
     * 改变分组名称布局的状态
     */
    private void changeGroupNameChangeViewStatus(CollectConfig collectConfig) {
        // The rename box is filled with the current page's name before the row is shown, so it
        // always starts with the existing name.
        if (collectConfig.isShowGroupNameEditView()) {
            setGroupNameToEditTextView();
            mCollectPackageNameChangeLayout.setVisibility(View.VISIBLE);
        } else {
            mCollectPackageNameChangeLayout.setVisibility(View.GONE);
        }
        // The edit button reads "finish" while in edit mode and "edit" otherwise, and the delete
        // bar is visible only in edit mode.
        if (collectConfig.isEditStatus()) {
            mCollectCameraDeleteLayout.setVisibility(View.VISIBLE);
            mCollectPackageEditTV.setText(R.string.ga_video_collect_camera_delete_finish);
        } else {
            mCollectCameraDeleteLayout.setVisibility(View.GONE);
            mCollectPackageEditTV.setText(R.string.ga_video_collectPackage_content_edit);
        }
    }

    /**
     * 设置分组名称到输入框中
     */
    private void setGroupNameToEditTextView() {
        // Writing the text also moves the cursor to the end through onTextChanged.
        mCollectPackagNameInputEdit.setText(getCurrentPageGroupName());
    }

    /**
     * 获取当前页面的分组名称
     */
    private String getCurrentPageGroupName() {
        // Uses the name pager's position as an index into groupNamStringList, and returns an empty
        // string when either is missing or the index is out of range.
        if (mGroupNameViewPager == null || groupNamStringList == null) {
            return "";
        }
        int position = mGroupNameViewPager.getCurrentItem();
        if (groupNamStringList.size() > position) {
            return groupNamStringList.get(position);
        }
        return "";
    }

    /**
     * 改变窗口布局参数
     */
    private void changeWindowLayoutParams() {
        // Toggles the window by the static state; a state holding neither value is left unchanged.
        if (CollectPackageDialog.WINDOW_PARAMS == WINDOW_HEIGHT_HALFSCREEN) {
            changeToFullScreenStatus();
        } else if (CollectPackageDialog.WINDOW_HEIGHT_FULLSCREEN == WINDOW_PARAMS) {
            changeToHalfScreenStatus();
        }
    }

    /**
     * 改变窗口显示为"半屏"状态
     */
    private void changeToHalfScreenStatus() {
        // Applies full screen width and the stored half height directly to the window, then keeps
        // the switch and the static state in step.
        float screenWidth = ScreenInfoUtil.getScreenWidth(mContext);
        cameraCollectedDialog.getWindow().setLayout((int) screenWidth, mHalfScreenHeight);
        mWindowLayoutChangeBtn.setButtonOff();
        CollectPackageDialog.WINDOW_PARAMS = WINDOW_HEIGHT_HALFSCREEN;
    }

    /**
     * 改变窗口为全屏状态
     */
    private void changeToFullScreenStatus() {
        float screenWidth = ScreenInfoUtil.getScreenWidth(mContext);
        // Full height is the screen height minus the status bar, e.g. 1920 - 60 = 1860 px.
        float screenHeight = ScreenInfoUtil.getScreenHight(mContext) - ScreenInfoUtil.getStatusBarHight(mContext);
        EFLog.d(TAG, "changeWindowLayoutParams()::height:" + screenHeight);
        cameraCollectedDialog.getWindow().setLayout((int) screenWidth, (int) screenHeight);
        mWindowLayoutChangeBtn.setButtonOn();
        CollectPackageDialog.WINDOW_PARAMS = WINDOW_HEIGHT_FULLSCREEN;
    }

    /**
     * 创建一个CollectPackageDialog
     */
    public static CollectPackageDialog build(Context context, View standardView, OnResourceClickListener onReviewEventClickListener, boolean isRealPlay) {
        // Passes -1 as the animation id, so show() falls back to the default window animation.
        return build(context, standardView, onReviewEventClickListener, -1, isRealPlay);
    }

    /**
     * 创建一个CollectPackageDialog
     */
    public static CollectPackageDialog build(Context context, View standardView, OnResourceClickListener onReviewEventClickListener, int animRestId, Boolean isRealPlay) {
        // Setup order matters: setHeight stores the reference view and setIsRealPlay sets the
        // mode, both before createShowDialog builds the root page that reads them.
        CollectPackageDialog collectPackageDialog = new CollectPackageDialog(context, onReviewEventClickListener);
        collectPackageDialog.setHeight(standardView);
        collectPackageDialog.setAnimation(animRestId);
        // The Boolean is unboxed for setIsRealPlay, so a null value throws a NullPointerException
        // here.
        collectPackageDialog.setIsRealPlay(isRealPlay);
        collectPackageDialog.createShowDialog();
        return collectPackageDialog;
    }

    /**
     * Receives the deleted cameras or groups after the presenter reports success.
     */
    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
        mOndeleteBtnClickListener = onDeleteBtnClickListener;
    }

    /**
     * 设置窗口关闭的监听器
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Stored here and called from onDismiss whenever the dialog closes.
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * 处理Dialog Dismiss的回调事件
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for every dismissal, including the back button in the header, which goes through
        // dismiss().
        if (mOnDismissListener != null) {
            mOnDismissListener.onDialogDismissListener();
        }
    }
    
    @Override
    public void showWaitingDialog() {
        // Reuses the dialog while it exists; hideWaitingDialog sets it to null, so the next call
        // builds a new one with the loading text.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createWaitingDialog(mContext,
                    mContext.getResources().getString(R.string.ga_video_resource_loading));
        }
        mWaitingDialog.show();
    }
    
    @Override
    public void hideWaitingDialog() {
        // Hiding is skipped when no dialog exists or it is not showing, so repeated hides are
        // harmless.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    public void refreshCollectCameraInfoList() {
        // Points the load target at the current page's list and puts it into its refreshing state.
        mPullToRefreshListView = mPullToRefreshListViewS.get(mCollectPackageGroupContentViewPager.getCurrentItem());
        mPullToRefreshListView.setRefreshing();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the cursor at the end of the rename box after every change, including text set by
        // code.
        mCollectPackagNameInputEdit.setSelection(mCollectPackagNameInputEdit.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void getCameraDetailInfo(CameraInfo cameraInfo) {
        if (mCollectPackagePresent != null) {
            // The argument is cast to CollectResourceInfo to read its playback authorization flag,
            // so a plain CameraInfo here throws a ClassCastException.
            mCollectPackagePresent.getCameraDetailInfo(cameraInfo.getId(), ((CollectResourceInfo)cameraInfo).isAuthCodesIsPlayback());
        }
    }

    /**
     * Must be called before createShowDialog, because each page reads this flag when its config
     * and adapter are created; build() follows that order.
     */
    public void setIsRealPlay(boolean isRealPlay) {
        this.isRealPlay = isRealPlay;
    }
}
