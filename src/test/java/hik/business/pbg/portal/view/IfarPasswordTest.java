/*
 * Runs password changes with the stored system name set to "ifar" before each test. One change
 * starts from the account screen, after a wrong old password is refused. The other is the forced
 * change at a first login. Both end on the login screen, where the new password signs in. The last
 * test checks that two AESUtils encryptions of one text differ and that both decrypt back to it.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.AESUtils;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.account.UserAccountActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;

/**
 * The password change and the login's forced change on a phone that last signed in to an IFAR platform (its kept
 * system_name); and AESUtils, whose keyed form carries the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class IfarPasswordTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        // These tests need no alarms, so the environment starts with an empty string.
        env = PortalTestEnv.start("");
        // The system name is saved in shared preferences after the environment starts, so every
        // screen opened in these tests reads "ifar".
        SharePrefenceUtil.putValue(RuntimeEnvironment.getApplication(), Constants.SYSTEM_NAME, "ifar");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void theAccountScreenChangesThePasswordAfterAWrongOldOneIsRefused() {
        TabMainActivity main = env.open(TabMainActivity.class, env.signIn("admin", "Admin12345"));
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_account) != null);
        main.findViewById(R.id.pgb_portal_setting_account).performClick();
        UserAccountActivity account = env.open(UserAccountActivity.class, nextStarted(main));
        account.findViewById(R.id.pbg_portal_setting_password_change_layout).performClick();
        PasswordChangeActivity screen = env.open(PasswordChangeActivity.class, nextStarted(account));

        // A wrong old password must bring the server's refusal as a toast. The same screen is then
        // submitted again with the right old password.
        AccountTest.changePassword(screen, "Admin54321", "Newpass!2468");
        waitUntil("the refusal", () -> "old password wrong".equals(ShadowToast.getTextOfLatestToast()));
        AccountTest.changePassword(screen, "Admin12345", "Newpass!2468");
        // A successful change must lead straight to the login screen.
        Intent again = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        LoginActivity login = env.open(LoginActivity.class, again);
        // The old password must now fail, showing the login's wrong-credentials message; the new
        // one then signs in.
        env.submitLogin(login, "admin", "Admin12345");
        TextView tips = login.findViewById(R.id.tv_msg_tips);
        waitUntil("the old password refused", tips::isShown);
        assertEquals(login.getString(R.string.ga_login_username_or_pwd_wrong), tips.getText().toString());
        env.signIn(login, "admin", "Newpass!2468");
    }

    @Test
    public void aFirstLoginLeadsThroughThePasswordChange() {
        synchronized (env.server) {
            // Setting the user's passwordState to "first" on the stub server, under its lock,
            // makes the login lead to the forced change.
            env.server.user("zhang").addProperty("passwordState", "first");
        }
        LoginActivity login = env.launchLogin();
        env.submitLogin(login, "zhang", "Zhang12345");
        PasswordChangeActivity screen = AccountTest.forcedChange(env, login);
        AccountTest.changePassword(screen, "Zhang12345", "Fresh!13579");
        Intent again = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        env.signIn(env.open(LoginActivity.class, again), "zhang", "Fresh!13579");
    }

    /** The cipher helper's own key gives each message a fresh IV, so one text encrypts differently each time and reads back. */
    @Test
    public void theCipherHelpersOwnKeyNeverRepeatsAKeystream() {
        // Two encryptions of the same text must differ, and each must decrypt with a fresh
        // AESUtils instance, so each ciphertext carries what its decryption needs.
        String first = AESUtils.encrypt("Newpass!2468");
        String second = AESUtils.encrypt("Newpass!2468");
        assertNotEquals(first, second);
        assertEquals("Newpass!2468", new AESUtils().decrypt(first));
        assertEquals("Newpass!2468", new AESUtils().decrypt(second));
    }
}
