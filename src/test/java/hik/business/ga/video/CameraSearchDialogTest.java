/*
 * Drives the live view's camera search against a stub server, signed in as "vera". The first test
 * searches for "pier", waits for the results and checks that the matching camera is listed and the
 * other is not. It then taps the match and waits for c-1 to play, and checks that the key was
 * stored in the history list. The second test stops the server before searching and checks that
 * the waiting dialog closes and the empty view shows.
 */
package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.realplay.view.SingleViewPanel;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/** The camera picker's search finds cameras by name on the server; the one picked plays and the key is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CameraSearchDialogTest {
    /**
     * Starts the stub server with the shared test data before each test and applies it to that
     * test.
     */
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT);

    @Test
    public void keyFindsTheCameraThatPlaysAndIsKept() throws Exception {
        TabMainActivity main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        VideoTestSupport.videoTab(main, RealPlayFragment.class);
        View root = search(main);
        EditText key = root.findViewById(R.id.resource_search_editText);
        key.setText("pier");
        // Sends the keyboard's search action, the same path the IME search key takes.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = ((PullToRefreshListView) root.findViewById(R.id.search_camera_listView)).getRefreshableView();
        // The results arrive from the server, so the test polls until "Pier gate" appears rather
        // than asserting at once.
        VideoTestSupport.await("results", () -> index(results.getAdapter(), "Pier gate") >= 0);
        // "Crane yard" must be absent, so the key filters by name rather than listing every
        // camera.
        assertEquals(-1, index(results.getAdapter(), "Crane yard"));
        VideoTestSupport.tap(results, index(results.getAdapter(), "Pier gate"));
        // The single view panel is read from the surface view's tag.
        SingleViewPanel panel = (SingleViewPanel) main.findViewById(R.id.single_surface_view).getTag();
        VideoTestSupport.await("the camera playing", () -> panel.isPreviewStream() && "c-1".equals(panel.getCameraInfo().getId()));

        // The search opened again lists the key among this account's earlier ones.
        ListView history = search(main).findViewById(R.id.camera_search_history_view);
        // Exactly one history entry is expected, the key "pier".
        assertTrue(history.getAdapter().getCount() == 1 && "pier".equals(history.getAdapter().getItem(0)));
    }

    @Test
    public void aSearchTheServerDoesNotAnswerEndsItsWait() throws Exception {
        TabMainActivity main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.videoTab(main, RealPlayFragment.class);
        View root = search(main);
        // The server is stopped after the dialog opens but before the search, so only the search
        // request fails.
        rule.server().stop();
        EditText key = root.findViewById(R.id.resource_search_editText);
        key.setText("pier");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Taken right after the search action, the latest dialog is the one shown while the search
        // waits.
        Dialog waiting = ShadowDialog.getLatestDialog();
        VideoTestSupport.await("the waiting dialog closed", () -> !waiting.isShowing());
        // After the failed search, the empty-result view must be visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlEmpty).getVisibility());
    }

    /** The live view's camera picker, then its search button: the search dialog's view. */
    private static View search(TabMainActivity main) {
        // Opens the camera picker, then presses its search button, and returns the decor view of
        // the newest dialog.
        VideoTestSupport.press(main.findViewById(R.id.realplay_resource_rl));
        VideoTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.resource_window_search_btn));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static int index(ListAdapter adapter, String name) {
        // A null adapter or no match gives -1. Items that are not ControlUnitInfo are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ControlUnitInfo && name.equals(((ControlUnitInfo) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
