/*
 * Drives the live view's favourites dialog against a stub server that starts with two groups for
 * owner u-7. "Night shift" (g-1) holds cameras c-1 and c-2, and "Day shift" (g-2) is empty. Each
 * test opens the dialog through favourites(), acts through row lookups and taps, and waits on the
 * server's stored lists for the result. The tests cover playing a group's camera and collecting it
 * into another group, deleting a camera and renaming a group in edit mode, and deleting two
 * selected groups.
 */
package hik.business.ga.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.realplay.view.SingleViewPanel;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;
import stubs.server.StubServer;

/** The live view's favourites show the user's groups and cameras: a camera plays, is collected, deleted; a group renamed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CollectPackageDialogTest {
    /**
     * The last character of the shared input is cut off and the favourites lists are appended
     * before a new closing brace, so the input must end with the closing brace of its JSON object.
     */
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"favGroups\": [{\"indexCode\": \"g-1\", \"name\": \"Night shift\", \"owner\": \"u-7\"},"
            + "  {\"indexCode\": \"g-2\", \"name\": \"Day shift\", \"owner\": \"u-7\"}],"
            + " \"favCameras\": [{\"groupIndexCode\": \"g-1\", \"cameraIndexCode\": \"c-1\", \"owner\": \"u-7\"},"
            + "  {\"groupIndexCode\": \"g-1\", \"cameraIndexCode\": \"c-2\", \"owner\": \"u-7\"}]}");

    /**
     * Both fields are set only by favourites(), which every test must call before using row() or
     * root.
     */
    private TabMainActivity main;
    private View root;

    /** The live view's favourites button, opened on the main screen. */
    private void favourites() {
        // Signs in as "vera" and opens the video tab before pressing the favourites button.
        main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        VideoTestSupport.videoTab(main, RealPlayFragment.class);
        VideoTestSupport.press(main.findViewById(R.id.realplay_resource_collect_rl));
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** {list, index} of the row of that group or camera name. */
    private Object[] row(String name) {
        // Searches every ListView under root and returns the first row whose group name or camera
        // name equals the name, as {list, position}; it returns null when nothing matches.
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

    private void click(String name) throws Exception {
        // Waits until the row is listed, because groups and cameras load from the server, then
        // looks it up again to tap it.
        VideoTestSupport.await(name, () -> row(name) != null);
        Object[] r = row(name);
        VideoTestSupport.tap((ListView) r[0], (Integer) r[1]);
    }

    /** A camera of a favourite group plays, and the playing camera's collect button adds it to another group. */
    @Test
    public void aGroupsCameraPlaysAndIsCollectedIntoAnotherGroup() throws Exception {
        favourites();
        // Tapping the group lists its cameras, so "Pier gate" becomes available to the next click.
        click("Night shift");
        click("Pier gate");
        SingleViewPanel panel = (SingleViewPanel) main.findViewById(R.id.single_surface_view).getTag();
        // Playback must show c-1, the first camera of g-1 in the stub data.
        VideoTestSupport.await("the camera playing", () -> panel.isPreviewStream() && "c-1".equals(panel.getCameraInfo().getId()));

        // Opens the collect dialog for the camera that is playing now.
        VideoTestSupport.press(main.findViewById(R.id.realplay_control_collect_switch_btn));
        View collect = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.await("groups", () -> groupRow(collect, "Day shift") != null);
        // Picks "Day shift" by its name text inside the group row.
        VideoTestSupport.press(groupRow(collect, "Day shift").findViewById(R.id.group_item_name_tv));
        // the collect button of the layout the screen's orientation chose
        View button = collect.findViewById(R.id.camera_collect_btn);
        VideoTestSupport.press(button != null ? button : collect.findViewById(R.id.camera_collect_full_btn));
        // Waits until exactly one favourite camera is stored under g-2, then checks that it is
        // c-1.
        VideoTestSupport.await("collected on the server",
                () -> VideoTestSupport.where(rule.server(), "favCameras", "groupIndexCode", "g-2").size() == 1);
        assertEquals("c-1", StubServer.text(VideoTestSupport.where(rule.server(), "favCameras", "groupIndexCode", "g-2").get(0),
                "cameraIndexCode"));
    }

    /** In edit mode a group's camera is deleted, and the group's name field renames it when editing ends. */
    @Test
    public void editModeDeletesACameraAndRenamesTheGroup() throws Exception {
        favourites();
        click("Night shift");
        // The first press starts edit mode, and the press further down ends it.
        VideoTestSupport.press(root.findViewById(R.id.collectPackage_dialog_edit_tv));
        click("Crane yard");
        // In edit mode the tap on "Crane yard" selects it, and this button deletes the selection;
        // the server check that follows expects c-2 to be gone.
        VideoTestSupport.press(root.findViewById(R.id.collect_camera_delete_linearLayout));
        VideoTestSupport.await("deleted on the server",
                () -> VideoTestSupport.where(rule.server(), "favCameras", "cameraIndexCode", "c-2").isEmpty());
        // c-1 must stay, so only the selected camera is deleted.
        assertEquals(1, VideoTestSupport.where(rule.server(), "favCameras", "cameraIndexCode", "c-1").size());

        ((android.widget.EditText) root.findViewById(R.id.collectPackage_groupName_editText)).setText("Late shift");
        // Ending edit mode sends the new name from the group name field to the server.
        VideoTestSupport.press(root.findViewById(R.id.collectPackage_dialog_edit_tv));
        VideoTestSupport.await("renamed on the server",
                () -> VideoTestSupport.where(rule.server(), "favGroups", "name", "Late shift").size() == 1);
    }

    /** In edit mode two selected groups are both deleted. */
    @Test
    public void editModeDeletesEverySelectedGroup() throws Exception {
        // A third group, g-3, is added to the server's list before the dialog opens, so the first
        // load already includes it.
        com.google.gson.JsonObject weekend = new com.google.gson.JsonObject();
        weekend.addProperty("indexCode", "g-3");
        weekend.addProperty("name", "Weekend");
        weekend.addProperty("owner", "u-7");
        rule.server().list("favGroups").add(weekend);
        favourites();
        // Waits for the new group so that edit mode starts with all three rows listed.
        VideoTestSupport.await("Weekend", () -> row("Weekend") != null);
        VideoTestSupport.press(root.findViewById(R.id.collectPackage_dialog_edit_tv));
        click("Day shift");
        click("Weekend");
        VideoTestSupport.press(root.findViewById(R.id.collect_camera_delete_linearLayout));
        // Both g-2 and g-3 must be gone from the server.
        VideoTestSupport.await("both deleted on the server", () -> VideoTestSupport.where(rule.server(), "favGroups", "indexCode", "g-2").isEmpty()
                && VideoTestSupport.where(rule.server(), "favGroups", "indexCode", "g-3").isEmpty());
        // g-1 was not selected, so it must remain.
        assertEquals(1, VideoTestSupport.where(rule.server(), "favGroups", "indexCode", "g-1").size());
    }

    /** The row of a group in the collect dialog, as its list shows it. */
    private static View groupRow(View root, String name) {
        // Searches every ListView for a GroupInfo with that group name and returns its visible row
        // view; it returns null when there is no match or the row is off screen.
        for (ListView list : VideoTestSupport.findAll(root, ListView.class)) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof hik.business.ga.video.bean.GroupInfo
                        && name.equals(((hik.business.ga.video.bean.GroupInfo) item).getGroupName())) {
                    return list.getChildAt(i - list.getFirstVisiblePosition());
                }
            }
        }
        return null;
    }
}
