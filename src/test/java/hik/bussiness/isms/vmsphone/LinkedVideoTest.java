package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
import hik.business.pbg.portal.view.alarm_info.VideoActivity;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import stubs.ServerRule;

/** M3: an alarm's camera plays back from the alarm's start time (portal VideoActivity, type 1). */
@RunWith(RobolectricTestRunner.class)
public class LinkedVideoTest {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
    private static final ZonedDateTime DAY = ZonedDateTime.now().withHour(2).withMinute(0).withSecond(0).withNano(0);

    @Rule
    public final ServerRule rule = new ServerRule(VmsTestSupport.INPUT + ", \"records\": ["
            + "{\"cameraIndexCode\": \"c-1\", \"beginTime\": \"" + DAY.format(ISO) + "\", \"endTime\": \""
            + DAY.plusHours(1).format(ISO) + "\"}]}");

    @Before
    public void setUp() {
        VmsTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "ida");
    }

    @Test
    public void alarmCameraPlaysBackFromStartTime() throws Exception {
        long start = DAY.plusMinutes(10).toInstant().toEpochMilli();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("type", 1).putExtra("camera_id", "c-1").putExtra("start_time", String.valueOf(start));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WindowGroup group = activity.findViewById(R.id.window_group);
        PlaybackWindowView window = (PlaybackWindowView) group.getWindowGroupAdapter().getCurrentWindowItem();
        VideoTestSupport.await("playing", () -> window.getPlayerStatus() == 3);
        assertEquals("c-1", window.getResourceBean().getIndexCode());
        VideoTestSupport.await("seek to start", () -> Math.abs(window.getSystemTime() - start) < 60_000);
    }
}
