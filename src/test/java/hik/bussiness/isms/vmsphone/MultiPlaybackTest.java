package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.ga.video.VideoTestSupport;
import hik.bussiness.isms.vmsphone.framework.VideoMenuDelegate;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import stubs.ServerRule;

/** M4: multi-window playback plays a camera picked from the region tree with its records of today. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlaybackTest {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");

    private static String today(int hour) {
        return ZonedDateTime.now().withHour(hour).withMinute(0).withSecond(0).withNano(0).format(ISO);
    }

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + ", \"records\": ["
            + "{\"cameraIndexCode\": \"c-2\", \"beginTime\": \"" + today(0) + "\", \"endTime\": \"" + today(1) + "\"}]}");

    private View root;

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_replay");
        assertEquals(MultiPlaybackFragment.class, fragment.getClass());
        VmsTestSupport.host(fragment);
        root = fragment.getView();
    }

    @Test
    public void regionTreeCameraPlaysBack() throws Exception {
        root.findViewById(R.id.isms_video_organization_layout).performClick();
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(root, "Campus") != null);
        VmsTestSupport.click(root, "Campus");
        VideoTestSupport.await("sub-region", () -> VmsTestSupport.text(root, "North gate") != null);
        VmsTestSupport.click(root, "North gate");
        VideoTestSupport.await("cameras", () -> VmsTestSupport.text(root, "Gate west") != null);
        VmsTestSupport.click(root, "Gate west");
        WindowGroup group = root.findViewById(R.id.window_group);
        PlaybackWindowView window = (PlaybackWindowView) group.getWindowGroupAdapter().getCurrentWindowItem();
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == 3);
        assertEquals("c-2", window.getResourceBean().getIndexCode());
        assertEquals(1, window.getRecordInfo().getSegmentList().size());
        assertEquals("c-2", SelectedResourceList.getIns().finalList("playback").get(0).getIndexCode());
    }
}
