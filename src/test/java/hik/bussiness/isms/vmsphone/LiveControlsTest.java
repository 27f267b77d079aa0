package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.List;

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
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import stubs.ServerRule;

/** M2: the live controls record the playing camera, open PTZ where the camera grants it, refuse it where not. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT.replace(
            "\"name\": \"Gate west\", \"regionIndexCode\": \"r-2\"",
            "\"name\": \"Gate west\", \"regionIndexCode\": \"r-2\", \"auths\": [\"preview\"]},"
            + " {\"indexCode\": \"c-3\", \"name\": \"Gate south\", \"regionIndexCode\": \"r-2\"},"
            + " {\"indexCode\": \"c-4\", \"name\": \"Gate north\", \"regionIndexCode\": \"r-2\"") + "}");

    private View root;

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_preview");
        VmsTestSupport.host(fragment);
        root = fragment.getView();
    }

    private PreviewWindowView play(String camera) throws Exception {
        root.findViewById(R.id.isms_video_organization_layout).performClick();
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(root, "Campus") != null);
        VmsTestSupport.click(root, "Campus");
        VideoTestSupport.await("sub-region", () -> VmsTestSupport.text(root, "North gate") != null);
        VmsTestSupport.click(root, "North gate");
        VideoTestSupport.await("cameras", () -> VmsTestSupport.text(root, camera) != null);
        VmsTestSupport.click(root, camera);
        WindowGroup group = root.findViewById(R.id.window_group);
        PreviewWindowView window = (PreviewWindowView) group.getWindowGroupAdapter().getCurrentWindowItem();
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == 3);
        return window;
    }

    @Test
    public void recordAndPtz() throws Exception {
        PreviewWindowView window = play("Gate east");
        View record = root.findViewById(R.id.isms_video_preview_record_view);
        record.performClick();
        assertTrue(window.isRecording());
        assertTrue(record.isSelected());
        record.performClick();
        assertFalse(window.isRecording());

        VideoTestSupport.await("rights", () -> window.queryHaveControl("ptzControl"));
        root.findViewById(R.id.isms_video_preview_ptz_view).performClick();
        assertTrue(window.isPtzVisible());
        assertEquals(View.VISIBLE, root.findViewById(R.id.isms_video_layout_ptz_control_view).getVisibility());
    }

    /** PTZ shows its window alone; back at four windows, the other three play again. */
    @Test
    public void otherWindowsPlayAgainAfterPtz() throws Exception {
        WindowGroup group = root.findViewById(R.id.window_group);
        List<WindowItemView> windows = group.getWindowGroupAdapter().getWindowItemStructAllList();
        String[] cameras = {"Gate south", "Gate north", "Gate west", "Gate east"};
        for (int i = 3; i >= 0; i--) {
            tap(windows.get(i));
            PreviewWindowView window = play(cameras[i]);
            assertEquals(windows.get(i), window);
        }
        PreviewWindowView first = (PreviewWindowView) windows.get(0);
        VideoTestSupport.await("rights", () -> first.queryHaveControl("ptzControl"));
        root.findViewById(R.id.isms_video_preview_ptz_view).performClick();
        VideoTestSupport.await("others stopped", () -> status(windows, 5));
        root.findViewById(R.id.isms_image_cancel).performClick();
        root.findViewById(R.id.isms_video_preview_model_four_view).performClick();
        VideoTestSupport.await("others play again", () -> status(windows, 3));
    }

    private static boolean status(List<WindowItemView> windows, int status) {
        for (int i = 1; i < 4; i++) {
            if (((PreviewWindowView) windows.get(i)).getPlayerStatus() != status) {
                return false;
            }
        }
        return true;
    }

    private static void tap(View window) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void ptzRefusedWithoutRight() throws Exception {
        PreviewWindowView window = play("Gate west");
        VideoTestSupport.await("rights", () -> window.queryHaveControl("preview"));
        root.findViewById(R.id.isms_video_preview_ptz_view).performClick();
        assertFalse(window.isPtzVisible());
        assertEquals(View.GONE, root.findViewById(R.id.isms_video_layout_ptz_control_view).getVisibility());
    }
}
