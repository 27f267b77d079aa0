package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.ga.common.widgets.pulltorefreshweight.PullToRefreshListView;
import hik.business.ga.video.playback.PlaybackDialog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraDeviceSearchActivity;
import hik.business.ga.video.singlelive.views.PopLiveDialogWrapper;
import stubs.ServerRule;

/** V5: the full-screen search (started by its intent) finds a camera and opens its live and playback views. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceSearchActivityTest {
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"records\": [{\"cameraIndexCode\": \"c-1\", \"beginTime\": \"" + today(0) + "\", \"endTime\": \"" + today(1) + "\"}]}");

    private static String today(int hour) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(c.getTime());
    }

    @Before
    public void setUp() {
        VideoTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchKeyOpensLiveAndPlayback() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDeviceSearchActivity.class);
        intent.putExtra("search_key", "pier");
        CameraDeviceSearchActivity activity = Robolectric.buildActivity(CameraDeviceSearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_camera_listView)).getRefreshableView();
        VideoTestSupport.await("result", () -> index(list.getAdapter(), "Pier gate") >= 0);

        View row = list.getAdapter().getView(index(list.getAdapter(), "Pier gate"), null, list);
        row.findViewById(R.id.search_realplay_img).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopLiveDialogWrapper.class.getName(), live.getComponent().getClassName());
        assertEquals("c-1", live.getStringExtra("CAMERA_ID"));

        // The pop-up live view of that intent plays the camera once its surface is there.
        PopLiveDialogWrapper wrapper = Robolectric.buildActivity(PopLiveDialogWrapper.class, live).setup().get();
        androidx.fragment.app.Fragment pop = wrapper.getSupportFragmentManager().getFragments().get(0);
        View cover = pop.getView().findViewById(R.id.single_live_covert_include);
        VideoTestSupport.await("pop-up live view plays", () -> cover.getVisibility() == View.INVISIBLE);

        row.findViewById(R.id.search_playback_img).performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackDialog.class.getName(), playback.getComponent().getClassName());
        assertEquals("c-1", playback.getStringExtra("CAMERA_ID"));

        // The playback screen it opens plays the camera's records of the day.
        PlaybackDialog dialog = Robolectric.buildActivity(PlaybackDialog.class, playback).setup().get();
        VideoTestSupport.await("playback", () -> dialog.getPlaybackStatus() == 6);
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
