/*
 * Hosts full-screen playback of one local video. onCreate reads the picture, the video's index and
 * the total count from the launching intent, installs a VideoPlayView as the content, sets its
 * title and connects a VideoPlayPresenter to it. Orientation changes switch between hidden system
 * bars in landscape and visible bars in portrait, and back, finish and destroy all apply the same
 * zoom transition.
 */
package hik.bussiness.isms.filemanager.video;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

public class VideoPlayActivity extends AppCompatActivity {
    private LocalPicture mLocalPicture;
    private int mVideoIndex;
    private int mTotalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extras leave the picture null and both counts at 0; the presenter's start
            // then shows a not-exist toast instead of playing.
            mLocalPicture = getIntent().getParcelableExtra("isms_file_argument_local_image");
            mVideoIndex = getIntent().getIntExtra("isms_file_local_video_index_title", 0);
            mTotalSize = getIntent().getIntExtra("isms_file_local_file_total_size", 0);
        }
        VideoPlayView videoPlayView = new VideoPlayView(this);
        setContentView(videoPlayView);
        videoPlayView.setTitleText(mVideoIndex, mTotalSize);
        // The presenter is not kept in a field here; its constructor registers it with the view
        // through setPresenter.
        new VideoPlayPresenter(videoPlayView, mLocalPicture);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final View decorView = getWindow().getDecorView();
        // If the orientation is neither landscape nor portrait, neither branch runs and the system
        // UI stays as it was.
        if (ScreenUtils.isLandscape()) {
            //横向
            hideSystemUI(decorView);
        } else if (ScreenUtils.isPortrait()) {
            //竖向
            showSystemUI(decorView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super so that it replaces the default animation of the
        // closing activity.
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    private void hideSystemUI(View decorView) {
        int uiOptions;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing the hidden
            // state.
            uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // The window fullscreen flag is added on every API level, so the status bar is hidden even
        // where the immersive flags are skipped.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
