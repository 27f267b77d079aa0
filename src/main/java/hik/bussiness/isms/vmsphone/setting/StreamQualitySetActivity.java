/*
 * Lets the user choose standard or high stream quality, which VMSInfoCache stores as a StreamType
 * stream value. onCreate marks the current choice with a check drawable. A click on either option
 * stores the matching value and finishes, returning to the screen that opened it.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.player.bean.StreamType;

/**
 * <p>
 * 码流质量设置
 */
public class StreamQualitySetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_stream_quality_set);
        IsmsCommonTitleBar titleBar = $(R.id.toolbar_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RadioButton standard = findViewById(R.id.rb_quality_standard);
        standard.setOnClickListener(this);
        RadioButton height = findViewById(R.id.rb_quality_high);
        height.setOnClickListener(this);

        // Only MAIN_STREAM_HIGH counts as high. Any other stored value, not just
        // SUB_STREAM_STANDARD, leaves standard checked.
        if (VMSInfoCache.getIns().getStreamQuality() ==
                StreamType.MAIN_STREAM_HIGH.stream) {
            height.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        } else {
            standard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Standard maps to the sub stream and high to the main stream. The value is stored before
        // finish(), so the caller's onResume sees it.
        if (v.getId() == R.id.rb_quality_standard) {
            VMSInfoCache.getIns()
                    .setStreamQuality(StreamType.SUB_STREAM_STANDARD.stream);
            finish();
        } else if (v.getId() == R.id.rb_quality_high) {
            VMSInfoCache.getIns()
                    .setStreamQuality(StreamType.MAIN_STREAM_HIGH.stream);
            finish();
        }
    }
}
