/*
 * Shows video for one camera, as either a live preview or a playback, depending on the intent
 * extras. onCreate reads "type", "camera_id" and "start_time", sets the title, and places the
 * matching fragment in R.id.container. The camera id is passed to the chosen fragment, and the
 * playback fragment also gets the start time, through its arguments Bundle.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.bussiness.isms.vmsphone.playback.MySinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.SinglePreviewFragment;
import hik.common.isms.basic.base.BaseActivity;

public class VideoActivity extends BaseActivity {

    private SinglePreviewFragment previewFragment;
    private MySinglePlaybackFragment playbackFragment;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String mCameraId;
    private long start_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding must happen before tvTitle is used below.
        ButterKnife.bind(this);
        // A missing "type" extra defaults to 0, which selects the preview.
        int type = getIntent().getIntExtra("type", 0);
        mCameraId = getIntent().getStringExtra("camera_id");
        // The start time arrives as a string and is parsed to a long; only the playback branch
        // uses it.
        start_time = ParseUtils.parse2Long(getIntent().getStringExtra("start_time"));
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        if (type == 0) {
            tvTitle.setText("联动预览");
            flatPreviewFragment();
        } else {
            tvTitle.setText("联动回放");
            flatPlaybackFragment();
        }
    }

    private void flatPreviewFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("camera_id", mCameraId);
        // A fresh activity has no fragment yet, so this branch adds one to the container and
        // commits the transaction.
        if (previewFragment == null) {
            previewFragment = SinglePreviewFragment.newInstance();
            previewFragment.setArguments(bundle);
            ft.add(R.id.container, previewFragment);
            ft.commit();
        } else {
            previewFragment.setArguments(bundle);
            ft.show(previewFragment);
        }
    }

    private void flatPlaybackFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("camera_id", mCameraId);
        // Playback differs from preview only by also passing the parsed start time.
        bundle.putLong("start_time", start_time);
        if (playbackFragment == null) {
            playbackFragment = MySinglePlaybackFragment.newInstance();
            playbackFragment.setArguments(bundle);
            ft.add(R.id.container, playbackFragment);
            ft.commit();
        } else {
            playbackFragment.setArguments(bundle);
            ft.show(playbackFragment);
        }
    }

    /**
     * The back arrow made visible in onCreate closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
