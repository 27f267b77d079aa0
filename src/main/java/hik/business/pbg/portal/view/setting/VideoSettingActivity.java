/*
 * Shows the video settings: a row that opens VideoCodeSelectActivity, labelled with the current
 * decoding mode, and a switch for intelligent detection. Both values are read from and written to
 * VMSInfoCache. The activity stays registered on EventBus from onCreate to onDestroy. While the
 * decode screen is on top, a VideoCodeSetEvent of type 0 makes it read the decode flag again and
 * update the label.
 */
package hik.business.pbg.portal.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import hik.business.ga.common.base.BaseActivity;
import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频设置
 */
public class VideoSettingActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLayVideoCode;
    private TextView mTvVideoCode;
    private ImageView ivBack;
    private TextView tvTitle;
    private SwitchCompat mRenderPrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_fragment_video_setting);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        ivBack=(ImageView)findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("视频设置");
        mLayVideoCode = (LinearLayout) findViewById(R.id.pbg_portal_video_decode);
        mLayVideoCode.setOnClickListener(this);
        mTvVideoCode = (TextView) findViewById(R.id.tv_video_code);
        // isDecode() true shows the hardware string and false the software one;
        // changeVideoCodeEvent repeats the same choice.
        mTvVideoCode.setText(VMSInfoCache.getIns().isDecode() ? hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_hard : hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_soft);
        mRenderPrivate=(SwitchCompat) findViewById(R.id.ga_setting_video_intelligent_switch);
        // Set before the listener is attached, so the initial state is not written back to the
        // cache.
        if (VMSInfoCache.getIns().getIntelligentDetection()) {
            mRenderPrivate.setChecked(true);
        } else {
            mRenderPrivate.setChecked(false);
        }
        mRenderPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes straight to the cache; nothing here reads it again until the
                // screen is rebuilt.
                VMSInfoCache.getIns().setIntelligentDetection(isChecked);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeVideoCodeEvent(VideoCodeSetEvent videoCodeSetEvent){
        // Events of any other type are ignored; the label is re-read from the cache rather than
        // from the event.
        if (videoCodeSetEvent.getType() == 0) {
            mTvVideoCode.setText(VMSInfoCache.getIns().isDecode() ? hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_hard : hik.bussiness.isms.vmsphone.R.string.vmsphone_decode_soft);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the decode row and the back arrow use this listener.
        if (v.getId() == R.id.pbg_portal_video_decode) {
            gotoVideoCodeSelectAct();
        }else if (v.getId() == R.id.iv_back){
            finish();
        }
    }

    private void gotoVideoCodeSelectAct() {
        Intent intent = new Intent(this, VideoCodeSelectActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
