/*
 * Signs in with the shared input plus one record of today for c-1, opens the playback screen and
 * picks Gate east in the region tree. The test then waits for the window to play and checks that
 * it holds c-1 with the record's single segment.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/** The main screen's playback plays a camera picked in the region tree with its records of today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MultiPlaybackTest {

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void regionTreeCameraPlaysBack() throws Exception {
        // recordOfToday gives a JSON entry that is appended after a comma, in the same way as the
        // alarm input elsewhere.
        env = PortalTestEnv.start(VmsTestSupport.INPUT + ", " + VmsTestSupport.recordOfToday("c-1"));
        View root = VmsTestSupport.playback(VmsTestSupport.signIn(env));
        VmsTestSupport.pick(root, "Campus", "North gate", "Gate east");
        PlaybackWindowView window = (PlaybackWindowView) VmsTestSupport.window(root);
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        // Exactly one segment, the one record written into the input.
        assertEquals(1, window.getRecordInfo().getSegmentList().size());
    }
}
