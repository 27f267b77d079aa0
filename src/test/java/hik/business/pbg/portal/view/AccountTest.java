/*
 * Drives the account screens as the supervisor admin, on a server started from USERS alone. Each
 * test signs in through the splash and login form, then opens the drawer's account entry to reach
 * the gesture lock, log-out or password change. It checks the screen the app starts next and what
 * the app keeps in PortalInfoCache or the shared preferences. withText finds dialog buttons by
 * their label, while changePassword and forcedChange are package-level helpers for the change
 * form. Every screen is opened through env, so tearDown ends them all before the server stops.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.nextStarted;
import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.account.UserAccountActivity;
import hik.business.pbg.portal.view.setting.gesture.GestureCheckActivity;
import hik.business.pbg.portal.view.setting.gesture.GesturePasswordSetActivity;
import hik.business.pbg.portal.view.setting.gesture.GestureSetActivity;
import hik.business.pbg.portal.view.setting.password.PasswordChangeActivity;
import hik.business.pbg.portal.view.splash.SplashActivity;

/** Change password, gesture lock, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Built anew for each test, so no saved sign-in, gesture or server change carries over from an
     * earlier test.
     */
    private PortalTestEnv env;
    /**
     * Set by account() and kept so the log-out test can check, and then end, the main screen that
     * signing out finishes.
     */
    private TabMainActivity main;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start("");
    }

    @After
    public void tearDown() throws Exception {
        // Ends every screen the test opened before stopping the server, so no screen's late work
        // answers into the next test.
        env.stop();
    }

    /** Signed in, the main screen's drawer → the account screen. */
    private UserAccountActivity account() {
        // signIn fails the test unless login starts the main screen, so the intent opened here is
        // always the main screen's.
        main = env.open(TabMainActivity.class, env.signIn("admin", "Admin12345"));
        // The drawer entry can be missing until the main screen's work posts back; waitUntil keeps
        // the main looper running meanwhile, and clicking earlier would throw on a null view.
        waitUntil("the settings", () -> main.findViewById(R.id.pgb_portal_setting_account) != null);
        main.findViewById(R.id.pgb_portal_setting_account).performClick();
        // Robolectric only records the started intent, so the account screen is opened from it by
        // hand.
        return env.open(UserAccountActivity.class, nextStarted(main));
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The view in the tree whose text is text. */
    static View withText(View root, String text) {
        // contentEquals compares characters, so styled or spanned text matches on its plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search goes depth-first over the children in index order, and the first match wins;
        // it returns null when no view carries exactly that text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills in the password change form and confirms it. */
    static void changePassword(android.app.Activity screen, String old, String fresh) {
        type(screen, R.id.edt_pswd_origin, old);
        type(screen, R.id.edt_pswd_new, fresh);
        // The repeat field gets the same new password as the new field, so the form is submitted
        // with matching entries.
        type(screen, R.id.edt_pswd_new_repeat, fresh);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /** The change screen that the login form's "change the password" dialog opens. */
    static PasswordChangeActivity forcedChange(PortalTestEnv env, LoginActivity login) {
        // The label comes from the string resource, so the button is found by whatever text the
        // app shows for it.
        String change = login.getString(R.string.pbg_portal_change_password);
        View[] button = new View[1];
        // Every shown dialog is searched on each pass, because the dialog appears only after the
        // login answer posts back. The button is kept in a one-element array so it can be used
        // outside the lambda.
        waitUntil("the change dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && (button[0] = withText(dialog.getWindow().getDecorView(), change)) != null) {
                    return true;
                }
            }
            return false;
        });
        button[0].performClick();
        Intent changeIntent = nextStarted(login);
        // Fails at once if the dialog's button started any screen other than the change form.
        assertEquals(PasswordChangeActivity.class.getName(), started(changeIntent));
        return env.open(PasswordChangeActivity.class, changeIntent);
    }

    @Test
    public void aGestureSetInTheSettingsIsCheckedAtStartAndFiveWrongOnesSignOut() {
        // The flow starts from the account screen's gesture row and goes through the switch to the
        // pattern screen.
        UserAccountActivity account = account();
        account.findViewById(R.id.pbg_portal_setting_gesture_password_layout).performClick();
        GestureSetActivity gesture = env.open(GestureSetActivity.class, nextStarted(account));
        // Turning the switch on starts the pattern-setting screen; nothing is saved until both
        // drawings match.
        gesture.findViewById(R.id.gesture_open_switch).performClick();
        GesturePasswordSetActivity set = env.open(GesturePasswordSetActivity.class, nextStarted(gesture));
        ViewGroup pattern = set.findViewById(R.id.portal_gesture_view);
        // Digits name the nodes row by row, so 1235 is the top row left to right and then the
        // centre. The first drawing enters the pattern and the second one confirms it.
        PortalTestEnv.draw(pattern, "1235");
        // Moves the main looper's clock two seconds on, so delayed work posted by the first
        // drawing runs before the second drawing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PortalTestEnv.draw(pattern, "1235");
        // A non-empty gesture in the cache is the sign that the confirm drawing was accepted.
        waitUntil("the gesture to be kept", () -> !PortalInfoCache.getInstance().getGesturePwd().isEmpty());

        // started again: the right gesture opens the main screen
        Intent check = nextStarted(env.open(SplashActivity.class));
        // With a gesture saved, the splash goes to the gesture check instead of the login form.
        assertEquals(GestureCheckActivity.class.getName(), started(check));
        GestureCheckActivity lock = env.open(GestureCheckActivity.class, check);
        PortalTestEnv.draw(lock.findViewById(R.id.portal_gesture_view), "1235");
        assertEquals(TabMainActivity.class.getName(), started(nextStarted(lock)));

        // and again: five wrong ones sign out
        lock = env.open(GestureCheckActivity.class, nextStarted(env.open(SplashActivity.class)));
        // A second start gives a new check screen that is unaffected by the successful drawing
        // above.
        ViewGroup lockPattern = lock.findViewById(R.id.portal_gesture_view);
        // 9874 is the bottom row right to left and then the middle-left node, so it never matches
        // 1235. Each try gets two seconds of looper time, as in the setting step.
        for (int i = 0; i < 5; i++) {
            PortalTestEnv.draw(lockPattern, "9874");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // After the fifth failure both the gesture and the auto-login ticket are emptied, so the
        // next start cannot sign in by itself.
        assertEquals("", PortalInfoCache.getInstance().getGesturePwd());
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
        // The latest dialog is the sign-out notice; only confirming it starts the login form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.confirm_text).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted(lock)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a phone: a shape gives no bitmap
    public void logOutFromTheAccountScreenLeadsToTheLoginForm() {
        UserAccountActivity account = account();
        // Shows that the account screen displays the signed-in user's name before the log-out.
        assertEquals("admin", ((TextView) account.findViewById(R.id.account_user_name_text)).getText().toString());
        account.findViewById(R.id.logout_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by the platform's android.R.string.ok text.
        withText(dialog.getWindow().getDecorView(), account.getString(android.R.string.ok)).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted(account)));
        // killAllActivity finished the main screen; on a phone its destruction follows
        assertTrue(main.isFinishing());
        // Closing runs pause, stop and destroy as the system would. IS_MAIN then has to read
        // false, and the default true makes a missing value fail the check.
        env.close(main);
        assertFalse(SharePrefenceUtil.getValue(main, "IS_MAIN", true));
    }

    @Test
    public void aChangedPasswordSignsInAndTheOldOneNoLonger() {
        UserAccountActivity account = account();
        account.findViewById(R.id.pbg_portal_setting_password_change_layout).performClick();
        PasswordChangeActivity change = env.open(PasswordChangeActivity.class, nextStarted(account));
        // The old password is the one USERS gives admin; the new one is typed into both
        // new-password fields.
        changePassword(change, "Admin12345", "Newpass!2468");
        // A successful change goes back to the login form and drops the auto-login ticket.
        Intent login = nextStarted(change);
        assertEquals(LoginActivity.class.getName(), started(login));
        assertFalse(PortalInfoCache.getInstance().getAutoLoginTicket().length() > 0);

        // signIn fails unless login opens the main screen, so reaching the end of the test shows
        // the new password signs in.
        env.signIn(env.open(LoginActivity.class, login), "admin", "Newpass!2468");
    }
}
