package hik.business.ga.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hik.business.ga.video.bean.RecordInfo;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.playback.bean.PlaybackConstans;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.Live2;
import hik.business.ga.video.playback.view.customviews.TimeLineView;
import hik.business.ga.video.utils.FileUtil;
import hik.business.ga.video.utils.XmlParserUtil;
import hik.business.pbg.portal.view.main.TabMainActivity;
import stubs.ServerRule;

/** Playback lists a camera's records of the day, plays, captures and seeks in them; a day without records says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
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
        // The main screen's video tab, then its playback tab at the top.
        activity = VideoTestSupport.mainScreen(RuntimeEnvironment.getApplication(), rule.server(), "vera");
        VideoTestSupport.freeMemory(RuntimeEnvironment.getApplication());
        fragment = VideoTestSupport.videoTab(activity, PlaybackFragment.class);
    }

    /** The camera picked in the resource window: its records of the day play. */
    private void playPierGate() throws Exception {
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_resource_rl));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VideoTestSupport.pick(fragment.mCameraSelectWindow, root, "City", "Harbour", "Pier gate");
        VideoTestSupport.await("playback", () -> fragment.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);
    }

    @Test
    public void recordsOfTheDayPlayCaptureAndSeekAndOtherDayHasNone() throws Exception {
        playPierGate();

        // A tap on the time bar, with no drag, leaves it playing: a capture shows its picture.
        View bar = fragment.getView().findViewById(R.id.TimeBar);
        drag(bar, 0);
        long tapped = System.currentTimeMillis() + 1000;
        VideoTestSupport.await("a second after the tap", () -> System.currentTimeMillis() > tapped);
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_control_capture_img_btn));
        View picture = fragment.getView().findViewById(R.id.playback_picture_preview_im);
        VideoTestSupport.await("the captured picture", picture::isShown);

        // The finger drags the time bar about half an hour on (past the touch slop), inside the
        // record (00:00-01:00): playback starts again there. The played time then keeps the bar
        // there; a stream started elsewhere would move it within a second (one pixel of the bar is
        // many seconds, so the bar steps on only after that long).
        TimeLineView line = fragment.getView().findViewById(R.id.TimeLineBar);
        drag(bar, line.getUintValue() / 2 + android.view.ViewConfiguration.get(activity).getScaledTouchSlop());
        long sought = line.getCurrentTime();
        assertTrue("dragged to " + sought + " s", sought > 20 * 60 && sought < 40 * 60);
        long end = System.currentTimeMillis() + 3000;
        VideoTestSupport.await("three seconds of playback", () -> System.currentTimeMillis() > end);
        assertEquals(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS, fragment.getPlaybackStatus());
        assertTrue("the bar at " + line.getCurrentTime() + " s, sought " + sought,
                Math.abs(line.getCurrentTime() - sought) <= 2 * 3600 / line.getUintValue() + 5);

        // Full screen: the phone turns and the bars lie over the picture, none over another; the
        // full-screen pause pauses, to-portrait turns back, where the portrait pause plays on.
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_control_full_img_btn));
        VideoTestSupport.await("landscape asked",
                () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoTestSupport.turn(activity, "+land");
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_control_fullCapture_btn));
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_timeBar_fullPause_switch_btn));
        VideoTestSupport.await("paused", () -> fragment.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_PAUSE);
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_timeBar_portrait_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        VideoTestSupport.turn(activity, "+port");
        VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_function_pause_switch_btn));
        VideoTestSupport.await("playing again", () -> fragment.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS);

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

    @Test
    public void dragBackToWhereItBeganKeepsPlaying() throws Exception {
        playPierGate();

        // The finger drags the bar on and brings it back where it began (the first move past the
        // touch slop scrolls the bar by the rest only): the bar is where it was and the stream
        // plays on, so a capture shows its picture.
        View bar = fragment.getView().findViewById(R.id.TimeBar);
        TimeLineView line = fragment.getView().findViewById(R.id.TimeLineBar);
        long before = line.getCurrentTime();
        int slop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - slop - 4 * i, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x - slop, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x - slop, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_UP, x - slop, y, 0));
        assertEquals(before, line.getCurrentTime());
        long released = System.currentTimeMillis() + 1000;
        VideoTestSupport.await("a second after the release", () -> System.currentTimeMillis() > released);
        assertEquals(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_SUCCESS, fragment.getPlaybackStatus());
        // The drag hid the controls; a tap on the picture shows them again.
        View surface = fragment.getView().findViewById(R.id.playback_surfaceView);
        long tap = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, surface.getWidth() / 2f, surface.getHeight() / 2f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, surface.getWidth() / 2f, surface.getHeight() / 2f, 0));
        View capture = fragment.getView().findViewById(R.id.playback_control_capture_img_btn);
        VideoTestSupport.await("the controls", capture::isShown);
        VideoTestSupport.press(capture);
        View picture = fragment.getView().findViewById(R.id.playback_picture_preview_im);
        VideoTestSupport.await("the captured picture", picture::isShown);
    }

    /**
     * A recording goes on past the part size in parts named by the next number, each with its
     * cover: the playback record names its file by the time ("20240501093000123.jpg", no "_"
     * before the digits).
     */
    @Test
    public void recordGoesOnInNextParts() throws Exception {
        playPierGate();
        // Each frame fills a part.
        Field size = Live2.class.getDeclaredField("DIVIDE_LENGTH");
        size.setAccessible(true);
        int old = size.getInt(null);
        size.setInt(null, 1);
        try {
            VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_function_cut_switch_btn));
            VideoTestSupport.await("recording", fragment::isRecording);
            long end = System.currentTimeMillis() + 2000;
            VideoTestSupport.await("two seconds of recording", () -> System.currentTimeMillis() > end);
            VideoTestSupport.press(fragment.getView().findViewById(R.id.playback_function_cut_switch_btn));
            VideoTestSupport.await("record stopped", () -> !fragment.isRecording());
        } finally {
            size.setInt(null, old);
        }
        List<Path> parts = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get(FileUtil.getVideoDirPath(activity)))) {
            files.filter(f -> f.getParent().endsWith("videoFiles")).forEach(parts::add);
        }
        Collections.sort(parts);
        assertTrue("parts " + parts, parts.size() > 1);
        String second = parts.get(1).getFileName().toString();
        assertEquals(Long.parseLong(parts.get(0).getFileName().toString().replace(".jpg", "")) + 1,
                Long.parseLong(second.replace(".jpg", "")));
        // The next part's cover is taken under its name too.
        File cover = parts.get(1).getParent().resolveSibling("thumbnails").resolve(second + ".jpeg").toFile();
        VideoTestSupport.await("the second part's cover", cover::exists);
    }

    /** An NCG record answer gives one segment per File, whatever follows the File's file list. */
    @Test
    public void ncgRecordFileGivesOneSegment() {
        RecordInfo info = new RecordInfo();
        assertTrue(XmlParserUtil.parseNCGRecordInfo("<Response><Status>200</Status><Params><File>"
                + "<FileInfolist><Item><Name>f1</Name></Item></FileInfolist><FromIndex>1</FromIndex><ToIndex>1</ToIndex>"
                + "</File></Params></Response>", info));
        assertEquals(1, info.recordNCGSegments.size());
    }

    /** A finger on the bar moves dx pixels to the left (later times) and rests before it lifts. */
    private static void drag(View bar, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 720, MotionEvent.ACTION_UP, x - dx, y, 0));
    }
}
