/*
 * Settings screen for the gesture lock: an on/off switch, a show-path switch and a change-password
 * row. Whether the lock is on is never stored separately; it is derived from whether the stored
 * pattern is empty. onResume rebuilds the switches and visibility from that state each time the
 * user returns from the check or set screen. The switch itself only launches screens: turning it
 * on opens the set screen, turning it off opens a settings-mode check that clears the pattern on a
 * match, and the change row opens a check in modify mode.
 */
package hik.business.pbg.portal.view.setting.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altelor.GLog;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.Constants.GESTURE;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.common.isms.basic.base.BaseActivity;

/**
 * 手势密码设置(开启，显示轨迹)
 */
public class GestureSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GestureSetActivity";
    private SwitchCompat mOpenSwitch;
    private SwitchCompat mShowLineSwitch;
    private View mChangePasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_gesture);
        initTitle();
        initView();
    }

    private void initTitle(){
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.pbg_portal_gesture_password);
        back.setOnClickListener(this);
    }

    private void initView() {
        mOpenSwitch = (SwitchCompat) findViewById(R.id.gesture_open_switch);
        mShowLineSwitch = (SwitchCompat) findViewById(R.id.gesture_show_line_switch);
        mChangePasswordLayout = findViewById(R.id.pbg_portal_setting_password_change_layout);
        mChangePasswordLayout.setOnClickListener(this);

        // The stored state never changes here. If the user backs out of the launched screen,
        // onResume puts the switch back to match the stored pattern.
        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    //手势密码未开启时不做处理
                    if (TextUtils.isEmpty(PortalInfoCache.getInstance().getGesturePwd())) {
                        return;
                    }
                    Intent intent = new Intent(GestureSetActivity.this, GestureCheckActivity.class);
                    intent.putExtra("gesture_password_mode", GESTURE.MODE_CHECK);
                    intent.putExtra("gesture_check_enable_back", true);
                    startActivity(intent);
                    GLog.d(TAG, "attempt to close gesture check");
                } else {
                    //检查手势密码是否为空,为空表示未启动
                    if (TextUtils.isEmpty(PortalInfoCache.getInstance().getGesturePwd())) {
                        Intent intent = new Intent(GestureSetActivity.this, GesturePasswordSetActivity.class);
                        intent.putExtra("gesture_password_mode", GESTURE.MODE_SET);
                        startActivity(intent);
                        GLog.d(TAG, "start to set gesture password");
                    }
                }
            }
        });

        mShowLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also runs when onResume calls setChecked, which rewrites the value that was
                // just read; the log is written only while the switch is visible.
                PortalInfoCache.getInstance().saveShowGesturePath(isChecked);
                if (mShowLineSwitch.getVisibility() == View.VISIBLE) {
                    String tip = isChecked ? "show" : "hide";
                    GLog.d(TAG, "set " + tip + " gesture  path");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored pattern means the gesture lock is off; in that case the show-path switch
        // and the change row are hidden.
        boolean isGestureClosed = TextUtils.isEmpty(PortalInfoCache.getInstance().getGesturePwd());
        if(isGestureClosed){
            mShowLineSwitch.setVisibility(View.GONE);
            mChangePasswordLayout.setVisibility(View.GONE);
        }else{
            mShowLineSwitch.setVisibility(View.VISIBLE);
            mChangePasswordLayout.setVisibility(View.VISIBLE);
        }
        //没启动手势密码则为关闭
        mOpenSwitch.setChecked(!isGestureClosed);
        mShowLineSwitch.setChecked(PortalInfoCache.getInstance().isShowGesturePath());
    }

    @Override
    public void onClick(View v) {
        // The same listener serves both the back arrow and the change-password row, told apart by
        // view id.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.pbg_portal_setting_password_change_layout) {
            Intent intent = new Intent(this, GestureCheckActivity.class);
            // Modify mode with back enabled: the old pattern is verified first, and
            // GestureCheckActivity then opens the set screen.
            intent.putExtra("gesture_password_mode", GESTURE.MODE_MODIFY);
            intent.putExtra("gesture_check_enable_back", true);
            startActivity(intent);
            GLog.d(TAG, "start to change gesture password");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
