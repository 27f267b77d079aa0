/*
 * Routes a tap on an alarm notification: it reads the serialized alarm bean from the launching
 * intent and forwards it to the alarm detail screen or to the splash screen, depending on a stored
 * IS_MAIN flag, then closes itself.
 */
package hik.business.pbg.portal.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;

public class NoticationClickActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NoticationClickActivity", "onCreate");
        dealIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Does nothing when the intent carries no bean, so the activity then stays open. The IS_MAIN
     * preference defaults to false, which sends the bean through the splash screen.
     */
    private void dealIntent(Intent intent) {
        AlarmItemBean bean = (AlarmItemBean) intent.getSerializableExtra("bean");
        Intent intentClick = new Intent();
        if (bean != null) {
            intentClick.putExtra("bean", bean);
            if (SharePrefenceUtil.getValue(AppUtil.getContext(), "IS_MAIN", false)) {
                intentClick.setClass(this, AlarmInfoActivity.class);
            } else {
                intentClick.setClass(this, SplashActivity.class);
            }
            startActivity(intentClick);
            finish();
        }
    }
}
