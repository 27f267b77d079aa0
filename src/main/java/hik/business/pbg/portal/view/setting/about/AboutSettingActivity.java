/*
 * Shows the about screen: once the views are bound it sets the title and shows an app name read
 * from shared preferences under "AP_APP_TITLE", falling back to the app_name string. It also fills
 * in the installed app's version and reveals the back arrow, which closes the screen through
 * onViewClicked.
 */
package hik.business.pbg.portal.view.setting.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;

/**
 * 关于
 *
 */
public class AboutSettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.pbg_portal_activity_about);

        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates, and every annotated field stays null until this call.
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.pbg_portal_setting_about));

        // A stored "AP_APP_TITLE" value takes the place of the resource name; the resource string
        // is used only when nothing is stored.
        String value = SharePrefenceUtil.getValue(this, "AP_APP_TITLE",
                getString(R.string.app_name));
        mTvAppName.setText(value);

        try {
            PackageInfo packageInfo = getPackageManager().
                    getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                // The label is followed by versionName and then versionCode in parentheses, so
                // versionName 1.2.0 with versionCode 12 shows "1.2.0(12)".
                tvAppVersion.setText("版本：" + packageInfo.versionName + "(" +
                        packageInfo.versionCode + ")");
            }
        } catch (Exception e) {
            // A failed package lookup is only printed, and the version view keeps whatever text
            // the layout gave it.
            e.printStackTrace();
        }

        ivBack.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
