package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.ga.video.VideoTestSupport;
import hik.bussiness.isms.vmsphone.framework.VideoMenuDelegate;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import stubs.ServerRule;

/** M1: live view picks a camera from the region tree and plays it in the current window. */
@RunWith(RobolectricTestRunner.class)
public class MultiPreviewTest {

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + "}");

    private View root;

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_preview");
        VmsTestSupport.host(fragment);
        root = fragment.getView();
    }

    @Test
    public void regionTreeCameraPlays() throws Exception {
        root.findViewById(R.id.isms_video_organization_layout).performClick();
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(root, "Campus") != null);
        VmsTestSupport.click(root, "Campus");
        VideoTestSupport.await("sub-region", () -> VmsTestSupport.text(root, "North gate") != null);
        VmsTestSupport.click(root, "North gate");
        VideoTestSupport.await("cameras", () -> VmsTestSupport.text(root, "Gate east") != null);
        VmsTestSupport.click(root, "Gate east");
        WindowGroup group = root.findViewById(R.id.window_group);
        PreviewWindowView window = (PreviewWindowView) group.getWindowGroupAdapter().getCurrentWindowItem();
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == 3);
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        assertEquals("c-1", SelectedResourceList.getIns().finalList("preview").get(0).getIndexCode());
    }

    @Test
    public void emptyRegionShowsEmptyView() throws Exception {
        root.findViewById(R.id.isms_video_organization_layout).performClick();
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(root, "Empty lot") != null);
        VmsTestSupport.click(root, "Empty lot");
        VideoTestSupport.await("empty view", () -> {
            for (View v : VideoTestSupport.findAll(root, hik.common.isms.basic.widget.ISMSEmptyView.class)) {
                if (v.isShown()) {
                    return true;
                }
            }
            return false;
        });
    }
}
