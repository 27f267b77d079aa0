package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.account.UserAccountActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;

/** P14 and P2's forced change on a phone that last signed in to an IFAR platform (its kept system_name). */
@RunWith(RobolectricTestRunner.class)
public class IfarPasswordTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start("");
        SharePrefenceUtil.putValue(RuntimeEnvironment.getApplication(), Constants.SYSTEM_NAME, "ifar");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private static void change(Activity screen, String old, String fresh) {
        type(screen, R.id.edt_pswd_origin, old);
        type(screen, R.id.edt_pswd_new, fresh);
        type(screen, R.id.edt_pswd_new_repeat, fresh);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void theAccountScreenChangesThePasswordAfterAWrongOldOneIsRefused() {
        TabMainActivity main = env.open(TabMainActivity.class, env.signIn("admin", "Admin12345"));
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_account) != null);
        main.findViewById(R.id.pgb_portal_setting_account).performClick();
        UserAccountActivity account = env.open(UserAccountActivity.class, nextStarted(main));
        account.findViewById(R.id.pbg_portal_setting_password_change_layout).performClick();
        PasswordChangeActivity screen = env.open(PasswordChangeActivity.class, nextStarted(account));

        change(screen, "Admin54321", "Newpass!2468");
        waitUntil("the refusal", () -> "old password wrong".equals(ShadowToast.getTextOfLatestToast()));
        change(screen, "Admin12345", "Newpass!2468");
        Intent again = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        LoginActivity login = env.open(LoginActivity.class, again);
        env.submitLogin(login, "admin", "Admin12345");
        TextView tips = login.findViewById(R.id.tv_msg_tips);
        waitUntil("the old password refused", tips::isShown);
        assertEquals(login.getString(R.string.ga_login_username_or_pwd_wrong), tips.getText().toString());
        env.signIn(login, "admin", "Newpass!2468");
    }

    @Test
    public void aFirstLoginLeadsThroughThePasswordChange() {
        synchronized (env.server) {
            env.server.user("zhang").addProperty("passwordState", "first");
        }
        LoginActivity login = env.launchLogin();
        env.submitLogin(login, "zhang", "Zhang12345");
        String change = login.getString(R.string.pbg_portal_change_password);
        View[] button = new View[1];
        waitUntil("the change dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && (button[0] = AccountTest.withText(dialog.getWindow().getDecorView(), change)) != null) {
                    return true;
                }
            }
            return false;
        });
        button[0].performClick();
        Intent changeIntent = nextStarted(login);
        PasswordChangeActivity screen = env.open(PasswordChangeActivity.class, changeIntent);
        change(screen, "Zhang12345", "Fresh!13579");
        Intent again = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        env.signIn(env.open(LoginActivity.class, again), "zhang", "Fresh!13579");
    }
}
