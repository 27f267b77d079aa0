/*
 * Signs in with INPUT plus one record of today for c-1, then lets livePlayback play "Gate east"
 * live and switch to its playback. The test checks the playback fragment's class, that its window
 * holds the camera that was live, and that the window found exactly the one recorded segment.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;

/** From the live view, the playing camera's playback opens and plays its records of today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SinglePlaybackTest {

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void liveCameraPlaysBack() throws Exception {
        // recordOfToday gives c-1 a single record from midnight to one o'clock of the current day,
        // so a search of today finds it.
        env = PortalTestEnv.start(VmsTestSupport.INPUT + ", " + VmsTestSupport.recordOfToday("c-1"));
        TabMainActivity main = VmsTestSupport.signIn(env);
        Fragment playback = VmsTestSupport.livePlayback(main);
        assertEquals(SinglePlaybackFragment.class, playback.getClass());
        PlaybackWindowView window = (PlaybackWindowView) VmsTestSupport.window(playback.getView());
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        // One segment, matching the single record in the input.
        assertEquals(1, window.getRecordInfo().getSegmentList().size());
    }
}
