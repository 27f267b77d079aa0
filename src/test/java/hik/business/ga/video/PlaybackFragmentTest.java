package hik.business.ga.video;

import static org.junit.Assert.assertEquals;

import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/** V2: playback lists a camera's records of the day and plays them; a day without records says so. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {
    /** The platform's form of record times: the camera's offset with a colon ("+08:00"). */
    private static final java.time.format.DateTimeFormatter ISO =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx", Locale.US);

    private static String today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return ISO.format(java.time.Instant.ofEpochMilli(c.getTimeInMillis()).atOffset(java.time.ZoneOffset.ofHours(8)));
    }

    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"records\": [{\"cameraIndexCode\": \"c-1\", \"beginTime\": \"" + today(0) + "\", \"endTime\": \"" + today(1) + "\"}]}");

    private TabMainActivity activity;
    private PlaybackFragment fragment;

    @Before
    public void setUp() {
        VideoTestSupport.signIn(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        // The main screen's video tab, then its playback tab at the top.
        activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(hik.business.pbg.portal.R.id.tabBottom)).getTabAt(2).select();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(hik.business.pbg.portal.R.id.tab_top)).getTabAt(1).select();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackFragment) {
                fragment = (PlaybackFragment) f;
            }
        }
    }

    @Test
    public void recordsOfTheDayPlayAndOtherDayHasNone() throws Exception {
        fragment.getView().findViewById(R.id.playback_resource_rl).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.pick(fragment.mCameraSelectWindow, root, "City", "Harbour", "Pier gate");
        VideoTestSupport.await("playback", () -> fragment.getPlaybackStatus() == 6);

        // The date picker's choice: two days ago, when the camera recorded nothing.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        ShadowToast.reset();
        fragment.onOptionsSelect(String.valueOf(day.get(Calendar.YEAR)), String.valueOf(day.get(Calendar.MONTH) + 1),
                String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        VideoTestSupport.await("no-record toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.ga_video_playback_get_empty_record_list_fail),
                ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                ((android.widget.TextView) fragment.getView().findViewById(R.id.playback_date_text)).getText().toString());
    }
}
