/*
 * Records a new gesture pattern in two draws. A first draw with at least four points is kept in
 * mTmpPwd, and a matching second draw is saved to PortalInfoCache before the screen finishes. A
 * too-short first draw, or a mismatched second draw, shows a red shaking tip for one second and
 * then resets the view. A mismatch also discards the first draw, so the user starts over. The mode
 * extra only changes the title and the log wording.
 */
package hik.business.pbg.portal.view.setting.gesture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.altelor.GLog;

import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.Constants.GESTURE;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.widget.GesturePwdView;
import hik.common.isms.basic.base.BaseActivity;

/**
 * 设置手势密码
 */

public class GesturePasswordSetActivity extends BaseActivity {

    private GesturePwdView mGesturePwdView;
    /**
     * This is null while the screen waits for a first draw, and non-empty while it waits for the
     * confirming draw.
     */
    private String mTmpPwd = null;
    private TextView mTipText;
    private Animation mTipsAnim;
    /**
     * Both callers shown pass MODE_SET; any other value only switches the title to the general
     * gesture title.
     */
    private int mMode = GESTURE.MODE_SET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_gesture_password_set);
        Intent intent = getIntent();
        if (null != intent) {
            mMode = intent.getIntExtra("gesture_password_mode", GESTURE.MODE_SET);
        }
        initTitle();
        initTips();
        initGestureView();

    }

    private void initTitle() {
        ImageView back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.tv_title);
        // The title reads "open" in set mode and falls back to the generic gesture title in every
        // other mode.
        title.setText(mMode == GESTURE.MODE_SET ? R.string.pbg_portal_open_gesture_pwd : R.string.pbg_portal_gesture_password);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTips() {
        mTipText = findViewById(R.id.portal_gesture_tips_text);
        mTipsAnim = AnimationUtils.loadAnimation(mTipText.getContext(), R.anim.pbg_portal_anim_shake_horizontal);
        changeTips(R.string.pbg_portal_set_gesture_pwd_tip, false);
        TextView mUserName = findViewById(R.id.portal_gesture_user_text);
        mUserName.setVisibility(View.INVISIBLE);
        TextView textView = findViewById(R.id.portal_gesture_login_other_text);
        textView.setVisibility(View.GONE);
    }

    /**
     * Every tip change goes through this method, so error tips are red and normal tips are dark
     * grey.
     */
    private void changeTips(@StringRes int res, boolean isError) {
        mTipText.setTextColor(Color.parseColor(isError ?
                "#fa3239" : "#2e2e2e"));
        mTipText.setText(res);
    }

    private void initGestureView() {
        mGesturePwdView = (GesturePwdView) findViewById(R.id.portal_gesture_view);
        mGesturePwdView.setCallBack(new GesturePwdView.OnGesturePwdCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(String pwd) {
                handlePwdSetFinished(pwd);
            }
        });
        boolean isShowPath = PortalInfoCache.getInstance().isShowGesturePath();
        mGesturePwdView.setShowPath(isShowPath);
    }

    private void handlePwdSetFinished(String pwd) {
        if (TextUtils.isEmpty(mTmpPwd)) {
            // Patterns whose string is shorter than 4 are rejected, and mTmpPwd stays empty, so
            // the next draw again counts as a first draw.
            if (pwd.length() < 4) {
                //points at least 4 dot
                mGesturePwdView.setMode(GesturePwdView.MODE_ERROR);
                changeTips(R.string.pbg_portal_at_least_four_dots, true);
                mTipText.startAnimation(mTipsAnim);
                // After one second the prompt and the normal mode are restored so the user can
                // draw again.
                mTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeTips(R.string.pbg_portal_set_gesture_pwd_tip, false);
                        mGesturePwdView.setMode(GesturePwdView.MODE_NORMAL);
                    }
                }, 1000);
            } else {
                mTmpPwd = pwd;
                changeTips(R.string.pbg_portal_set_again_to_confirm, false);
                // A 100 ms pause before MODE_NORMAL readies the view for the confirming draw.
                mTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGesturePwdView.setMode(GesturePwdView.MODE_NORMAL);
                    }
                }, 100);
            }
        } else {
            //第二次输入手势直接比较
            if (!mTmpPwd.equals(pwd)) {
                mGesturePwdView.setMode(GesturePwdView.MODE_ERROR);
                // Dropping the first draw restarts the two-step flow from the beginning.
                mTmpPwd = null;
                changeTips(R.string.pbg_portal_pwd_error_try_again, true);
                mTipText.startAnimation(mTipsAnim);
                mTipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeTips(R.string.pbg_portal_set_gesture_pwd_tip, false);
                        mGesturePwdView.setMode(GesturePwdView.MODE_NORMAL);
                    }
                }, 1000);
            } else {
                mGesturePwdView.setMode(GesturePwdView.MODE_NORMAL);
                // Saving a non-empty pattern is what turns the feature on; GestureSetActivity
                // reads it back in onResume.
                PortalInfoCache.getInstance().saveGesturePwd(mTmpPwd);
                String tip = mMode == GESTURE.MODE_SET ? "set" : "change";
                GLog.d("GesturePasswordSetActivity", tip + " gesture password success");
                this.finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops any shake animation still running on the tip text before the views are torn down.
        mTipText.clearAnimation();
        super.onDestroy();
    }
}
