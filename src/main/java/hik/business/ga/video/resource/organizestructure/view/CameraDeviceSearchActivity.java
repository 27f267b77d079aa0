/*
 * Searches cameras by text and lists the results in a pull-to-refresh list, with actions to open
 * live or playback views for a chosen camera. onCreate builds the ResourceSearchPresent, passing
 * this activity to it, then initView wires the widgets and initData fills in the search text from
 * the intent about 200 ms later and starts a search. A search starts from the keyboard's search
 * key, that delayed start or a pull-down. A pull-up reuses the stored SearchConfig. Results come
 * back through the ICameraSearchDialog callbacks, which hide the shared waiting dialog and feed
 * the adapter.
 */
package hik.business.ga.video.resource.organizestructure.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.ga.common.base.AppActivity;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.DensityUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshBase;
import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.playback.PlaybackDialog;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.resource.organizestructure.presenter.ResourceSearchPresent;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSearchDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnCameraInfoShowClickListener;
import hik.business.ga.video.resource.organizestructure.view.viewadpater.DeviceSearchListViewAdapter;
import hik.business.ga.video.singlelive.views.PopLiveDialogWrapper;
import hik.business.ga.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CameraDeviceSearchActivity extends AppActivity implements View.OnClickListener, TextWatcher, PullToRefreshBase.OnRefreshListener2<ListView>,
        OnCameraInfoShowClickListener, ICameraSearchDialog {
    /**
     * Intent extra key for the starting search text, read once in initData.
     */
    public static final String SEARCH_KEY = "search_key";
    private EditText mSearchTextEdT;
    private DeviceSearchListViewAdapter resourceListViewAdapter;


    private ResourceSearchPresent mCameraSearchPresent;
    private PullToRefreshListView mSearchCameraListView;
    private LinearLayout container;
    private String mSearchKey;
    private RelativeLayout mIvEmpty;
    /**
     * Created by the first search and then reused by every later search, so pull-up has nothing to
     * act on until some search has run.
     */
    private SearchConfig searchConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ga_video_camera_device_search_layout);
        // The presenter must exist before initView and initData, because the delayed search
        // started by initData calls into it.
        mCameraSearchPresent = new ResourceSearchPresent(this, null, this);
        initView();
        initData();
    }

    private void initView() {
        container = findViewById(R.id.search_hole_backgroud_layout);

        immersionBar.statusBarDarkFont(true, 0.2f)
                .init();

        TextView mSearchCancelBtn = findViewById(R.id.camera_search_cancel_btn);
        mIvEmpty = findViewById(R.id.rlEmpty);
        mSearchCancelBtn.setOnClickListener(this);
        findViewById(R.id.resource_search_clear_button).setOnClickListener(this);
        mSearchTextEdT = findViewById(R.id.resource_search_editText);
        mSearchTextEdT.addTextChangedListener(this);
        // Only the IME search action is handled: it hides the keyboard, searches and returns true
        // to consume the event. Other actions return false so the default handling still runs.
        mSearchTextEdT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissInputSoft();
                    searchCameraAndShow();
                    return true;
                }
                return false;
            }
        });
        mSearchCameraListView = findViewById(R.id.search_camera_listView);
        // The list stays hidden until the first updateCameraData makes it visible, and the clear
        // button hides it again.
        mSearchCameraListView.setVisibility(View.GONE);
        mSearchCameraListView.setOnRefreshListener(this);

        ArrayList<ControlUnitInfo> cameraList = new ArrayList<>();
        // A blank placeholder view is added to the container and also handed to the adapter. Its
        // height is fixed below.
        View view=new View(this);
        container.addView(view);
        // 占位视图高度取保存的标准视图高度，默认屏幕宽度的2/3
        int windowHeight=SharePrefenceUtil.getValue(AppUtil.getContext(),"mStandardViewHeight",new DensityUtil(AppUtil.getContext()).getScreenWidth()*2/3);
        // The cast holds because addView gave the view default params from the LinearLayout
        // container. For example, with no saved value and a screen width of 1080 px, the height
        // becomes 720 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height=windowHeight;
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        resourceListViewAdapter = new DeviceSearchListViewAdapter(CameraDeviceSearchActivity.this,view, cameraList);
        resourceListViewAdapter.setOnCameraInfoShowClickListener(this);
        ListView listView = mSearchCameraListView.getRefreshableView();
        // The empty layout is shown whenever the adapter has no rows, for example after
        // afterTextChanged clears it.
        listView.setEmptyView(mIvEmpty);
        listView.setAdapter(resourceListViewAdapter);

        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request switches to the landscape colours and
        // dividers; every other orientation keeps the layout's defaults.
        int getRequestedOrientation = getRequestedOrientation();
        if(getRequestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            mSearchCancelBtn.setTextColor(ContextCompat.getColor(this,R.color.ga_video_search_land_cancel_color));
            findViewById(R.id.resource_search_edit_layout).setBackground(ContextCompat.getDrawable(this,R.drawable.ga_video_search_land_edit_bg));
            mSearchTextEdT.setTextColor(ContextCompat.getColor(this,R.color.white));
            findViewById(R.id.resource_search_divideLine).setBackground(ContextCompat.getDrawable(this,R.color.ga_video_resource_search_land_divideLine_color));
            listView.setDivider(ContextCompat.getDrawable(this,R.drawable.ga_video_search_land_listview_devide));
            listView.setDividerHeight(1);
        }

    }

    private void initData() {
        mSearchKey = getIntent().getStringExtra(SEARCH_KEY);

        // 延迟填入搜索关键字并开始搜索
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchTextEdT.setText(mSearchKey);
                searchCameraAndShow();
            }
        }, 200);
    }

    /**
     * 显示搜索摄像机信息
     */
    private void searchCameraAndShow() {
        // The waiting dialog is shown first and later hidden by updateCameraData or
        // showCameraInfoFail. The reused config has initSearchConfig called on it before the
        // trimmed text is set and playback is set to null, so each typed search is rebuilt rather
        // than continued.
        showWaitingDialog();
        if(mCameraSearchPresent != null){
            if(searchConfig == null){
                searchConfig = new SearchConfig();
            }
            searchConfig.initSearchConfig();
            searchConfig.setSearchText(mSearchTextEdT.getText().toString().trim());
            searchConfig.setPlayback(null);
            mCameraSearchPresent.searchCameraByText(searchConfig);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The keyboard is hidden before leaving so it does not stay up over the previous screen.
        if (id == R.id.camera_search_cancel_btn) {
            dismissInputSoft();
            onBackPressedSupport();
        } else if (id == R.id.resource_search_clear_button) {
            // Clearing the text fires afterTextChanged, which empties the adapter; the list is
            // then hidden as well.
            mSearchTextEdT.setText("");
            mSearchCameraListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The trimmed text goes through StringUtil.stringFilter. When the result differs, setText
        // replaces the box contents, which re-enters this method until the filtered text equals
        // its input. Replacing the text also drops leading and trailing spaces. If the filter
        // throws PatternSyntaxException, the text is left as typed.
        String str = charSequence.toString().trim();
        if (!TextUtils.isEmpty(str)) {
            try {
                String trim = StringUtil.stringFilter(str);
                if (!str.equals(trim)) {
                    mSearchTextEdT.setText(trim);
                }
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }
        // The caret is moved to the end on every change, including the one caused by the
        // replacement above, so typing keeps appending.
        mSearchTextEdT.setSelection(mSearchTextEdT.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty or whitespace-only text clears the adapter rows but leaves the list's visibility
        // unchanged.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            if (resourceListViewAdapter != null) {
                resourceListViewAdapter.clearAdapter();
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if(mCameraSearchPresent != null){
            if(searchConfig == null){
                searchConfig = new SearchConfig();
            }
            searchConfig.initSearchConfig();
            searchConfig.setSearchText(mSearchTextEdT.getText().toString().trim());
            mCameraSearchPresent.searchCameraByText(searchConfig);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A pull-up only passes the existing config to the presenter; before any search it does
        // nothing.
        if(mCameraSearchPresent != null && searchConfig != null){
            mCameraSearchPresent.onPullUpToRefresh(searchConfig);
        }
    }

    @Override
    public void getCameraDetailInfo(CameraInfo cameraInfo) {
        if(mCameraSearchPresent != null && cameraInfo != null){
            mCameraSearchPresent.getCameraDetailInfo(cameraInfo);
        }
    }

    @Override
    public void onPlaybackClick(CameraInfo mCameraInfo) {
        gotoVideoPlayback(this, mCameraInfo.getId());
    }

    @Override
    public void onRealPlayClick(CameraInfo mCameraInfo) {
        gotoVideoLive(this, mCameraInfo.getId(), mCameraInfo.getName());
    }


    /**
     * desc:跳转到单个实时视频界面
     *
     * @param Activity
     * @param cameraId
     * @param cameraName<br></br>
     */
    public void gotoVideoLive(Context Activity, String cameraId, String cameraName) {
        Intent intent = new Intent(Activity, PopLiveDialogWrapper.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra("CAMERA_NAME", cameraName);
        Activity.startActivity(intent);
    }

    /**
     * desc:跳转到视频监控界面之下的回放视频模块
     *
     * @param Activity
     * @param cameraId
     */
    public void gotoVideoPlayback(Context Activity, String cameraId) {
        // Starts PlaybackDialog with the camera id and a fixed PLAYBACK_MODEL extra of 1.
        Intent intent = new Intent(Activity, PlaybackDialog.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra("PLAYBACK_MODEL", 1);
        Activity.startActivity(intent);
    }


    //隐藏键盘
    private void dismissInputSoft(){
        // Hiding uses the edit box's window token, and clearing focus keeps the keyboard from
        // reappearing on its own.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(mSearchTextEdT != null) {
            imm.hideSoftInputFromWindow(mSearchTextEdT.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mSearchTextEdT.clearFocus();
        }
    }
    @Override
    public void updateCameraData(List<ControlUnitInfo> organizeCameraList, int searchType, String searchContent) {
        // The refresh spinner and waiting dialog are stopped and the list is shown even when the
        // result list is null; only a non-null list reaches the adapter, along with the search
        // type and text.
        mSearchCameraListView.onRefreshComplete();
        hideWaitingDialog();
        mSearchCameraListView.setVisibility(View.VISIBLE);
        if(resourceListViewAdapter != null && organizeCameraList != null){
            resourceListViewAdapter.notifyDataSetChanged(organizeCameraList, searchType, searchContent);
        }
    }

    @Override
    public void showCameraInfo(CameraInfo cameraInfo) {
        if(resourceListViewAdapter != null && cameraInfo != null){
            resourceListViewAdapter.showCameraInfo( cameraInfo);
        }
    }

    @Override
    public void showWaitingDialog() {
        // Each call creates a new dialog and replaces the field, so hideWaitingDialog only reaches
        // the most recent one.
        mWaitingDialog = WaitingDialog
                .createWaitingDialog(this, getResources().getString(R.string.ga_video_resource_loading));
        mWaitingDialog.show();
    }

    @Override
    public void showCameraInfoFail() {
        hideWaitingDialog();
    }

    /**
     * Shared by showWaitingDialog and hideWaitingDialog; it is null when no dialog is tracked.
     */
    private Dialog mWaitingDialog;

    private void hideWaitingDialog() {
        // Does nothing unless a dialog is showing; the field is cleared after dismissal so a
        // second call is a no-op.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }
}
