package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;

/** M1 and M4 from the main screen: after a login the video tab holds vmsphone's live view and playback. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenVideoTest {

    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start("\"regions\": [{\"indexCode\": \"r-1\", \"name\": \"Campus\"}],"
                + " \"cameras\": [{\"indexCode\": \"c-1\", \"name\": \"Gate east\", \"regionIndexCode\": \"r-1\"}]");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void videoTabPlaysFromRegionTreeAndOffersPlayback() throws Exception {
        Intent intent = env.signIn("admin", "Admin12345");
        TabMainActivity main = env.open(TabMainActivity.class, intent);
        ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tabBottom)).getTabAt(2).select();
        MultiPreviewFragment preview = find(main, MultiPreviewFragment.class);
        View root = preview.getView();
        root.findViewById(R.id.isms_video_organization_layout).performClick();
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(root, "Campus") != null);
        VmsTestSupport.click(root, "Campus");
        VideoTestSupport.await("cameras", () -> VmsTestSupport.text(root, "Gate east") != null);
        VmsTestSupport.click(root, "Gate east");
        WindowGroup group = root.findViewById(R.id.window_group);
        PreviewWindowView window = (PreviewWindowView) group.getWindowGroupAdapter().getCurrentWindowItem();
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == 3);
        assertEquals("c-1", window.getResourceBean().getIndexCode());

        ((TabLayout) main.findViewById(hik.business.pbg.portal.R.id.tab_top)).getTabAt(1).select();
        MultiPlaybackFragment playback = find(main, MultiPlaybackFragment.class);
        VideoTestSupport.await("playback shown", () -> playback.getView() != null && playback.getView().isShown());
    }

    private static <T extends Fragment> T find(TabMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }
}
