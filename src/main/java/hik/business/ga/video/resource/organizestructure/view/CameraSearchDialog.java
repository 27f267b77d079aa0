/*
 * Shows a bottom-anchored camera search dialog: the user types a keyword, ResourceSearchPresent
 * runs the search and calls back into this class through ICameraSearchDialog, and matches appear
 * in a pull-to-refresh list. When the box is empty, a search history list from the presenter is
 * shown instead. The setters must be called before createShowDialog, because initView reads
 * showBack and showDetail and createShowDialog reads the width, gravity and animation. Every
 * dismissal asks the presenter to save the history. The Context must be an Activity, since
 * orientation is read through a cast.
 */
package hik.business.ga.video.resource.organizestructure.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.resource.organizestructure.presenter.ResourceSearchPresent;
import hik.business.ga.video.resource.organizestructure.view.intf.HaveDataStatusChangeListener;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSearchDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.SearchHistoryAdapter;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.SearchListViewAdapter;
import hik.business.ga.video.utils.ScreenInfoUtil;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

/**
 * One object acts as the listener for button clicks, list refresh, item clicks, text edits,
 * history data status and dialog dismissal, and as the view for the presenter, so all callbacks
 * share the fields below.
 */
public class CameraSearchDialog implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, ICameraSearchDialog, OnCameraInfoShowClickListener, TextWatcher, HaveDataStatusChangeListener, DialogInterface.OnDismissListener {
    /**
     * Null until createShowDialog runs; onClick and dismissInputSoft dereference it without a
     * check.
     */
    private Dialog mCameraSearchDialog;

    private PullToRefreshListView mSearchCameraListView;
    private SearchListViewAdapter resourceListViewAdapter;

    /**
     * Holds only the latest loading dialog, replaced on each showWaitingDialog call and set to
     * null by hideWaitingDialog.
     */
    private Dialog mWaitingDialog;
    private RelativeLayout rlEmpty;

    /**
     * Passed to the result adapter and also called directly from onItemClick with the chosen
     * ControlUnitInfo.
     */
    private final OnResourceClickListener mOnReResourceClickListener;

    /**
     * Defaults to false, so searches ask for playback resources unless setRealPlay(true) is called
     * first.
     */
    private boolean isRealPlay;
    private boolean showDetail;

    private int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private final Context mContext;
    private boolean showBack;
    private final View mStandView;
    private int showDisAnimResId = R.style.ga_video_j_timepopwindow_land_anim_style;
    private int gravity = Gravity.CENTER;

    private ResourceSearchPresent mCameraSearchPresent;

    //搜索相关
    private EditText mSearchTextEdT;
    private LinearLayout mSearchHistoryLayout;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private View mFootDeleteSearchHistoryView;

    /**
     * Posted to the clicked view's queue rather than run inline, so it executes after the current
     * click handling, while the dialog is being dismissed.
     */
    private Runnable backClickAction;

    public void setBackBtnClickAction(Runnable runnable) {
        this.backClickAction = runnable;
    }

    /**
     * The presenter gets this instance as its view and the current server info, so results come
     * back through updateCameraData and showCameraInfo.
     */
    public CameraSearchDialog(Context context, View standView, OnResourceClickListener onResourceClickListener){
        this.mContext=context;
        this.mStandView=standView;
        this.mOnReResourceClickListener=onResourceClickListener;

        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();
        mCameraSearchPresent = new ResourceSearchPresent(this, serverInfo, mContext);
    }

