/*
 * Main video settings screen. Five switches write their state straight to VMSInfoCache, and two
 * rows open DecodeSetActivity and StreamQualitySetActivity, whose current choices are summarised
 * here. init wires up the title bar, rows and switches, then loads each switch from the cache.
 * onResume refreshes the decode and quality text, so a choice made on a child screen shows when
 * the user returns. The Ezviz direct-connection rows are hidden when HikUtils.isOverseas() is
 * true.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.bean.StreamType;

/**
 * <p>
 * 视频设置
 */
public class VideoSetActivity extends BaseActivity implements View.OnClickListener,
        HUISwitch.OnCheckedChangeListener {

    /**
     * 解码设置
     */
    private TextView mDecodeView;
    /**
     * 码流质量设置
     */
    private TextView mStreamQualityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_video_set);
        init();
    }

    private void init() {
        IsmsCommonTitleBar titleBar = $(R.id.toolbar_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.decode_layout).setOnClickListener(this);
        mDecodeView = findViewById(R.id.decode_text);

        findViewById(R.id.stream_quality_layout).setOnClickListener(this);
        mStreamQualityView = findViewById(R.id.stream_quality_text);

        HUISwitch flowWindowSwitch = findViewById(R.id.flow_switch);
        HUISwitch intelligentSwitch = findViewById(R.id.smart_set_switch);

        HUISwitch deviceDirectlyConnectSwitch = findViewById(R.id.direct_connection_switch);
        HUISwitch ezvizDirectPreviewSwitch = findViewById(R.id.ez_preview_connection_switch);
        HUISwitch ezvizDirectPlaybackSwitch = findViewById(R.id.ez_playback_connection_switch);
        // Listeners are attached before the setChecked calls below. Any callback HUISwitch fires
        // for those calls goes to onCheckedChanged and only stores the value that was just read
        // from the cache.
        flowWindowSwitch.setOnCheckedChangeListener(this);
        intelligentSwitch.setOnCheckedChangeListener(this);
        deviceDirectlyConnectSwitch.setOnCheckedChangeListener(this);
        ezvizDirectPreviewSwitch.setOnCheckedChangeListener(this);
        ezvizDirectPlaybackSwitch.setOnCheckedChangeListener(this);


        VMSInfoCache infoCache = VMSInfoCache.getIns();
        flowWindowSwitch.setChecked(infoCache.getVideoFlowWindow());
        intelligentSwitch.setChecked(infoCache.getIntelligentDetection());
        deviceDirectlyConnectSwitch.setChecked(infoCache.getDeviceDirectlyConnect());

        ezvizDirectPreviewSwitch.setChecked(infoCache.getEzvizDirectPreview());
        ezvizDirectPlaybackSwitch.setChecked(infoCache.getEzvizDirectPlayback());
        // The stream quality text is not set here, only in onResume, which always runs after
        // onCreate.
        showDecode();

        // Visibility is decided after the switches are loaded. Hiding the Ezviz rows leaves their
        // cached values unchanged.
        showOrHideEzvizSetting(ezvizDirectPreviewSwitch, ezvizDirectPlaybackSwitch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, because the child settings screens change the cache and then
        // finish back to this one.
        showDecode();
        showStreamQuality();
    }

    /**
     * 显示码流质量
     */
    private void showStreamQuality() {
        // Same rule as StreamQualitySetActivity: only MAIN_STREAM_HIGH shows high, and every other
        // value shows standard.
        if (VMSInfoCache.getIns().getStreamQuality()
                == StreamType.MAIN_STREAM_HIGH.stream) {
            mStreamQualityView.setText(R.string.vmsphone_quality_high);
        } else {
            mStreamQualityView.setText(R.string.vmsphone_quality_standard);
        }
    }

    /**
     * Show Decode Text
     */
    private void showDecode() {
        // true from isDecode() means hard decoding, matching DecodeSetActivity.
        int stringResId = VMSInfoCache.getIns().isDecode() ? R.string.vmsphone_decode_hard
                : R.string.vmsphone_decode_soft;
        mDecodeView.setText(stringResId);
    }

    /**
     * 显示或者隐藏萤石直连配置
     */
    private void showOrHideEzvizSetting(HUISwitch ezvizDirectPreviewSwitch,
                                        HUISwitch ezvizDirectPlaybackSwitch) {
        // The hint text, divider and both switch rows are hidden together with GONE, so they take
        // no space in the layout.
        if (HikUtils.isOverseas()) {
            // 海外隐藏萤石本地直连功能
            findViewById(R.id.ez_connection_hint_text).setVisibility(View.GONE);
            findViewById(R.id.ez_preview_divider).setVisibility(View.GONE);
            findViewById(R.id.ez_preview_connection_switch_layout).setVisibility(View.GONE);
            findViewById(R.id.ez_playback_connection_switch_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The child screens save their own choice and return nothing. The summary text here
        // updates in onResume.
        if (id == R.id.decode_layout) {
            startActivity(new Intent(this, DecodeSetActivity.class));
        } else if (id == R.id.stream_quality_layout) {
            startActivity(new Intent(this, StreamQualitySetActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(HUISwitch buttonView, boolean isChecked) {
        // Each switch id maps to exactly one cache setter. A view with any other id is ignored.
        VMSInfoCache infoCache = VMSInfoCache.getIns();
        if (buttonView.getId() == R.id.flow_switch) {
            infoCache.setVideoFlowWindow(isChecked);
        } else if (buttonView.getId() == R.id.smart_set_switch) {
            infoCache.setIntelligentDetection(isChecked);
        } else if (buttonView.getId() == R.id.direct_connection_switch) {
            infoCache.setDeviceDirectlyConnect(isChecked);
        } else if (buttonView.getId() == R.id.ez_preview_connection_switch) {
            infoCache.setEzvizDirectPreview(isChecked);
        } else if (buttonView.getId() == R.id.ez_playback_connection_switch) {
            infoCache.setEzvizDirectPlayback(isChecked);
        }
    }
}
