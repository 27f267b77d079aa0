package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.video.VideoTestSupport;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.framework.VideoMenuDelegate;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import stubs.ServerRule;

/** M7: a playing camera is collected into a new favourites group, which the favourites sheet lists. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + "}");

    private AppCompatActivity host;
    private View root;

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_preview");
        host = VmsTestSupport.host(fragment);
        root = fragment.getView();
    }

    @Test
    public void collectIntoNewGroup() throws Exception {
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

        // A tap on the playing window shows the control bar, whose collect button is pressed.
        ((hik.bussiness.isms.vmsphone.preview.PreviewAutoHideControlView) root.findViewById(R.id.preview_auto_hide_control_view)).show();
        root.findViewById(R.id.isms_video_preview_collect_view).performClick();
        View content = host.findViewById(android.R.id.content);
        VideoTestSupport.await("collect picker", () -> content.findViewById(R.id.save_view) != null);
        View picker = host.getSupportFragmentManager().findFragmentByTag("fragment_preview").getView();
        ((IsmsCommonTitleBar) picker.findViewById(R.id.toolbar)).getRightView(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoTestSupport.findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("Doors");
        dialog.getWindow().getDecorView().findViewById(R.id.hui_dialog_layout2_button2).performClick();
        VideoTestSupport.await("new group", () -> VmsTestSupport.text(picker, "Doors") != null);
        VmsTestSupport.click(picker, "Doors");
        picker.findViewById(R.id.save_view).performClick();

        List<LocalResource> cameras = LitePal.where("indexCode = ? and localResourceType = 0 and collectType = 0", "c-1")
                .find(LocalResource.class);
        assertEquals(1, cameras.size());
        LocalResource doors = LitePal.where("name = ? and collectType = 1", "Doors").find(LocalResource.class).get(0);
        assertEquals(doors.getRegionIndexCode(), cameras.get(0).getParentIndexCode());

        root.findViewById(R.id.isms_video_collect_layout).performClick();
        View sheet = root.findViewById(R.id.preview_collect_view);
        VideoTestSupport.await("group in favourites", () -> VmsTestSupport.text(sheet, "Doors") != null);
    }
}
