package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.view.CollectPackageDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import stubs.ServerRule;

/** V4: favourites show the user's groups and cameras, pick a camera, and delete one. */
@RunWith(RobolectricTestRunner.class)
public class CollectPackageDialogTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"favGroups\": [{\"indexCode\": \"g-1\", \"name\": \"Night shift\", \"owner\": \"u-7\"}],"
            + " \"favCameras\": [{\"groupIndexCode\": \"g-1\", \"cameraIndexCode\": \"c-1\", \"owner\": \"u-7\"},"
            + "  {\"groupIndexCode\": \"g-1\", \"cameraIndexCode\": \"c-2\", \"owner\": \"u-7\"}]}");

    private FragmentActivity activity;
    private final AtomicReference<CameraInfo> picked = new AtomicReference<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoTestSupport.signIn(activity, rule.server(), "vera");
    }

    private static View root;

    /** {list, index} of the row of that group or camera name. */
    private static Object[] row(String name) {
        for (ListView list : VideoTestSupport.findAll(root, ListView.class)) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof CollectResourceInfo) {
                    CollectResourceInfo info = (CollectResourceInfo) item;
                    if (name.equals(info.getGroupName()) || name.equals(info.getName())) {
                        return new Object[]{list, i};
                    }
                }
            }
        }
        return null;
    }

    private static void click(CollectPackageDialog dialog, String name) throws Exception {
        VideoTestSupport.await(name, () -> row(name) != null);
        Object[] r = row(name);
        dialog.onItemClick((ListView) r[0], null, (Integer) r[1] + 1, 0);
    }

    @Test
    public void groupCamerasArePickedAndDeleted() throws Exception {
        CollectPackageDialog dialog = CollectPackageDialog.build(activity, activity.getWindow().getDecorView(), new OnResourceClickListener() {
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
        dialog.show();
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        click(dialog, "Night shift");
        click(dialog, "Pier gate");
        VideoTestSupport.await("picked camera", () -> picked.get() != null);
        assertEquals("c-1", picked.get().getId());

        // Edit mode: the row is selected for deletion, and the delete button removes it on the server.
        root.findViewById(R.id.collectPackage_dialog_edit_tv).performClick();
        click(dialog, "Crane yard");
        root.findViewById(R.id.collect_camera_delete_linearLayout).performClick();
        VideoTestSupport.await("deleted on the server",
                () -> VideoTestSupport.where(rule.server(), "favCameras", "cameraIndexCode", "c-2").isEmpty());
        assertTrue(VideoTestSupport.where(rule.server(), "favCameras", "cameraIndexCode", "c-1").size() == 1);
    }
}
