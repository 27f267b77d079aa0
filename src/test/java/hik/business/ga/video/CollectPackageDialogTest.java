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
            + ", \"favGroups\": [{\"indexCode\": \"g-1\", \"name\": \"Night shift\", \"owner\": \"u-7\"},"
            + "  {\"indexCode\": \"g-2\", \"name\": \"Day shift\", \"owner\": \"u-7\"}],"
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
        VideoTestSupport.tap((ListView) r[0], (Integer) r[1]);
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

        // Still in edit mode, the group's name field renames it when editing ends.
        ((android.widget.EditText) root.findViewById(R.id.collectPackage_groupName_editText)).setText("Late shift");
        root.findViewById(R.id.collectPackage_dialog_edit_tv).performClick();
        VideoTestSupport.await("renamed on the server",
                () -> VideoTestSupport.where(rule.server(), "favGroups", "name", "Late shift").size() == 1);
    }

    /** A camera is added to a group the user picks in the collect dialog. */
    @Test
    public void cameraIsAddedToAGroup() throws Exception {
        CameraInfo camera = new CameraInfo();
        camera.setId("c-1");
        camera.setName("Pier gate");
        AtomicReference<String> group = new AtomicReference<>();
        hik.business.ga.video.base.customerview.cameracollected.CameraCollectedDialog.build(activity,
                activity.getWindow().getDecorView(), camera, group::set, true);
        View collect = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.await("groups", () -> groupRow(collect, "Day shift") != null);
        groupRow(collect, "Day shift").findViewById(R.id.group_item_name_tv).performClick();
        // The activity asks no orientation, so the dialog takes its landscape layout.
        collect.findViewById(R.id.camera_collect_full_btn).performClick();
        VideoTestSupport.await("collected", () -> group.get() != null);
        assertEquals("g-2", group.get());
        assertEquals(1, VideoTestSupport.where(rule.server(), "favCameras", "groupIndexCode", "g-2").size());
    }

    /** The row view of a group in the collect dialog, made by its adapter. */
    private static View groupRow(View root, String name) {
        for (ListView list : VideoTestSupport.findAll(root, ListView.class)) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof hik.business.ga.video.bean.GroupInfo
                        && name.equals(((hik.business.ga.video.bean.GroupInfo) item).getGroupName())) {
                    return adapter.getView(i, null, list);
                }
            }
        }
        return null;
    }
}