    /**
     * Only read in initView, so it has no effect after createShowDialog.
     */
    public void setBackBtnShow(boolean showBack){
        this.showBack=showBack;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * A zero or negative value, which includes the WRAP_CONTENT constant, falls back to
     * MATCH_PARENT; for example 0 becomes MATCH_PARENT and 600 stays 600.
     */
    public void setDialogWidth(int dialogWidth) {
        if(dialogWidth <= 0){
            this.dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            this.dialogWidth = dialogWidth;
        }
    }

    /**
     * A resource id of zero or below restores the default landscape animation style.
     */
    public void setShowDisAnimResId(int showDisAnimResId) {
        if(showDisAnimResId <= 0){
            this.showDisAnimResId = R.style.ga_video_j_timepopwindow_land_anim_style;
        }else{
            this.showDisAnimResId = showDisAnimResId;
        }

    }

    /**
     * Copied into the result adapter in initView, so it must be set before the dialog is created.
     */
    public void setShowCameraDetail(boolean showDetail){
        this.showDetail = showDetail;
    }

    private View mRootView;
    /**
     * Each call inflates a new root view and builds a new Dialog, replacing the earlier
     * references. The width, height and gravity are written into the object returned by
     * getAttributes, so the configured gravity replaces the BOTTOM value set just above.
     */
    public void createShowDialog(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ga_video_camera_search_layout, null);

        initView(mRootView);
        mCameraSearchDialog = new Dialog(mContext,R.style.ga_video_resource_camerainfo_dialog_style);
        mCameraSearchDialog.setOnDismissListener(this);
        mCameraSearchDialog.setContentView(mRootView);
        Window window = mCameraSearchDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(showDisAnimResId);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = dialogWidth;
        // In landscape the dialog takes the full real screen height; otherwise the status bar
        // height is subtracted, e.g. 2400 - 80 = 2320 pixels.
        if(((Activity)mContext).getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE){//横屏
            lp.height=ScreenInfoUtil.getScreenRealHeight(mContext);
        }else{
            lp.height = (int) (ScreenInfoUtil.getScreenRealHeight(mContext) - ScreenInfoUtil.getStatusBarHight(mContext));
        }

        lp.gravity = this.gravity;
        mCameraSearchDialog.show();

    }

