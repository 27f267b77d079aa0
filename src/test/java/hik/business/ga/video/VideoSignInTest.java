/*
 * Robolectric tests that drive the portal's launcher and login form against the stub server, then
 * reach the video module's live-view and playback tabs on the main screen. The first test submits
 * a wrong and then the right password through one form. The second signs in once, closes that
 * user's server sessions, and relaunches, so that the auto-login must open the main screen and the
 * camera tree.
 */
package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/** The module is reached through the IFAR login: the form and the auto-login open the main screen's video tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoSignInTest {
    /**
     * The server holds one user, "vera", whose password is "Cam#2024", and a tree named "City",
     * which the second test waits for.
     */
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT);

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensTheModulesTabs() {
        LoginActivity login = VideoTestSupport.loginForm(RuntimeEnvironment.getApplication());
        // submit returns null when the form shows its tip instead of starting a screen, so null
        // here means the login was refused.
        assertNull(VideoTestSupport.submit(login, rule.server(), "vera", "Wrong#2024"));
        assertEquals(login.getString(hik.business.pbg.portal.R.string.ga_login_username_or_pwd_wrong),
                ((TextView) login.findViewById(hik.business.pbg.portal.R.id.tv_msg_tips)).getText().toString());

        Intent main = VideoTestSupport.submit(login, rule.server(), "vera", "Cam#2024");
        // setup runs the screen through create, start and resume, so both tab bars exist before
        // videoTab selects them.
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
        VideoTestSupport.videoTab(activity, RealPlayFragment.class);
        VideoTestSupport.videoTab(activity, PlaybackFragment.class);
        // Selecting the playback top tab leaves the live-view fragment added but no longer
        // visible.
        assertFalse(find(activity, RealPlayFragment.class).isVisible());
    }

    /** After the auto-login the module's requests carry the session it opened, not the earlier one. */
    @Test
    public void autoLoginGivesTheModuleItsNewSession() throws Exception {
        VideoTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        // the platform has ended the earlier session (e.g. restarted) but still knows the ticket
        rule.server().closeSessions(rule.server().user("vera"));

        // Unlike loginForm, launch keeps the portal's saved ticket, so the splash signs in on its
        // own.
        Activity splash = VideoTestSupport.launch(RuntimeEnvironment.getApplication());
        Activity next = VideoTestSupport.next(splash);
        assertEquals(TabMainActivity.class, next.getClass());
        TabMainActivity activity = (TabMainActivity) next;
        VideoTestSupport.videoTab(activity, RealPlayFragment.class);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_resource_rl));
        // The resource button opens a dialog, and the tree's lists are searched in its window.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.await("the camera tree", () -> VideoTestSupport.row(root, "City") != null);
    }

    /**
     * Unlike videoTab, this returns the first fragment of the type whether or not it is visible.
     */
    private static <T extends Fragment> T find(TabMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }
}
