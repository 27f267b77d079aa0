/*
 * Shows a bottom-anchored dialog for browsing a tree of control units and cameras through two
 * linked pagers: a strip of organization names and one pull-to-refresh list per tree level. Three
 * parallel lists (mReviewLoadMorePageList, mPullToRefreshListViewS, mEmptyViews) hold one entry
 * per level, and their indexes line up with the content pager's positions. Opening a control unit
 * cuts every level after the current page and appends a new one. ResourcePresent loads the data
 * and reports back through updateResourceContentViewPager, showCameraInfo and the waiting-dialog
 * methods. createDialog must run before setHeight, show or setBackUpVisibility, because those use
 * views that initView creates.
 */
package hik.business.ga.video.resource.organizestructure.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.playback.view.customviews.SwitchButton;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.presenter.ResourcePresent;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.OrganizeNamePagerAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.ResourceContentPagerAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.ResourceListViewAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewpager.DepthPageTransformer;
import hik.business.ga.video.resource.organizestructure.view.viewpager.ViewPager;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ServerInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One object acts as the presenter's view (ICameraSelectWindow) and as the listener for clicks,
 * page changes, pull-to-refresh, list taps, camera-detail requests and dialog dismissal, and it
 * registers itself on every widget it builds.
 */
public class CameraSelectWindow implements View.OnClickListener, ViewPager.OnPageChangeListener,
        ICameraSelectWindow, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
        OnCameraInfoShowClickListener, DialogInterface.OnDismissListener
{
    
    /**
     * tag
     */
    private static final String TAG = "CameraSelectWindow";
    
    /**
     * mContext
     */
    private final Context mContext;
    
    /**
     * 窗口大小
     */
    private static final int WINDOW_HEIGHT_HALFSCREEN = 0;
    
    /**
     * WINDOW_PARAMS switches between this value and WINDOW_HEIGHT_HALFSCREEN.
     */
    private static final int WINDOW_HEIGHT_FULLSCREEN = 1;
    
    /**
     * Static, so every instance of this class in the process shares the half-screen or full-screen
     * state; setHeight and the two change-status methods write it.
     */
    private static int WINDOW_PARAMS;
    
    /**
     * resourcePresent
     */
    private ResourcePresent mResourcePresent;
    
    /**
     * dialog
     */
    private Dialog cameraSelectDialog;
    
    /**
     * Window animation style; show replaces a value of zero or less with the default style, and
     * the search dialog gets the same value.
     */
    private int animResId;
    
    /**
     * 窗口宽度
     */
    private int mWindowWidth = -1;
    
    /**
     * grivaty
     */
    private int grivaty = Gravity.BOTTOM;
    
    /**
     * 全屏阴影部分
     */
    private View backgroundView;
    
    /**
     * 是否显示监控点详情
     */
    private boolean showDetail = true;
    
    /**
     * 返回按钮
     */
    private View backBtnLayout;
    
    /**
     * A new one is created on each showWaitingDialog; hideWaitingDialog clears it only after
     * dismissing a showing dialog.
     */
    private Dialog mWaitingDialog;
    
    /**
     * viewPager
     */
    
    private ViewPager mWindowResourceContentViewPager, mWindowOrganizeNameViewPager;
    
    /**
     * adapter
     */
    private OrganizeNamePagerAdapter mOrganizeNamePagerAdapter;
    
    /**
     * Holds one PullToRefreshListView per tree level, at the same positions as the three per-level
     * lists.
     */
    private ResourceContentPagerAdapter mResourceContentPagerAdapter;


    /**
     * 空白占位View
     */
    private View mStandardView;

    /**
     * 切换半屏和全屏开关按钮
     */
    private SwitchButton mWindowLayoutChangeBtn;

    /**
     * 半屏高度
     */
    private int mHalfScreenHeight;
    
    /**
     * 回放或实况窗口显示
     */
    private boolean isRealPlay;

    /**
     * 回放或实况窗口点击监听
     */
    private OnResourceClickListener mResourceClickListener;

    /**
     * Last page selected on the organization-name pager, reported through getViewPagerIndex.
     */
    public int vpIndex = 0;
    
    /**
     * 构造方法
     */
    public CameraSelectWindow(Context context)
    {
        // Only the presenter and the empty per-level lists are set up here; no views exist until
        // createDialog runs.
        mContext = context;
        init();
    }
    
    /**
     * init
     */
    private void init()
    {
        // The presenter gets this object as its view, and it gets server info before any load,
        // because createDialog starts the first load at once.
        mResourcePresent = new ResourcePresent(this, getContext());
        mReviewLoadMorePageList = new ArrayList<ResourceConfig>();
        mPullToRefreshListViewS = new ArrayList<PullToRefreshListView>();
        mEmptyViews = new ArrayList<View>();
        mResourcePresent.setServerInfo(ServerInfoUtil.getServerInfo());
    }
    
    @Override
    public void onClick(View v)
    {
        // The refresh, search, back-layout, back-button and layout-switch buttons all route here
        // by view id.
        int id = v.getId();
        if (id == R.id.resource_window_refresh_btn)
        {// 刷新数据
            refreshData();
        }
        else if (id == R.id.resource_window_search_btn)
        {// 跳转到搜索页面
            // This window closes first. The search dialog then copies its width, animation, detail
            // flag, gravity and back-button visibility so the two look alike, and its back action
            // dismisses cameraSelectDialog directly.
            dismiss();
            CameraSearchDialog cameraSearchDialog =
                    CameraSearchDialog.build(mContext,mStandardView, mResourceClickListener);
            cameraSearchDialog.setRealPlay(isRealPlay);
            cameraSearchDialog.setDialogWidth(mWindowWidth);
            cameraSearchDialog.setShowDisAnimResId(animResId);
            cameraSearchDialog.setShowCameraDetail(showDetail);
            cameraSearchDialog.setBackBtnShow(backBtn.getVisibility() == View.VISIBLE);
            cameraSearchDialog.setGravity(grivaty);
            cameraSearchDialog.setBackBtnClickAction(new Runnable()
            {
                @Override
                public void run()
                {
                    cameraSelectDialog.dismiss();
                }
            });
            cameraSearchDialog.createShowDialog();

        }
        else if (id == R.id.resource_window_back_layout)
        {
            dismiss();
        }
        else if (id == R.id.resource_back_btn)
        {
            dismiss();
        }
        else if (id == R.id.resource_window_changeLayoutParams_btn)
        {
            changeWindowLayoutParams();
        }
    }
    
    private View mEmptyView;
    
    private View mProgressView;
    
    private TextView mEmptyViewResultTV;
    
    private List<ResourceConfig> mReviewLoadMorePageList;
    
    private PullToRefreshListView mPullToRefreshListview;
    
    private ArrayList<PullToRefreshListView> mPullToRefreshListViewS;
    
    private ArrayList<View> mEmptyViews;
    
    private boolean mIsRefresh;
    
    private ImageView mEmptyViewResultIV;
    
    private OnDismissListener mOnDismissListener;

    /**
     * Both pagers redraw on every scroll frame so the linked pager follows the gesture, and focus
     * moves to the content pager.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
        mWindowOrganizeNameViewPager.invalidate();
        mWindowResourceContentViewPager.invalidate();
        mWindowResourceContentViewPager.requestFocus();
        EFLog.d(TAG, "onPageScrolled() is call");
    }
    
    /**
     * This listener is added only to the organization-name pager; it highlights the chosen name
     * and records its index.
     */
    @Override
    public void onPageSelected(int i)
    {
        mOrganizeNamePagerAdapter.setCurrentItem(i);
        vpIndex = i;
    }
    
    @Override
    public void onPageScrollStateChanged(int i)
    {
        
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase)
    {
        // While mIsRefresh is true, handlerListViewClick ignores control-unit taps;
        // onRefreshCompleteListViews clears it once the presenter answers.
        mIsRefresh = true;
        if ((mResourcePresent != null) && (mReviewLoadMorePageList != null))
        {
            // The current page's list and empty view become the targets of the next
            // updateResourceContentViewPager call.
            mPullToRefreshListview = mPullToRefreshListViewS.get(mWindowResourceContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mWindowResourceContentViewPager.getCurrentItem());
            hideEmptyView();
            ResourceConfig resourceConfig = mReviewLoadMorePageList.get(mWindowResourceContentViewPager.getCurrentItem());
            // The level's config is reset with init before reloading, unlike the pull-up path,
            // which keeps its paging state.
            resourceConfig.init();
            EFLog.d(TAG, "onPullDownToRefresh()::resourceConfig.getCurCameraPage:"
                    + resourceConfig.getCurCameraPage());
            EFLog.d(TAG, "onPullDownToRefresh()::resourceConfig.getCurControlUnitID:"
                    + resourceConfig.getCurControlUnitID());
            EFLog.d(TAG, "onPullDownToRefresh()::resourceConfig.getCurControlUnitPage:"
                    + resourceConfig.getCurControlUnitPage());


            // Drops every level deeper than the current page, so after a pull-down the refreshed
            // page is the last one; with levels 0 to 3 and a pull on page 1, levels 2 and 3 go.
            initResourceViewpager(mWindowResourceContentViewPager.getCurrentItem());

            mResourcePresent.onPullDownToRefresh(resourceConfig);
        }
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase)
    {
        // Pull-up keeps the empty view as it is and passes the config with its current paging
        // values unchanged, so the presenter continues from there.
        mIsRefresh = true;
        if ((mResourcePresent != null) && (mReviewLoadMorePageList != null))
        {
            mPullToRefreshListview = mPullToRefreshListViewS.get(mWindowResourceContentViewPager.getCurrentItem());
            mEmptyView = mEmptyViews.get(mWindowResourceContentViewPager.getCurrentItem());
            ResourceConfig resourceConfig = mReviewLoadMorePageList.get(mWindowResourceContentViewPager.getCurrentItem());
            
            EFLog.d(TAG, "onPullUpToRefresh()::resourceConfig.getCurCameraPage:"
                    + resourceConfig.getCurCameraPage());
            EFLog.d(TAG, "onPullUpToRefresh()::resourceConfig.getCurControlUnitID:"
                    + resourceConfig.getCurControlUnitID());
            EFLog.d(TAG, "onPullUpToRefresh()::resourceConfig.getCurControlUnitPage:"
                    + resourceConfig.getCurControlUnitPage());
            
            mResourcePresent.onPullUpToRefresh(resourceConfig);
        }
    }
    
    /**
     * interface func
     */

    @Override
    public Context getContext()
    {
        return mContext;
    }

    @Override
    public int getViewPagerIndex() {
       return vpIndex;
    }

    /**
     * Hands a newly inflated organization-name view to the name pager's adapter.
     */
    private void updateOrganizeNameViewPager(View view)
    {
        mOrganizeNamePagerAdapter.notifyDataSetChanged(view);
    }
    
    /**
     * Presenter callback. It ends the refresh animation on every level, clears mIsRefresh and
     * hides the waiting dialog, then sends the result to the adapter tagged on
     * mPullToRefreshListview. That list is the one last pulled or last created, which is not
     * always the visible page.
     */
    @Override
    public void updateResourceContentViewPager(List<ControlUnitInfo> list, int state)
    {
        onRefreshCompleteListViews();
        hideWaitingDialog();
        if (mPullToRefreshListview == null)
        {
            showLoadFailEmptyView();
            EFLog.d(TAG, "updateResourceContentViewPager()::mPullToRefreshListview is null");
            return;
        }
        // BOTH turns pull-up loading back on after refreshData limited the list to
        // PULL_FROM_START.
        mPullToRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        ResourceListViewAdapter adapter = null;
        Object object = mPullToRefreshListview.getTag();
        if ((object != null) && (object instanceof ResourceListViewAdapter))
        {
            adapter = (ResourceListViewAdapter) object;
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged(list, state);
        }
        // A null or empty result shows the failure view only for a full load; in LOAD_MORE_DATA
        // state an empty page leaves the rows already shown.
        if (list == null)
        {
            if (state != ICameraSelectWindow.LOAD_MORE_DATA)
            {
                showLoadFailEmptyView();
            }
        }
        else
        {
            if (list.size() == 0)
            {
                if (state != ICameraSelectWindow.LOAD_MORE_DATA)
                {
                    showLoadFailEmptyView();
                }
            }
        }
    }
    
    /**
     * show empty view
     */
    private void showLoadFailEmptyView()
    {
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultTV.setVisibility(View.VISIBLE);
        String errorMsg = mContext.getResources().getString(R.string.ga_video_refresh_data_fail);
        if (mResourcePresent != null)
        {
            errorMsg =
                    ErrorTransform.transformMSPError(mContext, R.string.ga_video_refresh_data_fail,
                            mResourcePresent.getErrorCode(), mResourcePresent.getErrorDesc());
        }
        if(errorMsg.equals(mContext.getString(R.string.ga_video_video_no_data)))
        {
            mEmptyViewResultIV.setVisibility(View.GONE);
        }else
        {
            mEmptyViewResultIV.setVisibility(View.VISIBLE);
        }
        mEmptyViewResultTV.setText(errorMsg);
        
    }
    
    /**
     * The image is set INVISIBLE rather than GONE, so it keeps its space while the progress and
     * text are removed.
     */
    private void hideEmptyView()
    {
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultTV.setVisibility(View.GONE);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mEmptyViewResultIV.setVisibility(View.INVISIBLE);
        
    }
    
    /**
     * onRefreshCompleteListViews()
     */
    private void onRefreshCompleteListViews()
    {
        // Clears the refresh flag and completes the refresh animation on every level, not only the
        // current one.
        mIsRefresh = false;
        if ((mPullToRefreshListViewS == null) || (mPullToRefreshListViewS.size() <= 0))
        {
            return;
        }
        for (PullToRefreshListView pullToRefreshListView : mPullToRefreshListViewS)
        {
            pullToRefreshListView.onRefreshComplete();
        }
    }
    
    @Override
    public void showCameraInfo(CameraInfo cameraInfo)
    {
        // The waiting dialog is closed before the detail goes to the visible page's adapter; a
        // null adapter drops the detail.
        hideWaitingDialog();
        ResourceListViewAdapter adapter = getCurrentPageListViewAdapter();
        if (adapter != null)
        {
            adapter.showCameraInfo(cameraInfo);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        int currentItem = mWindowResourceContentViewPager.getCurrentItem();
        ResourceListViewAdapter adapter = getCurrentPageListViewAdapter();
        if (adapter != null)
        {
            // The ListView position is shifted down by one to index the adapter's data, so the
            // first data item is at position 1.
            ControlUnitInfo controlUnitInfo = adapter.getControlUnitInfo(i - 1);
            if (controlUnitInfo != null)
            {
                handlerListViewClick(controlUnitInfo, currentItem);
            }
            else
            {
                EFLog.e(TAG, "onItemClick()::controlUnitInfo is null");
            }
        }
        else
        {
            EFLog.e(TAG, "onItemClick()::mCurrentListViewAdapter is null");
        }
    }
    
    /**
     * public func
     */
    
    /**
     * 创建dialog
     */
    public void createDialog()
    {
        // Inflates the layout and builds every view, the first level and the Dialog; the first
        // data load starts here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ga_video_resource_select_window_layout, null);
        initView(view);
    }
    
    /**
     * 设置动画
     */
    public void setAnim(int animResId)
    {
        this.animResId = animResId;
    }
    
    /**
     * 显示dialog
     */
    public void show()
    {
        // Returns without effect if createDialog has not run.
        if (cameraSelectDialog == null)
        {
               return;
        }
        Window window = cameraSelectDialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setGravity(Gravity.BOTTOM);
        
        if (animResId <= 0)
        {
            animResId = R.style.ga_video_j_timepopwindow_anim_style;
        }
        window.setWindowAnimations(animResId);
        window.getDecorView().setPadding(0, 0, 0, 0);
        
        // Edited in place. The width comes from setWidth and stays -1, which is MATCH_PARENT, if
        // setWidth never ran; the height is mHalfScreenHeight, which stays 0 until setHeight runs.
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = mWindowWidth;

        params.height = mHalfScreenHeight;
        params.gravity = grivaty;

        // The dismiss listener is set again on each show, so every later dismissal reaches
        // onDismiss.
        cameraSelectDialog.show();
        cameraSelectDialog.setCanceledOnTouchOutside(true);
        cameraSelectDialog.setOnDismissListener(this);
    }
    
    /**
     * dismiss
     */
    public void dismiss()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if (cameraSelectDialog == null
                || !cameraSelectDialog.isShowing())
        {
            return;
        }
        cameraSelectDialog.dismiss();
    }
    
    /**
     * set gravity
     */
    public void setGrivaty(int grivaty)
    {
        this.grivaty = grivaty;
    }
    
    /**
     * Sizes the half-screen window to the space left below the reference view: real screen height
     * minus the view's height minus the status bar, for example 1920 - 600 - 60 = 1260. getHeight
     * is 0 before layout, so the view should already be measured. A null view gives MATCH_PARENT.
     * In both cases the shared state returns to half-screen.
     */
    public void setHeight(View view)
    {
        if (view == null)
        {
            EFLog.e(TAG, "setHeight()::view is null");
            mHalfScreenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            WINDOW_PARAMS = WINDOW_HEIGHT_HALFSCREEN;
            return;
        }
        mStandardView = view;
        int height = view.getHeight();
        mHalfScreenHeight =
                (int) (ScreenInfoUtil.getScreenRealHeight(mContext) - height - ScreenInfoUtil.getStatusBarHight(mContext));
        // Uses the switch built in initView, so a non-null view requires createDialog to have run.
        mWindowLayoutChangeBtn.setButtonOff();
        WINDOW_PARAMS = WINDOW_HEIGHT_HALFSCREEN;
    }
    
    /**
     * 是否显示监控点详情
     */
    public void setShowCameraDetail(boolean showDetail)
    {
        this.showDetail = showDetail;
    }
    
    /**
     * set width
     */
    public void setWidth(View view)
    {
        // Any non-null view gives 23/40 of the real screen width, with the multiply done before
        // the integer divide: 1920 * 23 / 40 = 1104. The view itself is not measured.
        if (view == null)
        {
            mWindowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            return;
        }
        mWindowWidth = ScreenInfoUtil.getScreenRealWidth(mContext) * 23 / 40;
    }
    
    /**
     * The back layout and the layout switch take the given visibility, and the separate back
     * button takes the opposite state, so only one of the two back controls shows. backBtn exists
     * only after createDialog.
     */
    public void setBackUpVisibility(int visibility)
    {
        if (backBtnLayout != null)
        {
            backBtnLayout.setVisibility(visibility);
        }
        if(mWindowLayoutChangeBtn != null)
        {
            mWindowLayoutChangeBtn.setVisibility(visibility);
        }
        if(visibility == View.VISIBLE)
        {
            backBtn.setVisibility(View.GONE);
        }else
        {
            backBtn.setVisibility(View.VISIBLE);
        }
    }
    
    public void setBackground(int backgroundDrawableId)
    {
        if (backgroundView != null)
        {
            backgroundView.setBackgroundResource(backgroundDrawableId);
        }
    }

    /**
     * Each list adapter receives the listener held when its level is built, so it should be set
     * before createDialog to reach the root level.
     */
    public void setOnResourceClickListener(OnResourceClickListener resourceClickListener)
    {
        this.mResourceClickListener = resourceClickListener;
    }
    
    /**
     * private func
     */
    
    /**
     * init view
     */
    
    private View backBtn;
    
    /**
     * Builds the name pager before the content pager, because building the content pager creates
     * the root level and starts its load. Then it links the two pagers and wraps the root view in
     * the Dialog.
     */
    private void initView(View rootView)
    {
        ImageButton refreshBtn = (ImageButton) rootView.findViewById(R.id.resource_window_refresh_btn);
        refreshBtn.setOnClickListener(this);
        
        ImageButton searchBtn = (ImageButton) rootView.findViewById(R.id.resource_window_search_btn);
        searchBtn.setOnClickListener(this);

        mWindowLayoutChangeBtn =
                (SwitchButton) rootView.findViewById(R.id.resource_window_changeLayoutParams_btn);
        mWindowLayoutChangeBtn.setOnClickListener(this);

        initOrganizeNamePagerView(rootView);
        initResourceContentPagerView(rootView);
        linkageViewPager();
        cameraSelectDialog = new Dialog(mContext, R.style.ga_video_resource_camerainfo_dialog_style);
        cameraSelectDialog.setContentView(rootView);
        backgroundView = rootView.findViewById(R.id.window_back_layout);
        backBtnLayout = rootView.findViewById(R.id.resource_window_back_layout);
        backBtnLayout.setOnClickListener(this);

        backBtn = rootView.findViewById(R.id.resource_back_btn);
        backBtn.setOnClickListener(this);
    }
    
    /**
     * 组织名称ViewPager与资源内容ViewPager联动
     */
    private void linkageViewPager()
    {
        // Each pager is set as the other's linked pager so the name strip and the content pages
        // move together.
        mWindowResourceContentViewPager.setLinkageViewPager(mWindowOrganizeNameViewPager, true);
        mWindowOrganizeNameViewPager.setLinkageViewPager(mWindowResourceContentViewPager, false);
    }
    
    private void initResourceContentPagerView(View rootView)
    {
        mWindowResourceContentViewPager = (ViewPager) rootView.findViewById(R.id.resource_window_resourceContent_viewPager);
        // Keeps up to five pages on each side of the current one alive, so deeper levels keep
        // their loaded lists while the user swipes.
        mWindowResourceContentViewPager.setOffscreenPageLimit(5);
        mWindowResourceContentViewPager.setPageTransformer(true, new DepthPageTransformer());
        ArrayList<View> viewArrayList = new ArrayList<View>();
        mResourceContentPagerAdapter = new ResourceContentPagerAdapter(mContext, viewArrayList);
        mWindowResourceContentViewPager.setAdapter(mResourceContentPagerAdapter);
        // The root level starts from organize ID "-1"; initResourceContentListView also starts its
        // first load.
        ControlUnitInfo controlUnitInfo = new ControlUnitInfo();
        controlUnitInfo.setOrganizeID("-1");
        initResourceContentListView(controlUnitInfo);
    }
    
    private void initOrganizeNamePagerView(View rootView)
    {
        LinearLayout mWindowOrganizeNameLayout = (LinearLayout) rootView.findViewById(R.id.resource_window_organizeName_layout);
        
        mWindowOrganizeNameViewPager = (ViewPager) rootView.findViewById(R.id.resource_window_organizeName_viewPager);
        
        mWindowOrganizeNameViewPager.setOffscreenPageLimit(5);
        mWindowOrganizeNameViewPager.addOnPageChangeListener(this);
        
        // A touch anywhere on the name strip is forwarded to the name pager, so the whole strip
        // can be swiped.
        mWindowOrganizeNameLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return mWindowOrganizeNameViewPager.dispatchTouchEvent(motionEvent);
            }
        });
        ArrayList<View> viewArrayList = new ArrayList<View>();
        mOrganizeNamePagerAdapter = new OrganizeNamePagerAdapter(mContext, viewArrayList);
        mWindowOrganizeNameViewPager.setAdapter(mOrganizeNamePagerAdapter);
        String organizeName =
                mContext.getResources().getString(R.string.ga_video_resource_window_organize_controlUnitCenter);
        initOrganizeNameData(organizeName);
    }
    
    /**
     * init listView
     */
    private void initResourceContentListView(ControlUnitInfo controlUnitInfo)
    {
        // Builds one level and appends its config, list and empty view to the three parallel lists
        // in the same call, so index n refers to the same level in each. It then adds the list to
        // the content pager, moves toward that page and asks the presenter for the first data.
        ResourceConfig resourceConfig = new ResourceConfig();
        resourceConfig.setCurControlUnitID(controlUnitInfo.getOrganizeID());
        resourceConfig.init();
        resourceConfig.setTreeCode(controlUnitInfo.getTreeCode());
        // The playback flag is the inverse of isRealPlay, so setIsRealPlay must come before
        // createDialog to affect the root level.
        resourceConfig.setPlayback(!isRealPlay);
        mReviewLoadMorePageList.add(resourceConfig);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView =
                layoutInflater.inflate(R.layout.ga_video_resource_content_item_layout, null);
        mPullToRefreshListview = (PullToRefreshListView) localView.findViewById(R.id.resource_content_listView);
        mPullToRefreshListViewS.add(mPullToRefreshListview);
        mEmptyView = layoutInflater.inflate(R.layout.ga_video_empty_view_layout, null);
        mProgressView = mEmptyView.findViewById(R.id.emptyView_pull_to_refresh_progress);
        mEmptyViewResultTV = (TextView) mEmptyView.findViewById(R.id.emptyView_result_tv);
        mEmptyViewResultIV = (ImageView) mEmptyView.findViewById(R.id.emptyView_result_img);
        mEmptyViews.add(mEmptyView);
        mPullToRefreshListview.setEmptyView(mEmptyView);
        mPullToRefreshListview.setOnRefreshListener(this);
        mPullToRefreshListview.setBackgroundResource(R.drawable.ga_video_resource_card_bg);
        ArrayList<ControlUnitInfo> controlUnitInfoArrayList = new ArrayList<ControlUnitInfo>();
        ResourceListViewAdapter mResourceListViewAdapter =
                new ResourceListViewAdapter(mContext, controlUnitInfoArrayList, mStandardView,
                        mResourceClickListener);
        mResourceListViewAdapter.setOnCameraInfoShowClickListener(this);
        mResourceListViewAdapter.setShowDetail(showDetail);
        // The adapter is stored as the list's tag; updateResourceContentViewPager and
        // getCurrentPageListViewAdapter read it back from there.
        mPullToRefreshListview.setTag(mResourceListViewAdapter);
        ListView listView = mPullToRefreshListview.getRefreshableView();
        listView.setOnItemClickListener(this);
        if (mResourceContentPagerAdapter != null)
        {
            mResourceContentPagerAdapter.notifyDataSetChanged(mPullToRefreshListview);
            // Moves the content pager toward the new page, using the adapter's total count as the
            // target index.
            mWindowResourceContentViewPager.setCurrentItem(mResourceContentPagerAdapter.getTotalCount(),
                    true);
        }
        listView.setAdapter(mResourceListViewAdapter);
        if (mResourcePresent != null)
        {
            EFLog.d(TAG, "initResourceContentListView()::resourceConfig.getCurCameraPage:"
                    + resourceConfig.getCurCameraPage());
            EFLog.d(TAG, "initResourceContentListView()::resourceConfig.getCurControlUnitID:"
                    + resourceConfig.getCurControlUnitID());
            EFLog.d(TAG, "initResourceContentListView()::resourceConfig.getCurControlUnitPage:"
                    + resourceConfig.getCurControlUnitPage());
            // Starts loading this level; the result comes back through
            // updateResourceContentViewPager.
            mResourcePresent.firstLoadData(resourceConfig);
        }
    }

    private void initOrganizeNameData(String organizeName)
    {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView =
                layoutInflater.inflate(R.layout.ga_video_resource_organize_name_layout, null);
        TextView organizeNameTv =
                (TextView) localView.findViewById(R.id.resource_window_organize_name_tv);
        organizeNameTv.setText(organizeName);
        updateOrganizeNameViewPager(localView);
        // The highlighted name is set to index count - 1, the name just added, and the name pager
        // moves to match.
        mOrganizeNamePagerAdapter.setCurrentItem(mOrganizeNamePagerAdapter.getTotalCount() - 1);
        mWindowOrganizeNameViewPager.setCurrentItem(mOrganizeNamePagerAdapter.getTotalCount(), true);
    }
    
    /**
     * 刷新按钮刷新
     */
    private void refreshData()
    {
        // Acts on mPullToRefreshListview, the list last pulled or created. It limits the list to
        // pull-down, starts its refreshing state and hides the progress, text and image of the
        // empty view that was looked up last.
        mPullToRefreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListview.setRefreshing();
        mEmptyViewResultTV.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mEmptyViewResultIV.setVisibility(View.GONE);
    }
    
    private ResourceListViewAdapter getCurrentPageListViewAdapter()
    {
        // Each missing piece (pager, adapter, list at the current position, or a tag of the wrong
        // type) makes this return null, and callers skip their work.
        if (mWindowResourceContentViewPager == null)
        {
            EFLog.e(TAG, "updateResourceContentViewPager()::mWindowResourceContentViewPager is null");
            return null;
        }
        int position = mWindowResourceContentViewPager.getCurrentItem();
        EFLog.d(TAG, "updateResourceContentViewPager()::position:" + position);
        if (mResourceContentPagerAdapter == null)
        {
            EFLog.e(TAG, "updateResourceContentViewPager()::mResourceContentPagerAdapter is null");
            return null;
        }
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) mResourceContentPagerAdapter.getView(position);
        if (pullToRefreshListView == null)
        {
            EFLog.e(TAG, "updateResourceContentViewPager()::pullToRefreshListView is null");
            return null;
        }
        EFLog.d(TAG, "updateResourceContentViewPager()::pullToRefreshListView.getTag():"
                + pullToRefreshListView.getTag());
        ResourceListViewAdapter adapter = null;
        Object object = pullToRefreshListView.getTag();
        if ((object != null) && (object instanceof ResourceListViewAdapter))
        {
            adapter = (ResourceListViewAdapter) object;
        }
        return adapter;
    }
    
    /**
     * 切换窗口大小
     */
    private void changeWindowLayoutParams()
    {
        // The static flag selects the direction, so each press flips between the half-screen and
        // full-screen sizes.
        if (WINDOW_PARAMS == WINDOW_HEIGHT_HALFSCREEN)
        {
            changeToFullScreenStatus();
        }
        else if (WINDOW_HEIGHT_FULLSCREEN == WINDOW_PARAMS)
        {
            changeToHalfScreenStatus();
        }
    }
    /**
     * 半屏模式
     */
    private void changeToHalfScreenStatus()
    {
        // Half-screen uses the screen width from ScreenInfoUtil, not mWindowWidth, together with
        // the height computed in setHeight.
        float windowWidth = ScreenInfoUtil.getScreenWidth(mContext);
        cameraSelectDialog.getWindow().setLayout((int) windowWidth,
                mHalfScreenHeight);
        mWindowLayoutChangeBtn.setButtonOff();
        WINDOW_PARAMS = WINDOW_HEIGHT_HALFSCREEN;
    }
    /**
     * 全屏模式
     */
    private void changeToFullScreenStatus()
    {
        // Full-screen height is the screen height minus the status bar, and the width is the full
        // screen width.
        float windowWidth = ScreenInfoUtil.getScreenWidth(mContext);
        float windowHeight = ScreenInfoUtil.getScreenHight(mContext)
                - ScreenInfoUtil.getStatusBarHight(mContext);
        EFLog.d(TAG, "changeWindowLayoutParams()::height:" + windowHeight);
        cameraSelectDialog.getWindow().setLayout((int) windowWidth, (int) windowHeight);
        mWindowLayoutChangeBtn.setButtonOn();
        WINDOW_PARAMS = WINDOW_HEIGHT_FULLSCREEN;
    }

    /**
     * 控制单元ListView点击事件
     */
    private void handlerListViewClick(ControlUnitInfo controlUnitInfo, int currentItem)
    {
        if (controlUnitInfo == null)
        {
            EFLog.e(TAG, "handlerListViewClick()::controlUnitInfo is null");
            return;
        }
        if (controlUnitInfo.getDataType() == ControlUnitInfo.CAMERA_TYPE)
        {
            if (cameraSelectDialog == null)
            {
                return;
            }
            boolean isLandscape = cameraSelectDialog.getWindow().getContext().getResources().
                    getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // 切换为半屏
            if (!isLandscape){
                changeToHalfScreenStatus();
            } else {// 直接关闭对话框
                cameraSelectDialog.dismiss();
            }
            resourceClick(controlUnitInfo);
            return;
        }
        if (controlUnitInfo.getDataType() != ControlUnitInfo.CONTROL_UNIT_TYPE)
        {
            return;
        }
        //是否正在刷新
        if (mIsRefresh)
        {
            return;
        }
        // Cuts the levels after the tapped page before appending; with levels 0 to 2 and a tap on
        // page 1, level 2 is removed and the new unit becomes the new level 2.
        initResourceViewpager(currentItem);
        initOrganizeNameData(controlUnitInfo.getOrganizeName());
        initResourceContentListView(controlUnitInfo);
    }

    private void initResourceViewpager(int position)
    {
        // The three parallel lists and both pager adapters are trimmed at the same position so
        // their indexes stay aligned.
        removeReviewLoadMorePageList(position);
        removePullToRefreshListView(position);
        removeEmptyView(position);

        if (mOrganizeNamePagerAdapter != null){
            mOrganizeNamePagerAdapter.removeView(position);
        }

        if (mResourceContentPagerAdapter != null){
            mResourceContentPagerAdapter.removeView(position);
        }
    }

    private void removePullToRefreshListView(int pagePosition)
    {
        if ((mPullToRefreshListViewS == null) || (mPullToRefreshListViewS.size() == 0))
        {
            return;
        }
        int totalCount = mPullToRefreshListViewS.size();
        EFLog.d(TAG, "mPullToRefreshListViewS()::totalCount:" + totalCount);
        EFLog.d(TAG, "mPullToRefreshListViewS()::pagePosition:" + pagePosition);
        // Removes from the end down to pagePosition + 1, so earlier indexes do not shift while
        // removing; with size 5 and position 1, indexes 4, 3 and 2 go. If pagePosition is already
        // the last index, nothing changes.
        if (totalCount > pagePosition + 1)
        {
            for (int i = totalCount - 1; i > pagePosition; i--)
            {
                mPullToRefreshListViewS.remove(i);
            }
        }
    }
    
    private void removeEmptyView(int pagePosition)
    {
        if ((mEmptyViews == null) || (mEmptyViews.size() == 0))
        {
            return;
        }
        int totalCount = mEmptyViews.size();
        EFLog.d(TAG, "mEmptyViews()::totalCount:" + totalCount);
        EFLog.d(TAG, "mEmptyViews()::pagePosition:" + pagePosition);
        // Same trimming rule as the list views: keep indexes 0 to pagePosition and drop the rest
        // from the end.
        if (totalCount > pagePosition + 1)
        {
            for (int i = totalCount - 1; i > pagePosition; i--)
            {
                mEmptyViews.remove(i);
            }
        }
    }
    
    /**
     * removeReviewLoadMorePageList
     */
    private void removeReviewLoadMorePageList(int pagePosition)
    {
        if (mReviewLoadMorePageList == null)
        {
            return;
        }
        int totalCount = mReviewLoadMorePageList.size();
        EFLog.d(TAG, "removeReviewLoadMorePageList()::totalCount:" + totalCount);
        EFLog.d(TAG, "removeReviewLoadMorePageList()::pagePosition:" + pagePosition);
        // Keeps configs 0 to pagePosition; with an empty list the condition is false, so no
        // separate empty check is needed.
        if (totalCount > pagePosition + 1)
        {
            for (int i = totalCount - 1; i > pagePosition; i--)
            {
                mReviewLoadMorePageList.remove(i);
            }
        }
    }
    
    /**
     * The playback and real-play buttons in the camera detail take no action in this window.
     */
    @Override
    public void onPlaybackClick(CameraInfo cameraInfo)
    {
    }
    
    @Override
    public void onRealPlayClick(CameraInfo cameraInfo)
    {
    }
    
    @Override
    public void getCameraDetailInfo(CameraInfo cameraInfo)
    {
        // A null camera or a missing presenter skips the request; the answer arrives through
        // showCameraInfo or showCameraInfoFail.
        if ((mResourcePresent != null) && (cameraInfo != null))
        {
            mResourcePresent.getCameraDetailInfo(cameraInfo);
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs for every dismissal, including the one made before opening the search dialog.
        if (mOnDismissListener != null)
        {
            mOnDismissListener.onDialogDismissListener();
        }
    }
    
    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }
    
    @Override
    public void showWaitingDialog()
    {
        // Creates a new waiting dialog on each call and keeps it so hideWaitingDialog can close
        // it.
        mWaitingDialog =
                WaitingDialog.createWaitingDialog(mContext,
                        mContext.getResources().getString(R.string.ga_video_resource_loading));
        mWaitingDialog.show();
    }
    
    @Override
    public void showCameraInfoFail()
    {
        // On failure only the waiting dialog is closed; the list is left unchanged.
        hideWaitingDialog();
    }

    @Override
    public void resourceClick(CameraInfo cameraInfo) {
        // Requires setOnResourceClickListener to have been called first.
        mResourceClickListener.onResourceClickListener(cameraInfo);
    }

    private void hideWaitingDialog()
    {
        if ((mWaitingDialog != null) && mWaitingDialog.isShowing())
        {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    public void setIsRealPlay(boolean isRealPlay) {
        // Read when a level is built to set its playback flag, so it affects only levels created
        // after the call.
        this.isRealPlay = isRealPlay;
    }
}
