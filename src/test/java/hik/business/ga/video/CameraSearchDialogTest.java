package hik.business.ga.video;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraSearchDialog;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import stubs.ServerRule;

/** V5: a search key finds cameras by name on the server; a result is picked and the key kept. */
@RunWith(RobolectricTestRunner.class)
public class CameraSearchDialogTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT);

    private FragmentActivity activity;
    private final AtomicReference<CameraInfo> picked = new AtomicReference<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoTestSupport.signIn(activity, rule.server(), "vera");
    }

    @Test
    public void keyFindsCameraAndIsKept() throws Exception {
        CameraSearchDialog dialog = CameraSearchDialog.build(activity, null, new OnResourceClickListener() {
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
        });
        dialog.setRealPlay(true);
        dialog.createShowDialog();
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText key = root.findViewById(R.id.resource_search_editText);
        key.setText("crane");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = ((hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView)
                root.findViewById(R.id.search_camera_listView)).getRefreshableView();
        VideoTestSupport.await("results", () -> index(results.getAdapter(), "Crane yard") >= 0);
        assertEquals(-1, index(results.getAdapter(), "Pier gate"));
        VideoTestSupport.tap(results, index(results.getAdapter(), "Crane yard"));
        assertEquals("c-2", picked.get().getId());

        // Picking closed the dialog, which keeps the key in this account's history.
        VideoTestSupport.await("history", () -> SharePrefenceUtil.getValue(activity, "CAMERA_SEARCH_HISTORYvera", "").contains("crane"));
    }

    private static int index(ListAdapter adapter, String name) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ControlUnitInfo && name.equals(((ControlUnitInfo) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
