/*
 * Covers the app's start: the splash screen's permission request, the sign-in again with a saved
 * ticket, and the login form with its field checks, captcha and forced password change. The server
 * starts with no extra data and is stopped after each test. Most tests walk a chain of screens. At
 * each step the test takes the next started intent, asserts its target class through started and
 * opens the intent itself, so every step in the chain is checked in order.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.NoticationClickActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;
import stubs.server.LoginApi;

/** The start and the login (with the captcha and the forced password change): the splash asks for the permissions, then (also with an alarm a notification opened) signs in again with a saved ticket or opens the login form, which checks its fields. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start("");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Gives the target class name of an explicit intent; each intent checked here names its
     * component.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aFirstLaunchAsksForThePermissionsAndOnceGrantedOpensTheLoginForm() {
        // Denying the permissions first makes the splash go through the permission library's
        // BridgeActivity rather than straight to the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PortalTestEnv.PERMISSIONS);
        SplashActivity splash = env.open(SplashActivity.class);
        Intent ask = nextStarted(splash);
        assertEquals(BridgeActivity.class.getName(), started(ask));
        BridgeActivity bridge = env.open(BridgeActivity.class, ask);
        // the system's permission dialog shows
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(bridge).getAction());
        // The request must include every permission the environment lists, possibly among others.
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(PortalTestEnv.PERMISSIONS)));

        // the user grants them all
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every entry
        // reports a grant, matching the grant just made.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Once the permissions are granted, it is the splash, not the bridge, that starts the
        // login form.
        assertEquals(LoginActivity.class.getName(), started(nextStarted(splash)));
    }

    @Test
    public void aNotificationTappedWhileTheAppIsClosedOpensItsAlarmAfterTheSignInWithTheTicket() {
        // Signing in and closing the main screen leaves a saved auto-login ticket, the state of an
        // app closed after use.
        env.close(env.open(TabMainActivity.class, env.signIn("admin", "Admin12345")));
        assertFalse(PortalInfoCache.getInstance().getAutoLoginTicket().isEmpty());
        // The id given to tapPush must come back in the detail intent's bean at the end of the
        // chain.
        Intent click = env.tapPush("a9");
        assertEquals(NoticationClickActivity.class.getName(), started(click));
        // With no main screen running, the click screen starts the splash rather than the detail.
        Intent splash = nextStarted(env.open(NoticationClickActivity.class, click));
        assertEquals(SplashActivity.class.getName(), started(splash));

        // The splash uses the ticket to sign in and starts the main screen, which then opens the
        // detail for the tapped alarm.
        Intent main = nextStarted(env.open(SplashActivity.class, splash));
        assertEquals(TabMainActivity.class.getName(), started(main));
        Intent detail = nextStarted(env.open(TabMainActivity.class, main));
        assertEquals(AlarmInfoActivity.class.getName(), started(detail));
        assertEquals("a9", ((AlarmItemBean) detail.getSerializableExtra("bean")).getAlarmId());
    }

    @Test
    public void aSignInWithTheTicketLeavesNoSplashToGoBackTo() {
        env.close(env.open(TabMainActivity.class, env.signIn("admin", "Admin12345")));
        SplashActivity splash = env.open(SplashActivity.class);
        assertEquals(TabMainActivity.class.getName(), started(nextStarted(splash)));
        // The splash finishes as it starts the main screen, so Back from the main screen cannot
        // return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTicketTheServerNoLongerKnowsLeadsToTheLoginForm() throws Exception {
        env.signIn("admin", "Admin12345");
        // The server is restarted after the sign-in, so the ticket saved by that sign-in is one
        // the server has never issued.
        env.restartServer();

        SplashActivity splash = env.open(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), started(nextStarted(splash)));
        // The refused ticket is cleared to the empty string.
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheFormStays() {
        LoginActivity login = env.launchLogin();
        env.submitLogin(login, "admin", "Wrong123456");
        String wrong = login.getString(R.string.ga_login_username_or_pwd_wrong);
        TextView tips = login.findViewById(R.id.tv_msg_tips);
        waitUntil("the refusal", () -> wrong.contentEquals(tips.getText()));
        // After the refusal, no screen is started and no ticket is kept.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
    }

    @Test
    public void afterAFailureTheServerAsksForTheCaptchaShown() {
        synchronized (env.server) {
            // A threshold of 1 is expected to make the server demand a captcha after the first
            // failed attempt.
            env.server.platform().addProperty("verifyCodeThreshold", 1);
        }
        LoginActivity login = env.launchLogin();
        env.submitLogin(login, "admin", "Wrong123456");
        // The captcha view may be absent until the server asks for it, so the wait checks first
        // for the view and then for a drawn image.
        waitUntil("the captcha", () -> login.findViewById(R.id.verify_code_iv) != null
                && ((ImageView) login.findViewById(R.id.verify_code_iv)).getDrawable() != null);
        // The expected code is read from the server's login API rather than from the image.
        String captcha = env.server.api(LoginApi.class).latestCaptcha();

        type(login, R.id.verify_code, captcha);
        env.submitLogin(login, "admin", "Admin12345");
        assertEquals(TabMainActivity.class.getName(), started(nextStarted(login)));
    }

    @Test
    public void aWeakPasswordLeadsThroughThePasswordChange() {
        synchronized (env.server) {
            // Marking zhang's password state weak sends a correct login to the password change
            // instead of the main screen.
            env.server.user("zhang").addProperty("passwordState", "weak");
        }
        LoginActivity login = env.launchLogin();
        env.submitLogin(login, "zhang", "Zhang12345");
        PasswordChangeActivity screen = AccountTest.forcedChange(env, login);
        AccountTest.changePassword(screen, "Zhang12345", "Fresh!13579");
        // After the change, the user must sign in again with the new password on a fresh login
        // form.
        Intent again = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), started(again));
        env.signIn(env.open(LoginActivity.class, again), "zhang", "Fresh!13579");
    }

    @Test
    public void anEmptyUserNameOrAShortPasswordIsNotSent() {
        LoginActivity login = env.launchLogin();
        // An empty user name is rejected on the form itself, with the error on the username field.
        env.submitLogin(login, "", "Admin12345");
        assertEquals(login.getString(R.string.pbg_portal_login_name_empty),
                String.valueOf(((EditText) login.findViewById(R.id.username)).getError()));

        // The password short gets the invalid-password error on the password field; neither
        // attempt starts a screen.
        env.submitLogin(login, "admin", "short");
        assertEquals(login.getString(R.string.pbg_portal_login_error_invalid_password),
                String.valueOf(((EditText) login.findViewById(R.id.password)).getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