    /**
     * Wires every control to this instance and builds the empty result adapter; styling depends on
     * the orientation requested at creation time.
     */
    private void initView(View view){
        if(view == null){
            return;
        }

        rlEmpty = view.findViewById(R.id.rlEmpty);

        TextView cancelBtn = view.findViewById(R.id.camera_search_cancel_btn);
        cancelBtn.setOnClickListener(this);

        ImageButton imageButton = view.findViewById(R.id.resource_search_clear_button);
        imageButton.setOnClickListener(this);
        mSearchTextEdT = view.findViewById(R.id.resource_search_editText);
        mSearchTextEdT.addTextChangedListener(this);
        // The keyboard's search action hides the keyboard, runs the search and then adds the
        // keyword to the history; returning true consumes the action.
        mSearchTextEdT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissInputSoft();
                    searchCameraAndShow();
                    updateSearchHistoryContent();
                    return true;
                }
                return false;
            }
        });

        View landBackBtn = view.findViewById(R.id.land_back_btn);
        if(showBack){
            landBackBtn.setVisibility(View.VISIBLE);
        }else{
            landBackBtn.setVisibility(View.GONE);
        }
        landBackBtn.setOnClickListener(this);

        mSearchCameraListView = view.findViewById(R.id.search_camera_listView);
        // Kept hidden until updateCameraData receives a non-empty result.
        mSearchCameraListView.setVisibility(View.GONE);
        mSearchCameraListView.setOnRefreshListener(this);
        List<ControlUnitInfo> controlUnitInfos = new ArrayList<>();
        resourceListViewAdapter = new SearchListViewAdapter(mContext, controlUnitInfos, this.mStandView, this.mOnReResourceClickListener);
        resourceListViewAdapter.setOnCameraInfoShowClickListener(this);
        resourceListViewAdapter.setShowDetail(showDetail);
        ListView listView = mSearchCameraListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setAdapter(resourceListViewAdapter);

        initSearchHistoryWeight(view);

        // In landscape, colors and dividers are swapped for dark variants over a translucent black
        // background.
        if(((Activity)mContext).getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            view.setBackground(ContextCompat.getDrawable(mContext, R.color.ga_video_playback_black_75));

            cancelBtn.setTextColor(ContextCompat.getColor(mContext, R.color.ga_video_search_land_cancel_color));
            view.findViewById(R.id.resource_search_edit_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ga_video_search_land_edit_bg));
            mSearchTextEdT.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            view.findViewById(R.id.resource_search_divideLine).setBackground(ContextCompat.getDrawable(mContext, R.color.ga_video_resource_search_land_divideLine_color));

            listView.setDivider(ContextCompat.getDrawable(mContext,R.drawable.ga_video_search_land_listview_devide));
            listView.setDividerHeight(1);
        }
    }

    /**
     * Loads the saved history into its adapter at creation time; the adapter reports through
     * haveDataStatus and noDataStatus whether the delete footer should be shown.
     */
    private void initSearchHistoryWeight(View view){
        if(view == null){
            return;
        }

        mSearchHistoryLayout = (LinearLayout)view.findViewById(R.id.camera_search_history_layout);

        MyListView mySearchHistoryListView = (MyListView) view.findViewById(R.id.camera_search_history_view);

        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, new ArrayList<String>());
        mSearchHistoryAdapter.setHaveDataStatusChangeListener(this);
        mySearchHistoryListView.setAdapter(mSearchHistoryAdapter);
        if(mCameraSearchPresent != null){
            List<String> list=mCameraSearchPresent.getSearchHistoryList();
            mSearchHistoryAdapter.notifyDataSetChanged(list);
        }

        mySearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mSearchHistoryAdapter != null){
                    // Setting the text fires the text watcher, which hides the history layout,
                    // before the search starts. Unlike the keyboard search path, this does not
                    // call updateSearchHistoryContent.
                    mSearchTextEdT.setText((String) mSearchHistoryAdapter.getItem(position));
                    searchCameraAndShow();
                }
            }
        });


        if(((Activity)mContext).getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            mySearchHistoryListView.setDivider(ContextCompat.getDrawable(mContext,R.color.ga_video_resource_search_land_divideLine_color));
            mySearchHistoryListView.setDividerHeight(1);

            view.findViewById(R.id.camera_search_history_footview_divide_line).setBackground(ContextCompat.getDrawable(mContext, R.color.ga_video_resource_search_land_divideLine_color));
            view.findViewById(R.id.camera_search_history_top_divide_line).setBackground(ContextCompat.getDrawable(mContext, R.color.ga_video_resource_search_land_divideLine_color));
        }
    }

    /**
     * Reused for all searches and created lazily; pull-up paging only works once a search has
     * created it.
     */
    private SearchConfig searchConfig;

    /**
     * Shows the loading dialog before asking the presenter, and updateCameraData or
     * showCameraInfoFail hides it again. The playback flag is the inverse of isRealPlay.
     */
    private void searchCameraAndShow(){
        showWaitingDialog();
        //根据关键字搜索
        if(mCameraSearchPresent != null){
            if(searchConfig == null){
                searchConfig = new SearchConfig();
            }
            searchConfig.initSearchConfig();
            searchConfig.setSearchText(mSearchTextEdT.getText().toString().trim());
            searchConfig.setPlayback(!isRealPlay);

            mCameraSearchPresent.searchCameraByText(searchConfig);
        }
    }

    /**
     * Same as calling the constructor directly; the dialog is not created until createShowDialog.
     */
    public static CameraSearchDialog build(Context context,View standView,OnResourceClickListener onResourceClickListener){
        return new CameraSearchDialog(context, standView, onResourceClickListener);
    }

    /**
     * Dispatches on the clicked view's id. Cancel and back both end in dismiss, which triggers
     * onDismiss and saves the history.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.camera_search_cancel_btn){//取消
            dismissInputSoft();
            mCameraSearchDialog.dismiss();
        }else if(id == R.id.resource_search_clear_button){//清除输入的文字内容
            // Clearing the text triggers afterTextChanged, which empties the adapter and shows the
            // history; the list is also hidden here explicitly.
            mSearchTextEdT.setText("");
            mSearchCameraListView.setVisibility(View.GONE);
        }else if(id == R.id.land_back_btn){//横屏返回
            if (backClickAction != null) {
                v.post(backClickAction);
            }

            dismissInputSoft();
            mCameraSearchDialog.dismiss();
        }else if(id == R.id.camera_delete_search_history_layout) {//删除搜索历史记录
            deleteSearchHistory();
        }


    }

    /**
     * Hides the keyboard only when some view in the dialog has focus, then clears that focus;
     * nothing happens when no view is focused.
     */
    private void dismissInputSoft(){
        InputMethodManager inputMethodManager = null;
        View focus_view = mCameraSearchDialog.getCurrentFocus();

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != focus_view) {
            inputMethodManager.hideSoftInputFromWindow(focus_view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            focus_view.clearFocus();
        }
    }

    /**
     * Repeats the keyword search with the current trimmed text, but shows no loading dialog and
     * does not set the playback flag.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新，根据关键字搜索
        if(mCameraSearchPresent != null){
            if(searchConfig == null){
                searchConfig = new SearchConfig();
            }
            searchConfig.initSearchConfig();
            searchConfig.setSearchText(mSearchTextEdT.getText().toString().trim());

            mCameraSearchPresent.searchCameraByText(searchConfig);
        }
    }

    /**
     * Passes the existing config to the presenter for the next page; it is skipped when no search
     * has created a config yet.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(mCameraSearchPresent != null){
            if(searchConfig != null){
                mCameraSearchPresent.onPullUpToRefresh(searchConfig);
            }
        }

    }

    /**
     * A position equal to the adapter count is treated as the load-more row and ignored; with 10
     * results, position 10 returns early.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(resourceListViewAdapter == null){
            return;
        }
        if(position == resourceListViewAdapter.getCount()){//加载查看更多
            return;
        }

        ControlUnitInfo controlUnitInfo = resourceListViewAdapter.getControlUnitInfo(position);
        // Here orientation comes from the current configuration, whereas elsewhere the Activity's
        // requested orientation is used. In landscape the back action is posted and the keyboard
        // hidden before the listener is called.
        Configuration mConfiguration = view.getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏
            if (backClickAction != null) {
                view.post(backClickAction);
            }
            dismissInputSoft();
        }

        if(mOnReResourceClickListener != null){
            mOnReResourceClickListener.onResourceClickListener(controlUnitInfo);
        }

        //关闭对话框
        if(mCameraSearchDialog != null && mCameraSearchDialog.isShowing()){
            mCameraSearchDialog.dismiss();
        }
    }

    /**
     * Called by the presenter for new searches, pull-down and pull-up. It always stops the refresh
     * animation and hides the loading dialog first. An empty or null result shows the empty view,
     * except on LOAD_MORE_DATA, where the current list is kept.
     */
    @Override
    public void updateCameraData(List<ControlUnitInfo> result,int pullType, String searchCount) {
        mSearchCameraListView.onRefreshComplete();
        hideWaitingDialog();

        if(result == null || (result != null && result.size() == 0)){
            // 上拉加载更多没有结果时保留当前列表
            if(pullType != ICameraSearchDialog.LOAD_MORE_DATA){
                rlEmpty.setVisibility(View.VISIBLE);
                mSearchCameraListView.setVisibility(View.GONE);
            }
        }else{
            rlEmpty.setVisibility(View.GONE);
            mSearchCameraListView.setVisibility(View.VISIBLE);

            //更新列表
            if(resourceListViewAdapter == null || result == null){
                return;
            }

            // The pull type and search count go to the adapter, which decides between replacing
            // and appending.
            resourceListViewAdapter.notifyDataSetChanged(result, pullType, searchCount);
        }
    }

    /**
     * Detail data requested through getCameraDetailInfo returns here and goes to the adapter.
     */
    @Override
    public void showCameraInfo(CameraInfo cameraInfo) {
        if(resourceListViewAdapter == null || cameraInfo == null){
            return;
        }

        resourceListViewAdapter.showCameraInfo(cameraInfo);
    }

    @Override
    public void onPlaybackClick(CameraInfo cameraInfo) {

    }

    @Override
    public void onRealPlayClick(CameraInfo cameraInfo) {

    }

    /**
     * The adapter requests camera details through this method; the answer comes back via
     * showCameraInfo or showCameraInfoFail.
     */
    @Override
    public void getCameraDetailInfo(CameraInfo cameraInfo) {
        if(mCameraSearchPresent == null || cameraInfo == null){
            return;
        }
        mCameraSearchPresent.getCameraDetailInfo(cameraInfo);
    }

    /**
     * Creates a new waiting dialog on every call, using the loading string resource as its
     * message.
     */
    @Override
    public void showWaitingDialog() {
        mWaitingDialog = WaitingDialog.createWaitingDialog(this.mContext, this.mContext.getResources().getString(R.string.ga_video_resource_loading));
        mWaitingDialog.show();
    }

    /**
     * On failure the loading dialog is only hidden; no message is shown.
     */
    @Override
    public void showCameraInfoFail() {
        hideWaitingDialog();
    }

    private void hideWaitingDialog(){
        if(mWaitingDialog != null && mWaitingDialog.isShowing()){
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Replaces the text with its StringUtil.stringFilter result whenever the two differ. That
     * setText re-enters this method, where the filtered text equals itself, so the loop stops. A
     * PatternSyntaxException leaves the text unchanged, and the cursor is moved to the end after
     * every change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();

        if(!TextUtils.isEmpty(text)){
            String trim;
            try {
                trim = StringUtil.stringFilter(text);
                if(!text.equals(trim)){//输入了特殊的字符
                    mSearchTextEdT.setText(trim);
                }

            } catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }

        mSearchTextEdT.setSelection(mSearchTextEdT.length());
    }

    /**
     * Empty or whitespace-only text clears the results and shows the history, freshly reloaded
     * from the presenter. Any other text hides the history layout; both branches hide the empty
     * view.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if(TextUtils.isEmpty(s.toString().trim()) && resourceListViewAdapter != null){
            resourceListViewAdapter.clearAdapter();
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);

            if (mSearchHistoryAdapter != null && mCameraSearchPresent != null) {
                List<String> list = mCameraSearchPresent.getSearchHistoryList();
                mSearchHistoryAdapter.notifyDataSetChanged(list);
            }
        }else{
            mSearchHistoryLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * Called by the history adapter when it has entries. It looks up the delete footer once from
     * mRootView, so createShowDialog must have run, and routes its clicks to onClick.
     */
    @Override
    public void haveDataStatus() {
        if(mFootDeleteSearchHistoryView == null){
            mFootDeleteSearchHistoryView = mRootView.findViewById(R.id.camera_delete_search_history_layout);
        }
        mFootDeleteSearchHistoryView.setVisibility(View.VISIBLE);
        mFootDeleteSearchHistoryView.setOnClickListener(this);
    }

    /**
     * The footer may not have been looked up yet, hence the null check.
     */
    @Override
    public void noDataStatus() {
        if(mFootDeleteSearchHistoryView != null){
            mFootDeleteSearchHistoryView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the stored history through the presenter, then empties the visible adapter; nothing
     * is cleared when the presenter is null.
     */
    private void deleteSearchHistory(){
        if(mCameraSearchPresent != null){
            mCameraSearchPresent.clearData();
            if(mSearchHistoryAdapter != null){
                mSearchHistoryAdapter.clearData();
            }
        }
    }

    /**
     * Records the current trimmed keyword in the presenter's history list; it is called only from
     * the keyboard search action.
     */
    private void updateSearchHistoryContent() {
        if(mCameraSearchPresent != null){
            mCameraSearchPresent.updateSearchHistoryList(mSearchTextEdT.getText().toString().trim());
        }
    }

    /**
     * Runs for every dismissal path (cancel, back and item click), so history changes are saved
     * through the presenter when the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mCameraSearchPresent != null){
            mCameraSearchPresent.saveSearchHistory();
        }
    }

    /**
     * Read on each searchCameraAndShow call, so changing it affects the next search and not the
     * current results.
     */
    public void setRealPlay(boolean realPlay) {
        isRealPlay = realPlay;
    }
}
