/*
 * Main screen of the video module: a pager with a live-view page and a playback page, switched by
 * two title-bar tabs. onCreate opens the per-server database and creates both fragments and the
 * pager adapter, then binds the title bar and attaches the adapter. Tab and back clicks first
 * check whether live view is recording or has its talk panel open, or whether playback is
 * recording. If so, a confirm dialog comes first, and the live fragment's tabPlaybackOnClick
 * callback decides when the page switches or the activity finishes. The fragments call back for
 * orientation and title-bar visibility, and onDestroy dismisses leftover popups.
 */
package hik.business.ga.video.main.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.main.view.intf.OnChangeScreenListener;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.utils.ServerInfoUtil;

import java.util.ArrayList;

/**
 * Description   : 视频模块主页面
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, OnChangeScreenListener, OnTabShowListener {

    private static final String TAG = "VideoActivity";

    private RelativeLayout mMainTitleRL;
    private TextView mRealplayTxt;
    private TextView mPlaybackTxt;
    private NoScrollViewPager mViewPager;
    /**
     * Pages in pager order: the live fragment at index 0 and the playback fragment at index 1,
     * matching REALPLAY_IDNEX and PLAYBACK_IDNEX.
     */
    private ArrayList<Fragment> mFragmentsList = new ArrayList<Fragment>();      //模块主界面的Fragment集合
    private TabPagerAdapter mTabPagerAdapter;

    private static final int REALPLAY_IDNEX = 0;
    private static final int PLAYBACK_IDNEX = 1;

    private ImageButton mBackImgBtn = null;
    private RelativeLayout mRootRL = null;

    //各自维护一个实例
    private RealPlayFragment mRealPlayFragment;
    private PlaybackFragment mPlaybackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored instance is closed rather than rebuilt; finish() does not return early, so
        // the setup below still runs once.
        if (savedInstanceState != null) {//由系统重建时直接关闭
            finish();
        }
        super.onCreate(savedInstanceState);
        Logger.i("onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ga_video_activity_video);
        // init() must come first because it builds mTabPagerAdapter, which setUpView() hands to
        // the pager. In the reverse order the pager would be given a null adapter.
        init();
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("onReusme");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i("onStop");
    }


    @Override
    protected void onDestroy() {
        Logger.i("onDestory");
        // Both fragments exist once init() has run. Each one's camera selection window and
        // collection dialog is dismissed if still open, then the reference is dropped, before the
        // activity is torn down.
        if(mPlaybackFragment != null && mPlaybackFragment.mCameraSelectWindow != null){
            mPlaybackFragment.mCameraSelectWindow.dismiss();
            mPlaybackFragment.mCameraSelectWindow = null;
        }
        if(mPlaybackFragment != null && mPlaybackFragment.mCollectPackageDialog != null){
            mPlaybackFragment.mCollectPackageDialog.dismiss();
            mPlaybackFragment.mCollectPackageDialog = null;
        }

        if(mRealPlayFragment != null && mRealPlayFragment.mCameraSelectWindow != null){
            mRealPlayFragment.mCameraSelectWindow.dismiss();
            mRealPlayFragment.mCameraSelectWindow = null;
        }
        if(mRealPlayFragment != null && mRealPlayFragment.mCollectPackageDialog != null){
            mRealPlayFragment.mCollectPackageDialog.dismiss();
            mRealPlayFragment.mCollectPackageDialog = null;
        }
        super.onDestroy();
        ServerInfoUtil.clearServerInfo();
    }


    /**
     * 设置视频模块的View
     */
    private void setUpView() {
        mRootRL = (RelativeLayout)findViewById(R.id.root_rl);
        mMainTitleRL =  (RelativeLayout)findViewById(R.id.include_main_title_layout);

        mBackImgBtn = (ImageButton)findViewById(R.id.main_title_backBtn);
        mBackImgBtn.setOnClickListener(this);
        mRealplayTxt = (TextView) findViewById(R.id.main_title_realplayTxt);//实时预览
        mRealplayTxt.setOnClickListener(this);
        mPlaybackTxt = (TextView) findViewById(R.id.main_title_playbackTxt);//回放
        mPlaybackTxt.setOnClickListener(this);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mTabPagerAdapter);


    }


    private void init(){
        initDatabase();
        mRealPlayFragment = RealPlayFragment.getInstance();
        mPlaybackFragment = PlaybackFragment.getInstance();

        mFragmentsList.add(mRealPlayFragment);
        mFragmentsList.add(mPlaybackFragment);
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentsList);
    }
    /**
     * 初始化数据库
     */
    private void initDatabase(){
        ServerInfoUtil.setServerInfo(getApplicationContext());
        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();

        String userName = serverInfo.getUserName();
        // Slashes are stripped so the result is one file name. For example, mspAddr "host/path/"
        // with user "u1" gives "hostpath_u1.db".
        String dbName = serverInfo.getMspAddr().replace("/","") + "_" + userName + ".db";
        EFLog.d(TAG,"initDatabase()::dbName:" + dbName);
        DataBaseHelper.getInstance(getApplicationContext()).init(getApplicationContext(),dbName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_title_backBtn) {
            backBtnOnClick();
        } else if (id == R.id.main_title_realplayTxt) {
            realplayTxtOnClick();
        } else if (id == R.id.main_title_playbackTxt) {
            playbackTxtOnClick();
        } else {
            // Any click that is not on the back button or a tab title is forwarded to the live
            // fragment, which init() always creates.
            mRealPlayFragment.onClick(v);
        }
    }

    /**
     * 点击标题栏回退按钮
     */
    private void backBtnOnClick() {
        // Three cases. If the live page is current and busy (recording, or the talk panel is
        // open), confirm with the fragment's tip listing what will be stopped. If the playback
        // page is current and recording, confirm with the stop-recording text. Otherwise the live
        // fragment is wound down behind a wait dialog and the activity finishes without asking.
        if(mViewPager.getCurrentItem() == REALPLAY_IDNEX && (mRealPlayFragment.getIsRecording() || mRealPlayFragment.getIsTalkPanel() != null)){
            String dialogMessage = mRealPlayFragment.getSetRecordAndTalkOffTip(R.string.ga_video_video_close_plugin_confirm_txt);
            if(mRealPlayFragment.mCameraSelectWindow != null){
                mRealPlayFragment.mCameraSelectWindow = null;
            }
            if(mRealPlayFragment.mCollectPackageDialog != null){
                mRealPlayFragment.mCollectPackageDialog = null;
            }
            showCloseConfirmDialog(dialogMessage, REALPLAY_IDNEX);
        }else if(mViewPager.getCurrentItem() == PLAYBACK_IDNEX && mPlaybackFragment.isRecording()){
            String message = getResources().getString(R.string.ga_video_playback_record_stop_confirm_txt) +
                    getResources().getString(R.string.ga_video_video_close_plugin_confirm_txt);
            showCloseConfirmDialog(message, PLAYBACK_IDNEX);
        }else{
            if(mRealPlayFragment != null){
                if(mRealPlayFragment.mCameraSelectWindow != null){
                    mRealPlayFragment.mCameraSelectWindow = null;
                }
                if(mRealPlayFragment.mCollectPackageDialog != null){
                    mRealPlayFragment.mCollectPackageDialog = null;
                }
                mRealPlayFragment.showWaitDialog(getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                // finish() runs only inside this callback, after the wait dialog is hidden and the
                // playback view is reset. The activity therefore stays open until the live
                // fragment reports back.
                mRealPlayFragment.tabPlaybackOnClick(new Runnable() {
                    @Override
                    public void run() {
                        mRealPlayFragment.hideWaitDialog();
                        if(mPlaybackFragment != null){
                            mPlaybackFragment.resetPlaybackView();
                        }
                        finish();
                    }
                });
            }
        }
    }

    /**
     * index is the pager page being closed. Confirming on the live page shows a wait dialog and
     * finishes only from the tabPlaybackOnClick callback. Confirming on the playback page finishes
     * at once. Cancel leaves everything unchanged.
     */
    private void showCloseConfirmDialog(String message, final int index){
        CustomerDialog.showConfirmDialog(this, 0, message, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                if(index == REALPLAY_IDNEX){
                    mRealPlayFragment.showWaitDialog(getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                    mRealPlayFragment.tabPlaybackOnClick(new Runnable() {
                        @Override
                        public void run() {
                            mRealPlayFragment.hideWaitDialog();
                            finish();
                        }
                    });
                }else if(index == PLAYBACK_IDNEX){
                    finish();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * 点击实时预览
     */
    private void realplayTxtOnClick() {
        // Leaving playback while it records needs confirmation. Code 1 tells showCustomerDialog to
        // switch straight to live view once the user confirms.
        if (mPlaybackFragment != null && mPlaybackFragment.isRecording()) {//正在录像
            showCustomerDialog(getApplication().getResources().getString(R.string.ga_video_playback_record_stop_confirm_txt)
                    + getApplication().getResources().getString(R.string.ga_video_playback_change_record_tab), 1);
        } else {
            changeToRealPlay();
        }
    }

    /**
     * Here index is an action code, not a page index. 0 means stop the live fragment's plugins
     * behind a wait dialog and then switch to playback. 1 means switch to live view. For example,
     * playbackTxtOnClick passes 0 and realplayTxtOnClick passes 1.
     */
    private void showCustomerDialog(String message, final int index) {
        CustomerDialog.showConfirmDialog(this, 0, message, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                if(index == 0){
                    mRealPlayFragment.showWaitDialog(getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // changeToPlayBack runs only in this callback, so the pager moves to
                            // playback after the live fragment has finished its wind-down and the
                            // wait dialog is gone.
                            mRealPlayFragment.tabPlaybackOnClick(new Runnable() {
                                @Override
                                public void run() {
                                    mRealPlayFragment.hideWaitDialog();
                                    changeToPlayBack();
                                }
                            });
                        }
                    });
                }else if(index == 1){
                    changeToRealPlay();
                }

            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Restyles the tabs with live view selected, moves the pager to page 0, and then calls
     * tabRealplayOnClick on the playback fragment.
     */
    private void changeToRealPlay(){
        mRealplayTxt.setBackgroundResource(R.drawable.ga_video_main_select_btn_onclick);
        mRealplayTxt.setTextColor(ContextCompat.getColor(this,R.color.ga_video_tab_select_txt_color));
        mPlaybackTxt.setTextColor(ContextCompat.getColor(this,R.color.ga_video_tab_default_txt_color));
        mPlaybackTxt.setBackgroundResource(R.mipmap.ga_video_main_tab_default);
        mViewPager.setCurrentItem(REALPLAY_IDNEX);
        if (mPlaybackFragment != null) {
            mPlaybackFragment.tabRealplayOnClick();
        }
    }

    /**
     * 点击回放
     */
    private void playbackTxtOnClick() {
        //插件未关闭时需要给出提示
        if(mRealPlayFragment != null && (mRealPlayFragment.getIsRecording() || mRealPlayFragment.getIsTalkPanel() != null)){
            // The tip text comes from the live fragment, built on the change-to-playback confirm
            // string.
            String dialogMessage = mRealPlayFragment.getSetRecordAndTalkOffTip(R.string.ga_video_realplay_change_to_playback_confirm_txt);
            showCustomerDialog(dialogMessage, 0);
        }else{
            // No plugin is active, so the page switches first. tabPlaybackOnClick then gets a null
            // callback, because no step here waits on it.
            changeToPlayBack();
            if (mRealPlayFragment != null) {
                mRealPlayFragment.tabPlaybackOnClick(null);
            }
        }

    }

    /**
     * Mirror of changeToRealPlay: selects the playback tab, moves the pager to page 1, and calls
     * tabPlaybackOnClick on the playback fragment.
     */
    private void changeToPlayBack(){
        mPlaybackTxt.setBackgroundResource(R.drawable.ga_video_main_select_btn_onclick);
        mPlaybackTxt.setTextColor(ContextCompat.getColor(this,R.color.ga_video_tab_select_txt_color));
        mRealplayTxt.setTextColor(ContextCompat.getColor(this,R.color.ga_video_tab_default_txt_color));
        mRealplayTxt.setBackgroundResource(R.mipmap.ga_video_main_tab_default);
        mViewPager.setCurrentItem(PLAYBACK_IDNEX);
        if (mPlaybackFragment != null) {
            mPlaybackFragment.tabPlaybackOnClick();
        }
    }

    @Override
    public void changeToLandScape() {
        Log.d("text11111","切换到横屏");
        // Hides the title bar, locks landscape, and swaps forced non-fullscreen for fullscreen.
        // One flag is added and the other cleared, so the two never stay set together.
        mMainTitleRL.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void changeToPortrait() {
        Log.d("text11111","切换到竖屏");
        // Reverses changeToLandScape: shows the title bar, locks portrait, and swaps the
        // fullscreen flags back.
        mMainTitleRL.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void showTabTitle(){
        //显示TabTitle
        mRootRL.setBackgroundResource(R.mipmap.ga_video_title_bar_bg);
        mMainTitleRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void disMissTabTitle(){
        //隐藏TabTitle
        mRootRL.setBackgroundColor(getResources().getColor(R.color.ga_video_realplay_black));
        mMainTitleRL.setVisibility(View.GONE);
    }
}
