/*
 * Hosts one live or recorded video view for a single camera. onCreate reads the play type, camera
 * id and start time from the launching intent, binds the title bar and opens the per-server
 * database. It then adds either a RealPlayFragment or a PlaybackFragment to the container, with
 * those values as its arguments. The fragment calls back through the screen-change and tab-title
 * interfaces to switch orientation and to show or hide the title bar. onDestroy dismisses popups
 * left open by whichever fragment was created and clears the shared server info.
 */
package hik.business.ga.video.main.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.main.view.intf.OnChangeScreenListener;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.utils.ServerInfoUtil;

/**
 * Description   : 单路视频窗口
 */
public class SingleVideoActivity extends BaseActivity implements View.OnClickListener, OnChangeScreenListener, OnTabShowListener {

    private static final String TAG = "SingleVideoActivity";
    //各自维护一个实例
    private RealPlayFragment mRealPlayFragment;
    private PlaybackFragment mPlaybackFragment;

    /**
     * Values of the "type" intent extra; init() treats any value other than REALPLAY as playback,
     * including an unexpected one.
     */
    private static final int REALPLAY = 0;
    private static final int PLAYBACK = 1;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private FrameLayout mLayTitle;
    private LinearLayout mRootRL = null;
    private FrameLayout frameLayout;
    private String mCameraId;
    private String mStartTime;
    private int mType = REALPLAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored instance is closed rather than rebuilt. finish() does not return from
        // onCreate, so the setup below still runs once before the activity goes.
        if (savedInstanceState != null) { //由系统重建时直接关闭
            finish();
        }
        super.onCreate(savedInstanceState);
        Logger.i("onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ga_video_activity_single_video);
        // Missing extras leave the type at REALPLAY and leave the camera id and start time null.
        // These fields feed init(), so they must be read before it is called.
        mType = getIntent().getIntExtra("type", REALPLAY);
        mCameraId = getIntent().getStringExtra("camera_id");
        mStartTime = getIntent().getStringExtra("start_time");
        setUpView();
        init();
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
        // Each fragment field is assigned only in its own branch of init(), so only one fragment's
        // pair of checks can act. Each popup is dismissed first and its reference dropped
        // afterwards, so the window is not left showing after the activity is destroyed.
        if (mPlaybackFragment != null && mPlaybackFragment.mCameraSelectWindow != null) {
            mPlaybackFragment.mCameraSelectWindow.dismiss();
            mPlaybackFragment.mCameraSelectWindow = null;
        }
        if (mPlaybackFragment != null && mPlaybackFragment.mCollectPackageDialog != null) {
            mPlaybackFragment.mCollectPackageDialog.dismiss();
            mPlaybackFragment.mCollectPackageDialog = null;
        }

        if (mRealPlayFragment != null && mRealPlayFragment.mCameraSelectWindow != null) {
            mRealPlayFragment.mCameraSelectWindow.dismiss();
            mRealPlayFragment.mCameraSelectWindow = null;
        }
        if (mRealPlayFragment != null && mRealPlayFragment.mCollectPackageDialog != null) {
            mRealPlayFragment.mCollectPackageDialog.dismiss();
            mRealPlayFragment.mCollectPackageDialog = null;
        }
        super.onDestroy();
        // Drops the server info that initDatabase loaded through ServerInfoUtil when the screen
        // opened.
        ServerInfoUtil.clearServerInfo();
    }

    private void setUpView() {
        mRootRL = findViewById(R.id.root);
        mLayTitle = findViewById(R.id.lay_title);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack.setOnClickListener(this);
        frameLayout = findViewById(R.id.fragmentContainer);
    }

    /**
     * The database is opened first. Then exactly one fragment is built according to mType: live
     * view gets the camera id and an isSingleView flag of true, and playback gets the camera id
     * and start time. The fragment is added to fragmentContainer and committed in a single
     * transaction.
     */
    private void init() {
        initDatabase();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mType == REALPLAY) {
            mTvTitle.setText("联动预览");
            mRealPlayFragment = RealPlayFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("cameraId", mCameraId);
            bundle.putBoolean("isSingleView", true);
            mRealPlayFragment.setArguments(bundle);
            transaction.add(R.id.fragmentContainer, mRealPlayFragment);
        } else {
            mTvTitle.setText("联动回放");
            mPlaybackFragment = PlaybackFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("cameraId", mCameraId);
            bundle.putString("startTime", mStartTime);
            mPlaybackFragment.setArguments(bundle);
            transaction.add(R.id.fragmentContainer, mPlaybackFragment);
        }
        transaction.commit();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        ServerInfoUtil.setServerInfo(getApplicationContext());
        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();

        String userName = serverInfo.getUserName();
        // Slashes are stripped so the result is one file name. For example, mspAddr "host/path/"
        // with user "u1" gives "hostpath_u1.db", so each server and user pair gets its own
        // database file.
        String dbName = serverInfo.getMspAddr().replace("/", "") + "_" + userName + ".db";
        EFLog.d(TAG, "initDatabase()::dbName:" + dbName);
        DataBaseHelper.getInstance(getApplicationContext()).init(getApplicationContext(), dbName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id != R.id.main_title_realplayTxt && id != R.id.main_title_playbackTxt && mRealPlayFragment != null) {
            mRealPlayFragment.onClick(v);
        }
    }

    private void backBtnOnClick() {
    }


    @Override
    public void changeToLandScape() {
        Log.d("text11111", "切换到横屏");
        // Hides the title bar, locks landscape, and swaps the window from forced non-fullscreen to
        // fullscreen. One flag is added and the other cleared, so the two never stay set together.
        mLayTitle.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void changeToPortrait() {
        Log.d("text11111", "切换到竖屏");
        // Reverses changeToLandScape: shows the title bar again, locks portrait, and swaps the
        // fullscreen flags back.
        mLayTitle.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void showTabTitle() {
        mLayTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void disMissTabTitle() {
        mLayTitle.setVisibility(View.GONE);
    }
}
