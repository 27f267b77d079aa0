/*
 * Lets the user choose hard or soft decoding. onCreate puts a check drawable on the radio button
 * that matches VMSInfoCache.isDecode(). A click on either button writes the choice back to
 * VMSInfoCache and closes the screen, so the opening screen reads the new value when it resumes.
 */
package hik.bussiness.isms.vmsphone.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * <p>
 * 解码设置
 */
public class DecodeSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_decode_set);
        IsmsCommonTitleBar titleBar = $(R.id.toolbar_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RadioButton hardDecoding = findViewById(R.id.rb_hard_decode);
        hardDecoding.setOnClickListener(this);
        RadioButton softDecoding = findViewById(R.id.rb_soft_decode);
        softDecoding.setOnClickListener(this);

        // Only one button gets the check drawable: true from isDecode() means hard decoding and
        // false means soft.
        if (VMSInfoCache.getIns().isDecode()) {
            hardDecoding.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        } else {
            softDecoding.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.isms_ic_radio_24_skin, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The value is saved before finish(), so VideoSetActivity.onResume already shows the
        // updated decode text when it comes back.
        if (v.getId() == R.id.rb_hard_decode) {
            VMSInfoCache.getIns().setDecode(true);
            finish();
        } else if (v.getId() == R.id.rb_soft_decode) {
            VMSInfoCache.getIns().setDecode(false);
            finish();
        }

    }
}
