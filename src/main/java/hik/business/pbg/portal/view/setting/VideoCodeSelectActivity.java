/*
 * Lets the user pick hardware or software decoding with two radio rows. The current choice comes
 * from VMSInfoCache.isDecode(), where true means hardware. Checking either button stores the new
 * value in VMSInfoCache, posts a type-0 VideoCodeSetEvent so VideoSettingActivity refreshes its
 * label, and closes the screen.
 */
package hik.business.pbg.portal.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import hik.business.ga.common.base.BaseActivity;
import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;

import org.greenrobot.eventbus.EventBus;

/**
 * 解码方式
 */
public class VideoCodeSelectActivity extends BaseActivity {
    private LinearLayout mLayHard;
    private LinearLayout mLaySoft;
    private RadioButton mRbHard;
    private RadioButton mRbSoft;
    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_fragment_video_code_select);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCodeSelectActivity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("解码方式");
        mLayHard = (LinearLayout) findViewById(R.id.lay_hard);
        mLaySoft = (LinearLayout) findViewById(R.id.lay_soft);
        mRbHard = (RadioButton) findViewById(R.id.rb_hard);
        mRbSoft = (RadioButton) findViewById(R.id.rb_soft);

        // The buttons are set before their listeners are attached, so opening the screen neither
        // posts an event nor finishes it.
        if (VMSInfoCache.getIns().isDecode()) {
            mRbHard.setChecked(true);
            mRbSoft.setChecked(false);
        } else {
            mRbHard.setChecked(false);
            mRbSoft.setChecked(true);
        }

        mLayHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If hardware is already checked, setChecked(true) changes nothing and no listener
                // runs, so tapping the current choice leaves the screen open.
                mRbHard.setChecked(true);
            }
        });
        mLaySoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRbSoft.setChecked(true);
            }
        });

        mRbHard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The other button is cleared by hand here. Its listener then runs with false
                    // and does nothing, so only one event is posted per choice.
                    mRbSoft.setChecked(false);
                    VMSInfoCache.getIns().setDecode(true);
                    // Type 0 is the only type VideoSettingActivity reacts to; the stored decode
                    // flag, not the event, carries the choice.
                    EventBus.getDefault().post(new VideoCodeSetEvent(0));
                    // Finishing right after the post is enough: the setting screen stays
                    // registered underneath and has already been given the event.
                    VideoCodeSelectActivity.this.finish();
                }
            }
        });
        mRbSoft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbHard.setChecked(false);
                    VMSInfoCache.getIns().setDecode(false);
                    EventBus.getDefault().post(new VideoCodeSetEvent(0));
                    VideoCodeSelectActivity.this.finish();
                }
            }
        });
    }
}
