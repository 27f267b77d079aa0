package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.main.view.SingleVideoActivity;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.playback.bean.PlaybackConstans;
import hik.business.ga.video.playback.view.customviews.TimeLineView;
import hik.business.ga.video.realplay.view.SingleViewPanel;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.fragment.AlarmMsgListFragment;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/** An alarm's camera, from the alarm list's detail, opens alone: live, or played back at the alarm's time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SingleVideoActivityTest {
    private static final java.time.format.DateTimeFormatter ISO =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx", Locale.US);
    /** Yesterday 10:00, local time: the camera recorded from then for an hour. */
    private static final Calendar YESTERDAY = Calendar.getInstance();

    static {
        YESTERDAY.add(Calendar.DAY_OF_MONTH, -1);
        YESTERDAY.set(Calendar.HOUR_OF_DAY, 10);
        YESTERDAY.set(Calendar.MINUTE, 0);
        YESTERDAY.set(Calendar.SECOND, 0);
        YESTERDAY.set(Calendar.MILLISECOND, 0);
    }

    private static long at(int minutes) {
        return YESTERDAY.getTimeInMillis() + minutes * 60000L;
    }

    private static String iso(int minutes) {
        return ISO.format(java.time.Instant.ofEpochMilli(at(minutes)).atZone(java.time.ZoneId.systemDefault()));
    }

    /** Alarms at 10:30 on the pier camera, and at 10:20 on a camera the platform does not know. */
    @Rule
    public final ServerRule rule = new ServerRule(VideoTestSupport.INPUT.substring(0, VideoTestSupport.INPUT.length() - 1)
            + ", \"records\": [{\"cameraIndexCode\": \"c-1\", \"beginTime\": \"" + iso(0) + "\", \"endTime\": \"" + iso(60) + "\"}],"
            + " \"alarms\": [{\"alarmId\": \"a1\", \"cameraId\": \"c-1\", \"eventName\": \"Smoke at the pier\", \"createTime\": " + at(30)
            + ", \"latitude\": \"30.1\", \"longitude\": \"120.1\", \"action\": \"3\", \"status\": 1},"
            + " {\"alarmId\": \"a2\", \"cameraId\": \"c-9\", \"eventName\": \"Smoke at the gate\", \"createTime\": " + at(20)
            + ", \"latitude\": \"30.1\", \"longitude\": \"120.1\", \"action\": \"3\", \"status\": 1}]}");

    /** The main screen's alarm list, the alarm's row, then its detail's live or playback button. */
    private SingleVideoActivity fromAlarm(String eventName, int button) throws Exception {
        TabMainActivity main = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        View[] row = new View[1];
        VideoTestSupport.await("the alarm's row", () -> (row[0] = row(main.getSupportFragmentManager(), eventName)) != null);
        VideoTestSupport.press(row[0]);
        Activity detail = VideoTestSupport.next(main);
        assertEquals(AlarmInfoActivity.class, detail.getClass());
        View video = detail.findViewById(hik.business.pbg.portal.R.id.lay_video_operate);
        VideoTestSupport.await("the detail's video buttons", () -> video.getVisibility() == View.VISIBLE);
        // the finger scrolls the detail down to its video buttons
        video.requestRectangleOnScreen(new android.graphics.Rect(0, 0, video.getWidth(), video.getHeight()), true);
        VideoTestSupport.press(detail.findViewById(button));
        Activity next = VideoTestSupport.next(detail);
        assertEquals(SingleVideoActivity.class, next.getClass());
        return (SingleVideoActivity) next;
    }

    /** The row of the list of all alarms that shows that event, once drawn. */
    private static View row(FragmentManager fm, String eventName) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AlarmMsgListFragment && "0".equals(f.getArguments().getString("action")) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(hik.business.pbg.portal.R.id.mRecyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(hik.business.pbg.portal.R.id.tv_eventName);
                    if (name != null && eventName.contentEquals(name.getText())) {
                        return list.getChildAt(i);
                    }
                }
            }
            View inner = f.isAdded() ? row(f.getChildFragmentManager(), eventName) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The full-screen button asks for landscape without the title, and the phone is turned. */
    private static void toLandscape(SingleVideoActivity activity, int button) throws Exception {
        VideoTestSupport.press(activity.findViewById(button));
        VideoTestSupport.await("landscape asked for", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertFalse(activity.findViewById(R.id.lay_title).isShown());
        VideoTestSupport.turn(activity, "+land");
    }

    /** A second later, the full-screen bar's to-portrait button asks for portrait again. */
    private static void toPortrait(SingleVideoActivity activity, int button) throws Exception {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        VideoTestSupport.press(activity.findViewById(button));
        VideoTestSupport.await("portrait asked for", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Test
    public void liveViewPlaysTheAlarmsCamera() throws Exception {
        SingleVideoActivity activity = fromAlarm("Smoke at the pier", hik.business.pbg.portal.R.id.tv_live);
        SingleViewPanel panel = (SingleViewPanel) activity.findViewById(R.id.single_surface_view).getTag();
        VideoTestSupport.await("live stream", panel::isPreviewStream);
        assertEquals("c-1", panel.getCameraInfo().getId());

        // Full screen: its bar's capture writes a JPEG picture.
        toLandscape(activity, R.id.realplay_control_to_land_img_btn);
        java.io.File pictures = activity.getExternalFilesDir(null);
        int before = VideoTestSupport.jpegs(pictures);
        VideoTestSupport.press(activity.findViewById(R.id.realplay_full_control_capture_img_btn));
        VideoTestSupport.await("a JPEG written", () -> VideoTestSupport.jpegs(pictures) > before);
        toPortrait(activity, R.id.realplay_full_control_to_portrait_img_btn);
    }

    /** The alarm names a camera the platform does not know: its details are refused, and nothing plays. */
    @Test
    public void anUnknownCameraDoesNotPlay() throws Exception {
        SingleVideoActivity activity = fromAlarm("Smoke at the gate", hik.business.pbg.portal.R.id.tv_live);
        SingleViewPanel panel = (SingleViewPanel) activity.findViewById(R.id.single_surface_view).getTag();
        // the alarm detail beneath may toast too: wait for this screen's own
        String refused = activity.getString(R.string.ga_video_single_play_fail_get_camera_fail);
        VideoTestSupport.await("error toast", () -> ShadowToast.showedToast(refused));
        assertFalse(panel.isPreviewStream());
    }

    @Test
    public void playbackStartsAtTheAlarmsTime() throws Exception {
        SingleVideoActivity activity = fromAlarm("Smoke at the pier", hik.business.pbg.portal.R.id.tv_playback);
        PlaybackFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackFragment) {
                fragment = (PlaybackFragment) f;
            }
        }
        assertNotNull(fragment);
        PlaybackFragment playback = fragment;
        // Yesterday's record plays only when the alarm's time, not today, chooses the day.
        VideoTestSupport.await("playback", () -> playback.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(YESTERDAY.getTime()),
                ((TextView) activity.findViewById(R.id.playback_date_text)).getText().toString());
        // It plays from three minutes before the alarm (10:27), where the time bar follows it.
        TimeLineView line = activity.findViewById(R.id.TimeLineBar);
        VideoTestSupport.await("time bar at the alarm", () -> Math.abs(line.getCurrentTime() - (10 * 3600 + 27 * 60)) < 60);

        // Full screen: its time bar's pause pauses.
        toLandscape(activity, R.id.playback_control_full_img_btn);
        VideoTestSupport.press(activity.findViewById(R.id.playback_timeBar_fullPause_switch_btn));
        VideoTestSupport.await("paused", () -> playback.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE);
        toPortrait(activity, R.id.playback_timeBar_portrait_btn);
    }
}
