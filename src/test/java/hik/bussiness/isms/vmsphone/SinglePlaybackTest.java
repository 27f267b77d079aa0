package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;

/** M3: from the live view, the playing camera's playback opens and plays its records of today. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlaybackTest {

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void liveCameraPlaysBack() throws Exception {
        env = PortalTestEnv.start(VmsTestSupport.INPUT + ", " + VmsTestSupport.recordOfToday("c-1"));
        TabMainActivity main = VmsTestSupport.signIn(env);
        View root = VmsTestSupport.liveView(main);
        VmsTestSupport.pick(root, "Campus", "North gate", "Gate east");
        PreviewWindowView live = (PreviewWindowView) VmsTestSupport.window(root);
        VideoTestSupport.await("playing", () -> live.getPlayerStatus() == 3);
        VideoTestSupport.await("rights", () -> live.queryHaveControl("playback"));

        root.findViewById(R.id.isms_video_preview_goto_playback).performClick();
        VideoTestSupport.await("the playback", () -> main.getSupportFragmentManager().findFragmentByTag("error_fragment_preview") != null);
        Fragment playback = main.getSupportFragmentManager().findFragmentByTag("error_fragment_preview");
        assertEquals(SinglePlaybackFragment.class, playback.getClass());
        PlaybackWindowView window = (PlaybackWindowView) VmsTestSupport.window(playback.getView());
        VideoTestSupport.await("playing back", () -> window.getPlayerStatus() == 3);
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        assertEquals(1, window.getRecordInfo().getSegmentList().size());
    }
}
