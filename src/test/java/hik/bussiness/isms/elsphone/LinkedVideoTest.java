/*
 * Follows event e1's linked cameras from the detail screen into live view and playback. tapFirst
 * waits for the first row of a given linked-camera list, checks that it names the gate camera,
 * presses it and returns the intent the detail started. The test builds MessagePreviewActivity and
 * MessagePlayBackActivity from those intents. Live view counts as playing once neither the
 * progress bar nor the play-view background is visible, and playback once its OSD time reaches the
 * event's start.
 */
package hik.bussiness.isms.elsphone;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.OffsetDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hik.business.ga.video.VideoTestSupport;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.bussiness.isms.elsphone.playback.MessagePlayBackActivity;
import hik.bussiness.isms.elsphone.preview.MessagePreviewActivity;
import hik.bussiness.isms.elsphone.widgets.TimeBarView;
import hik.common.isms.corewrapper.utils.HikTimeUtils;

/** The linked live view and playback of an event play its camera, the playback from the event's time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LinkedVideoTest {
    private PortalTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(ElsTestEnv.EVENTS);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Used for both the live and the playback lists, each of which lists the same camera as its
     * first row.
     */
    private static Intent tapFirst(MessageDetailActivity detail, int recyclerId) {
        RecyclerView row = detail.findViewById(recyclerId);
        waitUntil("the linked camera", () -> row.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Gate camera", ((TextView) row.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.images_name_text)).getText().toString());
        VideoTestSupport.press(row.findViewHolderForAdapterPosition(0).itemView);
        // Consumes the next started intent, so the live and playback taps pair with their own
        // intents only while nothing else starts an activity between them.
        return PortalTestEnv.nextStarted(detail);
    }

    @Test
    public void theLinkedCameraOpensLiveAndPlayback() {
        TabMainActivity main = ElsTestEnv.openEventTab(env);
        MessageDetailActivity detail = ElsTestEnv.openDetail(main, 0);

        Intent live = tapFirst(detail, R.id.chain_preview_recycler);
        MessagePreviewActivity preview = Robolectric.buildActivity(MessagePreviewActivity.class, live).setup().get();
        TextView name = preview.findViewById(R.id.viewpager_index_name_text);
        waitUntil("the camera name", () -> name.getText().toString().endsWith("Gate camera"));
        // The (1/1) prefix shows the camera is the only page of the preview pager.
        assertTrue(name.getText().toString().startsWith("(1/1)"));
        // Both loading indicators hidden means the live stream has begun rendering.
        waitUntil("the live stream", () -> preview.findViewById(R.id.player_progressbar).getVisibility() != View.VISIBLE
                && preview.findViewById(R.id.player_play_view_background).getVisibility() != View.VISIBLE);

        Intent recorded = tapFirst(detail, R.id.chain_video_recycler);
        // The playback intent carries the event's happen time unchanged in the happenTime extra.
        assertEquals("2024-05-20T10:00:00.000+08:00", recorded.getStringExtra("happenTime"));
        MessagePlayBackActivity playback = Robolectric.buildActivity(MessagePlayBackActivity.class, recorded).setup().get();
        TimeBarView bar = playback.findViewById(R.id.message_detail_video_timebar);
        assertNotNull(bar);
        TextView title = playback.findViewById(R.id.viewpager_index_name_text);
        waitUntil("the camera name", () -> title.getText().toString().endsWith("Gate camera"));
        // the camera's recording plays from the event's start
        long start = OffsetDateTime.parse("2024-05-20T10:00:00.000+08:00").toInstant().toEpochMilli();
        TextView osd = playback.findViewById(R.id.osd_time_text);
        // Only the first five characters of the HH:mm:ss text, hours and minutes, are compared, so
        // the seconds playback has already advanced do not matter: 12:34:56 and 12:34:02 both
        // match 12:34.
        waitUntil("the recording", () -> osd.getText().toString().startsWith(
                HikTimeUtils.longTime2HHmmss(start).substring(0, 5)));
        // The player's hint text stays hidden while the recording plays.
        assertEquals(View.GONE, playback.findViewById(R.id.player_hint_text).getVisibility());
    }
}
