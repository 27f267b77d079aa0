package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.ga.video.VideoTestSupport;
import hik.bussiness.isms.vmsphone.framework.VideoMenuDelegate;
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowActivity;
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView;
import stubs.ServerRule;

/** M5: picture query: pick a camera in the region cards, query, and see its pictures of the span. */
@RunWith(RobolectricTestRunner.class)
public class PictureQueryTest {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");

    private static String minutesAgo(int minutes) {
        return ZonedDateTime.now().minusMinutes(minutes).format(ISO);
    }

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + ", \"pictures\": ["
            + "{\"cameraIndexCode\": \"c-1\", \"captureTime\": \"" + minutesAgo(2) + "\"},"
            + "{\"cameraIndexCode\": \"c-1\", \"captureTime\": \"" + minutesAgo(1) + "\"},"
            + "{\"cameraIndexCode\": \"c-2\", \"captureTime\": \"" + minutesAgo(1) + "\"}]}");

    private AppCompatActivity host;
    private View root;

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
        Fragment fragment = new VideoMenuDelegate().getMenuFragment("vmsphone_picture_query");
        host = VmsTestSupport.host(fragment);
        root = fragment.getView();
    }

    @Test
    public void pickedCameraShowsItsPictures() throws Exception {
        root.findViewById(R.id.vmsphone_query_select_camera_view).performClick();
        View content = host.findViewById(android.R.id.content);
        VideoTestSupport.await("root regions", () -> VmsTestSupport.text(content, "Campus") != null);
        VmsTestSupport.click(content, "Campus");
        VideoTestSupport.await("sub-region", () -> VmsTestSupport.text(content, "North gate") != null);
        VmsTestSupport.click(content, "North gate");
        VideoTestSupport.await("cameras", () -> VmsTestSupport.text(content, "Gate east") != null);
        VmsTestSupport.click(content, "Gate east");
        VideoTestSupport.await("selected", () -> host.findViewById(R.id.select_complete_view).isEnabled());
        host.findViewById(R.id.select_complete_view).performClick();
        VideoTestSupport.await("query enabled", () -> root.findViewById(R.id.vmsphone_query_select_complete_view).isEnabled());
        root.findViewById(R.id.vmsphone_query_select_complete_view).performClick();

        Intent show = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureQueryShowActivity.class.getName(), show.getComponent().getClassName());
        PictureQueryShowActivity activity = Robolectric.buildActivity(PictureQueryShowActivity.class, show).setup().get();
        View shown = activity.getWindow().getDecorView();
        VideoTestSupport.await("pictures", () -> VideoTestSupport.findAll(shown, RecyclerSafeImageView.class).size() == 2);
    }
}
