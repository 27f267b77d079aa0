/*
 * Personal-center screen showing the cached user name, the gesture-lock state, and entries for
 * password change, gesture setup and logout. initWidget constructs UserAccountPresenter, which
 * calls setPresenter, so mPresenter is set before any click reaches onClick. Logout goes through
 * the presenter's confirmation dialog, which then calls LogoutSuccess. LogoutSuccess drops the
 * auto-login ticket, opens LoginActivity and asks the framework application to close all
 * activities.
 */
package hik.business.pbg.portal.view.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.ga.common.base.BaseActivity;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.setting.gesture.GestureSetActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 个人中心页面
 * 修改密码、安全手势、退出登录
 *
 */

public class UserAccountActivity extends BaseActivity implements View.OnClickListener, UserAccountContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.account_user_name_text)
    TextView accountUserNameText;
    @BindView(R.id.pbg_portal_setting_password_change_layout)
    LinearLayout pbgPortalSettingPasswordChangeLayout;
    @BindView(R.id.gesture_state_text)
    TextView gestureStateText;
    @BindView(R.id.pbg_portal_setting_gesture_password_layout)
    LinearLayout pbgPortalSettingGesturePasswordLayout;
    @BindView(R.id.logout_text)
    TextView logoutText;

    private UserAccountContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_user_account);
        ButterKnife.bind(this);

        initWidget();
    }

    private void initWidget() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle.setText("个人中心");

        //用户类型先判断，
        pbgPortalSettingPasswordChangeLayout.setVisibility(PortalInfoCache.getInstance().isADUserType() ? View.GONE : View.VISIBLE);
        pbgPortalSettingPasswordChangeLayout.setOnClickListener(this);
        pbgPortalSettingGesturePasswordLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        accountUserNameText.setText(PortalInfoCache.getInstance().getUserName()); //用户名也可能有点长了
        // Putting the text view into the selected state is what lets a marquee ellipsize scroll a
        // long user name, if the layout sets one.
        accountUserNameText.setSelected(true);
        // The new object is not kept here, because the constructor passes itself back through
        // setPresenter.
        new UserAccountPresenter(this);
    }

    @Override
    public void setPresenter(UserAccountContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Counts as active until finish has been requested.
     */
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void LogoutSuccess() {
        PortalInfoCache.getInstance().removeAutoLoginTicket();
        startActivity(new Intent(this, LoginActivity.class));
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate so the state is current after returning from
        // GestureSetActivity; a null or empty gesture password shows as closed.
        String gesturePassword = PortalInfoCache.getInstance().getGesturePwd();
        boolean isSetGesture = !TextUtils.isEmpty(gesturePassword);
        gestureStateText.setText(isSetGesture ? R.string.pbg_portal_open : R.string.pbg_portal_close);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and clicks from any view not listed here do nothing.
        if (v.getId() == R.id.pbg_portal_setting_password_change_layout) {
            startActivity(new Intent(this, PasswordChangeActivity.class));
        } else if (v.getId() == R.id.logout_text) {
            mPresenter.showLogoutDialog(this);
        } else if (v.getId() == R.id.pbg_portal_setting_gesture_password_layout) {
            startActivity(new Intent(this, GestureSetActivity.class));
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
