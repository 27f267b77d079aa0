package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.organizestructure.CameraSelectWindowFactory;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import stubs.ServerRule;

/** V3: the camera picker walks tree, region and camera and hands the camera to its caller. */
@RunWith(RobolectricTestRunner.class)
public class CameraSelectWindowTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT);

    private static android.view.View root;
    private FragmentActivity activity;
    private final AtomicReference<CameraInfo> picked = new AtomicReference<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoTestSupport.signIn(activity, rule.server(), "vera");
    }

    private static Object[] row(String name) {
        return VideoTestSupport.row(root, name);
    }

    private static void click(CameraSelectWindow window, String name) throws Exception {
        VideoTestSupport.pick(window, root, name);
    }

    private CameraSelectWindow open() {
        CameraSelectWindow window = CameraSelectWindowFactory.build(activity, new OnResourceClickListener() {
            @Override
            public void onResourceClickListener(CameraInfo camera) {
                picked.set(camera);
            }

            @Override
            public void onCollectCameraSuccess(String cameraID) {
            }

            @Override
            public void onCancelCollectCameraSuccess(CameraInfo cameraInfo) {
            }
        }, true);
        window.show();
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return window;
    }

    @Test
    public void treeRegionCameraIsPicked() throws Exception {
        CameraSelectWindow window = open();
        click(window, "City");
        VideoTestSupport.await("region row", () -> row("Harbour") != null);
        ControlUnitInfo harbour = (ControlUnitInfo) row("Harbour")[2];
        // The region row counts the cameras below it: two, one of them online.
        assertEquals(2, harbour.getTotalNum());
        assertEquals(1, harbour.getCurrentOnlineNum());

        click(window, "Harbour");
        click(window, "Pier gate");
        VideoTestSupport.await("picked camera", () -> picked.get() != null);
        assertNotNull(picked.get());
        assertEquals("c-1", picked.get().getId());
    }

    /** V6: the camera's info button shows its name, state and PTZ right from the server. */
    @Test
    public void cameraInfoShowsServerDetails() throws Exception {
        CameraSelectWindow window = open();
        click(window, "City");
        click(window, "Harbour");
        VideoTestSupport.await("camera row", () -> row("Pier gate") != null);
        window.getCameraDetailInfo((ControlUnitInfo) row("Pier gate")[2]);
        VideoTestSupport.await("info dialog", () -> infoDialog() != null);
        android.view.View info = infoDialog();
        assertEquals("Pier gate", ((android.widget.TextView) info.findViewById(R.id.cameraInfo_layout_name)).getText().toString());
        assertEquals(activity.getString(R.string.ga_video_camera_online),
                ((android.widget.TextView) info.findViewById(R.id.cameraInfo_layout_onlineStatus)).getText().toString());
        assertEquals(activity.getString(R.string.ga_video_camer_have_ptzCapability),
                ((android.widget.TextView) info.findViewById(R.id.cameraInfo_layout_ptzCapability)).getText().toString());
    }

    private static android.view.View infoDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.view.View v = d.getWindow().getDecorView();
            if (d.isShowing() && v.findViewById(R.id.cameraInfo_layout_name) != null) {
                return v;
            }
        }
        return null;
    }
}
