/*
 * Checks the live view's region tree and its recent strip. setUp signs in with the shared input
 * and opens the live view before each test. The first test plays Gate east in the first window,
 * switches tabs away and back so the recent strip lists it, and plays it from there in the second
 * window, which leaves the first idle. The second test picks a region that holds nothing and waits
 * for its empty view.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/** The main screen's live view plays a camera picked in the region tree, then from the recent strip in another window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MultiPreviewTest {

    private PortalTestEnv env;
    private TabMainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(VmsTestSupport.INPUT);
        main = VmsTestSupport.signIn(env);
        root = VmsTestSupport.liveView(main);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void regionTreeCameraPlaysAndComesBackInTheRecentStrip() throws Exception {
        VmsTestSupport.pick(root, "Campus", "North gate", "Gate east");
        VmsTestSupport.closePicker(root);
        PreviewWindowView window = (PreviewWindowView) VmsTestSupport.window(root);
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);
        assertEquals("c-1", window.getResourceBean().getIndexCode());

        // away to the alarms and back: the recent strip lists the camera
        TabLayout tabs = main.findViewById(hik.business.pbg.portal.R.id.tabBottom);
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        View recent = root.findViewById(R.id.isms_video_recent_list_view);
        VideoTestSupport.await("recent", () -> VmsTestSupport.text(recent, "Gate east") != null);

        // picked there for the second window, it plays there and leaves the first
        WindowGroup group = root.findViewById(R.id.window_group);
        // Index 1 is the second window; tapping it selects it as the target for the next pick.
        PreviewWindowView second = (PreviewWindowView) group.getWindowGroupAdapter().getWindowItemStructAllList().get(1);
        VmsTestSupport.tap(second);
        VmsTestSupport.click(recent, "Gate east");
        VideoTestSupport.await("playing in the second", () -> second.getPlayerStatus() == PlayerStatus.PLAYING);
        assertEquals("c-1", second.getResourceBean().getIndexCode());
        // One camera plays in only one window, so the first window drops back to IDLE.
        assertEquals(PlayerStatus.IDLE, window.getPlayerStatus());
    }

    @Test
    public void emptyRegionShowsEmptyView() throws Exception {
        VmsTestSupport.pick(root, "Empty lot");
        // its card stops loading and shows that it holds nothing
        VideoTestSupport.await("empty view", () -> {
            for (View v : VideoTestSupport.findAll(root, ISMSEmptyView.class)) {
                View card = (View) v.getParent();
                if (v.isShown() && card.findViewById(R.id.recycler_progress).getVisibility() != View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });
    }
}
