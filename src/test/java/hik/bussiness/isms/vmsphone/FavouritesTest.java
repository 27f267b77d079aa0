package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/** A playing camera is collected into a new favourites group; the favourites sheet lists it and plays its camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouritesTest {

    private PortalTestEnv env;

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /** Signs in with the input, plays the camera picked in the region tree and, through its control bar's
     * collect button, saves it into a new group "Doors"; returns the live view. */
    private View collectIntoGroupDoors(String input, String camera) throws Exception {
        env = PortalTestEnv.start(input);
        TabMainActivity main = VmsTestSupport.signIn(env);
        View root = VmsTestSupport.liveView(main);
        VmsTestSupport.pick(root, "Campus", "North gate", camera);
        VmsTestSupport.closePicker(root);
        PreviewWindowView window = (PreviewWindowView) VmsTestSupport.window(root);
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == PlayerStatus.PLAYING);

        // a tap on the window shows its control bar, whose collect button is pressed
        VmsTestSupport.tap(window);
        VideoTestSupport.press(root.findViewById(R.id.isms_video_preview_collect_view));
        VideoTestSupport.await("collect picker", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_preview") != null);
        View picker = main.getSupportFragmentManager().findFragmentByTag("fragment_preview").getView();
        VideoTestSupport.press(((IsmsCommonTitleBar) picker.findViewById(R.id.toolbar)).getRightView(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoTestSupport.findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("Doors");
        dialog.getWindow().getDecorView().findViewById(R.id.hui_dialog_layout2_button2).performClick();
        VideoTestSupport.await("new group", () -> VmsTestSupport.text(picker, "Doors") != null);
        VmsTestSupport.click(picker, "Doors");
        VideoTestSupport.press(picker.findViewById(R.id.save_view));
        return root;
    }

    @Test
    public void collectIntoNewGroup() throws Exception {
        View root = collectIntoGroupDoors(VmsTestSupport.INPUT, "Gate east");

        List<LocalResource> cameras = LitePal.where("indexCode = ? and localResourceType = 0 and collectType = 0", "c-1")
                .find(LocalResource.class);
        assertEquals(1, cameras.size());
        LocalResource doors = LitePal.where("name = ? and collectType = 1", "Doors").find(LocalResource.class).get(0);
        assertEquals(doors.getRegionIndexCode(), cameras.get(0).getParentIndexCode());

        // the favourites sheet lists the group; its camera, picked for the second window, plays there
        WindowGroup group = root.findViewById(R.id.window_group);
        PreviewWindowView second = (PreviewWindowView) group.getWindowGroupAdapter().getWindowItemStructAllList().get(1);
        VmsTestSupport.tap(second);
        VideoTestSupport.press(root.findViewById(R.id.isms_video_collect_layout));
        View sheet = root.findViewById(R.id.preview_collect_view);
        VideoTestSupport.await("group in favourites", () -> VmsTestSupport.text(sheet, "Doors") != null);
        VmsTestSupport.click(sheet, "Doors");
        VideoTestSupport.await("camera in the group", () -> VmsTestSupport.text(sheet, "Gate east") != null);
        VmsTestSupport.click(sheet, "Gate east");
        VideoTestSupport.await("playing in the second", () -> second.getPlayerStatus() == PlayerStatus.PLAYING);
        assertEquals("c-1", second.getResourceBean().getIndexCode());
    }

    /** A new group may take the name of a favourite camera. */
    @Test
    public void newGroupNamedAsAFavouriteCamera() throws Exception {
        View root = collectIntoGroupDoors(VmsTestSupport.INPUT.replace("Gate east", "Lobby"), "Lobby");

        // in the favourites sheet, a group named as the camera is made
        VideoTestSupport.press(root.findViewById(R.id.isms_video_collect_layout));
        View sheet = root.findViewById(R.id.preview_collect_view);
        VideoTestSupport.await("group in favourites", () -> VmsTestSupport.text(sheet, "Doors") != null);
        VideoTestSupport.press(((IsmsCommonTitleBar) sheet.findViewById(R.id.toolbar_layout)).getRightView(0));
        Dialog create = ShadowDialog.getLatestDialog();
        VideoTestSupport.findAll(create.getWindow().getDecorView(), EditText.class).get(0).setText("Lobby");
        create.getWindow().getDecorView().findViewById(R.id.hui_dialog_layout2_button2).performClick();
        assertEquals(1, LitePal.where("name = ? and collectType = 1", "Lobby").count(LocalResource.class));
    }
}
