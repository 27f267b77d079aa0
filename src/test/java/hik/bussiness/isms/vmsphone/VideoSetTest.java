/*
 * Chooses hard decoding through the portal's settings screens, then opens a camera's playback,
 * goes full screen and presses capture, expecting a toast with the decode-not-supported text. The
 * main screen is built through an ActivityController held in screen, because the turn to landscape
 * goes through configurationChange on that controller and tearDown must pause, stop and destroy
 * it. Each settings screen is opened from the intent that its parent started, in the order main
 * screen, video settings, decode choice. tearDown clears VMSInfoCache after stopping env so the
 * chosen decoding does not reach later tests.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.VideoCodeSelectActivity;
import hik.business.pbg.portal.view.setting.VideoSettingActivity;

/**
 * The settings drawer's video settings choose hard decoding for the module, under which a
 * camera's playback, turned to full screen, refuses to capture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoSetTest {

    private PortalTestEnv env;
    private ActivityController<TabMainActivity> screen;

    @After
    public void tearDown() throws Exception {
        // screen stays null if the test failed before the activity was built, so only a built
        // activity is taken down.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        env.stop();
        // the module's settings outlive the test's application
        VMSInfoCache.getIns().clear();
    }

    @Test
    public void hardDecodingRefusesFullScreenPlaybackCapture() throws Exception {
        env = PortalTestEnv.start(VmsTestSupport.INPUT + ", " + VmsTestSupport.recordOfToday("c-1"));
        // setup runs the main screen built from the login intent through create, start and resume,
        // so its views can be clicked at once.
        screen = Robolectric.buildActivity(TabMainActivity.class, VmsTestSupport.login(env)).setup();
        TabMainActivity main = screen.get();
        main.findViewById(hik.business.pbg.portal.R.id.pgb_portal_setting_video).performClick();
        // nextStarted gives the intent that the settings click started, and env.open launches the
        // activity for it.
        VideoSettingActivity settings = env.open(VideoSettingActivity.class, PortalTestEnv.nextStarted(main));
        settings.findViewById(hik.business.pbg.portal.R.id.pbg_portal_video_decode).performClick();
        VideoCodeSelectActivity codes = env.open(VideoCodeSelectActivity.class, PortalTestEnv.nextStarted(settings));
        // lay_hard is the hard-decoding row of the decode choice.
        codes.findViewById(hik.business.pbg.portal.R.id.lay_hard).performClick();

        View playback = VmsTestSupport.livePlayback(main).getView();

        // full screen: the app asks for landscape and the phone turns
        VideoTestSupport.press(playback.findViewById(R.id.action_switch_screen));
        // Robolectric does not rotate on its own, so the test checks the request and then applies
        // landscape itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // "+land" adds the landscape qualifier to the current ones, and configurationChange hands
        // the new configuration to the activity so the landscape controls are laid out.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(main.getResources().getConfiguration());
        View capture = playback.findViewById(R.id.land_action_capture_button);
        // The landscape capture button only exists in the full-screen layout, so the test waits
        // for it to show before pressing.
        VideoTestSupport.await("the full-screen controls", capture::isShown);
        VideoTestSupport.press(capture);
        VideoTestSupport.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        // The toast's text is read from the first TextView in its view and compared with the
        // module's own string.
        assertEquals(main.getString(R.string.vmsphone_decode_not_support), VideoTestSupport.findAll(
                ShadowToast.getLatestToast().getView(), TextView.class).get(0).getText().toString());
    }
}
