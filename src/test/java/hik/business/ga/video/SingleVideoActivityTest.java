package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.main.view.SingleVideoActivity;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.playback.view.customviews.TimeLineView;
import hik.business.ga.video.realplay.view.SingleViewPanel;
import stubs.ServerRule;

/** V7: an alarm's camera opens alone, live or played back at the alarm's time. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoActivityTest {
    private static final java.time.format.DateTimeFormatter ISO =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx", Locale.US);
    private static final Calendar YESTERDAY = Calendar.getInstance();

    static {
        YESTERDAY.add(Calendar.DAY_OF_MONTH, -1);
        YESTERDAY.set(Calendar.HOUR_OF_DAY, 10);
        YESTERDAY.set(Calendar.MINUTE, 0);
        YESTERDAY.set(Calendar.SECOND, 0);
        YESTERDAY.set(Calendar.MILLISECOND, 0);
    }

    private static String at(int minutes) {
        return ISO.format(java.time.Instant.ofEpochMilli(YESTERDAY.getTimeInMillis() + minutes * 60000L).atZone(java.time.ZoneId.systemDefault()));
    }

    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"records\": [{\"cameraIndexCode\": \"c-1\", \"beginTime\": \"" + at(0) + "\", \"endTime\": \"" + at(60) + "\"}]}");

    @Before
    public void setUp() {
        VideoTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
    }

    private static SingleVideoActivity open(int type, String cameraId, String startTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("camera_id", cameraId);
        intent.putExtra("start_time", startTime);
        return Robolectric.buildActivity(SingleVideoActivity.class, intent).setup().get();
    }

    @Test
    public void liveViewPlaysTheAlarmCamera() throws Exception {
        SingleVideoActivity activity = open(0, "c-1", at(30));
        SingleViewPanel panel = (SingleViewPanel) activity.findViewById(R.id.single_surface_view).getTag();
        VideoTestSupport.await("live stream", panel::isPreviewStream);
    }

    @Test
    public void unknownCameraDoesNotPlay() throws Exception {
        SingleVideoActivity activity = open(0, "c-9", at(30));
        SingleViewPanel panel = (SingleViewPanel) activity.findViewById(R.id.single_surface_view).getTag();
        VideoTestSupport.await("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(panel.isPreviewStream());
    }

    @Test
    public void playbackStartsAtTheAlarmTime() throws Exception {
        // What the alarm detail sends: the alarm's time in epoch milliseconds, as text.
        SingleVideoActivity activity = open(1, "c-1", String.valueOf(YESTERDAY.getTimeInMillis() + 30 * 60000L));
        PlaybackFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackFragment) {
                fragment = (PlaybackFragment) f;
            }
        }
        assertNotNull(fragment);
        PlaybackFragment playback = fragment;
        // Yesterday's record plays only when the alarm's time, not today, chooses the day.
        VideoTestSupport.await("playback", () -> playback.getPlaybackStatus() == 6);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(YESTERDAY.getTime()),
                ((TextView) activity.findViewById(R.id.playback_date_text)).getText().toString());
        // It plays from three minutes before the alarm (10:27), where the time bar follows it.
        TimeLineView line = activity.findViewById(R.id.TimeLineBar);
        VideoTestSupport.await("time bar at the alarm", () -> Math.abs(line.getCurrentTime() - (10 * 3600 + 27 * 60)) < 60);
    }
}
